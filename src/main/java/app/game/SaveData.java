/*
 * Save record read from a binary stream in a fixed order.
 */
package app.game;

import java.io.DataInputStream;

public final class SaveData
{
  public int flags;

  public int score;

  public int level;

  public int count;

  public String name;

  public String owner;

  public int version;

  public long lastTime;

  public final void readFrom(DataInputStream stream) {
    // Any read failure is swallowed. Fields read before it keep their new values, and the rest
    // keep what they held.
    try {
      this.version = stream.readInt();
      this.flags = stream.readInt();
      this.name = stream.readUTF();
      this.owner = stream.readUTF();
      this.score = stream.readInt();
      this.level = stream.readInt();
      this.lastTime = stream.readLong();
      this.count = stream.readInt();
    } catch (Exception e) {
    }
  }

}

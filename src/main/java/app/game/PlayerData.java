package app.game;

import java.io.DataInputStream;
import java.io.IOException;

public final class PlayerData {
   public int minLevel;
   public int attack;
   public int defence;
   public int speed;
   public int iceBonus;
   public int slot;
   public int poisonBonus;
   public int fireBonus;
   public String sprite;
   public Item extra;
   public byte typeId;
   public int itemId;
   public int count;
   public String title;
   public String detail;
   public String icon;
   public short rarity;
   public long timestamp;

   /**
    * Slot and rarity start at -1, so isUsable() is false until a positive slot is read.
    */
   public PlayerData() {
      this.itemId = 0;
      this.count = 0;
      this.title = "";
      this.detail = "";
      this.icon = "";
      this.sprite = "";
      this.rarity = -1;
      this.slot = -1;
      this.minLevel = 0;
      this.attack = 0;
      this.defence = 0;
      this.speed = 0;
      this.fireBonus = 0;
      this.iceBonus = 0;
      this.poisonBonus = 0;
      this.timestamp = 0L;
      this.typeId = 0;
      this.extra = null;
   }

   /**
    * Order must match the writer exactly. Detail and rarity are not in the stream and keep their
    * defaults.
    */
   public static PlayerData read(DataInputStream input) throws IOException {
      PlayerData data = new PlayerData();
      data.itemId = input.readInt();
      data.count = input.readInt();
      data.title = input.readUTF();
      data.icon = input.readUTF();
      data.sprite = input.readUTF();
      data.attack = input.readInt();
      data.defence = input.readInt();
      data.speed = input.readInt();
      data.fireBonus = input.readInt();
      data.iceBonus = input.readInt();
      data.poisonBonus = input.readInt();
      data.slot = input.readInt();
      data.minLevel = input.readShort();
      data.typeId = input.readByte();
      // The first long is skipped so that the timestamp lines up.
      input.readLong();
      data.timestamp = input.readLong();
      return data;
   }

   /**
    * True when any requirement or stat is positive. Negative values count as none.
    */
   public final boolean hasStats() {
      if(this.minLevel > 0) {
         return true;
      }

      return this.attack > 0 || this.defence > 0 || this.speed > 0 || this.fireBonus > 0 || this.iceBonus > 0 || this.poisonBonus > 0;
   }

   /**
    * Needs both a positive slot and a positive minimum level.
    */
   public final boolean isUsable() {
      return this.slot > 0 && this.minLevel > 0;
   }

   /**
    * Only positive elemental bonuses count.
    */
   public final boolean hasBonus() {
      boolean bonus;
      if(this.fireBonus <= 0 && this.iceBonus <= 0 && this.poisonBonus <= 0) {
         bonus = false;
      } else {
         bonus = true;
      }

      return bonus;
   }

   // ---- members the other classes read (typed from their use) ----
   // One of GameState.playerSlots: the item the slot holds (null for an empty slot) and its
   // state, which picks the row background in DialogView's slot list.
   public Item item;
   public byte state;
   // The name of the item attached to a composed message (EditClickListener).
   public String name;
   // ---- end of members the other classes read ----
}

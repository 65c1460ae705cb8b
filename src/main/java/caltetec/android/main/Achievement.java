/*
 * Holds one achievement read from a DataInputStream in one of two layouts, and formats its
 * progress and reward. readFull reads the summary fields first, so a full record is a summary
 * followed by the details; the caller must pick the reader that matches the data.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An achievement: what it asks (requirement, requiredCount), how far the player is (current,
 * percent), the title it gives and its reward. The list comes in two forms: full for the
 * completed ones, summary for the others.
 */
public class Achievement {
    public String attribute;
    public int current;
    public int id;
    public int level;
    public String name;
    public int percent;
    public int requiredCount;
    public String requirement;
    public boolean rewardClaimed;
    public String title;
    public String reward;

    public void readSummary(DataInputStream in) throws IOException {
        id = in.readInt();
        name = in.readUTF();
        // level and percent are single signed bytes, so each ranges from -128 to 127.
        level = in.readByte();
        percent = in.readByte();
    }

    public void readFull(DataInputStream in) throws IOException {
        readSummary(in);
        attribute = in.readUTF();
        requirement = in.readUTF();
        requiredCount = in.readInt();
        current = in.readInt();
        title = in.readUTF();
        reward = in.readUTF();
        rewardClaimed = in.readBoolean();
    }

    public String getCompletedText() {
        // 100 and above show as 100%, so 120 gives "name (100%)"; lower values are shown as they
        // are.
        return percent >= 100 ? name + " (100%)" : name + " (" + percent + "%)";
    }

    public String getRewardText() {
        // A summary-only achievement has no reward, which reads as the empty string.
        return reward == null ? "" : reward;
    }

}

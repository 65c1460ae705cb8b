/*
 * Holds one player-given mission's sender, title, mission, state and kind flags, with one setter
 * per field and no checks.
 */
package caltetec.android.main;


/**
 * A mission one player gave another: who sent it, its title, the mission, its state and kind.
 */
public class Selfmission {
    public String sender;
    public String title;
    public Mission mission;
    public int status;
    public boolean replied;
    public byte specialType;
    public byte category;
    public byte fromSelf;

    /**
     * Each setter only assigns; nothing is validated or derived.
     */
    public void setSender(String sender) { this.sender = sender; }
    public void setTitle(String title) { this.title = title; }
    public void setMission(Mission mission) { this.mission = mission; }
    public void setStatus(int status) { this.status = status; }
    public void setReplied(boolean replied) { this.replied = replied; }
    public void setSpecialType(byte specialType) { this.specialType = specialType; }
    public void setCategory(byte category) { this.category = category; }
    public void setFromSelf(byte fromSelf) { this.fromSelf = fromSelf; }

}

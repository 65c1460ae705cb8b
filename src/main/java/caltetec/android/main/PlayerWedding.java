/*
 * Holds one wedding's couple, counts, time, message and state as public fields; getStatus turns
 * the state into a title and describe into a multi-line card.
 */
package caltetec.android.main;


/**
 * A wedding held or asked for: the couple, its type, the flowers and balloons, its time and state.
 */
public class PlayerWedding {
    public int balloonColor;
    public int balloonCount;
    public String brideName;
    public int flowerCount;
    public int groomMaxFlowers;
    public String groomName;
    public int groomTitleId;
    public String message;
    public int state;
    public int targetId;
    public String time;
    public byte weddingType;

    /** State 0: asked for, 1: booked, 2: held. */
    public static String getStatus(PlayerWedding w) {
        // Any state other than 0 or 1 takes the last branch and gets the " *" mark.
        return w.state == 0 ? AndroidText.weddingTitle + "?" : w.state == 1 ? AndroidText.weddingTitle : AndroidText.weddingTitle + " *";
    }

    /** The card of the wedding shown when its row is picked. */
    public static String describe(PlayerWedding w, int id) {
        // Flowers show as sent over maximum, e.g. "12/99"; the message line is added only when
        // message is not null.
        return w.groomName + " & " + w.brideName + "\n" + w.time + "\n" + w.flowerCount + "/" + w.groomMaxFlowers
                + "\n" + w.balloonCount + (w.message == null ? "" : "\n" + w.message);
    }

}

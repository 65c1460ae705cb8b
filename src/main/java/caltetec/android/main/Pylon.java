/*
 * Parses one socket's id and value from the server's comma-separated text and keeps them with its
 * type.
 */
package caltetec.android.main;


/**
 * A pylon (a socket) of an item: its kind and what it adds, from the server's "id,value" text.
 */
public class Pylon {
    public int type;
    public int id;
    public int value;

    public Pylon(int type, String text) {
        this.type = type;
        String[] parts = Common.split(text, ",");
        id = Common.parseInt(parts[0], 0);
        // Text with no comma gives value 0, e.g. "12" gives id 12 and value 0; an unparsable part
        // falls back to 0.
        value = parts.length > 1 ? Common.parseInt(parts[1], 0) : 0;
    }

}

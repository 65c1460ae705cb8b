/*
 * Holds one world map entry read from a stream, next to static tables that the whole world map
 * screen shares.
 */
package caltetec.android.main;

import java.util.Vector;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A map of the world map: its id, name and the map it belongs to. maps lists the maps, dataList the
 * ones the world map screen shows, nodes and grid the route net the screen draws.
 */
public class WorldMapData {
    public static Vector maps = new Vector();
    public static Vector dataList = new Vector();
    public static Vector nodes;
    public static short[][] grid;

    public int id;
    public int mapId;
    public String name;

    /**
     * The fields come in this order: id and mapId as ints, then name as modified UTF-8.
     */
    public void read(DataInputStream in) throws IOException {
        id = in.readInt();
        mapId = in.readInt();
        name = in.readUTF();
    }

}

/*
 * Holds one map's tile layers, buildings and actors, and paints its ground into an offscreen
 * cache. Static tables hold asset data shared by all maps. The instance fields describe the
 * current map. renderRow follows layerData to a tile index, then tileMap to an image and a place,
 * then tiles to the bitmap, and copies a 24-pixel square into buffer through bufferCanvas. Before
 * renderRow is called, bufferCanvas, clearPaint, tileMap and tiles must be set, along with the
 * cache sizes. The lookups are linear scans that return the first match.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Hashtable;

import app.game.CityState;
import app.game.ImageHolder;

/**
 * The map the player is on: a grid of 24-pixel tiles in layers (layer 0 the ground, layer 1 the
 * objects that the loader turns into cellGrid pieces), the buildings standing on it, the actors on
 * it (sessions), and a cache bitmap of the ground around the view that is redrawn column by column.
 */
public class LevelMap {
    /** Tile size in pixels. */
    public static final int TILE = 24;

    // Data shared by all maps, filled as map assets arrive.
    /** Tile images of the current load, in the order of keys. */
    public static byte[][] mapData;
    /** Sorted sprite ids of mapData. */
    public static short[] keys;
    /** Tile image data by sprite id. */
    public static Hashtable spriteCache = new Hashtable();
    /** Extra image data by (sprite id << 16 | type). */
    public static Hashtable itemCache = new Hashtable();
    /** Building data by sprite id, then by level. */
    public static Hashtable buildingTable = new Hashtable();
    public static Hashtable frameImages = new Hashtable();
    public static Hashtable frameStreams = new Hashtable();
    /** Where the map's origin lies relative to the screen, and the view's offset into the map. */
    public static int originX;
    public static int originY;
    public static int offsetX;
    public static int offsetY;
    public static int cameraX;
    public static int cameraY;

    public int id;
    public int mapId;
    public String ownerName;
    public int mode;

    /** Tile images: ids and types as the map lists them, and the images once loaded. */
    public short[] ids;
    public byte[] types;
    public ImageHolder[] tiles;
    /** Height in pixels and style of each tile image. */
    public int[] tileHeight;
    public byte[] styles;
    /** Per tile index: the image it comes from, then its place in that image. */
    public short[][] tileMap;
    public int tileCount;
    /** layerData[layer][row][col] is a tile index, or Integer.MAX_VALUE for none. */
    public int[][][] layerData;
    public int layerCount;
    public int rowCount;
    public int colCount;
    public int mapHeight;
    /** A map no taller than this is cached whole. */
    public int threshold;

    public MapCell2[][] cells;
    public MapCell2[][] cellGrid;
    /**
     * Starts empty rather than null, so getSession can loop before any actors arrive.
     */
    public CityState[] sessions = new CityState[0];

    /** The ground cache: which map column and row its first cell shows, and its size. */
    public int offsetCol;
    public int offsetRow;
    public int scrollX;
    public int scrollY;
    public int viewWidth;
    public int viewCols;
    public int cacheCols;
    public int cacheRows;
    public int cacheWidth;
    public int cacheHeight;
    public Bitmap buffer;
    public Canvas bufferCanvas;
    public Paint clearPaint;
    public boolean[] colDirty;
    public boolean[] rowDirty;
    public boolean ready;

    /** The kind of map an id names, kept in its top byte (1 is a player's own map). */
    public static int kindOf(int mapId) {
        // The unsigned shift keeps the result between 0 and 255 even when the id is negative. For
        // example, 0x01000005 gives 1.
        return mapId >>> 24;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The piece whose building stands on tile (x, y), or null. */
    public MapCell2 findCell(byte x, byte y) {
        // Before any buildings are loaded, cells is null and nothing is found.
        if (this.cells == null) {
            return null;
        }
        // The scan checks every piece and returns the first one whose building's tile matches.
        for (MapCell2[] row : this.cells) {
            for (MapCell2 piece : row) {
                if (piece != null && piece.cell != null && piece.cell.tileX == x && piece.cell.tileY == y) {
                    return piece;
                }
            }
        }
        return null;
    }

    /** The actor on this map whose type code is code, or null. */
    public CityState getSession(int code) {
        for (CityState session : this.sessions) {
            // If several actors share a code, the first one in sessions wins.
            if (session != null && session.typeCode == code) {
                return session;
            }
        }
        return null;
    }

    public CityState findCity(int code) {
        // Gives the same result as getSession.
        return getSession(code);
    }

    /**
     * Draws map column col of the ground layer, rows row onward, into cache column cacheCol from
     * cache row cacheRow down to the end of the cache. Empty or missing tiles are left black.
     */
    public void renderRow(int col, int row, int cacheCol, int cacheRow) {
        Canvas canvas = this.bufferCanvas;
        int x = cacheCol * TILE;
        // The column is cleared before the bounds check, so a column outside the map is left black
        // instead of keeping old pixels.
        canvas.drawRect(x, cacheRow * TILE, x + TILE, this.cacheHeight, this.clearPaint);
        if (col < 0 || col >= this.colCount || this.layerData == null) {
            return;
        }
        Rect src = new Rect();
        Rect dst = new Rect();
        for (int r = cacheRow; r < this.cacheRows; r++) {
            // Cache row r shows map row row + (r - cacheRow). With row 10 and cacheRow 2, cache
            // row 5 shows map row 13.
            int mapRow = row + r - cacheRow;
            if (mapRow < 0 || mapRow >= this.rowCount) {
                continue;
            }
            int index = this.layerData[0][mapRow][col];
            // Skips the empty marker, and also any index that tileMap does not cover.
            if (index == Integer.MAX_VALUE || index < 0 || index >= this.tileCount) {
                continue;
            }
            short[] entry = this.tileMap[index];
            ImageHolder image = this.tiles[entry[0]];
            if (image == null || image.bitmap == null) {
                continue;
            }
            // perRow is the number of tiles in one line of the image. Math.max keeps it at least
            // 1, so an image narrower than 24 pixels does not cause a division by zero.
            int perRow = Math.max(1, image.bitmap.getWidth() / TILE);
            // An entry with only an image number uses the first tile of that image.
            int place = entry.length > 1 ? entry[1] : 0;
            // The place is counted left to right, then top to bottom. With a 96-pixel-wide image,
            // perRow is 4, so place 6 is column 2, row 1, and the source rectangle is (48, 24) to
            // (72, 48).
            src.set(place % perRow * TILE, place / perRow * TILE, place % perRow * TILE + TILE, place / perRow * TILE + TILE);
            dst.set(x, r * TILE, x + TILE, r * TILE + TILE);
            canvas.drawBitmap(image.bitmap, src, dst, null);
        }
    }
}

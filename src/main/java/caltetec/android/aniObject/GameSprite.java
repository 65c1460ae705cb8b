/*
 * Builds a model's picture from asset images under ani/spr/: one image by sprite id or name, or a
 * layered figure whose first layer is a base body named from body type, face type and colour,
 * followed by one image for each worn look id above zero. Layers are only names until getBitmap is
 * first called; compose then reads each asset through MainActivity.instance, copies the first
 * readable one into a mutable bitmap and draws the rest onto it, and the result, even null, is
 * kept. It also maps animation ids to data file numbers and their id offset.
 */
package caltetec.android.aniObject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.perception.soc.hk.MainActivity;

import java.io.InputStream;

import caltetec.android.main.Model;

/**
 * The picture of a model: either one image by name or id, or a figure put together from the looks
 * it wears (body, limbs, head, hair, items), drawn back to front. Images are the assets under
 * "ani/spr/", named by their name or look id; a look id of 0 means nothing worn there. The picture
 * is built when it is first asked for.
 */
public class GameSprite {
    /** Folder of the sprite images among the assets. */
    static final String FOLDER = "ani/spr/";

    /**
     * The animations' data is kept in files of IDS_PER_FILE ids each; the files of types 0, 1 and
     * 2 are numbered from 0, FILES_PER_TYPE and twice that. In a type's id table the ids are kept
     * raised by the type times TYPE_STRIDE (getBaseId of their file).
     */
    static final int IDS_PER_FILE = 100, FILES_PER_TYPE = 1000, TYPE_STRIDE = 10000;

    /**
     * Type 0 files are numbered from 0: id 250 is in file 2.
     */
    public static int getFileIdType0(int id) {
        return id / IDS_PER_FILE;
    }

    public static int getFileIdType1(int id) {
        // Id 250 of type 1 is in file 1000 + 2 = 1002.
        return FILES_PER_TYPE + id / IDS_PER_FILE;
    }

    public static int getFileIdType2(int id) {
        // Id 250 of type 2 is in file 2002.
        return 2 * FILES_PER_TYPE + id / IDS_PER_FILE;
    }

    /** What the ids of a file's type are raised by in their id table. */
    public static int getBaseId(int fileId) {
        // Division comes first: file 1002 gives 1 * 10000 = 10000, file 2002 gives 20000, and
        // every type 0 file gives 0.
        return fileId / FILES_PER_TYPE * TYPE_STRIDE;
    }

    /** Asset names of the layers, back to front. */
    private final String[] layers;
    private Bitmap bitmap;
    private boolean built;

    private GameSprite(String[] layers) {
        this.layers = layers;
    }

    /** The sprite of a model's sprite id. */
    public static GameSprite load(int spriteId) {
        // Ids of 0 or below give null rather than a sprite.
        return spriteId <= 0 ? null : new GameSprite(new String[] {FOLDER + spriteId});
    }

    /** A sprite image by name from a folder, for a model (its costume or alternative look). */
    public static GameSprite load(String folder, String name, Model model) {
        // A null name gives null; folder is joined to name as it stands, so it needs its own
        // trailing slash.
        return name == null ? null : new GameSprite(new String[] {folder + name});
    }

    /** Another sprite with the same layers. */
    public static GameSprite copy(GameSprite sprite) {
        // The copy starts unbuilt, so it reads its images again rather than sharing the first
        // sprite's bitmap.
        return sprite == null ? null : new GameSprite(sprite.layers.clone());
    }

    /**
     * A figure from its looks. The body and face types and the colour name the base body; with
     * useHands the hand looks are drawn over the arms.
     */
    public static GameSprite create(int bodyType, int faceType, int colorId, int rightHand, int rightLeg, int rightArm,
            int body, int itemBody, int breech, int leftHand, int leftLeg, int leftArm, int head, int hair, int skin,
            int back, boolean useHands) {
        // Back to front: the back item, left leg and arm, right leg, the body pieces, right arm,
        // head and hair, and with useHands both hands last; without it the hand looks are left
        // out. Looks of 0 drop out in layers.
        int[] looks = useHands
                ? new int[] {back, leftLeg, leftArm, rightLeg, breech, body, itemBody, skin, rightArm, head, hair, leftHand, rightHand}
                : new int[] {back, leftLeg, leftArm, rightLeg, breech, body, itemBody, skin, rightArm, head, hair};
        // layers puts the base body in front of these, at index 0.
        return new GameSprite(layers(bodyType, faceType, colorId, looks));
    }

    /** A figure from its looks with wings and a mount; the mount is drawn first, the wings behind the body. */
    public static GameSprite createWinged(int bodyType, int faceType, int colorId, int rightHand, int rightLeg, int body,
            int itemBody, int breech, int leftHand, int leftLeg, int head, int hair, int skin, int back, int wing,
            int ride) {
        int[] looks = {ride, wing, back, leftLeg, rightLeg, breech, body, itemBody, skin, head, hair, leftHand, rightHand};
        String[] names = layers(bodyType, faceType, colorId, looks);
        // the base body goes after the mount and wings, so they stay behind it
        int under = (ride > 0 ? 1 : 0) + (wing > 0 ? 1 : 0);
        String base = names[0];
        // Example: ride 7 and wing 3 give [body, ride, wing, ...]; under is 2, ride and wing shift
        // to 0 and 1 and the body moves to 2. With neither, under is 0 and nothing moves.
        System.arraycopy(names, 1, names, 0, under);
        names[under] = base;
        return new GameSprite(names);
    }

    private static String[] layers(int bodyType, int faceType, int colorId, int[] looks) {
        // Counts the looks above 0 to size the array, with one extra slot for the base body at
        // index 0; negative looks are skipped like 0.
        int count = 0;
        for (int look : looks) {
            if (look > 0) {
                count++;
            }
        }
        String[] names = new String[count + 1];
        // Type 2, face 1 and colour 5 name ani/spr/body_2_1_5.
        names[0] = FOLDER + "body_" + bodyType + "_" + faceType + "_" + colorId;
        int i = 1;
        for (int look : looks) {
            if (look > 0) {
                names[i++] = FOLDER + look;
            }
        }
        return names;
    }

    /** The picture, or null when none of its images can be read. */
    public Bitmap getBitmap() {
        if (!built) {
            // Set before composing, so a sprite whose images cannot be read stays null and is
            // never read again.
            built = true;
            bitmap = compose();
        }
        return bitmap;
    }

    private Bitmap compose() {
        // The first readable layer, which need not be the body, becomes the canvas; layers that
        // cannot be read are skipped.
        Bitmap result = null;
        Canvas canvas = null;
        for (String name : layers) {
            Bitmap layer = read(name);
            if (layer == null) {
                continue;
            }
            if (result == null) {
                // Copied as a mutable ARGB_8888 bitmap, because a Canvas needs a mutable bitmap
                // and decoded images are not mutable by default.
                result = layer.copy(Bitmap.Config.ARGB_8888, true);
                canvas = new Canvas(result);
            } else {
                // layers share the figure's frame: each is centred on the first one's bottom
                canvas.drawBitmap(layer, (result.getWidth() - layer.getWidth()) / 2f,
                        result.getHeight() - layer.getHeight(), null);
            }
        }
        return result;
    }

    private static Bitmap read(String name) {
        // Without the activity there are no assets, so every layer counts as missing.
        if (MainActivity.instance == null) {
            return null;
        }
        // try-with-resources closes the stream; a missing asset or any exception gives null, as
        // does an image decodeStream cannot decode.
        try (InputStream in = MainActivity.instance.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}

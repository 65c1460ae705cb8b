package app.game;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import caltetec.android.main.HDImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHolderTest {
    @Test
    public void aLoadedSheetKeepsItsArtSizeAndIsEnlargedByItsVariant() {
        ImageHolder holder = new ImageHolder(Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888));
        assertEquals(10, holder.width);
        assertEquals(8, holder.height);
        assertEquals(HDImage.scale, holder.variant);
        assertEquals(10 * holder.variant, holder.bitmap.getWidth());
        assertEquals(8 * holder.variant, holder.bitmap.getHeight());
    }
}

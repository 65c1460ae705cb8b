package app.layout;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames written the way MessageHandler exports them come back from a GIF decoder unchanged. */
@RunWith(RobolectricTestRunner.class)
public class GifWriterTest {
    private static int colour(int frame, int x, int y) {
        // enough distinct colours that the LZW table fills, is reset and widens its codes
        return 0xff000000 | (x * 37 + y * 11 + frame * 90) % 256 << 16 | (x * y + frame) % 256 << 8 | (x ^ y) * 5 % 256;
    }

    /** The palette colour (3 bits red, 3 green, 2 blue) a pixel is written as. */
    private static int quantized(int c) {
        int r = (((c >> 16 & 255) * 7 + 127) / 255) * 255 / 7;
        int g = (((c >> 8 & 255) * 7 + 127) / 255) * 255 / 7;
        int b = (((c & 255) * 3 + 127) / 255) * 255 / 3;
        return r << 16 | g << 8 | b;
    }

    @Test
    public void framesDecodeToTheirPaletteColours() throws Exception {
        File file = File.createTempFile("frames", ".gif");
        file.deleteOnExit();
        GifWriter writer = new GifWriter();
        writer.out = new FileOutputStream(file);
        for (int i = 0; i < 6; i++) {
            writer.out.write("GIF89a".charAt(i));
        }
        writer.started = true;
        writer.repeat = 0;
        for (int frame = 0; frame < 2; frame++) {
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 90; y++) {
                for (int x = 0; x < 120; x++) {
                    bitmap.setPixel(x, y, colour(frame, x, y));
                }
            }
            writer.addFrame(bitmap);
            writer.delay = 13;
        }
        writer.out.write(59);
        writer.out.close();

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(file));
        assertEquals(2, reader.getNumImages(true));
        for (int frame = 0; frame < 2; frame++) {
            BufferedImage image = reader.read(frame);
            for (int y = 0; y < 90; y++) {
                for (int x = 0; x < 120; x++) {
                    assertEquals(quantized(colour(frame, x, y)), image.getRGB(x, y) & 0xffffff);
                }
            }
        }
    }
}

/*
 * Tests ImageParseUtil.drawImage by writing StringImage pictures into a per-test temporary folder.
 * The picture's size must follow the measured bounds of the text. Empty text must return false and
 * leave no file. The image format must follow the file extension, and an unknown extension must
 * return false with nothing written.
 */
package picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * @Title: ImageParseUtilTest.java
 * @Package picture
 * @Description: 测试将字符串绘制为图片
 */
public class ImageParseUtilTest {
    /**
     * One fixed font is shared so the bounds measured in the test come from the same font the
     * picture is drawn with.
     */
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 100);

    /**
     * JUnit creates a fresh directory before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sizesThePictureFromTheText() throws Exception {
        File file = new File(folder.getRoot(), "word.png");
        assertTrue(ImageParseUtil.drawImage(new StringImage("hello", FONT, file)));

        // Measures with an identity transform and with antialiasing and fractional metrics both
        // off.
        Rectangle2D r = FONT.getStringBounds("hello",
                new FontRenderContext(AffineTransform.getScaleInstance(1, 1), false, false));
        BufferedImage image = ImageIO.read(file);
        // Expected size is floor of the bound plus one, so a width of 212.4 gives 213 pixels and
        // an exact 212.0 also gives 213.
        assertEquals((int) Math.floor(r.getWidth()) + 1, image.getWidth());
        assertEquals((int) Math.floor(r.getHeight()) + 1, image.getHeight());
    }

    @Test
    public void emptyTextWritesNothing() throws Exception {
        File file = new File(folder.getRoot(), "empty.png");
        assertFalse(ImageParseUtil.drawImage(new StringImage("", FONT, file)));
        // The file must not exist, so a false return must also mean nothing was written.
        assertFalse(file.exists());
    }

    @Test
    public void formatComesFromTheExtension() throws Exception {
        File gif = new File(folder.getRoot(), "word.gif");
        assertTrue(ImageParseUtil.drawImage(new StringImage("hello", FONT, gif)));
        // The format is detected from the file's bytes rather than its name, so a PNG saved as
        // word.gif would fail here.
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReaders(in).next();
            assertEquals("gif", reader.getFormatName().toLowerCase());
        }

        File unknown = new File(folder.getRoot(), "word.nosuchformat");
        // ImageIO has no writer for this suffix, so drawImage must report false and create no
        // file.
        assertFalse(ImageParseUtil.drawImage(new StringImage("hello", FONT, unknown)));
        assertFalse(unknown.exists());
    }
}

/*
 * Renders a line of text as black glyphs on a white canvas and writes it to an image file.
 * drawImage is the public entry; when the requested width or height is zero or negative it falls
 * back to getImageWidth or getImageHeight, which both measure the string through
 * getWidthAndHeight.
 */
package picture;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * @Title: ImageParseUtil.java
 * @Package picture
 * @Description: 字符相关的功能工具类, 如将字符串图片化
 */
public final class ImageParseUtil {

    /**
     * @return java.util.Map<java.lang.String, java.lang.Integer>
     * @Title: getWidthAndHeight
     * @Description: 获取自适应的字符串图片的宽度及高度
     */
    private static Map<String, Integer> getWidthAndHeight(StringImage obj) {
        Font font = obj.getFont();
        String word = obj.getContext();
        Map<String, Integer> map = null;
        if (null != font && null != word) {
            // Uses an identity transform with antialiasing and fractional metrics off, so bounds
            // are measured at the font's nominal size.
            FontRenderContext frc = new FontRenderContext(AffineTransform.getScaleInstance(1, 1), false, false);
            Rectangle2D r = font.getStringBounds(word, frc);
            map = new HashMap<>();
            // Floor plus one always rounds up, e.g. a width of 250.7 gives 251 and an exact 250.0
            // also gives 251.
            int height = (int) Math.floor(r.getHeight()) + 1;
            int width = (int) Math.floor(r.getWidth()) + 1;
            map.put("width", width);
            map.put("height", height);
        }
        return map;
    }

    /**
     * @return int
     * @Title: getImageWidth
     * @Description: 返回字符串图片的宽度（不考虑指定宽度的情况）
     */
    private static int getImageWidth(StringImage obj) {
        // The map is null when font or context is null, so both must be set on obj.
        Map<String, Integer> wh = getWidthAndHeight(obj);
        return wh.get("width");
    }

    /**
     * @return int
     * @Title: getImageHeight
     * @Description: 返回字符串图片的高度（不考虑指定高度的情况）
     */
    private static int getImageHeight(StringImage obj) {
        Map<String, Integer> wh = getWidthAndHeight(obj);
        return wh.get("height");
    }

    /**
     * @return boolean
     * @Title: drawImage
     * @Description: 绘制字符串到指定图片上（宽和高未指定时自适应）
     */
    public static boolean drawImage(StringImage obj) throws Exception {
        String word = obj.getContext();
        int width = obj.getWidth();
        int height = obj.getHeight();
        Font font = obj.getFont();
        File saveFile = obj.getFile();
        String fix = "png";

        if (null == word || "".equals(word)) {
            return false;
        }

        if (width <= 0) {
            width = getImageWidth(obj);
        }
        if (height <= 0) {
            height = getImageHeight(obj);
        }

        if (null != saveFile) {
            // The text after the last dot chooses the ImageIO format, e.g. 12.png gives png; a
            // name without a dot yields the whole name.
            int indexOf = saveFile.getName().lastIndexOf(".");
            fix = saveFile.getName().substring(indexOf + 1);
        }

        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);
        Graphics2D deviceGraphics = bufferedImage.createGraphics();
        // Replaces the first image with a translucent one compatible with the graphics device;
        // every pixel is painted by the fill below.
        bufferedImage = deviceGraphics.getDeviceConfiguration().createCompatibleImage(width, height, Transparency.TRANSLUCENT);

        Graphics2D g = bufferedImage.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.setFont(font);
        // The baseline sits at the font size in pixels, e.g. 100 for a 100-point font, and the
        // remaining height holds descenders.
        g.drawString(word, 0, font.getSize());
        g.dispose();
        // Returns false when no ImageIO writer handles the format.
        return ImageIO.write(bufferedImage, fix, saveFile);
    }
}

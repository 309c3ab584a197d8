/*
 * Holds what is needed to render a piece of text as a picture: the text, its font, the target
 * file, and optional background and font colours. The text, font and file are fixed at
 * construction, and the colours can be set afterwards.
 */
package picture;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

/**
 * @Title: StringImage.java
 * @Package picture
 * @Description: 字符串图片对象（文本、字体、颜色、保存文件，宽和高为 0 时自适应）
 */
public class StringImage {
    private String context;
    private Font font;
    private File file;
    /**
     * Null unless setBgColor is called; the same holds for fontColor.
     */
    private Color bgColor;
    private Color fontColor;
    /**
     * This class has no setter for width or height, so both keep the default 0.
     */
    private int width;
    private int height;

    public StringImage(String context, Font font, File file) {
        this.context = context;
        this.font = font;
        this.file = file;
    }

    public String getContext() {
        return context;
    }

    public Font getFont() {
        return font;
    }

    public File getFile() {
        return file;
    }

    public void setBgColor(Color bgColor) {
        this.bgColor = bgColor;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

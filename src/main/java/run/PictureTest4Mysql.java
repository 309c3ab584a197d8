/*
 * Reads id and word rows from a MySQL table and renders each word as a PNG named after its id in
 * an out folder. It can also run Tesseract on each image and store the recognised text back in the
 * same row. Connection settings come from BaseConfig. The out folder is emptied before any row is
 * processed. The query statement and connection are closed in the finally block even if rendering
 * or OCR throws.
 */
package run;

import config.BaseConfig;
import config.Config;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.sourceforge.tess4j.Tesseract;

import picture.ImageParseUtil;
import picture.StringImage;

/**
 * @Title: PictureTest4Mysql.java
 * @Package run
 * @Description: 测试（从 mysql 中读取文本，生成图片并调用 tesseract 进行识别）
 */
public class PictureTest4Mysql {
    private static final String FONT_NAME = "微软雅黑";
    private static final int FONT_STYLE = Font.PLAIN;
    private static final int FONT_SIZE = 100;
    private static final String FIX = ".png";

    private static final Color BG_COLOR = Color.WHITE;
    private static final Color FONT_COLOR = Color.BLACK;

    /**
     * @Description: 清空 out 文件夹
     */
    private void clear(File file) {
        // Deletes children depth first so each subfolder is empty before its own delete; the given
        // folder itself is kept.
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (f.isDirectory() && f.exists()) {
                    clear(f);
                }
                f.delete();
            }
        }
    }

    public void doTest(String tablename, boolean isParse) throws Exception {
        // 表名无法作为参数绑定，只允许普通的未加引号标识符
        if (tablename == null || !tablename.matches("[0-9A-Za-z_$.\\u0080-\\uFFFF]+")) {
            throw new IllegalArgumentException("表名不合法: " + tablename);
        }
        long startTime = System.currentTimeMillis();
        System.out.println("开始" + "\nisParse:" + isParse);

        Config config = BaseConfig.getAll();
        String JDBC_URL = "jdbc:mysql://" + config.getHost() + ":" + config.getPort()
                + "/" + config.getDb() + "?characterEncoding=utf-8&character_set_results=utf8mb4&serverTimezone=UTC";
        String JDBC_USER = config.getUser();
        String JDBC_PASSWORD = config.getPass();

        // 工程路径与输出路径目录
        String classPathRoot = new File(BaseConfig.class.getResource("/").toURI()).getPath();
        // Resolves to a sibling of the class path root folder, with a trailing separator so file
        // names can be appended directly.
        String baseOutPath = classPathRoot + File.separator + ".." + File.separator + "out" + File.separator;

        // 连接数据库，读测试数据
        Connection conn = DriverManager.getConnection(JDBC_URL, JDBC_USER, JDBC_PASSWORD);
        String sql = "select id,word from " + tablename;
        PreparedStatement prepareStatement = conn.prepareStatement(sql);
        ResultSet resultSet = prepareStatement.executeQuery();
        try {

            // 清空输出文件夹
            File outPath = new File(baseOutPath);
            if (!outPath.exists()) {
                // mkdir creates only the last folder, so the parent of the class path root must
                // already exist.
                outPath.mkdir();
            }
            clear(outPath);

            while (resultSet.next()) {
                long id = resultSet.getLong("id");
                String data = resultSet.getString("word");

                // The style is plain, and the size is 100 points.
                Font font = new Font(FONT_NAME, FONT_STYLE, FONT_SIZE);

                // 将字符串转成图片
                String filename = id + FIX;
                File filePath = new File(baseOutPath + filename);
                StringImage stringImage = new StringImage(data, font, filePath);
                stringImage.setBgColor(BG_COLOR);
                stringImage.setFontColor(FONT_COLOR);

                boolean isSuccess = ImageParseUtil.drawImage(stringImage);
                String ocrResult = "";

                // 识别图片里的文本
                if (isParse) {
                    // OCR runs only for rows whose image was written, so a null or empty word
                    // leaves ocr_word unchanged.
                    if(isSuccess){
                        Tesseract instance = Tesseract.getInstance();
                        instance.setDatapath(classPathRoot + File.separator + "tessdata");
                        instance.setLanguage("eng");
                        // The English model is loaded from tessdata under the class path root, and
                        // surrounding whitespace is trimmed before storing.
                        ocrResult = instance.doOCR(filePath).trim();

                        // 将识别出的文本存入数据库中
                        String update_sql = "update " + tablename + " set ocr_word=? where id=?";
                        PreparedStatement prepareStatement2 = conn.prepareStatement(update_sql);
                        prepareStatement2.setString(1, ocrResult);
                        prepareStatement2.setLong(2, id);
                        prepareStatement2.execute();
                        prepareStatement2.close();
                    }
                }
            }
        } finally {
            prepareStatement.close();
            conn.close();
        }
        System.out.println("\n耗时：" + (System.currentTimeMillis() - startTime) + "ms");
    }
}

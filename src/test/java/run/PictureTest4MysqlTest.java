/*
 * Integration tests for PictureTest4Mysql.doTest against a MySQL-protocol database reached with
 * the settings from BaseConfig. Before each test, a fresh picture_test table is copied from the
 * structure of the words table and filled with three rows; after each test, it is dropped and the
 * connection closed. The tests check three things: pictures appear in an out folder only for
 * non-empty words, even when the class-path root path contains a space; parse mode writes
 * recognised text to ocr_word; and a table name carrying extra SQL is rejected.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import config.BaseConfig;
import config.Config;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * @Title: PictureTest4MysqlTest.java
 * @Package run
 * @Description: 测试从 mysql 读取文本生成图片、识别并写回（需要本机的 MariaDB，见 schema.sql）
 */
public class PictureTest4MysqlTest {
    private static final String TABLE = "picture_test";
    /**
     * The empty third word is what the tests expect to produce no 3.png and a null ocr_word.
     */
    private static final String[] WORDS = {"hello world", "Quick fox", ""};

    private Connection conn;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Config config = BaseConfig.getAll();
        conn = DriverManager.getConnection("jdbc:mysql://" + config.getHost() + ":" + config.getPort()
                + "/" + config.getDb(), config.getUser(), config.getPass());
        try (Statement statement = conn.createStatement()) {
            statement.execute("drop table if exists " + TABLE);
            // Create table like copies the column and index definitions of words, which must
            // already exist, but none of its rows.
            statement.execute("create table " + TABLE + " like words");
        }
        try (PreparedStatement insert = conn.prepareStatement("insert into " + TABLE + " (id, word) values (?, ?)")) {
            for (int i = 0; i < WORDS.length; i++) {
                // Ids start at 1, so WORDS[i] is row i + 1 and its picture is (i + 1).png; for
                // example, "hello world" becomes 1.png.
                insert.setLong(1, i + 1);
                insert.setString(2, WORDS[i]);
                insert.execute();
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when the test failed, so no picture_test table is left behind for the next
        // setUp.
        try (Statement statement = conn.createStatement()) {
            statement.execute("drop table if exists " + TABLE);
        }
        conn.close();
    }

    @Test
    public void drawsAPictureForEachWord() throws Exception {
        new PictureTest4Mysql().doTest(TABLE, false);

        // Resolves the class-path root directory through a resource lookup and expects the
        // pictures in an out folder beside it.
        File out = new File(new File(BaseConfig.class.getResource("/").toURI()).getParentFile(), "out");
        assertTrue(new File(out, "1.png").isFile());
        assertTrue(new File(out, "2.png").isFile());
        // Row 3 holds empty text, so it must yield no picture.
        assertFalse(new File(out, "3.png").exists());
    }

    @Test
    public void drawsWhenTheClassPathRootHasASpace() throws Exception {
        // The directory PictureTest4Mysql was loaded from; toURI turns the code-source URL into a
        // plain file path.
        File classes = new File(PictureTest4Mysql.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // A symbolic link whose name has a space points at that directory, so URLs built from the
        // link carry the space escaped as %20.
        File root = Files.createSymbolicLink(new File(folder.getRoot(), "with space").toPath(), classes.toPath()).toFile();
        // 本项目的类和类路径根目录取自带空格的路径，其余的类交给上级加载器
        ClassLoader loader = new URLClassLoader(new URL[] {root.toURI().toURL()}) {
            @Override
            public URL getResource(String name) {
                // Searches the linked directory before the parent, the reverse of the usual order,
                // so root lookups return the path with the space.
                URL url = findResource(name);
                return url != null ? url : super.getResource(name);
            }

            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Classes found in the linked directory are defined by this loader, so the
                // project's own classes see the spaced path; all others, such as JUnit, come from
                // the parent.
                if (findResource(name.replace('.', '/') + ".class") == null) {
                    return super.loadClass(name, resolve);
                }
                // Reuses a class already defined here, since defining the same name twice in one
                // loader throws LinkageError.
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : findClass(name);
            }
        };
        Class<?> pictureTest = loader.loadClass(PictureTest4Mysql.class.getName());
        // Reflection is needed because this loader's PictureTest4Mysql is a different class from
        // the one this test was compiled against.
        pictureTest.getMethod("doTest", String.class, boolean.class).invoke(pictureTest.newInstance(), TABLE, false);

        // Checks for 1.png in the out folder beside the directory the link points to.
        assertTrue(new File(classes.getParentFile(), "out" + File.separator + "1.png").isFile());
    }

    @Test
    public void parseStoresTheRecognisedText() throws Exception {
        new PictureTest4Mysql().doTest(TABLE, true);

        // After parse mode, each row's ocr_word is read back by id.
        try (PreparedStatement select = conn.prepareStatement("select ocr_word from " + TABLE + " where id=?")) {
            for (int i = 0; i < WORDS.length; i++) {
                select.setLong(1, i + 1);
                ResultSet resultSet = select.executeQuery();
                // Every id was inserted in setUp, so next always finds exactly one row.
                resultSet.next();
                if (WORDS[i].isEmpty()) {
                    // Empty text has no picture to recognise, so its ocr_word is expected to stay
                    // null.
                    assertNull(resultSet.getString(1));
                } else {
                    assertEquals(WORDS[i], resultSet.getString(1));
                }
            }
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesABadTableName() throws Exception {
        // The name carries a second SQL statement, and doTest must throw IllegalArgumentException
        // rather than run it.
        new PictureTest4Mysql().doTest(TABLE + "; drop table " + TABLE, false);
    }
}

/*
 * Reads config.properties from the class-path root into a new Config on every getAll call.
 */
package config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @Title: BaseConfig.java
 * @Package config
 * @Description: 读取类路径下的 config.properties 配置文件
 */
public class BaseConfig {

    public static Config getAll() throws IOException {
        Properties properties = new Properties();
        // A missing resource gives a null stream, so properties.load then throws
        // NullPointerException.
        try (InputStream in = BaseConfig.class.getResourceAsStream("/config.properties")) {
            properties.load(in);
        }
        return new Config(properties);
    }
}

/*
 * Gives read-only access to the loaded properties: the database host, port, name, user and
 * password. Each value is a string, or null when its key is absent.
 */
package config;

import java.util.Properties;

/**
 * @Title: Config.java
 * @Package config
 * @Description: 数据库连接配置（主机、端口、库名、用户名、密码）
 */
public class Config {
    private final Properties properties;

    /**
     * Only code in package config, such as BaseConfig.getAll, can build one.
     */
    Config(Properties properties) {
        this.properties = properties;
    }

    public String getHost() {
        return properties.getProperty("host");
    }

    public String getPort() {
        return properties.getProperty("port");
    }

    public String getDb() {
        return properties.getProperty("db");
    }

    public String getUser() {
        return properties.getProperty("user");
    }

    public String getPass() {
        return properties.getProperty("pass");
    }
}

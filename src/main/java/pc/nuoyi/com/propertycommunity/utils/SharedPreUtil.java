/*
 * Lazily created, synchronized singleton that holds no state of its own and offers only
 * getInstance.
 */
package pc.nuoyi.com.propertycommunity.utils;

/**
 * 本地存储的单例入口
 */
public class SharedPreUtil {

    private static SharedPreUtil instance;

    private SharedPreUtil() {
    }

    public static synchronized SharedPreUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreUtil();
        }
        return instance;
    }
}

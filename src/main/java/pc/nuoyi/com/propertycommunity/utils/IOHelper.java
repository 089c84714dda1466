/*
 * Closes any Closeable, does nothing for null and swallows IOException, so it can sit in finally
 * blocks.
 */
package pc.nuoyi.com.propertycommunity.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭工具
 */
public class IOHelper {

    /** 关闭流，忽略null和关闭时的异常 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }
}

/*
 * Lazily creates one AsyncHttpClient shared by all callers; synchronized so concurrent first calls
 * still get a single instance.
 */
package pc.nuoyi.com.propertycommunity.network;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 共用的网络请求客户端
 */
public class HttpUtils {

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }
}

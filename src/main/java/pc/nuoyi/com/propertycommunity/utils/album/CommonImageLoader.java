/*
 * Singleton thumbnail loader: displatImage returns a cached bitmap at once; otherwise it reads the
 * file on one of two worker threads, caches a successful result by path and posts the callback to
 * the main thread with the bitmap or null.
 */
package pc.nuoyi.com.propertycommunity.utils.album;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pc.nuoyi.com.propertycommunity.utils.PhotoLoaderTask;

/**
 * 相册缩略图加载：内存缓存命中时直接返回，否则在后台读取，读完后在主线程回调
 */
public class CommonImageLoader {

    private static CommonImageLoader mInstance;

    private final LruCache<String, Bitmap> mMemoryCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private CommonImageLoader() {
        // The cache limit is an eighth of the heap limit in bytes, matching sizeOf, which counts
        // each bitmap's row bytes times its height; a 256 MB limit gives a 32 MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static synchronized CommonImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new CommonImageLoader();
        }
        return mInstance;
    }

    /**
     * 返回缓存中的图片；没有时返回null，后台读取（按控件尺寸缩小）后回调callBack
     */
    public Bitmap displatImage(final String path, final Point size, final ImageCallBack callBack) {
        Bitmap bitmap = mMemoryCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The longer side of size is the reqSize, so the decoded image is shrunk by powers
                // of two while keeping both sides at least that large.
                final Bitmap loaded = PhotoLoaderTask.readFileBitmap(new File(path), Math.max(size.x, size.y));
                // Failed reads are not cached, so the next call tries again; the callback still
                // runs, with null.
                if (loaded != null) {
                    mMemoryCache.put(path, loaded);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onImageLoaded(loaded, path);
                    }
                });
            }
        });
        return null;
    }

    public interface ImageCallBack {
        void onImageLoaded(Bitmap bitmap, String path);
    }
}

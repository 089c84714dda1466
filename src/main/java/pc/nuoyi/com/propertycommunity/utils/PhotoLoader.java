/*
 * Loads images for views on a pool of worker threads, caches bitmaps in memory and tracks which
 * URI each view currently wants. bind records the view's latest URI and serves a cached bitmap at
 * once. On a cache miss it clears the ImageView and queues a PhotoLoaderTask that carries a
 * per-URI lock; loadImmediately queues a load with no view. Tasks read the loader's cache, view
 * bindings and pause flag back through package-private methods. pause and resume toggle a shared
 * flag, and the executor is rebuilt on demand after shutdown.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class PhotoLoader {
    private static final int DEFAULT_THREAD_POOL_SIZE = 3;
    /**
     * Passed to Thread.setPriority; Java priorities run from 1 to 10, so 4 is just below
     * NORM_PRIORITY (5).
     */
    private static final int DEFAULT_THREAD_PRIORITY = 4;

    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    public static final String FILE_SCHEME = "file";

    private final AtomicBoolean isPaused = new AtomicBoolean(false);
    private ExecutorService mLoadExecutor;

    private static PhotoLoader mInstance;

    /**
     * Keyed by view.hashCode(), so a later bind on the same view replaces its URI, and
     * getUriForView reports only the most recent one.
     */
    private Map<Integer, String> mBindingViews = new ConcurrentHashMap<Integer, String>();
    /**
     * While an entry survives, every task for the same URI gets the same ReentrantLock; the weak
     * keys let unused entries be collected.
     */
    private Map<String, ReentrantLock> mUriLocks = new WeakHashMap<String, ReentrantLock>();
    /**
     * Weakly keyed memory cache; a hit can still be a recycled bitmap, which bind treats as a
     * miss.
     */
    private WeakHashMap<String, Bitmap> mMemCache = new WeakHashMap<String, Bitmap>();

    private PhotoLoader() {
        mLoadExecutor = createExecutor();
    }

    /**
     * Creates the single shared instance lazily on the first call.
     */
    public static PhotoLoader getIntance() {
        if (mInstance == null) {
            mInstance = new PhotoLoader();
        }
        return mInstance;
    }

    public void bind(String uri, View view) {
        bind(uri, view, null, 0);
    }

    public void bind(String uri, View view, int reqSize) {
        bind(uri, view, null, reqSize);
    }

    public void bind(String uri, View view, LoadListener listener) {
        bind(uri, view, listener, 0);
    }

    public void bind(String uri, View view, LoadListener listener, int reqSize) {
        // Empty or null URIs and null views are ignored.
        if (TextUtils.isEmpty(uri) || view == null) {
            return;
        }

        initExecutorIfNeed();

        // The binding is updated before the cache check, so even a cache hit replaces any earlier
        // pending URI for this view.
        updateUriForView(view, uri);

        Bitmap bitmap = getMemCache(uri);
        if (bitmap == null || bitmap.isRecycled()) {
            if (listener != null) {
                listener.onLoadStart(uri);
            }

            // Clears any earlier image so the view shows nothing until the task delivers.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(null);
            }

            TaskInfo task = TaskInfo.builder().setUri(uri).setReqSize(reqSize)
                    .setBindView(view).setLisetner(listener)
                    .setLock(getLockForUri(uri));

            // new Handler() binds to the calling thread's Looper, so bind must be called from a
            // thread that has one, typically the main thread.
            PhotoLoaderTask photoLoadTask = new PhotoLoaderTask(this, task,
                    new Handler());

            mLoadExecutor.submit(photoLoadTask);
        } else {
            // With a listener, the listener receives the cached bitmap and the view is left
            // untouched; without one, an ImageView gets the bitmap directly.
            if (listener != null) {
                listener.onLoadSuccess(uri, bitmap);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            }
        }
    }

    public void loadImmediately(String uri, LoadListener listener, int reqSize) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        initExecutorIfNeed();

        // No view is bound here, and the task is flagged as only-load, with the listener as its
        // sole receiver.
        TaskInfo task = TaskInfo.builder().setUri(uri).setLisetner(listener)
                .setReqSize(reqSize).setLock(getLockForUri(uri))
                .setIsOnlyLoad(true);
        PhotoLoaderTask photoLoadTask = new PhotoLoaderTask(this, task,
                new Handler());

        mLoadExecutor.submit(photoLoadTask);
    }

    public void pause() {
        isPaused.set(true);
    }

    public void resume() {
        synchronized (isPaused) {
            isPaused.set(false);
            // notifyAll requires holding the monitor, hence the synchronized block; it wakes any
            // thread waiting on isPaused.
            isPaused.notifyAll();
        }
    }

    public void shutdown() {
        if (mLoadExecutor != null) {
            mLoadExecutor.shutdown();
        }
    }

    AtomicBoolean isPaused() {
        return isPaused;
    }

    void putMemCache(String uri, Bitmap bitmap) {
        if (bitmap != null) {
            mMemCache.put(uri, bitmap);
        }
    }

    Bitmap getMemCache(String uri) {
        return mMemCache.get(uri);
    }

    String getUriForView(View view) {
        String uri = mBindingViews.get(view.hashCode());
        // An empty stored URI is reported as null.
        if (TextUtils.isEmpty(uri)) {
            uri = null;
        }
        return uri;
    }

    void cancelUriForView(View view) {
        mBindingViews.remove(view.hashCode());
    }

    private ReentrantLock getLockForUri(String uri) {
        ReentrantLock lock = mUriLocks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            mUriLocks.put(uri, lock);
        }
        return lock;
    }

    private void updateUriForView(View view, String uri) {
        mBindingViews.put(view.hashCode(), uri);
    }

    private void initExecutorIfNeed() {
        // Recreated after shutdown, so later bind or loadImmediately calls still run.
        if (mLoadExecutor == null || mLoadExecutor.isShutdown()) {
            mLoadExecutor = createExecutor();
        }
    }

    private ExecutorService createExecutor() {
        LIFOBlockingDeque<Runnable> taskQueue = new LIFOBlockingDeque<Runnable>();
        // A fixed pool of three threads with no idle timeout; further tasks wait in taskQueue.
        return new ThreadPoolExecutor(DEFAULT_THREAD_POOL_SIZE,
                DEFAULT_THREAD_POOL_SIZE, 0L, TimeUnit.MILLISECONDS, taskQueue,
                new DefaultThreadFactory(DEFAULT_THREAD_PRIORITY));
    }

    public interface LoadListener {
        void onLoadStart(String uri);

        void onLoadSuccess(String uri, Bitmap bitmap);

        void onLoadFailed(String uri);
    }

    private static class DefaultThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int threadPriority;

        DefaultThreadFactory(int threadPriority) {
            this.threadPriority = threadPriority;
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
                    .getThreadGroup();
            // Each factory takes the next pool number, giving thread names such as pool-1-thread-1
            // and pool-1-thread-2.
            namePrefix = "pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM choose. Threads are forced to be non-daemon and are
            // given the configured priority.
            Thread t = new Thread(group, r, namePrefix
                    + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t.setPriority(threadPriority);
            return t;
        }
    }


}

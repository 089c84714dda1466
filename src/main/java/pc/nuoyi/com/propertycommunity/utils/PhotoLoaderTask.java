/*
 * Background job for PhotoLoader: it waits while the loader is paused, drops itself if its view
 * now wants another URI, takes the bitmap from the memory cache or loads it, then posts either a
 * PhotoRenderTask or the failure callback to the handler.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PhotoLoader的加载任务：在线程池中读取图片（本地文件或http地址），再交给PhotoRenderTask在主线程显示
 */
public class PhotoLoaderTask implements Runnable {
    private final PhotoLoader mPhotoLoader;
    private final TaskInfo mTaskInfo;
    private final Handler mHandler;

    public PhotoLoaderTask(PhotoLoader photoLoader, TaskInfo taskInfo, Handler handler) {
        this.mPhotoLoader = photoLoader;
        this.mTaskInfo = taskInfo;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        // wait needs the monitor held, hence the synchronized block; the task blocks until the
        // shared pause flag reads false, and an interrupt ends it with no render and no failure
        // callback.
        synchronized (mPhotoLoader.isPaused()) {
            while (mPhotoLoader.isPaused().get()) {
                try {
                    mPhotoLoader.isPaused().wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        // 绑定的控件已换了图片地址，不再加载
        if (!mTaskInfo.mOnlyLoad && mTaskInfo.mUri != mPhotoLoader.getUriForView(mTaskInfo.mView)) {
            return;
        }
        Bitmap bitmap;
        // The cache lookup and the load run under the task info's lock, which is released in
        // finally even if the load throws.
        mTaskInfo.mLock.lock();
        try {
            bitmap = mPhotoLoader.getMemCache(mTaskInfo.mUri);
            if (bitmap == null) {
                bitmap = load(mTaskInfo.mUri, mTaskInfo.mReqSize);
            }
        } finally {
            mTaskInfo.mLock.unlock();
        }
        if (bitmap != null) {
            mHandler.post(new PhotoRenderTask(bitmap, mTaskInfo, mPhotoLoader));
        } else if (mTaskInfo.mListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTaskInfo.mListener.onLoadFailed(mTaskInfo.mUri);
                }
            });
        }
    }

    private static Bitmap load(String uri, int reqSize) {
        String scheme = Uri.parse(uri).getScheme();
        // Network images are decoded at full size; reqSize applies only to local files, and any
        // exception yields null.
        if (PhotoLoader.HTTP_SCHEME.equals(scheme) || PhotoLoader.HTTPS_SCHEME.equals(scheme)) {
            InputStream in = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                in = conn.getInputStream();
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            } finally {
                IOHelper.closeQuietly(in);
            }
        }
        // file URIs use their path; any other scheme, or none, treats the whole string as a file
        // path.
        String path = PhotoLoader.FILE_SCHEME.equals(scheme) ? Uri.parse(uri).getPath() : uri;
        return readFileBitmap(new File(path), reqSize);
    }

    /**
     * 读取本地图片；reqSize大于0时按2的幂缩小，使宽高都不小于reqSize
     */
    public static Bitmap readFileBitmap(File file, int reqSize) {
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Example: 4000x3000 with reqSize 500 doubles sample to 2, then to 4 (1000x750); at 8 the
        // height would be 375, under 500, so 4 is used.
        if (reqSize > 0) {
            while (options.outWidth / (sample * 2) >= reqSize && options.outHeight / (sample * 2) >= reqSize) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}

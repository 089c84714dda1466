/*
 * Grabs a frame from a video through MediaMetadataRetriever, which it reaches by reflection, and
 * creates a photo download folder under external storage. getVideoFirstFrame returns null when any
 * reflective step fails. It releases the retriever whenever one was instantiated.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;

public class MediaUtil {

    /**
     * 通过反射获取视频文件框图
     */
    public static Bitmap getVideoFirstFrame(Context context, Uri uri) {
        Bitmap bitmap = null;
        Class<?> clazz = null;
        Object instance = null;
        String className = "android.media.MediaMetadataRetriever";
        try {
            // The class is loaded by name and each method is resolved with getMethod; a missing
            // class or method lands in the catch and leaves bitmap null.
            clazz = Class.forName(className);
            instance = clazz.newInstance();
            Method method = Class.forName(className).getMethod(
                    "setDataSource", Context.class, Uri.class);

            method.invoke(instance, context, uri);
            // The no-argument getFrameAtTime is resolved and called only after setDataSource, so
            // the retriever already has a source by then.
            method = Class.forName(className).getMethod("getFrameAtTime");
            bitmap = (Bitmap) method.invoke(instance);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 释放MediaMetadataRetriever
            try {
                // instance is non-null only after newInstance succeeded, so release runs exactly
                // when a retriever exists, including after a failed setDataSource.
                if (instance != null) {
                    clazz.getMethod("release").invoke(instance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 创建存放相册的图片文件夹
     *
     * @return 文件夹路径，外部存储不可用时为空字符串
     */
    public static String createPhotoFile() {
        String filePath = "";
        //判断内存是否可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //内存的路径
            File rootDir = Environment.getExternalStorageDirectory();
            File rootFile = new File(rootDir + "/propertycommunity");
            //创建根目录
            if (!rootFile.exists()) {
                rootFile.mkdir();
            }

            File photoDownloadFile = new File(rootDir + "/propertycommunity/photodownload");
            //创建存放图片的文件夹
            if (!photoDownloadFile.exists()) {
                photoDownloadFile.mkdir();
            }
            filePath = photoDownloadFile.getAbsolutePath();

        }
        return filePath;
    }


}

/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external cache directory too; both public entry points walk the trees recursively, and
 * getTotalCacheSize renders the byte total with getFormatSize.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部和外部缓存目录）的大小计算与清理
 */
public class DataCleanManager {

    /** 缓存总大小，如"12.50KB" */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache counts only when storage is mounted; getExternalCacheDir may still
        // return null, which getFolderSize treats as zero.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /** 清空缓存目录中的内容 */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Each child is emptied before it is deleted, so non-empty subfolders can be removed; the
     * directory passed in is kept, and a failed delete is ignored.
     */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error; the loop guard then counts that folder as empty.
        for (int i = 0; children != null && i < children.length; i++) {
            size += getFolderSize(children[i]);
        }
        return size;
    }

    /** 格式化单位：Byte、KB、MB、GB */
    public static String getFormatSize(double size) {
        // Example: 12800 bytes gives 12.5 KB, which is under 1024 and prints "12.50KB"; 500 bytes
        // stays below 1 KB and prints "500.0Byte", since size is a double.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}

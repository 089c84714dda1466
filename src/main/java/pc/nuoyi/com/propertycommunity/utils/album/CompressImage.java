/*
 * Decodes an image, shrunk by powers of two until its long side is at most 1280, then writes it as
 * JPEG, either lowering quality to meet a size limit or at a fixed quality of 80; the whole file
 * is read into memory first, so the output may overwrite the input.
 */
package pc.nuoyi.com.propertycommunity.utils.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pc.nuoyi.com.propertycommunity.utils.IOHelper;

/**
 * 图片压缩：按大小上限（KB）把图片存为JPEG，源路径与目标路径可以相同
 */
public class CompressImage {

    /** 长边超过此值时先按比例缩小读取 */
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩beforePath的图片到afterPath，逐步降低质量直到不超过maxKb（最低质量10）
     */
    public static void compressBmp(String beforePath, int maxKb, String afterPath) {
        Bitmap bitmap = decode(beforePath);
        // A missing path or an undecodable file writes nothing.
        if (bitmap == null) {
            return;
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries quality 90, then 80 and so on down to 10, at most nine encodings; if even quality
        // 10 exceeds maxKb, that result is written anyway.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        write(out.toByteArray(), afterPath);
    }

    /** 发布活动时压缩相册图片，同compressBmp */
    public static void compressBmps(String beforePath, int maxKb, String afterPath) {
        compressBmp(beforePath, maxKb, afterPath);
    }

    /**
     * 保存拍照得到的图片：缩到长边不超过1280后以质量80存为JPEG
     */
    public static void savePhoto(String beforePath, String afterPath) {
        Bitmap bitmap = decode(beforePath);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        write(out.toByteArray(), afterPath);
    }

    private static Bitmap decode(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: 4000x3000 gives 4000 > 1280, then 2000 > 1280, then 1000, so sample 4 decodes
        // at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static void write(byte[] bytes, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(bytes);
        } catch (IOException e) {
            // Write errors are printed and not rethrown, so callers get no signal that the file
            // was not written.
            e.printStackTrace();
        } finally {
            IOHelper.closeQuietly(fos);
        }
    }
}

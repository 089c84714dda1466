/*
 * Picks an app-owned directory for image files, external when writable and internal otherwise, and
 * offers helpers to rescale an image into it and to hash a file with MD5. initialze must run
 * before getImageFile or scaleImage, because both build paths from the static mDirPath it sets.
 * The storage checks refresh two shared static flags from Environment on every call, so their
 * results reflect the state at call time.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileHelper {

    /**
     * Null until initialze runs; new File(null, name) then resolves name on its own, relative to
     * the working directory.
     */
    private static String mDirPath;
    private static boolean mExternalStorageAvailable = false;
    private static boolean mExternalStorageWriteable = false;

    /**
     * Calls isExternalWriteable, which refreshes the storage flags. It falls back to the internal
     * files directory when external storage is absent or read-only.
     */
    public static void initialze(Context context) {
        if (isExternalWriteable()) {
            mDirPath = context.getExternalFilesDir(null).getAbsolutePath();
        } else {
            mDirPath = context.getFilesDir().getAbsolutePath();
        }
    }

    public static File getImageFile(String filename) {
        return new File(mDirPath, filename);
    }

    public static void scaleImage(String src, String dest) {
        Uri uri = Uri.parse(src);
        String filePath = uri.getPath();
        Bitmap bitmap = PhotoLoaderTask.readFileBitmap(new File(filePath), 200);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(getImageFile(dest));
            // Writes JPEG at quality 90 to dest inside mDirPath. An IOException quietly abandons
            // the write, and the stream is still closed in finally.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            return;
        } finally {
            IOHelper.closeQuietly(fos);
        }
    }

    public static String getFileMD5(File file) {
        // Directories and missing paths return null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads up to 1024 bytes per pass and feeds only the len bytes actually read, so a
            // final partial block is hashed correctly.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            // Any failure, including an unavailable MD5 algorithm or a read error, closes the
            // stream and yields null.
            e.printStackTrace();
            IOHelper.closeQuietly(in);
            return null;
        }
        // Signum 1 keeps the value positive. toString would drop leading zeros, so the hex is
        // padded to 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    public static boolean isExternalAvailable() {
        updateStorageState();
        return mExternalStorageAvailable;
    }

    public static boolean isExternalWriteable() {
        updateStorageState();
        return mExternalStorageAvailable && mExternalStorageWriteable;
    }

    private static void updateStorageState() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED means readable and writable, MEDIA_MOUNTED_READ_ONLY means readable only,
        // and every other state means neither.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }
}

/*
 * Scans the media store for JPEG and PNG images off the main thread and hands them to
 * ImageCallback as ImageItem entries. onPreExecute only shows a toast when external storage is not
 * mounted; the query still runs. doInBackground fills separate path and name lists, which
 * onPostExecute, on the main thread, pairs by index behind a leading camera entry.
 */
package pc.nuoyi.com.propertycommunity.utils.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.entity.ImageItem;

public class AlbumScanner extends AsyncTask<Void, Void, List<String>> {

    Context mContext;
    List<String> mImages = new ArrayList<>();
    List<String> names = new ArrayList<>();
    ArrayList<ImageItem> imageList = new ArrayList<>();
    ImageCallback mCallback;

    public interface ImageCallback {
        void onComplete(List<ImageItem> images);
    }

    public AlbumScanner(Context context) {
        mContext = context;
    }

    /**
     * Returns this so it can be chained before execute(); with no callback set the results are
     * built but dropped.
     */
    public AlbumScanner setCallback(ImageCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    protected void onPreExecute() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "no sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = mContext.getContentResolver();
        String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        // Selects only rows whose MIME type is image/jpeg or image/png, newest DATE_TAKEN first,
        // reading path, id and display name.
        Cursor mCursor = mContentResolver.query(mImageUri, columns, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (mCursor == null) {//无权限或媒体库不可用
            return mImages;
        }

        while (mCursor.moveToNext()) {
            // 获取图片的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            if (!TextUtils.isEmpty(path )) {
                mImages.add(path);
            }
            if (!TextUtils.isEmpty(name )) {
                names.add(name);
            }
        }
        mCursor.close();
        return mImages;
    }

    @Override
    protected void onPostExecute(List<String> result) {
        // The camera item always sits at index 0, so the callback gets one element even when no
        // image was found.
        ImageItem camera = new ImageItem();
        camera.setCameraPhoto(R.drawable.icon_circle_camera);
        imageList.add(camera);
        for (int i = 0; i < mImages.size(); i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.setOriginalPath(mImages.get(i));
            // Example: 3 paths but 2 names falls back to myphoto0.jpg, myphoto1.jpg and
            // myphoto2.jpg for every item.
            if (names.size() >= mImages.size()) {
                imageItem.setName(names.get(i));
            } else {
                imageItem.setName("myphoto" + i + ".jpg");
            }
            imageList.add(imageItem);
        }
        if (mCallback != null) {
            mCallback.onComplete(imageList);
        }
    }
}

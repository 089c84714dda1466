// Stand-in for xUtils' BitmapUtils: hands each display() on to Universal Image Loader
// (ImageLoader.getInstance(); initialised with its default configuration if nobody has yet).
// A plain file path ("/sdcard/x.jpg") is turned into a file:// URI; other URIs pass through.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {
    private final Context context;
    private int loadingImage, failedImage;

    public BitmapUtils(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) { loadingImage = resId; return this; }

    public BitmapUtils configDefaultLoadFailedImage(int resId) { failedImage = resId; return this; }

    public void display(ImageView view, String uri) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(context));
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage).showImageOnFail(failedImage)
                .cacheInMemory(true).cacheOnDisk(true).build();
        loader.displayImage(uri != null && uri.startsWith("/") ? "file://" + uri : uri, view, options);
    }
}

/*
 * Starts up the app process. onCreate stores the instance for static access, sets up the shared
 * image loader and starts JPush. Activities passed to addActivity are kept in a list so that exit
 * can finish them all at once. The nested listener fades in an image only the first time its
 * address is shown in the process.
 */
package pc.nuoyi.com.propertycommunity.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.entity.UserInfo;

/**
 * 应用入口：全局上下文、图片加载器、推送初始化，以及记录打开的页面以便一次退出
 */
public class BaseApplication extends Application {

    /**
     * Assigned in onCreate, so getApplication and getInstance return null until the application
     * has been created.
     */
    private static BaseApplication application;

    /**
     * A process-wide loader; adapters call it directly, which works only after initImageLoader has
     * run in onCreate.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    private static BitmapUtils bitmapUtils;

    public UserInfo mUserInfo = new UserInfo(this);

    /**
     * Only activities passed to addActivity are here; exit finishes exactly these.
     */
    private final List<Activity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        initImageLoader();
        JPushInterface.init(this);
    }

    /**
     * 与SplashActivity.initImageLoader相同的配置
     */
    private void initImageLoader() {
        // Thread priority NORM_PRIORITY - 2 is 3, with two loader threads; file names for the disc
        // cache come from an MD5 of the image address.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        imageLoader.init(config);
        // Tells the loader to adjust downloads for slow networks.
        imageLoader.handleSlowNetwork(true);
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static BaseApplication getInstance() {
        return application;
    }

    /**
     * Created on first call from the stored application, so onCreate must have run before this is
     * called.
     */
    public static BitmapUtils getBitmapUtilsInstance() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(application);
        }
        return bitmapUtils;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭所有记录的页面
     */
    public void exit() {
        // Skips activities already finishing so that finish is not called twice on them.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so a second call finds nothing to finish.
        activities.clear();
    }

    /**
     * 图片第一次显示时淡入
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it remembers addresses for the whole process, and it is shared by all
         * instances of the listener.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && view instanceof ImageView) {
                // An address already in the list is shown without animation; the first successful
                // load of an address fades in over 500 ms.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(view, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}

/*
 * Holds the parameters of one photo load request, filled through chained setters after builder();
 * PhotoRenderTask reads its package-private fields directly.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.view.View;

import java.util.concurrent.locks.ReentrantLock;

public class TaskInfo {
    PhotoLoader.LoadListener mListener;
    ReentrantLock mLock;
    /**
     * When true, PhotoRenderTask gives the bitmap to mListener without checking that mView still
     * shows mUri.
     */
    boolean mOnlyLoad;
    int mReqSize;
    /**
     * Compared by reference against the view's bound uri.
     */
    String mUri;
    View mView;


    public static TaskInfo builder(){
        return new TaskInfo();
    }

    public TaskInfo setUri(String uri){
        mUri = uri;
        return this;
    }

    public TaskInfo setReqSize(int reqSize) {
        mReqSize = reqSize;
        return this;
    }

    public TaskInfo setIsOnlyLoad(boolean isOnlyLoad) {
        mOnlyLoad = isOnlyLoad;
        return this;
    }

    public TaskInfo setBindView(View view){
        mView = view;
        return this;
    }

    public TaskInfo setLisetner(PhotoLoader.LoadListener listener){
        mListener = listener;
        return this;
    }
    public TaskInfo setLock(ReentrantLock lock) {
        mLock = lock;
        return  this;
    }


}

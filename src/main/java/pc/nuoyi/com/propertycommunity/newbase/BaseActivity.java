/*
 * Base for screens: onCreate records the screen size, then runs four empty hooks in a fixed order,
 * so subclasses set the layout before looking up views, loading data or adding listeners.
 */
package pc.nuoyi.com.propertycommunity.newbase;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * 新版页面的基类：onCreate中依次调用initLayout、initViews、initData、addListener
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    /** 屏幕宽高（像素） */
    protected int screenW;
    protected int screenH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Measured before the hooks so any subclass hook can size views from screenW and screenH.
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;
        initLayout();
        initViews();
        initData();
        addListener();
    }

    protected void initLayout() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void addListener() {
    }

    /**
     * Empty so subclasses can pass this as a click listener and override it.
     */
    @Override
    public void onClick(View v) {
    }

    protected void showToast(int resId) {
        ToastUtils.makeText(this, getString(resId));
    }
}

/*
 * Settings screen that shows the saved phone number and the current cache size. It offers entries
 * to change the phone, send feedback, open the about page, clear the cache and log out. Cache
 * clearing and log out each open a bottom dialog from an inflated layout. In those dialogs,
 * confirm runs the action, while cancel or a tap on the background area only dismisses. Cache
 * clearing shows an in-progress text, then recomputes the size one second later.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.DataCleanManager;
import pc.nuoyi.com.propertycommunity.utils.DialogUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    /**
     * Phone number read from the "userphone" preference for display.
     */
    private String mPhone;
    private TextView tv_phone;
    /**
     * Cache size as the formatted string returned by DataCleanManager, shown as-is in mCacheTv.
     */
    private String mCache;
    private TextView mCacheTv;


    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_setting);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.act_setting_btn_login).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_update_phone).setOnClickListener(this);
        findViewById(R.id.rl_feedback_suggestion).setOnClickListener(this);
        findViewById(R.id.act_setting_rel_back).setOnClickListener(this);
        findViewById(R.id.act_setting_rel_about_us).setOnClickListener(this);
        mCacheTv = (TextView) findViewById(R.id.act_setting_tv_cache);
        tv_phone = (TextView) findViewById(R.id.tv_seting_phone);
    }

    @Override
    protected void initData() {
        super.initData();
        mPhone = PreferencesUtils.getSharePreStr(this, "userphone");
        tv_phone.setText(mPhone);
        // If the size lookup throws, the label keeps its layout default text.
        try {
            mCache = DataCleanManager.getTotalCacheSize(this);
            mCacheTv.setText(mCache);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_setting_rel_back:
                finish();
                break;
            case R.id.rl_update_phone:
                startActivity(new Intent(this, UpdatePhoneActivity.class));
                // This entry closes settings, unlike feedback and about, which leave settings on
                // the back stack.
                finish();
                break;
            case R.id.rl_clear_cache:
                cacheCleanPopwin();
                break;
            case R.id.rl_feedback_suggestion:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.act_setting_rel_about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.act_setting_btn_login:
                exitApplyPopwin();
                break;
        }
    }

    /**
     * 退出应用弹窗
     */
    private void exitApplyPopwin() {

        // Inflated with no parent; the dialog built next hosts the view, and its listeners close
        // over that dialog.
        View view = View.inflate(this, R.layout.popwin_setting_exitapp, null);
        final Dialog dialog = DialogUtils.getDialogBottom(this, view);
        //退出
        view.findViewById(R.id.popwin_btn_exitapp_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApply();
                dialog.dismiss();
            }
        });
        //取消
        view.findViewById(R.id.popwin_btn_exitapp_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //屏幕任何角落退出
        view.findViewById(R.id.popwin_setting_exitapp_rel_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 缓存清理弹窗
     */
    private void cacheCleanPopwin() {

        View view = View.inflate(this, R.layout.popwin_setting_cacheclean, null);
        final Dialog dialog = DialogUtils.getDialogBottom(this, view);
        //清理
        view.findViewById(R.id.popwin_btn_cache_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheClean();
                dialog.dismiss();
            }
        });
        //取消
        view.findViewById(R.id.popwin_btn_cache_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //屏幕任何角落退出
        view.findViewById(R.id.popwin_setting_cache_rel_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 缓存清理
     */
    private void cacheClean() {

        //更新数据缓存
        DataCleanManager.clearAllCache(SettingActivity.this);
        // Placeholder text shown until the delayed recount below replaces it.
        mCacheTv.setText("正在清理...");
        // A no-argument Handler binds to the current thread's looper. Created on the UI thread,
        // its delayed task may update the TextView directly.
        Handler handler = new Handler();
        // Runs after 1000 ms and reads the size again. Like initData, it keeps the in-progress
        // text if the lookup throws.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    mCache = DataCleanManager.getTotalCacheSize(SettingActivity.this);
                    mCacheTv.setText(mCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * 退出应用
     */
    private void exitApply() {
        //清除用户登录信息
        PreferencesUtils.clearSharePre(this);
        // Preferences are cleared on the line above before the login screen is started and the
        // application-wide exit is called.
        startActivity(new Intent(this, LoginActivity.class));
        BaseApplication.getInstance().exit();
    }
}

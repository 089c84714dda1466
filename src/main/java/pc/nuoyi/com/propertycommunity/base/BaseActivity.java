/*
 * Makes each subclass set up its page in a fixed order during onCreate: views, then data, then
 * title bar. Subclasses rely on this order, because initData and initActionBar use view fields
 * that initView assigns.
 */
package pc.nuoyi.com.propertycommunity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 旧版页面的基类：onCreate中依次调用initView、initData、initActionBar
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // Runs last, so a subclass can set the title on views that initView has already found.
        initActionBar();
    }

    /**
     * 退出应用：关闭应用记录的页面和本任务中的所有页面
     */
    protected void exitApplication(Context context) {
        ((BaseApplication) context.getApplicationContext()).exit();
        // Finishes this activity and those below it in the task with the same affinity, after the
        // application has finished the activities it recorded.
        finishAffinity();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initActionBar();
}

/*
 * Opens an advertisement link inside an in-app WebView, with the ad name as the title. Both values
 * are read from shared preferences under "targetblank" and "advname", and a blank value skips
 * loading or leaves the title as laid out. MyWebViewClient keeps followed links inside the same
 * WebView. The back key steps back through the WebView's history before leaving the screen.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

/***
 * 广告链接界面
 ***/

public class InternetLocationActivity extends BaseActivity {
    private WebView mWevView;
    private String targetblank,advname;
    private TextView tv_title;
    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_internetlocation);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_title = (TextView) findViewById(R.id.act_internetloction_tv_title);
        mWevView = (WebView) findViewById(R.id.act_internetloction_webview);
        findViewById(R.id.act_internetloction_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        targetblank = PreferencesUtils.getSharePreStr(this,"targetblank");
        advname = PreferencesUtils.getSharePreStr(this,"advname");
        // WebView settings are applied only when there is a URL to load.
        if(StringUtils.isNotBlank(targetblank)){
            mWevView.getSettings().setJavaScriptEnabled(true);
            mWevView.getSettings().setAppCacheEnabled(true);
            mWevView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
            mWevView.getSettings().setSupportZoom(true);//支持缩放
            // A wide viewport combined with overview mode lets the page scale down to the screen
            // width.
            mWevView.getSettings().setUseWideViewPort(true);//调整到适合webview的大小
            mWevView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置js页面适应手机屏幕
            mWevView.getSettings().setLoadWithOverviewMode(true);
            mWevView.setWebViewClient(new MyWebViewClient());
            if(!targetblank.contains("http://") && !targetblank.contains("https://")){
                targetblank = "http://"+targetblank;
            }
            mWevView.loadUrl(targetblank);
        }
        if(StringUtils.isNotBlank(advname)){
            tv_title.setText(advname);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.act_internetloction_rel_back:
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 设置返回键功能
        // While the WebView has history, back navigates within it and returns true to consume the
        // key; otherwise default handling closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWevView.canGoBack()) {
            mWevView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loading each requested URL in the same view and returning true keeps navigation inside this
     * screen instead of handing links to another app.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}

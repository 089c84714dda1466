/*
 * Launch screen that fades its root layout in over four seconds and then opens the next screen.
 * While it fades, it locates the device and saves the city, district and a nearby residential
 * estate name in preferences. initData reads the stored judgeLogin flag first, so the
 * animation-end callback can choose MainActivity or LoginActivity, or GuideActivity when the
 * "is_first" key is absent. The location callback feeds the district into a POI search, whose
 * first hit is saved as "poiestate". Separate helpers build a no-network dialog and configure
 * Universal Image Loader.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.commons.lang.StringUtils;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.newactivity.LoginActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MainActivity;
import pc.nuoyi.com.propertycommunity.utils.BaiduLocationUtil;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.SPUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.dialog.Effectstype;
import pc.nuoyi.com.propertycommunity.view.dialog.NiftyDialogBuilder;

/**
 *启动页 ,判断用户是否已登录，
 */

public class SplashActivity extends BaseActivity {
    private RelativeLayout mView;
    /**
     * Login flag copied from preferences in initData and read when the fade ends to pick the next
     * screen.
     */
    private boolean judgeLogin = false;
    protected BaiduLocationUtil baiduLocationUtil;
    private LocationClient client;
    private String districtName;/**定位当前区域*/
    public static boolean isForeground = false;
    /**
     * Current no-network dialog; showNoNetWorkDialog checks it so it does not build a second one
     * while one is showing.
     */
    NiftyDialogBuilder dialogBuilder;

    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static String result = "";
    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
        mView = (RelativeLayout) findViewById(R.id.rl_splash_whole);
    }

    private void init() {
        // Initialises the JPush SDK with the application context.
        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void initData() {
        // Read before the animation starts, so the value is ready when onAnimationEnd fires four
        // seconds later.
        judgeLogin = PreferencesUtils.getSharePreBoolean(this,"judgeLogin");
        enterHomeView();
        // Location runs alongside the fade; the fade does not wait for it, and results are written
        // to preferences whenever the callback fires.
        cityLoction();
    }


    /**
     * 获取当前所在城市
     */
    private void cityLoction() {
        client = new LocationClient(getApplicationContext());
        // Asks for high-accuracy fixes in Baidu's bd09ll coordinates, with address, location
        // description and nearby POI list attached, because the callback needs the city and
        // district names.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);//获取具体地址信息
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false); // 可选，是否需要位置变化的时候发送通知，默认不需要
        option.setIgnoreKillProcess(true);//可选，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A blank city name means no usable fix: only a toast is shown and nothing is
                // written to preferences.
                String addr = bdLocation.getCity();
                districtName = bdLocation.getDistrict();
                if(StringUtils.isNotBlank(addr)) {
                    // Drops the last character of the city name, so 北京市 becomes 北京, and stores
                    // that as currentcity; the non-blank check above keeps the length at least 1.
                    String currentcity = addr.substring(0, addr.length() - 1);
                    // The district, not the city, is passed on as the search area for the estate
                    // lookup.
                    poiData(districtName);/**获取当前所在区域*/
                    PreferencesUtils.putSharePre(SplashActivity.this, "currentcity",currentcity);
                    PreferencesUtils.putSharePre(SplashActivity.this, "districtName",districtName);
                }else {
                    //无法定位当前所在位置
                    ToastUtils.makeText(SplashActivity.this,"无法获取当前位置，请稍后重试");
                }
            }
        });
        // Starts locating; fixes arrive later through the listener registered above.
        client.start();
    }

    /**
     * 获取定位当前所在区域市
     */
    private void poiData(String district) {
        LogUtils.d("TAG","当前的区："+ district);
        // Searches inside the given district for the keyword 小区/楼盘, at most 20 results per page,
        // and keeps only the first result's name.
        PoiSearch poi = PoiSearch.newInstance();
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        //在哪个区域进行搜索，名称如“北京”或“北京市”
        poiCitySearchOption.city(district);
        poiCitySearchOption.keyword("小区/楼盘");//联想小区或楼盘 搜索关键字
        poiCitySearchOption.pageNum(1);//起始页，从 0 开始
        poiCitySearchOption.pageCapacity(20);//每页大小，最大 20
        poi.searchInCity(poiCitySearchOption);//在城市内搜索
        poi.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Checks for a null or empty list before taking element 0; with no hits nothing is
                // written.
                if (poiResult.getAllPoi()!=null && !poiResult.getAllPoi().isEmpty()){
                    PoiInfo info = poiResult.getAllPoi().get(0);
                    String poiestate = info.name;
                    PreferencesUtils.putSharePre(SplashActivity.this, "poiestate",poiestate);
                    LogUtils.d("TAG","附近小区："+poiestate);
                }
            }
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }
        });
    }



    private void showNoNetWorkDialog() {
        // Builds a new dialog only when none exists, the current one is not showing, or the
        // activity is being recreated for a configuration change, so repeated calls while it is up
        // do not stack dialogs.
        if(SplashActivity.this.isChangingConfigurations()||dialogBuilder==null||!dialogBuilder.isShowing()) {
            dialogBuilder =  NiftyDialogBuilder.getInstance(SplashActivity.this);
            dialogBuilder.withPPMaoDef()
                    .withMessage(R.string.no_netword_connect)
                    .isCancelableOnTouchOutside(false)
                    .withEffect(Effectstype.Slidetop)
                    .withButton1Text(R.string.go_to_set_network)
                    .withButton2Text(R.string.cancel)
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system settings screen; this handler does not dismiss the
                            // dialog itself.
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    })
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.dismiss();
                            // Cancelling closes the dialog and then the splash screen, ending the
                            // launch flow.
                            finish();
                        }
                    })
                    .show();
        }
    }


    @Override
    protected void initActionBar() {

    }

    /**
     *配置ImageLoder
     * @param context
     */
    public void initImageLoader(Context context) {
        // Two loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), one cached size per image
        // in memory, and MD5-hashed file names for the disk cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)//线程优先级
                .threadPoolSize(2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().handleSlowNetwork(true);

    }

    /**
     * 图片使用渐变透明度动画，时间为4s
     */
    private void enterHomeView() {
        // Fades from 80% to full opacity over 4000 ms; the move to the next screen happens in
        // onAnimationEnd below.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 1.0f);//加载动画
        alphaAnimation.setDuration(4000);
        mView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() { //为动画添加监听

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                Intent intent = new Intent();
                // A stored is_first key means the app has been opened before: judgeLogin then
                // picks MainActivity when true and LoginActivity when false. Without the key the
                // user goes to GuideActivity, and this activity does not write the key itself.
                boolean result = SPUtils.contains(CommonUtils.getContext(), "is_first");
                if (result){//判断是否是第一次使用
                        if (judgeLogin) {//是否登录
                            intent.setClass(SplashActivity.this, MainActivity.class);
                        } else {
                            intent.setClass(SplashActivity.this, LoginActivity.class);
                        }
                } else {
                    intent.setClass(SplashActivity.this, GuideActivity.class);
                }
                startActivity(intent);
                // finish removes the splash from the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}

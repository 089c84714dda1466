/*
 * Lets the user pick a residential community from names returned by a Baidu POI search. initData
 * shows a loading dialog and then takes one of two paths. If the one-shot isPan flag is set, it
 * uses the city saved by another page. Otherwise it starts Baidu location, whose callback labels
 * the city and searches the located district. poiData clears mList, runs the search, and when
 * results arrive fills mList with one DataBean per POI name, refreshes the adapter and closes the
 * dialog. Every way out of the page first closes the dialog if it is still showing. Picking a row
 * saves the city and community name to preferences and opens MainActivity.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.QuartersAdapter;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.MyDialogFragment;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.search.SearchEditText;

/**
 * 房屋信息部分页面
 */
public class AllocationActivity extends BaseActivity{
    //房屋位置信息
    private TextView tv_title,iv_city;
    /**
     * Tapping this city row opens SwitchCityActivity and finishes this page.
     */
    private RelativeLayout act_rel_title_city;
    private RelativeLayout act_rel_back,rel_seek;
    private ListView lv_quarters;
    private QuartersAdapter adapter;
    /**
     * Backing list shared with QuartersAdapter; poiData clears it, refills it, and then notifies
     * the adapter.
     */
    private List<DataBean> mList=new ArrayList<>();
    //当前位置信息
    private String cityStr = "";
    /**
     * 搜索相关代码start
     */
    private String switchCity;  //选择的城市
    //是否是从首页返回房屋分配页面的开关
    private boolean ispan=false;
    private String str;
    private SearchEditText m_search_two;
    /**
     * Created only in cityLoction, that is, only when no saved city is used.
     */
    private LocationClient client;

    /**
     * Loading dialog shown in initData; it is dismissed when POI results arrive or when the user
     * leaves the page.
     */
    private MyDialogFragment myDialogFragment;
    /**
     * 搜索栏相关代码end
     */
    private StringBuffer cityName;
    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_quarters);
        // Adds this page to the activity list kept by BaseApplication.
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_title = (TextView) findViewById(R.id.act_quarters_tv_title);
        iv_city = (TextView) findViewById(R.id.act_quarters_iv_city);
        act_rel_back=(RelativeLayout)findViewById(R.id.act_quarters_rel_back);
        act_rel_title_city = (RelativeLayout) findViewById(R.id.act_quarters_rel_city);
        lv_quarters = (ListView) findViewById(R.id.act_quarters_lv);
        /**
         * 搜索相关代码
         */
        rel_seek=(RelativeLayout)findViewById(R.id.act_quarters_rel_seek);
    }

    @Override
    protected void initData() {
        super.initData();
        // A true value means a city was chosen on another page and saved under "city".
        ispan = PreferencesUtils.getSharePreBoolean(this, "isPan");
        switchCity = PreferencesUtils.getSharePreStr(this,"city");
        myDialogFragment=new MyDialogFragment();
        adapter = new QuartersAdapter(this, mList);
        lv_quarters.setAdapter(adapter);
        tv_title.setText(R.string.my_residential_quarters);
        // The dialog appears before any search starts and stays until onGetPoiResult dismisses it.
        myDialogFragment.show(getSupportFragmentManager(), "dialog");
        if (ispan){
            iv_city.setText(switchCity);
            ispan=false;
            // Resetting and saving the flag makes it one-shot, so the next visit falls back to
            // locating the device.
            PreferencesUtils.putSharePre(this, "isPan", ispan);
            poiData(switchCity);
            // Returning here skips cityLoction, so the located city never overwrites the saved
            // one.
            return;
        }
        //定位当前城市
        cityLoction();
    }

    @Override
    protected void addListener() {
        super.addListener();
        //进入搜索页面
        rel_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the label text, which is either the located or the saved city, before
                // moving to the search page.
                PreferencesUtils.putSharePre(AllocationActivity.this, "currentcity", iv_city.getText().toString().trim());
                if (myDialogFragment != null
                        && myDialogFragment.getDialog() != null
                        && myDialogFragment.getDialog().isShowing()) {
                    myDialogFragment.dismiss();
                }
                startActivity(new Intent(AllocationActivity.this, SeekActivity.class));
                // finish removes this page, so coming back here creates it again and reruns
                // initData.
                finish();
            }
        });
        //点击当前定位城市选择城市
        act_rel_title_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myDialogFragment != null
                        && myDialogFragment.getDialog() != null
                        && myDialogFragment.getDialog().isShowing()) {
                    myDialogFragment.dismiss();
                }
                startActivity(new Intent(AllocationActivity.this,SwitchCityActivity.class));
                finish();
            }
        });
        //返回上一级页面
        act_rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myDialogFragment != null
                        && myDialogFragment.getDialog() != null
                        && myDialogFragment.getDialog().isShowing()) {
                    myDialogFragment.dismiss();
                }
                finish();
            }
        });
        //点击小区列表进入主页面
        lv_quarters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(myDialogFragment != null
                        && myDialogFragment.getDialog() != null
                        && myDialogFragment.getDialog().isShowing()) {
                    myDialogFragment.dismiss();
                }
                // Each row is a DataBean whose only filled field is communityname, the POI name.
                DataBean dataBean = (DataBean) parent.getItemAtPosition(position);
                PreferencesUtils.putSharePre(AllocationActivity.this, "currentcity", iv_city.getText().toString().trim());
                // The city and community are both stored, under currentcity and switchcommunity,
                // before MainActivity starts.
                PreferencesUtils.putSharePre(AllocationActivity.this, "switchcommunity",dataBean.communityname);
                startActivity(new Intent(AllocationActivity.this,MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     *  定位当前城市
     */
    private void cityLoction(){
        client = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
        option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        client.setLocOption(option);
        // Each fix delivered here labels the city but searches by district, so the list covers the
        // district, not the whole city shown.
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                iv_city.setText(location.getCity());
                poiData(location.getDistrict());
            }
        });
        // Locating is asynchronous; until the listener fires, the list stays empty and the dialog
        // keeps showing.
        client.start();
    }

    private void poiData(String district) {
        // Clearing first means a new search replaces earlier rows instead of adding to them.
        mList.clear();
        PoiSearch poi = PoiSearch.newInstance();
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        // The argument is used as the search city, so it is a city name on the saved path and a
        // district name on the located path.
        poiCitySearchOption.city(district);
        poiCitySearchOption.keyword("小区/楼盘");
        //设置查询页码
        poiCitySearchOption.pageNum(1);
        //设置每页容量，最大20条，默认为10条
        poiCitySearchOption.pageCapacity(20);
        poi.searchInCity(poiCitySearchOption);
        poi.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // POI信息
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    // A null result or RESULT_NOT_FOUND shows this notice. Other error codes show
                    // nothing, but the dialog below is still dismissed.
                    ToastUtils.makeText(AllocationActivity.this, "未搜索到结果");
                }

                // Rows are added only for a result with NO_ERROR and a non-null POI list.
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi() != null) {
                    PoiInfo poiInfo;
                    for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                        poiInfo = poiResult.getAllPoi().get(i);
                        DataBean dataBean=new DataBean();
                        dataBean.communityname= poiInfo.name;
                        mList.add(dataBean);
                    }
                    adapter.notifyDataSetChanged();
                }
                // This runs for every outcome, so the loading dialog is closed once any result
                // arrives.
                myDialogFragment.dismiss();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dialog is closed after super.onBackPressed has already started finishing the page.
        if(myDialogFragment != null
                && myDialogFragment.getDialog() != null
                && myDialogFragment.getDialog().isShowing()) {
            myDialogFragment.dismiss();
        }
    }
}

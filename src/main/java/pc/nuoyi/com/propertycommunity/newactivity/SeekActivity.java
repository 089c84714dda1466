/*
 * Lets the user search place names within the current city through the map SDK's POI search and
 * choose one as the community. Every text change, and every keyboard search action, starts a fresh
 * search for the whole field text. Each result replaces the contents of mList, the list the
 * adapter reads from. When nothing is found, an empty-state image takes the list's place. Picking
 * an entry stores the city and the chosen name in preferences and goes to MainActivity.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import pc.nuoyi.com.propertycommunity.utils.LogUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

/**
 * POI 查询
 */

public class SeekActivity extends BaseActivity {
    private EditText edt_nikcname;
    /**
     * This same instance is handed to the adapter in initData, so it is cleared and refilled in
     * place rather than reassigned.
     */
    private List<DataBean> mList = new ArrayList<>();
    private QuartersAdapter mAdapter;
    private ListView mListView;
    /**
     * Read once from preferences; it scopes every search and is written back unchanged when an
     * item is picked.
     */
    private String city_;
    /**
     * Empty-state image shown in place of the list when a search finds nothing.
     */
    private ImageView img_no;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_seek);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.act_seek_btn_call).setOnClickListener(this);
        edt_nikcname = (EditText) findViewById(R.id.act_seek_edt_nikcname);
        mListView = (ListView) findViewById(R.id.act_seek_lv);
        img_no = (ImageView) findViewById(R.id.act_seek_img_no);
    }

    @Override
    protected void initData() {
        super.initData();
        city_ = PreferencesUtils.getSharePreStr(this, "currentcity");
        mAdapter = new QuartersAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void addListener() {
        super.addListener();
        //键盘搜索
        edt_nikcname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; other editor actions fall
                // through.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:      //搜索的时候隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        poiData(edt_nikcname.getText().toString());
                        break;
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        //输入框文字监听
        edt_nikcname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches on every edit, so typing three characters issues three searches. Each
                // search uses its own PoiSearch, and whichever result arrives last fills the list.
                try {
                    if (edt_nikcname.getText().toString() != null) {
                        poiData(edt_nikcname.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries built by poiData carry only communityname, so that is the only field
                // read from the tapped item.
                DataBean model = (DataBean) parent.getItemAtPosition(position);
                PreferencesUtils.putSharePre(SeekActivity.this, "currentcity", city_);
                PreferencesUtils.putSharePre(SeekActivity.this, "switchcommunity", model.communityname);
                startActivity(new Intent(SeekActivity.this, MainActivity.class));
                // Finishing removes the search screen, so back from MainActivity does not return
                // here.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_seek_btn_call:
                finish();
                break;
        }
    }

    /**
     * poi 解析数据
     */
    private void poiData(String district) {
        // A new search object is created on every call, with its own listener.
        PoiSearch poi = PoiSearch.newInstance();
        PoiCitySearchOption picso = new PoiCitySearchOption();
        picso.city(city_);
        picso.keyword(district);
        picso.pageNum(1);
        // Requests page number 1 with up to 30 results per page, limited to city_ and matching the
        // given keyword.
        picso.pageCapacity(30);
        poi.searchInCity(picso);
        poi.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null result, or a not-found error, hides the list and shows the empty-state
                // image.
                if (poiResult == null
                        || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    img_no.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    return;
                }
                // Error codes other than not-found and no-error fall through, leaving the previous
                // list and visibility unchanged.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (poiResult.getAllPoi() != null) {
                        img_no.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // Cleared before refilling so names from an earlier query do not remain;
                        // notifyDataSetChanged then redraws from the refilled list.
                        mList.clear();
                        for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                            PoiInfo info = poiResult.getAllPoi().get(i);
                            DataBean mClassifyBean = new DataBean();
                            mClassifyBean.communityname = info.name;
                            mList.add(mClassifyBean);
                        }
                        LogUtils.d("TAG", "搜索数据：" + mList.toString());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }
        });
    }
}

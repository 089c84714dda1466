/*
 * Lets the user find their residential community by city and name, then go on to verification.
 * Each change in the search box rebuilds resultList, the list the SimpleAdapter shows, from
 * listItem, and sets quartersFound. Tapping a row stores its id, name and province. The bottom
 * button then opens AuthenticActivity with the chosen community when results exist, or
 * NoteActivity when none do. The city comes from BaiduLocationUtil at start-up and can be replaced
 * through SwitchCityActivity, which changes later filtering.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.newactivity.SwitchCityActivity;
import pc.nuoyi.com.propertycommunity.utils.BaiduLocationUtil;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.search.SearchEditText;

public class QuartersActivity extends BaseActivity implements View.OnClickListener {
    private SimpleAdapter adapter;
    /**
     * The full set that searches run over.
     */
    private List<Map<String, Object>> listItem;
    /**
     * Filtered subset on screen. The adapter was built on this list object, so it must be changed
     * in place with clear and add; if it were reassigned, the list view would stop updating.
     */
    private List<Map<String, Object>> resultList;
    private SearchEditText m_search_two;
    private String result;

    private ListView lv_quarters;
    private ImageView iv_quarters_picture;
    private RelativeLayout rl_title_city;
    private RelativeLayout rl_common_button;
    private TextView txt_title;
    private TextView tv_current_location;
    private TextView tv_quarters_words;
    private TextView iv_city;
    private Button btn_login;
    private String province;
    private BaiduLocationUtil baiduLocationUtil;
    private String city;
    /**
     * Set by each search and true only when the last search matched something. Before the first
     * keystroke it is false, so the button leads to NoteActivity.
     */
    private boolean quartersFound;
    /**
     * Serves both as the request code and as the result code SwitchCityActivity must return.
     */
    private static final int REQUEST_CODE = 1;
    private String communityid;
    private String communityname;
    /**
     * Row index of the last tap, or -1 before any tap.
     */
    private int selectItem = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_quarters);
        listItem = new ArrayList<>();
        resultList = new ArrayList<>();
        txt_title = (TextView) findViewById(R.id.txt_title);
        rl_title_city = (RelativeLayout) findViewById(R.id.act_rel_title_city);
        rl_common_button = (RelativeLayout) findViewById(R.id.rl_common_button);
        btn_login = (Button) findViewById(R.id.btn_login);
        iv_city = (TextView) findViewById(R.id.iv_city);
        lv_quarters = (ListView) findViewById(R.id.lv_quarters);
        m_search_two = (SearchEditText) findViewById(R.id.m_search_two);
        tv_quarters_words = (TextView) findViewById(R.id.tv_quarters_words);
        iv_quarters_picture = (ImageView) findViewById(R.id.iv_quarters_picture);
        tv_current_location = (TextView) findViewById(R.id.tv_current_location);
        btn_login.setOnClickListener(this);
        rl_title_city.setOnClickListener(this);
        adapter = new SimpleAdapter(this, resultList, R.layout.item_quarters,
                new String[]{"communityName"}, new int[]{R.id.item_quarters_tv_name});
        lv_quarters.setAdapter(adapter);

        //列表监听
        lv_quarters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads from resultList, the list on screen, so position lines up with the adapter
                // rows.
                communityid = (String) resultList.get(position).get("communityID");
                communityname = (String) resultList.get(position).get("communityName");
                province = (String) resultList.get(position).get("province");

                selectItem = position;
            }
        });

        //搜索栏目
        m_search_two.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {

            }
        });
        m_search_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change filters again from scratch: resultList is cleared first, and an
                // empty query leaves it empty.
                String search_two = m_search_two.getText().toString();
                resultList.clear();
                if (!search_two.equals("")) {
                    for (Map<String, Object> map : listItem) {
                        // Concatenating with "" turns a missing key into the text "null" instead
                        // of throwing.
                        String communityName = "" + map.get("communityName");
                        String province = "" + map.get("province");
                        // Both tests must pass. With city "Springfield" and query "Garden", "West
                        // Garden" in province "North Springfield" matches, but the same name in
                        // another province does not.
                        if (province.contains(city) && communityName.contains(search_two)) {
                            resultList.add(map);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Any match labels the button as entering the community. No match, including an
                // empty query, offers the opening-application action instead.
                if (resultList.size()>0){
                    quartersFound=true;
                    tv_quarters_words.setVisibility(View.GONE);
                    iv_quarters_picture.setVisibility(View.GONE);
                    rl_common_button.setVisibility(View.VISIBLE);
                    btn_login.setText(R.string.get_into_quarter);
                }else if(resultList.size()==0){
                    quartersFound=false;
                    tv_quarters_words.setText(R.string.quarters_application_opening);
                    rl_common_button.setVisibility(View.VISIBLE);
                    btn_login.setText(R.string.agreement_first_people);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        getQuarters();
    }

    @Override
    protected void initActionBar() {
        //标题显示当前城市
        baiduLocationUtil = new BaiduLocationUtil();
        // For a six-character value "ABCDEF", iv_city shows "CD" and tv_current_location shows
        // "CDEF". Without a fix city is "", and both show nothing.
        city = baiduLocationUtil.getCity(getApplication());
        iv_city.setText(StringUtils.substring(city, 2, 4));
        txt_title.setText(R.string.my_residential_quarters);
        rl_common_button.setVisibility(View.GONE);
        btn_login.setText(R.string.agreement_first_people);
        btn_login.setVisibility(View.VISIBLE);
        tv_current_location.setText(StringUtils.substring(city, 2, city.length()));//显示当前位置
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://点击按钮，进行切换
                // With matches but no row tapped, communityname is still empty, and a toast asks
                // the user to pick a community.
                if (quartersFound == true) {
                    if (TextUtils.isEmpty(communityname)) {
                        ToastUtils.showText(CommonUtils.getContext(), R.string.please_select_quarters, 2000);
                    } else {
                        Intent intent=new Intent();
                        intent.setClass(QuartersActivity.this,AuthenticActivity.class);
                        // AuthenticActivity receives the id and name read from the tapped row.
                        intent.putExtra("communityid",communityid);
                        intent.putExtra("communityname",communityname);
                        startActivity(intent);
                    }

                } else if (quartersFound == false) {
                    Intent intent = new Intent(QuartersActivity.this, NoteActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.act_rel_title_city:
                Intent intent = new Intent();
                intent.setClass(QuartersActivity.this, SwitchCityActivity.class);
                // Opens the city picker for a result, which onActivityResult applies only when its
                // code is 1.
                intent.putExtra("str", "");
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SwitchCityActivity must return resultCode 1 for its choice to apply. The new city shows
        // in full and filters later searches.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            city = data.getExtras().getString("city");
            iv_city.setText(city);
        }
    }

    /**
     * Puts a "data" parameter into params. Device API level, OS version, resolution and local IP
     * are serialised by fastjson and parsed again as an org.json JSONObject. Unlike
     * QuarterActivity's request, it sets no proprietor id or phone. Exceptions are printed and
     * ignored.
     */
    public void getQuarters() {
        RequestParams params=new RequestParams();
        try {
            ReuestObject reuestObject=new ReuestObject();
            ClientDevice clientDevice=new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data",new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

/*
 * Builds a letter-indexed picker of every province, city and county name from the bundled asset
 * "city.json". filledData flattens the nested JSON into one list of SortModel entries. Each entry
 * is tagged with the uppercase first letter of its pinyin, or "#". initData sorts that list with
 * PinyinComparator and binds it to SortAdapter. The SideBar jumps the list to the touched letter.
 * Tapping an entry saves its name as "city", sets "isPan" to true and opens AllocationActivity.
 */
package pc.nuoyi.com.propertycommunity.newactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.SortAdapter;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.bean.SortModel;
import pc.nuoyi.com.propertycommunity.newbase.BaseActivity;
import pc.nuoyi.com.propertycommunity.utils.IOHelper;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.view.SideBar;
import pc.nuoyi.com.propertycommunity.view.city.CharacterParser;
import pc.nuoyi.com.propertycommunity.view.city.PinyinComparator;

public class SwitchCityActivity extends BaseActivity {
    /**
     * Set in initData before filledData runs, since filledData converts every name through it.
     */
    CharacterParser characterParser;
    PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * Replaced in initData by the list filledData returns, which is then sorted in place and given
     * to the adapter.
     */
    List<SortModel> SourceDateList = new ArrayList<SortModel>();
    SortAdapter adapter;
    SideBar sidrbar;
    /**
     * Text view handed to the sidebar through setTextView.
     */
    TextView dialog;
    ListView sortListView;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_city);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.act_switchcity_rel_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        characterParser = CharacterParser.getInstance();

        // A read or parse failure is swallowed inside filledData, so this list may be empty or
        // hold only the entries added before the failure.
        SourceDateList = filledData();

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        // addListener dereferences sidrbar, sortListView and adapter, which are only assigned
        // here.
        sidrbar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        sidrbar.setTextView(dialog);
    }

    @Override
    protected void addListener() {
        super.addListener();

        // 设置右侧触摸监听
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 is treated as no entry for that letter, and the list is left
                // where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortModel model = (SortModel) parent.getItemAtPosition(position);

                // The selected name is stored under "city" together with the "isPan" flag before
                // moving on.
                PreferencesUtils.putSharePre(SwitchCityActivity.this, "city", model.getName());
                PreferencesUtils.putSharePre(SwitchCityActivity.this, "isPan", true);

                startActivity(new Intent(SwitchCityActivity.this, AllocationActivity.class));
                // Finishing keeps the picker off the back stack once a city is chosen.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_switchcity_rel_back:
                finish();
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    private List<SortModel> filledData() {
        // Filled in nesting order and returned even when parsing fails part way.
        List<SortModel> mSortList = new ArrayList<>();
        InputStream in = null;
        try {
            //找到并打开 asset/city.json, 获取输入流
            in = getAssets().open("city.json");
            // The asset is read as UTF-8 so the Chinese names survive before the pinyin
            // conversion.
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");

            //读取文件文件中的数据,写入缓冲流
            StringBuffer buffer = new StringBuffer();
            //缓冲字符数组
            char[] cha = new char[1024 * 10];
            int count;
            // Reads in chunks of up to 10240 chars until -1. A 25000-char file, for example, could
            // append 10240, 10240 and then 4520 chars.
            while ((count = reader.read(cha)) != -1) {
                //写入缓冲流
                buffer.append(cha, 0, count);
            }

            //拿到完整的json字符串
            JSONObject jsonObject = new JSONObject(buffer.toString());
            //获取 citylist 中的数据,得到的是一个数组
            JSONArray jsonArray = jsonObject.getJSONArray("citylist");
            //遍历这个数组
            for (int i = 0; i < jsonArray.length(); i++) {
                //省级城市
                SortModel sortModel = new SortModel();
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                // Province objects hold their name under "p" and their cities under "c".
                sortModel.setName(jsonObject2.getString("p"));
                //汉字转拼音
                String pinyin = characterParser.getSelling(jsonObject2.getString("p"));
                // The first pinyin letter is uppercased and kept if it is A–Z; anything else, such
                // as a digit, becomes "#". A name whose pinyin starts with "b" is grouped under
                // "B".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                //正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                //get array c (市级城市）
                JSONArray jsonArray2 = jsonObject2.getJSONArray("c");
                //遍历 市级城市
                for (int j = 0; j < jsonArray2.length(); j++) {
                    // City objects hold their name under "n" and an optional county array under
                    // "a".
                    JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
                    SortModel sortModel1 = new SortModel();
                    sortModel1.setName(jsonObject3.getString("n"));
                    //汉字转拼音
                    String pinyin1 = characterParser.getSelling(jsonObject3.getString("n"));
                    String sortString1 = pinyin1.substring(0, 1).toUpperCase();
                    //正则表达式，判断首字母是否是英文字母
                    if (sortString1.matches("[A-Z]")) {
                        sortModel1.setSortLetters(sortString1.toUpperCase());
                    } else {
                        sortModel1.setSortLetters("#");
                    }
                    //数组 a （县级城市）
                    if (jsonObject3.has("a")) {
                        // County names are read from "s" only when the city has an "a" array;
                        // cities without one add just themselves.
                        JSONArray jsonArray3 = jsonObject3.getJSONArray("a");
                        //遍历县级城市
                        for (int k = 0; k < jsonArray3.length(); k++) {
                            JSONObject jsonObject4 = jsonArray3.getJSONObject(k);
                            SortModel sortModel2 = new SortModel();
                            sortModel2.setName(jsonObject4.getString("s"));
                            //汉字转拼音
                            String pinyin2 = characterParser.getSelling(jsonObject4.getString("s"));
                            String sortString2 = pinyin2.substring(0, 1).toUpperCase();
                            //正则表达式，判断首字母是否是英文字母
                            if (sortString2.matches("[A-Z]")) {
                                sortModel2.setSortLetters(sortString2.toUpperCase());
                            } else {
                                sortModel2.setSortLetters("#");
                            }
                            // Counties are added before their city, and cities before their
                            // province. Collections.sort is stable, so this order survives only
                            // among entries the comparator treats as equal.
                            mSortList.add(sortModel2);
                        }
                    }
                    mSortList.add(sortModel1);
                }
                mSortList.add(sortModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the asset stream on both success and failure; the reader wraps this same
            // stream, so nothing else is closed.
            IOHelper.closeQuietly(in);
        }
        // The list is unsorted here; initData sorts it.
        return mSortList;
    }
}

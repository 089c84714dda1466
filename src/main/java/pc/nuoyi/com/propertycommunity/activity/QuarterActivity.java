/*
 * Shows the user's communities in a list and can switch into a management mode. The adapter is
 * built over listItem, which starts empty. initData first calls getMyQuears, which builds the
 * request parameters. Tapping the right label reveals fl_my_quarters, relabels the right label to
 * select all and relabels the bottom button to delete community. The back icon finishes the
 * screen.
 */
package pc.nuoyi.com.propertycommunity.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.MyQuartersAdapter;
import pc.nuoyi.com.propertycommunity.base.BaseActivity;
import pc.nuoyi.com.propertycommunity.entity.ClientDevice;
import pc.nuoyi.com.propertycommunity.entity.ReuestObject;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.PhoneInfoUtils;

public class QuarterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btn_left;
    private TextView txt_title;
    private TextView txt_right;
    private ListView lv_my_quarter;
    private Button btn_login;
    private FrameLayout fl_my_quarters;
    private MyQuartersAdapter adapter;
    private List<Map<String, Object>> listItem;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_quarters_list);
        listItem = new ArrayList<Map<String, Object>>();
        btn_left=(ImageView)findViewById(R.id.btn_left);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_right=(TextView)findViewById(R.id.txt_right);
        btn_login=(Button)findViewById(R.id.btn_login);
        lv_my_quarter=(ListView)findViewById(R.id.lv_my_quarter);
        fl_my_quarters=(FrameLayout)findViewById(R.id.fl_my_quarters);
        btn_left.setOnClickListener(this);
        txt_right.setOnClickListener(this);
        btn_login.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Called before the adapter exists; the adapter then wraps the same listItem object.
        getMyQuears();//初始化数据
        adapter = new MyQuartersAdapter(CommonUtils.getContext(), listItem);
        lv_my_quarter.setAdapter(adapter);



    }
    @Override
    protected void initActionBar() {
        btn_left.setImageResource(R.drawable.bacb_title);
        txt_title.setText("我的小区");
        // Right label 管理 (manage) and button 添加小区 (add community); onClick replaces both when
        // management mode opens.
        txt_right.setText("管理");
        btn_login.setText("添加小区");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_right:
                fl_my_quarters.setVisibility(View.VISIBLE);
                txt_right.setText("全选");
                btn_login.setText("删除小区");
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }



    /**
     * Puts a "data" parameter into params. Device API level, OS version, resolution, proprietor id
     * "2", an empty phone and the local IP are serialised by fastjson to a string, then parsed
     * into an org.json JSONObject. Any exception is printed and swallowed, leaving params without
     * data.
     */
    private void getMyQuears() {
        RequestParams params=new RequestParams();
        try{
            ReuestObject reuestObject=new ReuestObject();
            ClientDevice clientDevice=new ClientDevice();
            clientDevice.setApi(PhoneInfoUtils.getApi(CommonUtils.getContext()));
            clientDevice.setOsVersion(PhoneInfoUtils.getEdition(CommonUtils.getContext()));
            clientDevice.setResolution(PhoneInfoUtils.getWindow(CommonUtils.getContext()));
            reuestObject.setClientDevice(clientDevice);
            reuestObject.setProprietorid("2");
            reuestObject.setUserPhone("");
            reuestObject.setRequestIp(PhoneInfoUtils.getLocalIpAddress(CommonUtils.getContext()));
            params.put("data",new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(reuestObject)));

        }catch (Exception e){
            e.printStackTrace();
        }


    }
}

/*
 * Personal profile page. findViewsById finds the header views and wires five rows to onClick.
 * userInfo fills the header from values stored in shared preferences. userInfo runs from initData
 * and again on every onResume, so values stored while the page was hidden appear when it returns.
 * onClick maps each row id to an activity, or to a toast for the purchase row.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.newactivity.CompileActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MyAddressActivity;
import pc.nuoyi.com.propertycommunity.newactivity.MyPropertyActivity;
import pc.nuoyi.com.propertycommunity.newactivity.SettingActivity;
import pc.nuoyi.com.propertycommunity.newbase.BaseFragment;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

public class MyThemeFragment extends BaseFragment {

    private ImageView img_portrait, img_gender;
    private TextView tv_nicname, tv_humenumber, tv_age;
    private String photoaddress;
    private String proprietorid;
    private String nickname;
    private String userage;
    private String gender;
    private String housenumber;
    private String mPhone;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_personal, container, false);
    }

    @Override
    protected void findViewsById(View view) {
        super.findViewsById(view);
        img_portrait = (ImageView) view.findViewById(R.id.civ_url);
        tv_nicname = (TextView) view.findViewById(R.id.tv_nicname);
        tv_humenumber = (TextView) view.findViewById(R.id.tv_humenumber);
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        img_gender = (ImageView) view.findViewById(R.id.iv_gender_icon);

        // Passing this as the listener compiles only because BaseFragment implements
        // View.OnClickListener.
        // All five rows are routed to onClick below.
        view.findViewById(R.id.rl_personal).setOnClickListener(this);
        view.findViewById(R.id.rl_my_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_my_address).setOnClickListener(this);
        view.findViewById(R.id.rl_my_examine).setOnClickListener(this);
        view.findViewById(R.id.rl_one_yuan_purchase).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        userInfo();
    }

    //    取出账号信息
    private void userInfo() {
        photoaddress = PreferencesUtils.getSharePreStr(getActivity(), "photoaddress");
        proprietorid = PreferencesUtils.getSharePreStr(getActivity(), "proprietorid");
        nickname = PreferencesUtils.getSharePreStr(getActivity(), "nickname");
        userage = PreferencesUtils.getSharePreStr(getActivity(), "age");
        gender = PreferencesUtils.getSharePreStr(getActivity(), "gender");
        housenumber = PreferencesUtils.getSharePreStr(getActivity(), "housenumber");
        mPhone = PreferencesUtils.getSharePreStr(getActivity(), "userphone");
//        不为空==>显示完整信息
        if (StringUtils.isNotBlank(nickname)) {
            tv_nicname.setText("" + nickname);
            tv_humenumber.setText("" + housenumber);
            tv_age.setText("" + userage);
            if (gender.equals("1")) {
                img_gender.setImageResource(R.mipmap.img_masculinity);
            } else if (gender.equals("2")) {
                img_gender.setImageResource(R.mipmap.img_woman);
            } else {
                img_gender.setImageResource(R.mipmap.me_gender_woman);
            }
            // Visibility is set again here because an earlier call may have hidden these views in
            // the blank-nickname branch.
            tv_humenumber.setVisibility(View.VISIBLE);
            tv_age.setVisibility(View.VISIBLE);
            img_gender.setVisibility(View.VISIBLE);
        } else { //为空显示手机号
            tv_nicname.setText(mPhone);
            tv_humenumber.setVisibility(View.GONE);
            tv_age.setVisibility(View.GONE);
            img_gender.setVisibility(View.GONE);
        }
        // With a blank photo address the portrait is left alone, so it keeps whatever image it
        // already shows.
        if (StringUtils.isNotBlank(photoaddress)) {
            BaseApplication.imageLoader.displayImage(photoaddress, img_portrait);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo();
    }

    @Override
    protected void setListener() {
        // Adds nothing to the base listener setup; the row clicks are wired in findViewsById.
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. Ids not matched below get no further handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_my_setting://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_personal://资料
                startActivity(new Intent(getActivity(), CompileActivity.class));
                break;
            case R.id.rl_one_yuan_purchase://一元夺宝
                ToastUtils.makeText(getActivity(), "活动暂未开通！");
                break;
            case R.id.rl_my_address://我的地址
                startActivity(new Intent(getActivity(), MyAddressActivity.class));
                break;
            case R.id.rl_my_examine://我的房屋
                startActivity(new Intent(getActivity(), MyPropertyActivity.class));
                break;
        }
    }
}

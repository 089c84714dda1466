/*
 * Builds the personal page as a pager view and fills it from the UserInfo held by BaseApplication.
 * initView must run before initData, since initData writes into the views that initView looks up.
 * The clickable rows all route to onClick, which opens one screen per row.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.HeadPortraitActivity;
import pc.nuoyi.com.propertycommunity.activity.MyAddressActivity;
import pc.nuoyi.com.propertycommunity.activity.QuarterActivity;
import pc.nuoyi.com.propertycommunity.activity.SettingActivity;
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.base.BasePager;
import pc.nuoyi.com.propertycommunity.entity.UserInfo;
import pc.nuoyi.com.propertycommunity.view.CircleImageView;

public class PersonalFragment extends BasePager implements View.OnClickListener {

    private View view;
    private RelativeLayout rl_one_yuan_purchase,rl_my_address,rl_my_examine,rl_my_setting,rl_personal;
    private TextView tv_nicname,tv_humenumber,tv_age;
    private ImageView iv_gender_icon;
    private CircleImageView civ_url;

    public PersonalFragment(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        view = View.inflate(mContext, R.layout.activity_personal, null);
        rl_one_yuan_purchase = (RelativeLayout) view.findViewById(R.id.rl_one_yuan_purchase);
        rl_my_address = (RelativeLayout) view.findViewById(R.id.rl_my_address);
        rl_my_examine = (RelativeLayout) view.findViewById(R.id.rl_my_examine);
        rl_my_setting = (RelativeLayout) view.findViewById(R.id.rl_my_setting);
        rl_personal= (RelativeLayout) view.findViewById(R.id.rl_personal);
        tv_nicname = (TextView) view.findViewById(R.id.tv_nicname);
        tv_humenumber = (TextView) view.findViewById(R.id.tv_humenumber);
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        iv_gender_icon = (ImageView) view.findViewById(R.id.iv_gender_icon);
        civ_url = (CircleImageView) view.findViewById(R.id.civ_url);

        // All five rows share this fragment as their listener; onClick tells them apart by view
        // id.
        rl_one_yuan_purchase.setOnClickListener(this);
        rl_my_address.setOnClickListener(this);
        rl_my_examine.setOnClickListener(this);
        rl_my_setting.setOnClickListener(this);
        rl_personal.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        UserInfo userInfo = BaseApplication.getApplication().mUserInfo;
        // An empty photo address shows the bundled default_big image; anything else is passed to
        // ImageLoader as the image to load into civ_url.
        if (userInfo.getPhotoaddress().equals("")){
            civ_url.setImageResource(R.mipmap.default_big);
        }else{
            ImageLoader.getInstance().displayImage(userInfo.getPhotoaddress(),civ_url);
        }

        // Nickname, house number and age are written only when non-empty, so an empty value keeps
        // whatever text the layout defines.
        if (!userInfo.getNickname().equals("")){
            tv_nicname.setText(userInfo.getNickname());
        }
        if (!userInfo.getHousenumber().equals("")){
            tv_humenumber.setText(userInfo.getHousenumber());
        }
        if (!userInfo.getAge().equals("")){
            tv_age.setText(userInfo.getAge());
        }
        // Gender "1" selects the man icon and "2" the woman icon; any other value leaves the
        // layout's icon unchanged.
        if (userInfo.getGender().equals("1")){
            iv_gender_icon.setImageResource(R.mipmap.me_gender_man);
        }else if (userInfo.getGender().equals("2")){
            iv_gender_icon.setImageResource(R.mipmap.me_gender_woman);
        }
    }

    @Override
    public void onClick(View v) {
        // rl_one_yuan_purchase has a listener but no case here, so tapping it does nothing.
        switch (v.getId()){
            case R.id.rl_my_setting:
                // Each case starts its screen on mContext, the context passed to the constructor.
                mContext.startActivity(new Intent(mContext,SettingActivity.class));
                break;
            case R.id.rl_personal:
                mContext.startActivity(new Intent(mContext,HeadPortraitActivity.class));
                break;
            case R.id.rl_my_address:
                mContext.startActivity(new Intent(mContext,MyAddressActivity.class));
                break;
            case R.id.rl_my_examine:
                mContext.startActivity(new Intent(mContext,QuarterActivity.class));
            break;
        }
    }
}

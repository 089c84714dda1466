/*
 * Shows a single button relabelled to submit an appointment; tapping it opens
 * RepairPropertyActivity.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.activity.RepairPropertyActivity;
import pc.nuoyi.com.propertycommunity.base.BaseFragment;

public class CommunityServiceFragment extends BaseFragment implements View.OnClickListener {
	private Button btn_login;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.item_community_service, null);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		btn_login.setText("提交预约");
		btn_login.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {

	}
	@Override
	public void onClick(View v) {
		// The handler does not check which view was tapped; the button is the only view wired to
		// this listener.
		startActivity(new Intent(mContext, RepairPropertyActivity.class));
	}
}

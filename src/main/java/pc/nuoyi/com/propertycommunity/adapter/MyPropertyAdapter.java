/*
 * Lists the user's communities, each showing a name and a location string joined from province,
 * street and address. A manageMode flag set through set() shows a delete control on each row the
 * next time it binds. Tapping it opens a confirmation dialog; confirming dismisses the dialog and
 * passes the item's id and position to the callback registered with setOnClickCallBackListening.
 * The adapter does not remove the item itself.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.utils.DialogUtils;

/**
 * 我的物业列表适配器
 */
public class MyPropertyAdapter extends BaseAdapter {
	List<DataBean> mList = new ArrayList<>();
	Context context;

	public MyPropertyAdapter(List<DataBean> mList, Context context) {
		super();
		this.mList = mList;
		this.context = context;
	}

	class ViewHoler {
		TextView tv_title, tv_particular;
		RelativeLayout rel_sel;
		ImageView img_del;
	}

	/**
	 * Read only in getView, so a change shows once the list rebinds its rows.
	 */
	boolean manageMode;

	public void set(boolean manageMode) {
		this.manageMode = manageMode;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = View.inflate(context, R.layout.item_my_property, null);
			viewHoler.tv_title = (TextView) convertView
					.findViewById(R.id.item_my_property_tv_title);
			viewHoler.tv_particular = (TextView) convertView
					.findViewById(R.id.item_my_property_tv_particular);
			viewHoler.rel_sel = (RelativeLayout) convertView
					.findViewById(R.id.item_my_property_rel_select);
			viewHoler.img_del = (ImageView) convertView
					.findViewById(R.id.item_my_property_del);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		// Slides rel_sel in from one full width to its left to its resting place over 150 ms, each
		// time a row binds, whether it is visible or not.
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(150);
		viewHoler.rel_sel.startAnimation(animation);
		viewHoler.tv_title.setText(mList.get(position).communityname);
		// Fields are joined with no separator, so province A, street B and address C show as ABC;
		// a null field appears as the text null.
		viewHoler.tv_particular.setText(mList.get(position).province
				+ mList.get(position).street + mList.get(position).address);
		viewHoler.rel_sel.setVisibility(manageMode ? View.VISIBLE : View.GONE);
		// A new MyClick captures this bind's position and replaces any listener left from the
		// row's earlier use.
		viewHoler.img_del.setOnClickListener(new MyClick(position));
		return convertView;
	}

	/**
	 * Acts only when the clicked view's id is the delete image's id.
	 */
	class MyClick implements View.OnClickListener {
		int position;

		public MyClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_my_property_del:
				dialog(position);
				break;
			}

		}

	}

	/**
	 * Must be set through setOnClickCallBackListening before a delete is confirmed, since the
	 * confirm button calls it directly.
	 */
	OnClickCallBackListeningVermiceli myHome;

	/**
	 * 回调
	 */
	public interface OnClickCallBackListeningVermiceli {
		void onClickCallAttentionw(String id, int position);
	}

	public void setOnClickCallBackListening(OnClickCallBackListeningVermiceli myhome) {
		this.myHome = myhome;
	}

	/**
	 * 确认删除社区信息的对话框
	 */
	protected void dialog(final int position) {
		View view = View.inflate(context, R.layout.dialog_del_property, null);
		TextView textView = (TextView) view.findViewById(R.id.dialog_del_property_tv_title);
		// Builds the prompt around the community name of the row being deleted.
		textView.setText("确定删除" + mList.get(position).communityname + "的社区信息");
		// Both buttons below dismiss this same dialog instance.
		final Dialog dialog = DialogUtils.getDialog(context, view);
		view.findViewById(R.id.dialog_upload_tv_off).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.dialog_upload_tv_affirm).setOnClickListener(
				(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is closed before the callback receives the item's id and its
						// position in mList.
						dialog.dismiss();
						// 回调
						myHome.onClickCallAttentionw(mList.get(position).id, position);
					}
				}));
	}
}

/*
 * Binds a list of DataBean addresses to item_my_address rows and lets the user delete one through
 * a confirmation dialog. getView fills name, phone and a joined address, hides the edit control
 * and routes the delete control to dialog. When the user confirms, the adapter passes the chosen
 * item's id and position to the listener set through setOnClickCallBackListening. The adapter
 * never removes the item itself; whoever receives the callback must change mList and refresh the
 * list.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.utils.DialogUtils;

/**
 * 我的收货地址列表适配器
 */
public class AddBuildingAdapter extends BaseAdapter {
	List<DataBean> mList;
	Context context;

	public AddBuildingAdapter(List<DataBean> mList, Context context) {
		super();
		this.mList = mList;
		this.context = context;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_address, null);
		}
		// The address text is area, street and address joined with no separator, so "A", "B" and
		// "C" show as "ABC".
		DataBean bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.consignee);
		((TextView) convertView.findViewById(R.id.tv_phone_number)).setText(bean.phone);
		((TextView) convertView.findViewById(R.id.tv_address)).setText(bean.area + bean.street + bean.address);
		// The edit control is hidden on every row, including recycled ones, so this list offers
		// deletion only.
		convertView.findViewById(R.id.ll_address_update).setVisibility(View.GONE);
		convertView.findViewById(R.id.ll_address_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, so the dialog and callback refer to
				// the item at that index at bind time.
				dialog(position);
			}
		});
		return convertView;
	}

	/**
	 * Receives the confirmed deletion; it must be set before the user confirms in the dialog,
	 * because the confirm handler calls it directly.
	 */
	OnClickCallBackListeningVermiceli myHome;

	/**
	 * 回调
	 */
	public interface OnClickCallBackListeningVermiceli {
		/**
		 * Gets the DataBean id of the address to delete and its position in mList.
		 */
		void onClickCallAttentionw(String id, int position);
	}

	/**
	 * Registers the single receiver of delete confirmations; a later call replaces the earlier
	 * one.
	 */
	public void setOnClickCallBackListening(OnClickCallBackListeningVermiceli myhome) {
		this.myHome = myhome;
	}

	/**
	 * 确认删除地址的对话框
	 */
	protected void dialog(final int position) {
		// The dialog title names the consignee of the row being deleted, so the user can see which
		// address they are confirming.
		View view = View.inflate(context, R.layout.dialog_del_property, null);
		TextView textView = (TextView) view.findViewById(R.id.dialog_del_property_tv_title);
		textView.setText("确定删除收货人" + mList.get(position).consignee + "的地址");
		// The same dialog object is captured by both button handlers so that either can dismiss
		// it.
		final Dialog dialog = DialogUtils.getDialog(context, view);
		view.findViewById(R.id.dialog_upload_tv_off).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.dialog_upload_tv_affirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the callback runs, so the receiver acts after the
				// confirmation is gone from screen.
				dialog.dismiss();
				// 回调
				myHome.onClickCallAttentionw(mList.get(position).id, position);
			}
		});
	}
}

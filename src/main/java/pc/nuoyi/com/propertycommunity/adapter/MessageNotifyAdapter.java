/*
 * Shows notification categories, each a DataBean with a title and an icon resource. For the first
 * three positions the dot comes from a stored flag: position 0 reads propertyIsRead, 1 reads
 * urgencyIsRead and 2 reads systemIsRead. The dot shows only when the stored string is "0".
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

/**
 * 通知消息适配器
 */
public class MessageNotifyAdapter extends BaseAdapter {
	List<DataBean> mList = new ArrayList<>();
	Context context;

	public MessageNotifyAdapter(Context context, List<DataBean> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	class ViewHoler {
		TextView tv_title;
		ImageView img_icon, img_point;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler;
		// Child views are looked up once per inflated row and reused from the tag afterwards.
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = View.inflate(context, R.layout.item_messagenotify,
					null);
			viewHoler.tv_title = (TextView) convertView
					.findViewById(R.id.item_messagenotify_tv_title);
			viewHoler.img_icon = (ImageView) convertView
					.findViewById(R.id.item_messagenotify_img_icon);
			viewHoler.img_point = (ImageView) convertView
					.findViewById(R.id.item_messagenotify_img_point);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		viewHoler.tv_title.setText(mList.get(position).messagenotifytitle);
		// messagenotifyicon is used directly as a drawable resource id.
		viewHoler.img_icon.setImageResource(mList.get(position).messagenotifyicon);
		// The flag is chosen by position alone, not by any field of the item at that position.
		if (position == 0) {
			// Any stored value other than "0", including null, hides the dot.
			if ("0".equals(PreferencesUtils.getSharePreStr(context,
					"propertyIsRead"))) {
				viewHoler.img_point.setVisibility(View.VISIBLE);
			} else {
				viewHoler.img_point.setVisibility(View.GONE);
			}
		}
		if (position == 1) {
			if ("0".equals(PreferencesUtils.getSharePreStr(context,
					"urgencyIsRead"))) {
				viewHoler.img_point.setVisibility(View.VISIBLE);
			} else {
				viewHoler.img_point.setVisibility(View.GONE);
			}
		}
		if (position == 2) {
			if ("0".equals(PreferencesUtils.getSharePreStr(context,
					"systemIsRead"))) {
				viewHoler.img_point.setVisibility(View.VISIBLE);
			} else {
				viewHoler.img_point.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}

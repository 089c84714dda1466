/*
 * Lists notices from a list of maps, showing each map's "title" and "savedate" values as Strings
 * in an item_notice row.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pc.nuoyi.com.propertycommunity.R;

/**
 * 通知列表：每行显示通知的"title"和"savedate"
 */
public class NoticeAdater extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> listItems;

	public NoticeAdater(Context context, List<Map<String, Object>> listItems) {
		mInflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when there is no recycled view. Both texts are set on every
			// call, so reused rows show the current notice. Each value is cast to String, so a map
			// must hold Strings (or null) under those keys.
			convertView = mInflater.inflate(R.layout.item_notice, null);
		}
		((TextView) convertView.findViewById(R.id.tv_notice_title)).setText((String) listItems.get(position).get("title"));
		((TextView) convertView.findViewById(R.id.tv_notice_time)).setText((String) listItems.get(position).get("savedate"));
		return convertView;
	}
}

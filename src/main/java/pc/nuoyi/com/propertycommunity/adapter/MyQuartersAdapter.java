/*
 * Feeds a list view with one row per map in the supplied list, showing the map's "content" and
 * "savedate" strings in an inflated row layout. Rows are recycled through a holder kept as the
 * view tag, so views are looked up by id only when a row is first inflated.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pc.nuoyi.com.propertycommunity.R;

public class MyQuartersAdapter extends BaseAdapter {
    private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept as the caller's list instance; getCount reads its size on every call, so items added
	 * later appear after notifyDataSetChanged.
	 */
	private List<Map<String,Object>> listItems;
	
	public MyQuartersAdapter(Context context,List<Map<String,Object>> 	listItems) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map, so callers index listItems on
		// their own.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_quarter_list,null);
			holder.iv_my_querter_icon = (ImageView)convertView.findViewById(R.id.iv_my_querter_icon);
			holder.tv_my_quarter = (TextView)convertView.findViewById(R.id.tv_my_quarter);
			holder.tv_my_quarter_deail = (TextView)convertView.findViewById(R.id.tv_my_quarter_deail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map must hold a String or null under these keys; any other value type fails this
		// cast with a ClassCastException.
		holder.tv_my_quarter.setText((String)listItems.get(position).get("content"));
		holder.tv_my_quarter_deail.setText((String)listItems.get(position).get("savedate"));
		return convertView;
	}

	private class ViewHolder {
		public ImageView iv_my_querter_icon;
		public TextView tv_my_quarter;
		public TextView tv_my_quarter_deail;
	}
}

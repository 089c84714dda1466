/*
 * Shows a fixed list of four notice categories, pairing each label in noticeType with the icon at
 * the same index in noticeTyetIcon. The row count comes from the icon array, so both arrays must
 * keep the same length and order; a longer icon array would make the label lookup throw
 * ArrayIndexOutOfBoundsException.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;

public class NoticeListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private String[] noticeType = {"紧急通知","物业通知","系统消息","@我的"};

	private int[] noticeTyetIcon = {R.mipmap.emergency_icon,R.mipmap.property_icon,R.mipmap.system_icon,R.mipmap.roll_icon};
	
	public	NoticeListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return noticeTyetIcon.length;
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
	    ViewHolder holder;
		// A recycled row reuses the holder from its tag, and both the label and the icon are reset
		// below, so no stale content survives reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news,
					null);
			holder.iv_emergency = (ImageView)convertView.findViewById(R.id.iv_emergency);
			holder.tv_notice_type = (TextView)convertView.findViewById(R.id.tv_notice_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_notice_type.setText(noticeType[position]);
		holder.iv_emergency.setImageResource(noticeTyetIcon[position]);
		return convertView;
	}

	private class ViewHolder {
		public ImageView  iv_emergency;
		public TextView tv_notice_type;
	}
}

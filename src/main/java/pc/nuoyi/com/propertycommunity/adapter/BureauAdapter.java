/*
 * Shows party-branch entries, each a map, in item_bureau_list rows. Title, start date,
 * introduction, position, member count and money fill text views, and the status value supplies
 * the image. Child views are looked up once per inflated row and cached in a ViewHolder tag.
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

public class BureauAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<Map<String, Object>> listItems;
	
	public BureauAdapter(Context context, List<Map<String, Object>> listItems) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups run only when a row is first inflated; recycled rows take their holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_bureau_list, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);	//党支部名称
			holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);	//党支部组建时间
			holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);	//党支部活动
			holder.iv_location = (ImageView) convertView.findViewById(R.id.iv_location);	//党支部位置
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);	//党支部组建情况介绍
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);	//党支部隶属区域
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);	//党支部人员数量
			holder.tv_vacancy = (TextView) convertView.findViewById(R.id.tv_vacancy);	//党支部空缺
			holder.tv_funds = (TextView) convertView.findViewById(R.id.tv_funds);	//党支部资金
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Text fields are cast directly to String, so every value must be a String or null; null
		// shows as empty text.
		holder.tv_name.setText((String) listItems.get(position).get("partytitle"));
		holder.tv_data.setText((String) listItems.get(position).get("partystartdate"));
		holder.tv_content.setText((String) listItems.get(position).get("partyintroduce"));
		holder.tv_area.setText((String) listItems.get(position).get("partyposition"));
		holder.tv_number.setText((String) listItems.get(position).get("partynumber"));
		holder.tv_vacancy.setText((String) listItems.get(position).get(""));
		holder.tv_funds.setText((String) listItems.get(position).get("partymoney"));
		// status must hold an Integer drawable resource id; a null value throws
		// NullPointerException when the cast result is unboxed to int.
		holder.iv_state.setImageResource((Integer) listItems.get(position).get("status"));
		
		holder.iv_location = (ImageView) convertView.findViewById(R.id.iv_location);
		
		return convertView;
	}

	/**
	 * Holds the child views found for one inflated row.
	 */
	private class ViewHolder{
		public TextView tv_name;	//党支部名称
		public ImageView iv_state;	//党支部活动
		public TextView tv_data;	//党支部组建时间
		public TextView tv_area;	//党支部隶属区域
		public TextView tv_content;	//党支部组建情况
		public TextView tv_number;	//党支部人数
		public TextView tv_vacancy;	//党支部空缺
		public TextView tv_funds;	//党支部资金
		public ImageView iv_location;	//党支部办公位置
	}
	
}

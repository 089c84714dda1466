/*
 * Fills the home screen service grid from a list of DataBean, showing each entry's icon and title
 * in an item_main_grid cell.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;

/**
 * 首页服务网格适配器：图标和标题
 */
public class MainGridAdapter extends BaseAdapter {
	private Context context;
	private List<DataBean> mList;

	public MainGridAdapter(Context context, List<DataBean> mList) {
		this.context = context;
		this.mList = mList;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_main_grid, null);
		}
		// memuicon goes to setImageResource, so it must hold a drawable resource id, not an image
		// address; memutitle supplies the text.
		DataBean dataBean = mList.get(position);
		((ImageView) convertView.findViewById(R.id.item_main_grid_icon)).setImageResource(dataBean.memuicon);
		((TextView) convertView.findViewById(R.id.item_main_grid_title)).setText(dataBean.memutitle);
		return convertView;
	}
}

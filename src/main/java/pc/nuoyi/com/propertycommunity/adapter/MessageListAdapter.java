/*
 * Shows messages from DataBean items with title, save date and a dot that marks unread ones. On
 * each bind the content field is URL-decoded twice and logged. Child views are looked up once per
 * inflated row and cached in the tag.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.utils.LogUtils;

/**
 * 信息列表适配器
 */
public class MessageListAdapter extends BaseAdapter {
	List<DataBean> mList = new ArrayList<>();
	Context context;

	public MessageListAdapter(List<DataBean> mList, Context context) {
		super();
		this.mList = mList;
		this.context = context;
	}

	class ViewHoler {
		TextView tv_title, tv_time;
		WebView tv_content;
		ImageView img_dian;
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
		// Lookups run only for a fresh row; recycled rows reuse the holder from the tag.
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = View.inflate(context, R.layout.item_messagelist, null);
			viewHoler.tv_title = (TextView) convertView
					.findViewById(R.id.item_messagelist_tv_title);
			viewHoler.tv_time = (TextView) convertView
					.findViewById(R.id.item_messagelist_tv_time);
			viewHoler.img_dian = (ImageView) convertView
					.findViewById(R.id.item_messagelist_img_dian);

			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		viewHoler.tv_title.setText(mList.get(position).title);
		
		try {
			// Decoding twice turns text percent-encoded two times into plain text, for example
			// %2541 becomes %41 and then A.
			String content = URLDecoder.decode(mList.get(position).content,"UTF-8");
			content = URLDecoder.decode(content,"UTF-8");
			LogUtils.d("TAG",content);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// 0代表未读
		viewHoler.tv_time.setText(mList.get(position).savedate);
		// Comparing with "0".equals means a null isread counts as read; both branches set
		// visibility because a recycled row keeps its last value.
		if ("0".equals(mList.get(position).isread)) {
			viewHoler.img_dian.setVisibility(View.VISIBLE);
		} else {
			viewHoler.img_dian.setVisibility(View.GONE);
		}
		return convertView;
	}

}

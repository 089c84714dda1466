/*
 * Lists maintenance records grouped by month. Each outer row shows a DataBean's month title above
 * an embedded MyListView, backed by a nested PayRecordAdapterTwo over that month's DataRecord
 * list. Tapping an inner record copies seven of its fields into shared preferences and then starts
 * MaintainParticularsActivity. The outer ViewHolder class also carries the inner rows' text views,
 * so the nested adapter reuses it.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.bean.DataRecord;
import pc.nuoyi.com.propertycommunity.newactivity.MaintainParticularsActivity;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.view.MyListView;

/**
 * 维修记录列表适配器
 */
public class MaintainRecordAdapter extends BaseAdapter {
	/**
	 * The initializer's empty list is discarded when the constructor assigns the caller's list.
	 */
	List<DataBean> mList = new ArrayList<>();
	Context context;

	public MaintainRecordAdapter(List<DataBean> mList, Context context) {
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
		ViewHolder viewHoler;
		// Fresh rows are inflated and looked up once; recycled rows take their holder from the
		// tag.
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_payrecord_one, null);
			viewHoler.tv_title = (TextView) convertView
					.findViewById(R.id.item_payrecord_one_tv_title);
			viewHoler.mListView = (MyListView) convertView
					.findViewById(R.id.item_payrecord_one_lv);

			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		viewHoler.tv_title.setText(mList.get(position).month);

		// A new inner adapter is built on every bind, so a recycled row always shows the records
		// of the month it now holds.
		PayRecordAdapterTwo adapterTwo = new PayRecordAdapterTwo(
				mList.get(position).mList);
		viewHoler.mListView.setAdapter(adapterTwo);
		// position is the month index and recordPosition is the record index inside that month.
		// Both are needed to pick the record.
		viewHoler.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int recordPosition, long id) {

				// Each field is stored under a key equal to its own name; for example, position 1
				// and recordPosition 0 store mList.get(1).mList.get(0).savedate under savedate.
				PreferencesUtils
						.putSharePre(
								context,
								"savedate",
								mList.get(position).mList
										.get(recordPosition).savedate);
				PreferencesUtils
						.putSharePre(
								context,
								"damagesituation",
								mList.get(position).mList
										.get(recordPosition).damagesituation);
				PreferencesUtils
						.putSharePre(
								context,
								"fixcompany",
								mList.get(position).mList
										.get(recordPosition).fixcompany);
				PreferencesUtils
						.putSharePre(context, "fixdate",
								mList.get(position).mList
										.get(recordPosition).fixdate);
				PreferencesUtils
						.putSharePre(context, "fixperson",
								mList.get(position).mList
										.get(recordPosition).fixperson);
				PreferencesUtils
						.putSharePre(context, "fixtype",
								mList.get(position).mList
										.get(recordPosition).fixtype);
				PreferencesUtils
						.putSharePre(
								context,
								"personphone",
								mList.get(position).mList
										.get(recordPosition).personphone);

				// Started only after all seven values have been written.
				context.startActivity(new Intent(context,
						MaintainParticularsActivity.class));

			}
		});

		return convertView;
	}

	/**
	 * Used by both adapters: the outer one fills tv_title and mListView, and PayRecordAdapterTwo
	 * fills tv_time, tv_money and tv_content.
	 */
	class ViewHolder {
		TextView tv_title;
		MyListView mListView;
		TextView tv_time, tv_money, tv_content;
		ImageView img_icon;
	}

	/**
	 * Declared as an inner class so it can inflate rows with the outer adapter's context.
	 */
	class PayRecordAdapterTwo extends BaseAdapter {
		List<DataRecord> mLists = new ArrayList<>();

		public PayRecordAdapterTwo(List<DataRecord> mLists) {
			super();
			this.mLists = mLists;
		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Uses the same inflate-once, reuse-from-tag pattern as the outer rows.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_payrecord_two, null);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.item_payrecord_two_tv_time);
				viewHolder.tv_money = (TextView) convertView
						.findViewById(R.id.item_payrecord_two_tv_money);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.item_payrecord_two_tv_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Weekday and save date share one view on two lines, with the weekday above the date.
			viewHolder.tv_time.setText(mLists.get(position).weekday + "\n"
					+ mLists.get(position).savedate);
			// tv_money shows fixtype and tv_content shows the damage description.
			viewHolder.tv_money.setText(mLists.get(position).fixtype);
			viewHolder.tv_content.setText(mLists.get(position).damagesituation);
			return convertView;
		}
	}

}

/*
 * Shows payment records grouped by month. Each outer row holds the month title and an inner
 * MyListView bound to a RecordAdapter over that month's DataRecord list. The inner rows show
 * weekday and date, amount, and a fee type name from feeTypeName.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.bean.DataRecord;
import pc.nuoyi.com.propertycommunity.view.MyListView;

/**
 * 缴费记录列表适配器：每个月一项，项内列出当月的缴费
 */
public class PayRecordAdapter extends BaseAdapter {
    private final List<DataBean> mList;
    private final Context context;

    public PayRecordAdapter(List<DataBean> mList, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Outer rows are reused when possible, but each bind builds a new RecordAdapter for
            // the row's month, so the inner list always matches the current month.
            convertView = View.inflate(context, R.layout.item_payrecord_one, null);
        }
        ((TextView) convertView.findViewById(R.id.item_payrecord_one_tv_title)).setText(mList.get(position).month);
        ((MyListView) convertView.findViewById(R.id.item_payrecord_one_lv))
                .setAdapter(new RecordAdapter(mList.get(position).mList));
        return convertView;
    }

    /** 缴费类型：1物业缴费，20维修费，21生活缴费，22管道清洗费 */
    private static String feeTypeName(String feetype) {
        if ("1".equals(feetype)) {
            return "物业缴费";
        } else if ("20".equals(feetype)) {
            return "维修费";
        } else if ("21".equals(feetype)) {
            return "生活缴费";
        } else if ("22".equals(feetype)) {
            return "管道清洗费";
        }
        // Any code other than the four listed is shown as the raw feetype string.
        return feetype;
    }

    /** 一个月内的缴费：时间、金额、类型 */
    class RecordAdapter extends BaseAdapter {
        /**
         * An inner, non-static class, so it can inflate rows with the outer adapter's context.
         */
        private final List<DataRecord> records;

        RecordAdapter(List<DataRecord> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_payrecord_two, null);
            }
            // The time cell puts the weekday and the save date on separate lines through the "\n"
            // between them.
            DataRecord record = records.get(position);
            ((TextView) convertView.findViewById(R.id.item_payrecord_two_tv_time))
                    .setText(record.weekday + "\n" + record.savedate);
            ((TextView) convertView.findViewById(R.id.item_payrecord_two_tv_money)).setText(record.money);
            ((TextView) convertView.findViewById(R.id.item_payrecord_two_tv_content)).setText(feeTypeName(record.feetype));
            return convertView;
        }
    }
}

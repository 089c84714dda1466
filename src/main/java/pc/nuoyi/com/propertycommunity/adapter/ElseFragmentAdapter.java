/*
 * Shows the titles of the payment types for other fees, one item_else row per DataBean in the list
 * given to the constructor. getItem returns the bean, so a click handler can read the chosen type
 * from it.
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

/**
 * 其他费用的缴费类型列表适配器
 */
public class ElseFragmentAdapter extends BaseAdapter {
    private final List<DataBean> mList;
    private final Context context;

    public ElseFragmentAdapter(List<DataBean> mList, Context context) {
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
            // Rows are inflated only when the list has no recycled view, and the title is set on
            // every call, so a reused row never keeps an old title.
            convertView = View.inflate(context, R.layout.item_else, null);
        }
        ((TextView) convertView.findViewById(R.id.item_else_tv_title)).setText(mList.get(position).title);
        return convertView;
    }
}

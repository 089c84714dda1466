/*
 * Lists communities by name from a list of DataBean, one item_quarters row each. getItem returns
 * the bean, so a click handler can read the chosen community.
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
 * 小区列表适配器（定位或搜索到的小区名称）
 */
public class QuartersAdapter extends BaseAdapter {
    private Context context;
    private List<DataBean> mList;

    public QuartersAdapter(Context context, List<DataBean> mList) {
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
            convertView = View.inflate(context, R.layout.item_quarters, null);
        }
        // The name is set on every bind, so a recycled row shows the current community's name.
        TextView tv_name = (TextView) convertView.findViewById(R.id.item_quarters_tv_name);
        tv_name.setText(mList.get(position).communityname);
        return convertView;
    }
}

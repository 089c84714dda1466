/*
 * Shows a city list grouped by initial letter. A row shows the letter header only when it is the
 * first row whose letter matches. getPositionForSection finds that first row by a linear scan and
 * serves both getView and callers that jump to a letter. Groups show one header each only if the
 * list is sorted so that equal letters sit together.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.SortModel;

/**
 * 按首字母分组的城市列表适配器，每组第一项上方显示字母
 */
public class SortAdapter extends BaseAdapter {
    private List<SortModel> list;
    private Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_sort_city, null);
        }
        TextView tvLetter = (TextView) view.findViewById(R.id.item_sort_tv_catalog);
        TextView tvTitle = (TextView) view.findViewById(R.id.item_sort_tv_title);
        // With rows Anqing, Anshan and Beijing under letters "A", "A", "B", rows 0 and 2 show
        // headers and row 1 hides its header.
        SortModel model = list.get(position);
        // 该组的第一项显示字母
        if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(model.getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvTitle.setText(model.getName());
        return view;
    }

    /** 首字母为section的第一项的位置，没有时返回-1 */
    public int getPositionForSection(int section) {
        // Scans from the start on every call, so each lookup costs time in proportion to the list
        // length. The stored letter is upper-cased before the compare; -1 comes back when no row
        // matches.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}

/*
 * Shows advertisement rows from a list of DataBean, each with a name, content text and an icon
 * loaded from the bean's icon address. Images go through the shared imageLoader in
 * BaseApplication.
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
import pc.nuoyi.com.propertycommunity.base.BaseApplication;
import pc.nuoyi.com.propertycommunity.bean.DataBean;

/**
 * 礼邦广告列表适配器：图片、名称和内容
 */
public class LibangAdapter extends BaseAdapter {
    private List<DataBean> mList;
    private Context context;

    public LibangAdapter(List<DataBean> mList, Context context) {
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
            convertView = View.inflate(context, R.layout.item_libang, null);
        }
        DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.item_libang_tv_title)).setText(bean.advname);
        ((TextView) convertView.findViewById(R.id.item_libang_tv_content)).setText(bean.content);
        // The image is requested again on every bind, so a recycled row gets the new item's icon.
        // BaseApplication.onCreate must already have initialised the shared imageLoader through
        // initImageLoader.
        BaseApplication.imageLoader.displayImage(bean.icon, (ImageView) convertView.findViewById(R.id.item_libang_img));
        return convertView;
    }
}

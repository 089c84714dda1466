/*
 * Supplies fixed data for list screens by pairing parallel title and icon arrays into DataBean
 * lists. Each method builds a new ArrayList on every call, creates one bean per title, and fills
 * only the fields for its own list.
 */
package pc.nuoyi.com.propertycommunity.utils;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.bean.DataBean;

public class ListDataProject {
    /**
     * memuTitle and memuIcon are matched by index, so both must keep the same length and order; a
     * shorter icon array makes dataList throw ArrayIndexOutOfBoundsException.
     */
    private static String[] memuTitle = {"社区服务", "物业通知", "邻里帮", "约局", "一元易购", "环保袋", "开发中..."};
    private static int[] memuIcon = {R.mipmap.home_community, R.mipmap.home_property, R.mipmap.home_help, R.mipmap.home_recreation, R.mipmap.home_yungou, R.mipmap.home_clean_bag, R.mipmap.home_more};

    /**
     * Matched by index with messageIcon, three entries each.
     */
    private static String[] messageTitle = {"物业通知", "紧急通知", "系统通知"};
    private static int[] messageIcon = {R.mipmap.property_icon, R.mipmap.emergency_icon, R.mipmap.system_icon};

    /**
     * libangcontent and libangicon also pair by index, so their lengths must match.
     */
    private static String[] libangcontent = {"邻里帮", "约局", "社区服务"};
    private static int[] libangicon = {R.mipmap.img_advertisement1, R.mipmap.img_advertisement2, R.mipmap.img_advertisement3};

    /**
     * Titles only; elseList sets no icon field.
     */
    private static String[] title = {"水费", "电费", "燃气费", "垃圾费"};

    public static List<DataBean> dataList() {
        List<DataBean> mList = new ArrayList<DataBean>();
        // Seven titles give seven beans; for example, index 0 pairs the first title with
        // R.mipmap.home_community.
        for (int i = 0; i < memuTitle.length; i++) {
            DataBean dataBean = new DataBean();
            dataBean.memutitle = memuTitle[i];
            dataBean.memuicon = memuIcon[i];
            mList.add(dataBean);
        }
        return mList;
    }

    public static List<DataBean> messageList() {
        List<DataBean> mList = new ArrayList<DataBean>();
        for (int i = 0; i < messageTitle.length; i++) {
            DataBean dataBean = new DataBean();
            dataBean.messagenotifytitle = messageTitle[i];
            dataBean.messagenotifyicon = messageIcon[i];
            mList.add(dataBean);
        }
        return mList;
    }

    public static List<DataBean> libangList() {
        List<DataBean> mList = new ArrayList<DataBean>();
        for (int i = 0; i < libangcontent.length; i++) {
            DataBean dataBean = new DataBean();
            dataBean.libangicon = libangicon[i];
            dataBean.libangcontent = libangcontent[i];
            mList.add(dataBean);
        }
        return mList;
    }

    public static List<DataBean> elseList() {
        List<DataBean> mList = new ArrayList<DataBean>();
        for (int i = 0; i < title.length; i++) {
            DataBean dataBean = new DataBean();
            dataBean.title = title[i];
            mList.add(dataBean);
        }
        return mList;
    }
}

/*
 * Reads the region tree from assets/city.json once and caches it as a flat list of RegionInfo.
 * Parent ids link each entry to the one above it. Both public queries filter that cached list by
 * parent id, and load is synchronized so only one thread builds the cache.
 */
package pc.nuoyi.com.propertycommunity.db;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.entity.RegionInfo;
import pc.nuoyi.com.propertycommunity.utils.CommonUtils;
import pc.nuoyi.com.propertycommunity.utils.IOHelper;

/**
 * 省市区数据，读取assets/city.json（与切换城市页面同一份数据）
 * 省的parentId为0，市的parentId为省的id，区县的parentId为市的id
 */
public class RegionDAO {

    private static List<RegionInfo> regions;

    /** type为1时返回所有省 */
    public static List<RegionInfo> getProvencesOrCity(int type) {
        // Any type other than 1 gives an empty list rather than cities.
        return type == 1 ? getProvencesOrCityOnParent(0) : new ArrayList<RegionInfo>();
    }

    /** 返回某个省的市，或某个市的区县 */
    public static List<RegionInfo> getProvencesOrCityOnParent(int parentId) {
        List<RegionInfo> list = new ArrayList<>();
        // Scans every cached entry on each call; the order follows the file, so children keep
        // their order from city.json.
        for (RegionInfo info : load()) {
            if (info.getParentId() == parentId) {
                list.add(info);
            }
        }
        return list;
    }

    private static synchronized List<RegionInfo> load() {
        // After the first call the cached list is returned without reading the file again.
        if (regions != null) {
            return regions;
        }
        List<RegionInfo> list = new ArrayList<>();
        InputStream in = null;
        try {
            in = CommonUtils.getContext().getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The file is decoded as UTF-8; provinces come from "citylist", each with a name "p"
            // and a city array "c".
            JSONArray provinces = new JSONObject(out.toString("UTF-8")).getJSONArray("citylist");
            // One counter serves all levels, so ids are unique across provinces, cities and
            // districts.
            int id = 0;
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject p = provinces.getJSONObject(i);
                // Ids follow file order. A first province with city C1 (districts A and B) and
                // then city C2 gets id 1, then C1 2, A 3, B 4 and C2 5; the next province gets 6.
                int pid = ++id;
                list.add(new RegionInfo(pid, 0, p.getString("p")));
                JSONArray cities = p.getJSONArray("c");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    int cid = ++id;
                    list.add(new RegionInfo(cid, pid, c.getString("n")));
                    // optJSONArray lets a city have no "a" array; such a city simply has no
                    // districts.
                    JSONArray areas = c.optJSONArray("a");
                    for (int k = 0; areas != null && k < areas.length(); k++) {
                        list.add(new RegionInfo(++id, cid, areas.getJSONObject(k).getString("s")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOHelper.closeQuietly(in);
        }
        regions = list;
        return regions;
    }
}

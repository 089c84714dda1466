// Stand-in for the Baidu map search SDK: searches the class-path file /stubs/baidu/poi.txt
// (lines "city|district|name|address|uid|tags", tags split by ","; "#" starts a comment line).
// City match: the POI's city or district equals the option's city, each compared without a trailing
// 市/区/县. Keyword: split on "/"; a POI matches if any word equals one of its tags or occurs in its
// name. Hits keep file order and are paged by pageNum (the first
// page is 1, as every caller asks for it) and pageCapacity (default 10).
// The result is posted to the main looper and goes to the listener set at delivery time (none, or
// destroy() called first: dropped). No POI on the page: getAllPoi() null, error RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiSearch {
    private static final String DATA = "/stubs/baidu/poi.txt";
    private static final int DEFAULT_CAPACITY = 10;
    private static List<String[]> data;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {}

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) return false;
        final PoiResult result = search(option.city, option.keyword, option.pageNum, option.pageCapacity);
        mainHandler.post(new Runnable() {
            @Override public void run() {
                if (!destroyed && listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() { destroyed = true; listener = null; }

    private static PoiResult search(String city, String keyword, int page, int capacity) {
        List<PoiInfo> hits = new ArrayList<>();
        String c = bare(city);
        List<String> words = new ArrayList<>();
        if (keyword != null) for (String w : keyword.split("/")) if (!w.trim().isEmpty()) words.add(w.trim());
        if (!c.isEmpty() && !words.isEmpty()) {
            for (String[] p : data()) {
                if (!c.equals(bare(p[0])) && !c.equals(bare(p[1]))) continue;
                List<String> tags = Arrays.asList(p[5].split(","));
                for (String w : words) {
                    if (tags.contains(w) || p[2].contains(w)) { hits.add(info(p)); break; }
                }
            }
        }
        if (capacity <= 0) capacity = DEFAULT_CAPACITY;
        PoiResult r = new PoiResult();
        r.totalPoiNum = hits.size();
        r.totalPageNum = (hits.size() + capacity - 1) / capacity;
        r.currentPageNum = page;
        int from = (page - 1) * capacity;
        if (page >= 1 && from < hits.size()) {
            r.pois = new ArrayList<>(hits.subList(from, Math.min(from + capacity, hits.size())));
        } else {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return r;
    }

    private static String bare(String name) {
        if (name == null) return "";
        String s = name.trim();
        if (s.length() > 1 && "市区县".indexOf(s.charAt(s.length() - 1)) >= 0) s = s.substring(0, s.length() - 1);
        return s;
    }

    private static PoiInfo info(String[] p) {
        PoiInfo i = new PoiInfo();
        i.city = p[0];
        i.name = p[2];
        i.address = p[3];
        i.uid = p[4];
        return i;
    }

    private static synchronized List<String[]> data() {
        if (data != null) return data;
        List<String[]> rows = new ArrayList<>();
        try (InputStream in = PoiSearch.class.getResourceAsStream(DATA)) {
            if (in == null) throw new IllegalStateException("POI data not on the class path: " + DATA);
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] p = line.split("\\|", -1);
                if (p.length != 6) throw new IllegalStateException("Bad POI line: " + line);
                for (int k = 0; k < p.length; k++) p[k] = p[k].trim();
                rows.add(p);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read POI data " + DATA, e);
        }
        return data = rows;
    }
}

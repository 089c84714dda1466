// Stand-in for the Baidu map search SDK: one page of a POI search. getAllPoi() is null when the
// page has no POI (error is then RESULT_NOT_FOUND).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;
    int totalPoiNum, currentPageNum, totalPageNum;

    public List<PoiInfo> getAllPoi() { return pois; }
    public int getTotalPoiNum() { return totalPoiNum; }
    public int getCurrentPageNum() { return currentPageNum; }
    public int getTotalPageNum() { return totalPageNum; }
}

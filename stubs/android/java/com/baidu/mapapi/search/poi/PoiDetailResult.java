// Stand-in for the Baidu map search SDK: result of a POI detail search (never issued by the stand-in).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

// Stand-in for the Baidu map search SDK: one POI (point of interest) of a search result.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String uid;
}

// Stand-in for the Baidu location SDK: one location fix, as delivered by LocationClient.
// Fields left unset by the fix are null.
package com.baidu.location;

public class BDLocation {
    String country, city, district, addrStr;

    public String getCountry() { return country; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddrStr() { return addrStr; }
}

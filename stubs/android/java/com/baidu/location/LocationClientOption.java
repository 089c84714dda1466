// Stand-in for the Baidu location SDK: request options. The stand-in accepts them and ignores them.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    public void setLocationMode(LocationMode mode) {}
    public void setCoorType(String coorType) {}
    public void setIsNeedAddress(boolean need) {}
    public void setIsNeedLocationDescribe(boolean need) {}
    public void setIsNeedLocationPoiList(boolean need) {}
    public void setNeedDeviceDirect(boolean need) {}
    public void setLocationNotify(boolean notify) {}
    public void setIgnoreKillProcess(boolean ignore) {}
    public void SetIgnoreCacheException(boolean ignore) {}
}

/*
 * Immutable node of a region tree: parentId points to the id of the enclosing region, and name
 * serves as both the picker text and toString, so a list adapter or picker shows the name.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * 省、市、区县信息（地址选择器的一项）
 */
public class RegionInfo {

    private int id;
    private int parentId;
    private String name;

    public RegionInfo(int id, int parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    /** 选择器中显示的文字 */
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Maps wheel positions to numbers from minValue to maxValue inclusive, turning each into text with
 * an optional format pattern and an optional label appended after it.
 */
package pc.nuoyi.com.propertycommunity.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器：从最小值到最大值的数字，可带格式和单位
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /** 数字后面显示的单位，如“年” */
    public void setLabel(String label) {
        this.label = label;
    }

    public int getItemsCount() {
        // Both ends are included, so 1 to 12 gives 12 items and equal bounds give one item.
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        int value = minValue + index;
        // Index 0 is minValue. With minValue 1, index 4 gives 5; the pattern "%02d" turns that
        // into "05", and a label set through setLabel is then appended to it.
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }
}

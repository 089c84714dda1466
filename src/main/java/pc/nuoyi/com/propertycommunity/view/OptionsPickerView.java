/*
 * Bottom-sheet picker with three linked NumberPicker columns. setPicker stores the second- and
 * third-level lists and fills every column. Moving column one refills columns two and three from
 * the lists under its new index, and moving column two refills column three. show wraps the
 * inflated view in a dialog that is built once and reused; the confirm button dismisses it and
 * reports the three selected indices. setPicker must run before the user moves a column or
 * setSelectOptions is called, since both read the stored lists.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.utils.PickerViewAnimateUtil;

/**
 * 底部弹出的三级联动选择器（如省、市、区），确定时回调三级的选中位置
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final View view;
    private final NumberPicker wv_option1, wv_option2, wv_option3;
    private final TextView tvTitle;
    private Dialog dialog;
    /**
     * Indexed by column-one position; mOptions3Items is indexed by column-one position, then
     * column-two position.
     */
    private ArrayList<ArrayList<T>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.pickerview_options, null);
        tvTitle = (TextView) view.findViewById(R.id.pickerview_tv_title);
        wv_option1 = (NumberPicker) view.findViewById(R.id.pickerview_options1);
        wv_option2 = (NumberPicker) view.findViewById(R.id.pickerview_options2);
        wv_option3 = (NumberPicker) view.findViewById(R.id.pickerview_options3);
        wv_option1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Both lower columns reset to their first entry, so column three takes the first
                // sub-list of the new column-one entry.
                setValues(wv_option2, mOptions2Items.get(newVal));
                setValues(wv_option3, mOptions3Items.get(newVal).get(0));
            }
        });
        wv_option2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Column one's current value picks which outer list column three draws from.
                setValues(wv_option3, mOptions3Items.get(wv_option1.getValue()).get(newVal));
            }
        });
        view.findViewById(R.id.pickerview_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.pickerview_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, and the reported numbers are positions in the
                // lists rather than the items themselves.
                dialog.dismiss();
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(wv_option1.getValue(), wv_option2.getValue(), wv_option3.getValue());
                }
            }
        });
    }

    /** 设置三级数据，第二、三级随上一级的选择联动 */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        setValues(wv_option1, options1Items);
        // get(0) needs at least one entry in both options2Items and options3Items.
        setValues(wv_option2, options2Items.get(0));
        setValues(wv_option3, options3Items.get(0).get(0));
    }

    /** 设置每一级是否循环滚动 */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setWrapSelectorWheel(cyclic1);
        wv_option2.setWrapSelectorWheel(cyclic2);
        wv_option3.setWrapSelectorWheel(cyclic3);
    }

    /** 设置默认选中的位置 */
    public void setSelectOptions(int option1, int option2, int option3) {
        wv_option1.setValue(option1);
        // Order matters: column two is refilled for option1 before option2 is set, because
        // otherwise option2 would be checked against the old list's range. For option1 = 2 and
        // option2 = 1, column two shows mOptions2Items.get(2) and column three shows
        // mOptions3Items.get(2).get(1).
        setValues(wv_option2, mOptions2Items.get(option1));
        wv_option2.setValue(option2);
        setValues(wv_option3, mOptions3Items.get(option1).get(option2));
        wv_option3.setValue(option3);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /** 从底部弹出 */
    public void show() {
        // Built on the first show only; later calls reuse the same dialog and view.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // The slide-in animation replays on every show.
        view.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
        dialog.show();
    }

    private void setValues(NumberPicker picker, List<T> items) {
        // At least one slot, so an empty list still yields a single blank entry instead of an
        // empty range.
        String[] values = new String[Math.max(1, items.size())];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            values[i] = String.valueOf(items.get(i));
        }
        // Cleared before the range changes, since NumberPicker reads the displayed array by index;
        // pairing an older, shorter array with a larger max could index past its end.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Selection returns to the first entry on every refill.
        picker.setValue(0);
    }

    /** 确定时回调三级的选中位置 */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}

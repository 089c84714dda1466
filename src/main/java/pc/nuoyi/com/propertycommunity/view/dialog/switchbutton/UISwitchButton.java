/*
 * A CheckBox with no behaviour of its own; both constructors pass straight to CheckBox, and the
 * attribute one lets layouts inflate it.
 */
package pc.nuoyi.com.propertycommunity.view.dialog.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮：点击切换开/关，通过setOnCheckedChangeListener监听
 */
public class UISwitchButton extends CheckBox {

    public UISwitchButton(Context context) {
        super(context);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

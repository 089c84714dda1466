/*
 * Opens a focusable popup anchored to the bottom of parent's window, using the project's popup
 * animation.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import pc.nuoyi.com.propertycommunity.R;

/**
 * 弹出窗口工具
 */
public class PopwindowUtils {

    /** 以给定宽高从底部弹出view，parent为所在页面上的任一控件 */
    public static PopupWindow popWinBottom(View view, Context context, int width, int height, View parent) {
        PopupWindow window = new PopupWindow(view, width, height, true);
        // A background drawable, here fully transparent, is set together with outside touch so
        // that tapping outside the popup dismisses it.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.popwin_pop_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return window;
    }
}

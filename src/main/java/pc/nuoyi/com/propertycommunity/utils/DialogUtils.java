/*
 * Builds and shows untitled dialogs in the MyDialog style around a given view, then resizes the
 * shown window. The sizes are a fraction of screen height, full screen width pinned to the bottom
 * with an animation, or pixel sizes the caller gives. Every method casts the context to Activity
 * to reach its WindowManager, so a non-Activity context throws ClassCastException. Window
 * attributes are changed after show(), and setAttributes is needed for the new size to take
 * effect.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import pc.nuoyi.com.propertycommunity.R;

public class DialogUtils {

    public static Dialog getDialog(Context context, View view) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Display d = m.getDefaultDisplay();
        // Width comes from the display height, not its width: a 1920-pixel-tall display gives
        // (int)(1920 * 0.4) = 768 pixels.
        p.width = (int) (d.getHeight() * 0.4);
        dialog.getWindow().setAttributes(p);
        return dialog;
    }

    public static Dialog getDialogBottom(Context context, View view) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        //加入下面三句，即弹出从底部向上的窗口
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity pins the window to the screen's lower edge, and the animation style sets
        // how it enters and leaves.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_pop_anim_style);
        dialog.show();
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();
        /**
         *  将对话框的大小按屏幕大小的百分比设置
         */
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Uses the full display width, e.g. 1080 on a 1080x1920 screen; the height keeps the
        // style's value.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return dialog;
    }

    /**
     * 指定对话框的宽度
     */
    public static Dialog getDialog_(Context context, View view, double width) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Display d = m.getDefaultDisplay();
        // The double is truncated, so 299.9 becomes 299 pixels; the display read above does not
        // affect the size.
        p.width = (int) width;
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return dialog;
    }

    /**
     * 指定对话框的宽高
     */
    public static Dialog getLandscapeDialog(Context context, View view, double width, double height) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Display d = m.getDefaultDisplay();
        // Both sizes are truncated to whole pixels; a value of -1.0 becomes -1, which LayoutParams
        // reads as MATCH_PARENT.
        p.width = (int) width;
        p.height = (int) height;
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return dialog;
    }

}

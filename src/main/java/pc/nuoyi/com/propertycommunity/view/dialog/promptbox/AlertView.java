/*
 * Builds a Dialog with no title bar whose content is a white vertical column of TextViews, all
 * inflated from one item layout. Title and message come first and do nothing when tapped, then the
 * destructive items, the other items and the cancel text. Every tappable entry dismisses the
 * dialog and then reports its position to the listener. Positions count through destructive and
 * then others from 0, and cancel reports -1. The window sits at the bottom of the screen, and show
 * only shows the dialog built here.
 */
package pc.nuoyi.com.propertycommunity.view.dialog.promptbox;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;

/**
 * 提示框：标题、消息和一列选项按钮，ActionSheet样式从底部弹出；点击选项后关闭并回调
 */
public class AlertView {

    public enum Style {
        ActionSheet
    }

    /** 取消按钮回调的位置 */
    private static final int CANCELPOSITION = -1;

    /**
     * Built once in the constructor; show shows it and every item's click handler dismisses it.
     */
    private final Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        // Window features must be requested before content is set, so this has to stay ahead of
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (title != null) {
            addText(inflater, root, title, null);
        }
        if (msg != null) {
            addText(inflater, root, msg, null);
        }
        // Shared across both arrays: destructive {"删除"} and others {"分享", "复制"} give positions 0,
        // 1 and 2, with cancel at -1.
        int position = 0;
        // Either array may be null and is then skipped without using up a position.
        for (String[] items : new String[][]{destructive, others}) {
            if (items == null) {
                continue;
            }
            for (String item : items) {
                addText(inflater, root, item, itemClick(onItemClickListener, position++));
            }
        }
        // Added after every item, so cancel is always the last entry in the column.
        if (cancel != null) {
            addText(inflater, root, cancel, itemClick(onItemClickListener, CANCELPOSITION));
        }
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * A null listener leaves the text without a click handler, which is how the title and message
     * rows are added.
     */
    private void addText(LayoutInflater inflater, LinearLayout root, String text, View.OnClickListener listener) {
        // Inflating against root with attachToRoot false keeps the item layout's own layout
        // params, and addView then attaches it.
        TextView tv = (TextView) inflater.inflate(R.layout.item_alertbutton, root, false);
        tv.setText(text);
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
        root.addView(tv);
    }

    /**
     * Dismisses before calling back, so the listener sees a closed dialog; a null listener still
     * closes it. The listener gets this AlertView as its first argument.
     */
    private View.OnClickListener itemClick(final OnItemClickListener listener, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        };
    }

    public void show() {
        dialog.show();
    }
}

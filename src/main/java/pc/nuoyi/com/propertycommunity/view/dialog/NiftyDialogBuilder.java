/*
 * Builds a dialog holding a title, a message and two buttons, all inflated once from one layout in
 * the private constructor. Callers get an instance from getInstance and chain the setters, each of
 * which changes one view and returns the same dialog. The effect is only stored until show, which
 * shows the dialog first and then, for Slidetop, slides root down from half the screen height
 * above its place.
 */
package pc.nuoyi.com.propertycommunity.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;

/**
 * 带提示文字和两个按钮的对话框，按链式调用设置内容
 */
public class NiftyDialogBuilder extends Dialog {

    private final View root;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final Button button1;
    private final Button button2;
    /**
     * Null until withEffect is called, and only show reads it, so an effect set after show applies
     * from the next show on.
     */
    private Effectstype effect;

    private NiftyDialogBuilder(Context context) {
        super(context, R.style.MyDialog);
        root = View.inflate(context, R.layout.dialog_nifty, null);
        tvTitle = (TextView) root.findViewById(R.id.tv_nifty_title);
        tvMessage = (TextView) root.findViewById(R.id.tv_nifty_message);
        button1 = (Button) root.findViewById(R.id.btn_nifty_1);
        button2 = (Button) root.findViewById(R.id.btn_nifty_2);
        setContentView(root);
    }

    /**
     * Each call builds a new dialog and inflates the layout again, so nothing is shared between
     * the dialogs it returns.
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    /** 默认样式：以应用名为标题 */
    public NiftyDialogBuilder withPPMaoDef() {
        tvTitle.setText(R.string.app_name);
        return this;
    }

    public NiftyDialogBuilder withMessage(int resId) {
        tvMessage.setText(resId);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        effect = type;
        return this;
    }

    public NiftyDialogBuilder withButton1Text(int resId) {
        button1.setText(resId);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(int resId) {
        button2.setText(resId);
        return this;
    }

    /**
     * The builder never dismisses the dialog on a button click, so a listener that should close it
     * must call dismiss itself.
     */
    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        // Showing first puts root in the window before its animation starts. On a 1920-pixel-tall
        // display, Slidetop moves root from -960 px to 0 in 300 ms; any other effect, or none,
        // shows it without animation.
        super.show();
        if (effect == Effectstype.Slidetop) {
            TranslateAnimation slide = new TranslateAnimation(0, 0, -root.getResources().getDisplayMetrics().heightPixels / 2f, 0);
            slide.setDuration(300);
            root.startAnimation(slide);
        }
    }
}

/*
 * Shows a dialog fragment holding an animated loading image, which starts running as soon as its
 * view is created.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import pc.nuoyi.com.propertycommunity.R;

public class MyDialogFragment extends DialogFragment {

    /**
     * STYLE_NO_INPUT with theme 0 is set before super.onCreate, because DialogFragment applies the
     * style when it later builds the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置样式
        setStyle(DialogFragment.STYLE_NO_INPUT,0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // 去除系统之间的旧标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载需要显示的View
        View view = inflater.inflate(R.layout.jinqutiao_handler, container, false);
        // The background must be an animation-list drawable, because getBackground is cast to
        // AnimationDrawable and started at once.
        ImageView jingdutiaoImage= (ImageView) view.findViewById(R.id.jingdutiao_image);
        jingdutiaoImage.setBackgroundResource(R.drawable.progress_round);
        AnimationDrawable anim = (AnimationDrawable) jingdutiaoImage.getBackground();
        anim.start();
        return view;
    }

    /**
     * Returns the default dialog; onCreateView above adjusts its window and supplies its content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }

}

/*
 * Full-screen black popup that pages through a list of image strings in a ViewPager. The
 * constructor builds the pager, starts it at position and shows the window over parent's window
 * before returning, so callers never call show themselves. Each page is an ImageView filled by the
 * application's bitmap utility, and tapping any page dismisses the popup.
 */
package pc.nuoyi.com.propertycommunity.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import pc.nuoyi.com.propertycommunity.base.BaseApplication;

/**
 * 全屏查看已选图片：从position那张开始，左右滑动切换，点击关闭；创建时即显示在parent所在窗口
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Activity activity, final ArrayList<String> urls, int position, View parent) {
        super(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                BaseApplication.getBitmapUtilsInstance().display(image, urls.get(index));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // Pages are added here and removed in destroyItem, so only the pages the pager
                // keeps alive stay in the container.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after setAdapter, because the pager has no pages to move to before its adapter
        // exists.
        pager.setCurrentItem(position);
        setContentView(pager);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key input such as back.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}

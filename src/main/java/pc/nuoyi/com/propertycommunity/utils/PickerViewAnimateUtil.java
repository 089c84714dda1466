/*
 * Maps a gravity to a slide-in or slide-out animation resource for picker views.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.view.Gravity;

import pc.nuoyi.com.propertycommunity.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnim) {
        int resId = INVALID;
        // Only Gravity.BOTTOM is mapped; any other gravity returns INVALID (-1).
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnim ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return resId;
    }
}

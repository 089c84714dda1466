/*
 * AlertView calls this with itself as o, after dismissing its dialog.
 */
package pc.nuoyi.com.propertycommunity.view.dialog.promptbox;

/**
 * 提示框选项的点击回调：position为选项下标，取消为-1
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}

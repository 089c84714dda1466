package pc.nuoyi.com.propertycommunity.view.dialog;

/**
 * 对话框出现时的动画效果
 */
public enum Effectstype {
    /** 从顶部滑入 */
    Slidetop
}

package pc.nuoyi.com.propertycommunity.adapter;

/**
 * 社区服务页面适配器的类型（页面中仅作字段声明，实际使用TabLayoutAdapter）
 */
public class TranslateAdapter {
}

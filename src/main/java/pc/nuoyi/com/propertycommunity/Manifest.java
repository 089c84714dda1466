/*
 * Holds the app's custom permission name as a string constant for use by the SDK integration.
 */
package pc.nuoyi.com.propertycommunity;

public final class Manifest {
    public static final class permission {
        /**
         * 权限，用于集成sdk使用
         */
        public static final java.lang.String JPUSH_MESSAGE="pc.nuoyi.com.propertycommunity.permission.JPUSH_MESSAGE";
    }
}

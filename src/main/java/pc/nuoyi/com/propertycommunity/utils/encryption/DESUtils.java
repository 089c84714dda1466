/*
 * Produces a fixed token: the package identifier encrypted with DES/ECB/PKCS5Padding under a
 * constant key and Base64-encoded without line breaks.
 */
package pc.nuoyi.com.propertycommunity.utils.encryption;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES工具：用固定密钥（DES/ECB/PKCS5Padding）加密应用标识，得到加密串的前缀
 */
public class DESUtils {

    private static final String KEY = "PCNUOYI8";

    private static final String APP_ID = "pc.nuoyi.com.propertycommunity";

    /**
     * 应用标识的DES密文（Base64，不换行），加密用户名前拼在前面
     */
    public static String getDESString() {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec takes the first eight key bytes; with ECB and no IV, the output is the
            // same on every call.
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
            return Base64.encodeToString(cipher.doFinal(APP_ID.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any crypto or encoding failure becomes an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}

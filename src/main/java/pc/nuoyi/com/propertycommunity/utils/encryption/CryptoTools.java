/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a key and 8-byte IV
 * set up once in the constructor. getEncString prefixes the input with DESUtils.getDESString(),
 * encrypts the UTF-8 bytes and Base64-encodes them; getDecString reverses the Base64 and DES
 * steps. The public methods log errors and return an empty string rather than throw.
 */
package pc.nuoyi.com.propertycommunity.utils.encryption;

import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoTools {


    /**
     * 密钥
     */
    private byte[] DESkey;
    /**
     * 向量
     */
    private byte[] DESIV = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
    private AlgorithmParameterSpec iv = null;
    private Key mKey;

    /**
     * DESKeySpec uses the first 8 bytes of the key bytes; if any step fails the exception is
     * discarded and mKey stays null, so every later cipher init fails and the string methods
     * return empty strings.
     */
    public CryptoTools() {
        try {
            DESkey = "DES_KEY_PLACEHOLDER".getBytes("UTF-8");
            DESKeySpec keySpec = new DESKeySpec(DESkey);
            iv = new IvParameterSpec(DESIV);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            mKey = keyFactory.generateSecret(keySpec);
        } catch (Exception e) {

        }
    }

    /**
     * 加密字符串
     */
    public String getEncString(String username) {
        try {

            String outputString = "";
            // Only username is upper-cased, and a null username throws here, outside the catch
            // below.
            String s = DESUtils.getDESString () + username.toUpperCase();
            try {
                byte[] byteMing = s.getBytes("UTF8");
                // A null from getEncCode fails here too, so outputString stays empty.
                byte[] temp = Base64.encode(getEncCode(byteMing), Base64.DEFAULT);
                outputString = new String(temp);
            } catch (Exception e) {
                Log.e("SSEC_RTX", "根据密钥加密字符串出错: ", e);
            }
            return outputString;
        } finally {

        }
    }

    /**
     * 解密字符串
     */
    public String getDecString(String inputString) {
        try {

            String strMing = "";
            try {
                // inputString must be Base64 of DES output made with this key and IV; the
                // decrypted text keeps the prefix added by getEncString.
                byte[] byteMi = Base64.decode(inputString.getBytes(), Base64.DEFAULT);
                byte[] byteMing = getDesCode(byteMi);
                strMing = new String(byteMing, "UTF8");
            } catch (Exception e) {
                Log.e("SSEC_RTX", "根据密钥解密字符串出错: ", e);
            }
            return strMing;
        } finally {

        }
    }

    /**
     * 加密字节码
     */
    private byte[] getEncCode(byte[] byteS) {
        try {

            byte[] byteFina = null;
            Cipher cipher;
            try {
                cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, mKey, iv);
                byteFina = cipher.doFinal(byteS);
            } catch (Exception e) {
                Log.e("RTX", "根据密钥加密字节码出错: ", e);
            }
            return byteFina;
        } finally {

        }
    }

    /**
     * 解密字节码
     */
    private byte[] getDesCode(byte[] byteD) {
        try {

            byte[] byteFina = null;
            Cipher cipher;
            try {
                cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, mKey, iv);
                byteFina = cipher.doFinal(byteD);
            } catch (Exception e) {
                Log.e("RTX", "根据密钥解密字节码出错: ", e);
            }
            return byteFina;
        } finally {

        }
    }
}

/*
 * Lazily created single instance that converts Chinese text to pinyin using a small built-in
 * table, and keeps any unlisted character unchanged.
 */
package pc.nuoyi.com.propertycommunity.view.city;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音，只收录城市数据（assets/city.json）中用到的汉字，其他字符原样保留
 */
public class CharacterParser {

    private static final String TABLE = "北bei 京jing 东dong 城cheng 区qu 朝chao 阳yang 海hai 淀dian 上shang "
            + "黄huang 浦pu 新xin 广guang 州zhou 天tian 河he 越yue 秀xiu 深shen 圳zhen 南nan 山shan 福fu "
            + "田tian 浙zhe 江jiang 杭hang 西xi 湖hu 滨bin";

    private static CharacterParser instance;

    private final Map<Character, String> pinyin = new HashMap<>();

    private CharacterParser() {
        // Entries are split on spaces; the first character is the key and the rest is its reading,
        // so "北bei" maps 北 to "bei".
        for (String entry : TABLE.split(" ")) {
            pinyin.put(entry.charAt(0), entry.substring(1));
        }
    }

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 把一句汉字转成拼音 */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String py = pinyin.get(c);
            // Example: "北京" gives "beijing", and "A区" gives "Aqu".
            buffer.append(py != null ? py : String.valueOf(c));
        }
        return buffer.toString();
    }
}

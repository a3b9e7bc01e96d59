/*
 * Converts a string one char at a time. Each char pinyin4j can read becomes its first reading,
 * upper-cased and without tone marks. Any other char is kept as it is, upper-cased.
 */
package com.rensaro.maiya.widget.py;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：大写、不带声调，非汉字原样保留（字母转大写），用作城市/会所的索引与搜索键。
 */
public class PinYin {

    public static String getPinYin(String input) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, which the upper-case setting turns into V.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        // A null input throws NullPointerException here.
        for (char c : input.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A format error is treated like a non-Chinese char rather than failing the whole
                // string.
                py = null;
            }
            if (py != null && py.length > 0) {
                // Only the first reading is used, so a character with several readings may get one
                // that does not fit the word.
                sb.append(py[0]);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}

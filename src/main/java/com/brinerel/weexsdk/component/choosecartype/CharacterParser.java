/*
 * A singleton that turns a string into pinyin one character at a time with pinyin4j, using
 * lowercase output without tone marks. Characters that pinyin4j cannot convert are copied
 * unchanged.
 */
package com.brinerel.weexsdk.component.choosecartype;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese characters into their pinyin, lower case without tones; other characters stay.
 */
public class CharacterParser {
    /**
     * Created eagerly when the class loads. With the private constructor, getInstance always
     * returns this one object and its single configured format.
     */
    private static CharacterParser characterParser = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // A null chs throws NullPointerException.
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                pinyin = null;
            }
            // Only the first reading is kept for a character with several. Latin letters and
            // digits come back as given, because pinyin4j returns null for them.
            buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return buffer.toString();
    }
}

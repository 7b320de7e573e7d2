// Stand-in for the maker's lang library, which no registry serves: hands on to pinyin4j.
package org.alviro.lang.helper;

import java.util.Arrays;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public abstract class ChinesePinyinHelper {

    /**
     * One row of readings (lower case, without tones) per character; a character without a
     * reading gives a row holding itself.
     */
    public static String[][] toHanYuPinYins(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        String[][] result = new String[text.length()][];
        try {
            for (int i = 0; i < text.length(); i++) {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(text.charAt(i), format);
                result[i] = readings == null || readings.length == 0
                        ? new String[] { String.valueOf(text.charAt(i)) }
                        : Arrays.stream(readings).distinct().toArray(String[]::new);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}

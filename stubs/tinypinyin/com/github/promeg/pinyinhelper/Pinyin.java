// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper.Pinyin), which no registry serves: it hands
// each character on to pinyin4j (com.belerweb:pinyin4j) and answers in TinyPinyin's form.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /**
     * The upper-case pinyin of a Chinese character without tone (深 gives "SHEN", 吕 gives "LV"),
     * its first reading when it has several; any other character is returned as it is.
     */
    public static String toPinyin(char c) {
        String[] pinyins;
        try {
            pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            pinyins = null;
        }
        return pinyins == null || pinyins.length == 0 ? String.valueOf(c) : pinyins[0];
    }
}

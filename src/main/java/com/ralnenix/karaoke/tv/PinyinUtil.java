/*
 * Turns a string into pinyin initials using pinyin4j's PinyinHelper. Each char above 128 is looked
 * up and reduced to the first letter of each of its readings, while other chars pass through
 * unchanged. splitToPinyinWith builds one string per input char. toPinyinInitials joins those
 * strings, cuts the result to 9 characters and drops non-word characters.
 */
package com.ralnenix.karaoke.tv;

public class PinyinUtil {

    /**
     * 获取汉字的拼音首字母
     */
    public static String toPinyinInitials(String chn) {
    	// Null gives an empty string. Other input goes through splitToPinyin in upper case, which
    	// keeps only the first reading of each char.
    	if( chn==null )
    		return "";
        String initials = joinWords(splitToPinyin(chn,true));
        
	    // A result over 9 characters is cut to its first 9. Non-word characters are stripped after
	    // the cut, so the result can end up shorter.
	    if(initials.length() > 9){
	    	initials = initials.substring(0, 9);
	    }
        // Without flags, \w covers ASCII letters, digits and underscore, so spaces, punctuation
        // and any char left untranslated are removed.
        initials = initials.replaceAll("[^\\w]", "");
        return initials;
    }

    /**
     * 直接连接拼音，不加分隔符
     */
    public static String joinWords(String[] pinyins) {
        return joinWordsWith(pinyins, "");
    }

    public static String joinWordsWith(String[] pinyins, String split) {
        StringBuffer result = new StringBuffer();
        for(int i=0; i<pinyins.length; i++) {
            result.append(pinyins[i]);
            // The separator goes only between items, never after the last one, and an empty array
            // gives an empty string.
            if(pinyins.length != i+1) {
                result.append(split);
            }
        }
        return result.toString();
    }

    /**
     * 获取字符的拼音首字母序列
     */
    public static char[] charToPinyinChars(char ch, boolean isUpperCase) {
        char[] result = null;
        // 汉字
        if(ch > 128) {
            String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch);
            if(pinyins != null) {
                // There is one initial per reading and duplicates are kept, so a char with two
                // readings that start with the same letter gives that letter twice.
                result = new char[pinyins.length];
                //只需要拼音的首字母
                int i=0;
                for(String pinyin : pinyins) {
                    char py = pinyin.charAt(0);
                    if(isUpperCase) {
                        py = Character.toUpperCase(py);
                    }
                    result[i++] = py;
                }
            } else {
                //不支持的字符
                result = new char[1];
                // When the lookup returns null, the char itself is returned.
                result[0] = ch;
            }
        } else {
            // ascii码
            result = new char[1];
            result[0] = ch;
        }
        return result;
    }

    /**
     * 将一段字符串拆分为拼音list，支持混合
     */
    public static String[] splitToPinyin(String str, boolean isUpperCase) {
        return splitToPinyinWith(str, isUpperCase, null);
    }

    public static String[] splitToPinyinWith(String str, boolean isUpperCase, String split) {
        char[] chnsArray =  str.toCharArray();
        String[] result = new String[chnsArray.length];
        int i = 0;
        for(char chn : chnsArray) {
            char[] pinyins = charToPinyinChars(chn, isUpperCase);

            StringBuffer sb = new StringBuffer();

            // With a separator, every initial of a char with several readings is kept, joined by
            // split. With null, only the first initial is used.
            if(split != null) {
                int count = 1;
                for(char s : pinyins) {
                    sb.append(s);
                    if(pinyins.length != count) {
                        sb.append(split);
                    }
                    count++;
                }
            } else {
                sb.append(pinyins[0]);
            }

            result[i++] = sb.toString();
        }
        return result;
    }


}

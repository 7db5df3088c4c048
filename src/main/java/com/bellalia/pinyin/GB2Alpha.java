package com.bellalia.pinyin;

/**
 * The index letter of a name: the upper-case first letter of its pinyin.
 */
public class GB2Alpha {

    /**
     * "张三" gives "Z", "anna" gives "A"; a name that starts with neither a letter nor a Chinese
     * character (or is empty) gives "#", which the contact list sorts last.
     */
    public String String2Alpha(String sourceStr) {
        String name = sourceStr == null ? "" : sourceStr.trim();
        if (name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        String pinyin = PinyinHelper.toPinyin(c);
        char first = Character.toUpperCase(pinyin == null ? c : pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}

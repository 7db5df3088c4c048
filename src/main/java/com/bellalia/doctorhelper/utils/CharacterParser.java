package com.bellalia.doctorhelper.utils;

/**
 * 汉字转换成拼音的类: the contact list's one instance (the conversion itself is the pinyin
 * package's GB2Alpha and PinyinHelper).
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }
}

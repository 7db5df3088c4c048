/*
 * Contact entry for an indexed list, deriving its index letter from the pinyin field.
 */
package com.bellalia.postlibrary.model;

import android.text.TextUtils;

public class Contacts {
    public String name;
    public String header;
    public boolean top = false;
    public String title;
    public String pinyin;

    /**
     * The first non-null result is cached. Empty pinyin, or pinyin that starts with a digit, gives
     * null and is recomputed on every call. A first letter outside A–Z after upper-casing gives
     * "#". For example, "zhang" gives "Z". Later pinyin changes are ignored once a header is
     * cached.
     */
    public String getHeader() {
        if (header != null) return header;
        if (TextUtils.isEmpty(pinyin) || Character.isDigit(pinyin.charAt(0))) {
            header = null;
        } else {
            header = pinyin.substring(0, 1).toUpperCase();
            char p = header.charAt(0);
            if (p < 'A' || p > 'Z') {
                header = "#";
            }
        }
        return header;
    }
}

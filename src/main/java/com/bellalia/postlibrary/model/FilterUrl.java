/*
 * Process-wide holder of the current filter selections, created lazily with double-checked locking
 * on a volatile field. All selection fields are public and mutable. clear() drops the shared
 * instance, so the next instance() call starts again from default values.
 */
package com.bellalia.postlibrary.model;

import android.text.TextUtils;

public class FilterUrl {
    public String singleGridPosition, singleListPosition;

    public int selectYear, selectMonth, selectStatus;

    public int position;
    public String positionUserId = null;

    public String positionTitle;

    private static volatile FilterUrl filterUrl;

    private FilterUrl() {

    }

    /**
     * The volatile field, plus the second null check inside the lock, keep two racing threads from
     * each creating an instance.
     */
    public static FilterUrl instance() {
        if (filterUrl == null) {
            synchronized (FilterUrl.class) {
                if (filterUrl == null) {
                    filterUrl = new FilterUrl();
                }
            }
        }
        return filterUrl;
    }

    @Override
    public String toString() {
        // Only singleGridPosition is printed; a null or empty value yields an empty string.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(singleGridPosition)) {
            sb.append("singleGridPosition=").append(singleGridPosition).append("\n");
        }
        return sb.toString();
    }

    public void clear() {
        // Callers still holding the old object keep its values; only later instance() calls
        // receive a fresh one.
        filterUrl = null;
    }
}

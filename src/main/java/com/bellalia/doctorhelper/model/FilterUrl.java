/*
 * Shared holder of the current single-choice filter selection, created lazily through instance()
 * and reset through clear().
 */
package com.bellalia.doctorhelper.model;

import android.text.TextUtils;

public class FilterUrl {
    private static volatile FilterUrl filterUrl;

    private FilterUrl() {
    }
    /**
     * Double-checked locking: the volatile field lets readers skip the lock once an instance
     * exists. The second null check inside the lock stops two threads from each creating one.
     */
    public static FilterUrl instance() {
        if (filterUrl == null) {
            synchronized (FilterUrl.class) {
                if (filterUrl == null) {
                    filterUrl = new FilterUrl();
                }
            }
        }
        return  filterUrl;
    }


    /**单选的参数**/
    public int position;
    public String singleGridPosition;
    /**单选成员/职位**/
    public String positionTitle;
    public String positionUserId;


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(singleGridPosition)) {
            sb.append("singleGridPosition=").append(singleGridPosition).append("\n");
        }
        return sb.toString();
    }

    /**
     * Only drops the shared reference. The next instance() call builds a fresh object with default
     * fields, while callers still holding the old object keep seeing its values.
     */
    public void clear() {
        filterUrl = null;
    }
}

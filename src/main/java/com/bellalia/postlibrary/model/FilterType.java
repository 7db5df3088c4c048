/*
 * Names a filter category through desc and lists its option strings in child.
 */
package com.bellalia.postlibrary.model;

import java.util.List;

public class FilterType {

    public String desc;
    public List<String> child;
}

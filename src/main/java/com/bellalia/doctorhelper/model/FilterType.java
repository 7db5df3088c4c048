/*
 * Filter category: a description plus the list of child option strings.
 */
package com.bellalia.doctorhelper.model;

import java.util.List;

/**分类筛选**/
public class FilterType {
    /**更多、科室、疾病**/
    public String desc;
    public List<String> child;
}

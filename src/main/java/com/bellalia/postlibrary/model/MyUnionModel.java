package com.bellalia.postlibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * A union the doctor belongs to: openMember 1 when it has membership open, its columns, and the
 * column and selection chosen on the publish screens.
 */
public class MyUnionModel implements Serializable {
    public String id;
    public String name;
    public String logoUrl;
    public int memberCount;
    public int openMember;
    public List<ColumnSimpleInfo> columnList;
    public String columnId;
    public String columnName;
    public boolean rangSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getOpenMember() {
        return openMember;
    }

    public List<ColumnSimpleInfo> getColumnList() {
        return columnList;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean isRangSelected() {
        return rangSelected;
    }

    public void setRangSelected(boolean rangSelected) {
        this.rangSelected = rangSelected;
    }
}

package com.bellalia.doctorhelper.model.bean;

/**
 * 返回基本结构 with one object as its data.
 */
public class JObjectResult<T> extends JResult {
    public T data;

    public void setData(T data) {
        this.data = data;
    }
}

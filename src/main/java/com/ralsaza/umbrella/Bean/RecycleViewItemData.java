/*
 * Holds one item of any type together with the int view type a multi-type RecyclerView adapter
 * switches on; both are fixed at construction.
 */
package com.ralsaza.umbrella.Bean;

/**
 * RecyclerView 多类型列表的一项：数据 + 类型
 */
public class RecycleViewItemData<T> {
    private T t;
    private int dataType;

    public RecycleViewItemData(T t, int dataType) {
        this.t = t;
        this.dataType = dataType;
    }

    public T getT() {
        return t;
    }

    public int getDataType() {
        return dataType;
    }
}

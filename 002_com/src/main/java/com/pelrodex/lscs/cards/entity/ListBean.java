/*
 * Abstract base for paged lists of T, where batches of type K are appended as newer or older data.
 * The cursors start at "0" and total_number at 0; subclasses supply the storage and access.
 */
package com.pelrodex.lscs.cards.entity;

import java.util.List;

public abstract class ListBean<T, K> {
    protected String previous_cursor = "0";
    protected String next_cursor = "0";
    protected int total_number = 0;

    public abstract List<T> getItemList();

    public abstract T getItem(int index);

    public abstract int getSize();

    public abstract void addNewData(K liveDetailBean);

    public abstract void addOldData(K liveDetailBean);

}

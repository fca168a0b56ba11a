package com.welsavex.server.domain;

import java.util.List;

/**
 * One page of a list.
 */
public class Page<T> {
    private List<T> dataList;
    private boolean hasMore;
    /**
     * Number of rows in all pages.
     */
    private long total;

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /** Same list as getDataList(). */
    public List<T> getList() {
        return dataList;
    }

    /** Same list as getDataList(). */
    public List<T> getContent() {
        return dataList;
    }

    /** Same value as getHasMore(). */
    public boolean hasNext() {
        return hasMore;
    }
}

package com.zalnotra.aios.base.core;

/**
 * A page of a list answer: how many items it holds.
 */
public interface IListResponse {
    /**
     * The item count of this one page, returned as a long.
     */
    long getItemCount();
}

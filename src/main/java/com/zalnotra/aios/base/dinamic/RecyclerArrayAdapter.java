package com.zalnotra.aios.base.dinamic;

public interface RecyclerArrayAdapter {
    interface OnErrorListener {
    }
    interface OnItemClickListener {
    }
    interface OnItemLongClickListener {
    }
    interface OnMoreListener {
    }
}

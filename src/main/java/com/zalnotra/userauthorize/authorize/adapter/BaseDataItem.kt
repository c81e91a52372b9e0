/*
 * Base for one RecyclerView row. It holds the row's data, names its layout, binds a view holder,
 * and asks its adapter to refresh once CommonAdapter has linked itself through setAdapter.
 */
package com.zalnotra.userauthorize.authorize.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseDataItem<DATA,VH: RecyclerView.ViewHolder> {
    private var adapter: CommonAdapter? = null
    var mData: DATA? = null

    fun setAdapter(adapter: CommonAdapter) {
        this.adapter = adapter
    }

    /**
     * In CommonAdapter's grid lookup, zero or less means the row takes the full width.
     */
    open fun getSpanSize() : Int = 0

    open fun getItemLayoutRes(): Int {
        return -1
    }

    fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()

    }


    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder)



    fun notifyChanged() {
        adapter?.notifyDataItemChanged(this)
    }
}

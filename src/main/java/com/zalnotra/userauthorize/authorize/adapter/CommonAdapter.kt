/*
 * Adapts a list of BaseDataItem rows, framed by header and footer views, to a RecyclerView.
 * Adapter positions run headers first, then data items, then footers. getItemViewType gives each
 * item its class hash code as view type and records a position for it in viewTypePositions.
 * onCreateViewHolder later reads that position to pick the item whose layout it inflates, relying
 * on RecyclerView asking for the view type first. Grid and staggered-grid layouts get span rules
 * so headers, footers and wide items fill the row.
 */
package com.zalnotra.userauthorize.authorize.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType

class CommonAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val dataSets = mutableListOf<BaseDataItem<*, *>>()
    /**
     * Maps a view type to the last position getItemViewType saw for it, so items of one class
     * share one entry that later calls overwrite.
     */
    private val viewTypePositions = SparseIntArray()
    /**
     * The keys of headerViews and footerViews serve directly as the view types of those rows.
     */
    private val headerViews = SparseArray<View>()
    private val footerViews = SparseArray<View>()
    /**
     * Weak, so the adapter does not keep a RecyclerView from being collected; it is set on attach
     * and cleared on detach.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null



    class HeaderViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class FooterViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Header and footer keys are checked before item view types, so a key equal to an item
        // class hash code yields the header or footer view.
        if (headerViews.indexOfKey(viewType) >= 0) {
            return HeaderViewHolder(headerViews[viewType]!!)
        }
        if (footerViews.indexOfKey(viewType) >= 0) {
            return FooterViewHolder(footerViews[viewType]!!)
        }
        val dataPosition = viewTypePositions[viewType]

        val dataItem: BaseDataItem<*, *> = dataSets[dataPosition]

        val layoutRes = dataItem.getItemLayoutRes()
        // The -1 default from BaseDataItem means no layout was given, and that stops holder
        // creation with an exception.
        if (layoutRes < 0) {
            throw RuntimeException("dataItem:" + dataItem.javaClass.name + " must override getItemView or getItemLayoutRes")
        }
        val view = inflater.inflate(layoutRes, parent, false)
        val itemRefleck = dataItem.javaClass
        // Only the direct superclass is read, so the holder type is found when the item class
        // extends BaseDataItem with concrete arguments.
        val pClass = itemRefleck.genericSuperclass
        if (pClass is ParameterizedType) {

            //返回当前类父类的泛型类型
            /**
             * 泛型数组，用来获取获取多个泛型，比如extend BaseDataItem<UserChart,MyViewHolder> 这种
             */
            val types = pClass.actualTypeArguments
            // The first argument that is a ViewHolder subclass with a public (View) constructor is
            // instantiated. Any failure is swallowed, and the loop moves on to the next argument.
            for (t in types) {
                if (t is Class<*> && RecyclerView.ViewHolder::class.java.isAssignableFrom(
                        t
                    )
                ) {
                    try {
                        val viewHolderClass = t as Class<RecyclerView.ViewHolder>
                        return viewHolderClass.getConstructor(View::class.java).newInstance(view)

                    } catch (e1: NoSuchMethodException) {
                    } catch (e1: InstantiationException) {
                    } catch (e1: IllegalAccessException) {
                    } catch (e1: java.lang.reflect.InvocationTargetException) {
                    } catch (e1: Exception) {
                    } catch (throwable: Throwable) {
                    }
                }
            }
        }
        return ItemViewHolder(view)

    }

    override fun getItemViewType(position: Int): Int {
        var position = position
        return when {
            isHeaderPosition(position) -> {
                headerViews.keyAt(position)
            }
            isFooterPosition(position) -> {
                // Turns the position into an index into footerViews; with 2 headers and 5 items,
                // position 7 becomes footer index 0.
                position -= getHeaderCount() + dataSets.size
                footerViews.keyAt(position)
            }
            else -> {
                val dataPosition = position - getHeaderCount()
                val dataItem: BaseDataItem<*, *> = dataSets[dataPosition]
                // Every instance of one item class gets the same view type, so RecyclerView may
                // reuse their holders for one another.
                val viewType = dataItem.javaClass.hashCode()
                viewTypePositions.put(viewType, position)
                viewType
            }
        }
    }


    override fun getItemCount(): Int {
        return dataSets.size + getHeaderCount() + footerViews.size()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return
        }
        // The data index is the adapter position minus the header count, and any index out of
        // range is skipped silently.
        val item = getDataItem(position - getHeaderCount()) ?: return
        item.bindViewHolder(holder)
    }

    private fun isHeaderPosition(position: Int): Boolean {
        return position < headerViews.size()
    }


    private fun isFooterPosition(position: Int): Boolean {
        return position >= getHeaderCount() + dataSets.size
    }


    fun getHeaderCount(): Int {
        return headerViews.size()
    }


    /**
     * indexOf uses equals, which BaseDataItem does not override, so the match is by identity
     * unless a subclass overrides it.
     */
    fun notifyDataItemChanged(dataItem: BaseDataItem<*, *>) {
        notifyItemChanged(dataSets.indexOf(dataItem))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewRef = WeakReference(recyclerView)

        //处理grid的

        val layoutManager = recyclerView.layoutManager

        // Only a grid layout manager gets a span lookup; staggered grids are handled per view in
        // onViewAttachedToWindow.
        if (layoutManager is GridLayoutManager) {
            val gridManager = layoutManager

            val spanCount = gridManager.spanCount
            gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With spanCount 3, headers and footers return 3, an item whose getSpanSize is
                    // 1 returns 1, and one keeping the default 0 returns 3.
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        return spanCount
                    }
                    val dataPosition = position - getHeaderCount()

                    if (dataPosition >= dataSets.size) {
                        return spanCount
                    }
                    val dataItem =
                        getDataItem(
                            dataPosition
                        ) ?: return spanCount
                    val itemSpan = dataItem.getSpanSize()
                    return if (itemSpan > 0) itemSpan else spanCount
                }
            }

        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewRef?.clear()
    }

    fun getDataItem(position: Int): BaseDataItem<*, RecyclerView.ViewHolder>? {
        // Returns null for any index outside dataSets, including the negative ones that header
        // positions give after subtracting the header count.
        if (position in dataSets.indices) {
            return  dataSets[position] as BaseDataItem<*, RecyclerView.ViewHolder>
        }
        return null
    }


    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Returns early when there is no RecyclerView or the position maps to no data item.
        val rv = recyclerViewRef?.get() ?: return
        val position = rv.getChildAdapterPosition(holder.itemView)
        val isHeaderOrFooter = isHeaderPosition(position) || isFooterPosition(position)
        val p = position - getHeaderCount()
        val dataItem = getDataItem(p) ?: return

        val lp = holder.itemView.layoutParams

        // A staggered-grid item becomes full span when its span size equals the layout manager's
        // span count; otherwise the flag is left as it was.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            val lm = rv.layoutManager as StaggeredGridLayoutManager?
            if (isHeaderOrFooter) {
                lp.isFullSpan = true
            } else {
                val itemSpanSize = dataItem.getSpanSize()
                if (itemSpanSize == lm!!.spanCount) {
                    lp.isFullSpan = true
                }
            }
        }
    }



    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val position = holder.adapterPosition

        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return
        }
        val dataPosition = position - getHeaderCount()
        val dataItem = getDataItem(dataPosition) ?: return
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setDataItems(items: MutableList<out BaseDataItem<*, *>>) {
        val index = dataSets.size
        for (item in items) {
            dataSets.add(item)
            item.setAdapter(this)
        }
        notifyDataSetChanged()
    }



}

/*
 * Shows a titled, horizontally scrolling strip of similar products inside a landing page section.
 * The outer holder creates a nested SectionAdapter on first bind, and that adapter passes the same
 * config action and UT delegate to its child holders, setting itself as their holder action. On a
 * rebind the holder either swaps in the whole product list or announces items appended since the
 * count it recorded in cachedItemCount. Scrolling near the end of the strip sets the bean's
 * loading flag and asks the outer holder action for more items.
 */
package com.zalnotra.android.traffic.landingpage.page.holder

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig
import com.zalnotra.android.traffic.landingpage.page.bean.SimilarProductBean
import com.zalnotra.android.traffic.landingpage.page.bean.SimilarSectionItemBean
import com.zalnotra.android.traffic.landingpage.page.inface.OnHolderAction
import com.zalnotra.android.traffic.landingpage.page.inface.ViewConfigAction
import com.zalnotra.android.traffic.landingpage.page.ut.UTDelegate
import com.zalnotra.easysections.SectionAdapter
import com.zalnotra.easysections.SectionManager
import com.zalnotra.easysections.SectionViewHolder
import com.zaldelio.android.R

class SimilarSectionViewHolderProvider(
    trafficxChameleon: ChameleonTemplateManager?
) : LpBaseSectionProvider<SimilarSectionItemBean>(8, trafficxChameleon) {
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SectionViewHolder<*> {
        return SimilarSectionViewHolder(
            inflater.inflate(
                R.layout.item_similiar_section_layout,
                parent,
                false
            ),
            chameleonContext
        )
    }

    /**
     * Owns the nested RecyclerView; its adapter and cachedItemCount persist across binds, so later
     * binds update the strip instead of rebuilding it.
     */
    class SimilarSectionViewHolder(
        itemView: View,
        private val trafficxChameleon: ChameleonTemplateManager?
    ) : IViewActionHolder<SimilarSectionItemBean>(itemView) {
        private val titleView: TextView = findViewById(R.id.title_tv)
        private val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        private var adapter: SimilarAdapter? = null
        /**
         * Item count last reported to the nested adapter; compared on rebind to find newly
         * appended items.
         */
        private var cachedItemCount = 0
        /**
         * How close to the end, in items, the last laid-out child must be before more items are
         * requested.
         */
        private val loadMoreThreshold: Int

        init {
            val manager = LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            recyclerView.layoutManager = manager
            this.loadMoreThreshold = 5
            val dimen =
                itemView.resources.getDimensionPixelOffset(R.dimen.laz_ui_adapt_6dp)
            recyclerView.addItemDecoration(
                SpacingDecoration(
                    dimen
                )
            )
            // On each scroll-state change, requests more items when loading is allowed and not
            // already running; mIsLoadingMore is set before the action, so further scroll events
            // don't send duplicate requests.
            this.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val itemBean = model as SimilarSectionItemBean?
                    if (itemBean!!.mIsLoadingMore) return
                    if (itemBean.mLoadMore && holderAction != null) {
                        val adapter = getAdapterOf(
                            this@SimilarSectionViewHolder
                        )
                        val childPosition = recyclerView.getChildAdapterPosition(
                            recyclerView.getChildAt(
                                recyclerView.childCount - 1
                            )
                        )
                        // Example: with 20 items and the last laid-out child at position 16, 20 −
                        // 16 = 4, which is below 5, so more are requested; at position 15 the
                        // difference is 5 and nothing happens.
                        if (adapter!!.itemCount - childPosition < getLoadMoreThreshold(this@SimilarSectionViewHolder)) {
                            itemBean.mIsLoadingMore = true
                            holderAction!!.onAction(3)
                        }
                    }
                }
            })
        }

        override fun isFullSpan(): Boolean {
            return true
        }

        /**
         * Styles the section title from the similar-products config, falling back to a default
         * SimilarConfig; font size (in pixels) and margins are overridden only when positive.
         */
        override fun resetData() {
            val similarConfig: ItemConfig.JFY =
                configAction?.getSimilarConfig() ?: ItemConfig.SimilarConfig()
            setText(titleView, similarConfig.jfyTitle, 4)
            titleView.setTextColor(similarConfig.fontColor)
            if (similarConfig.fontSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, similarConfig.fontSize.toFloat())
            }
            if (titleView.layoutParams is ViewGroup.MarginLayoutParams) {
                if (similarConfig.titleMarginTop > 0) {
                    (titleView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        similarConfig.titleMarginTop
                }
                if (similarConfig.titleMarginBottom > 0) {
                    (titleView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                        similarConfig.titleMarginBottom
                }
            }
            // Only "left", "center" and "right" change the gravity; any other non-empty value
            // leaves the current gravity as it is.
            if (!TextUtils.isEmpty(similarConfig.titlePosition)) {
                var gravity = 0
                if (TextUtils.equals("left", similarConfig.titlePosition)) {
                    gravity = Gravity.LEFT
                } else if (TextUtils.equals("center", similarConfig.titlePosition)) {
                    gravity = Gravity.CENTER
                } else if (TextUtils.equals("right", similarConfig.titlePosition)) {
                    gravity = Gravity.RIGHT
                }
                if (gravity == 0) {
                    return
                }
                titleView.gravity = gravity
            }
        }

        /**
         * Records the current count before notifying, so the next onBindData sees no change and
         * does not announce the same range again.
         */
        fun notifyItemsInserted(startPosition: Int, itemCount: Int) {
            cachedItemCount = if (adapter == null) 0 else adapter!!.itemCount
            if (adapter != null) {
                adapter!!.notifyItemRangeInserted(startPosition, itemCount)
            }
        }

        override fun onBindData(position: Int, data: SimilarSectionItemBean?) {
            val bean = data as SimilarSectionItemBean?
            model = bean
            // The adapter is built once per holder and reused; a later bind swaps in a new product
            // list, or else announces items added to the list since the last count.
            if (this.adapter == null) {
                // Each holder gets its own registry, mapping SimilarProductBean to the
                // similar-product card provider.
                val registry = SectionManager()
                registry.registerProvider(
                    com.zalnotra.android.traffic.landingpage.page.bean.SimilarProductBean::class.java,
                    SimilarViewHolderProvider(trafficxChameleon)
                )
                this.adapter =
                    SimilarAdapter(registry, bean?.productList, getPageName(), getUrl(), configAction, utDelegate)
                this.recyclerView.adapter = this.adapter
                // Title styling is applied only here, when the adapter is first created; later
                // binds do not read the config again.
                resetData()
            } else if (this.adapter!!.productList !== bean?.productList) {
                this.adapter!!.productList = bean?.productList
                this.adapter!!.notifyDataSetChanged()
            } else if (this.cachedItemCount != this.adapter!!.itemCount) {
                adapter?.itemCount
                // Announces only the appended tail, e.g. a cached count of 10 and 16 items now
                // gives notifyItemRangeInserted(10, 6).
                adapter?.notifyItemRangeInserted(cachedItemCount, adapter!!.itemCount - cachedItemCount)
            }
            // Stores the count the adapter now reports, for the next bind or notifyItemsInserted
            // to compare against.
            cachedItemCount = if (this.adapter == null) 0 else this.adapter!!.itemCount
        }

        /**
         * Accessors that the anonymous scroll listener uses to read the holder's adapter and
         * threshold.
         */
        companion object {
            private fun getLoadMoreThreshold(holder: SimilarSectionViewHolder): Int {
                return holder.loadMoreThreshold
            }

            private fun getAdapterOf(holder: SimilarSectionViewHolder): SimilarAdapter? {
                return holder.adapter
            }
        }
    }

    /**
     * Puts spacing on the left of each item and on the right of the last item only; e.g. with 6dp
     * and three items, each gets 6 on the left and only the third gets 6 on the right.
     */
    private class SpacingDecoration(
        private val spacing: Int
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = spacing
            outRect.right = 0
            if (parent.adapter != null &&
                parent.getChildAdapterPosition(view) >= parent.adapter!!
                    .itemCount - 1
            ) {
                outRect.right = spacing
            }
        }
    }

    /**
     * Adapter for the nested strip, backed by a plain product list; it supplies page name and URL
     * to its holders and acts as their holder action.
     */
    private class SimilarAdapter(
        registry: SectionManager,
        similarProductBeans: List<SimilarProductBean>?,
        page: String?,
        h5Url: String?,
        viewConfig: ViewConfigAction?,
        utDelegate: UTDelegate?
    ) :
        SectionAdapter(registry), OnHolderAction {
        var productList: List<SimilarProductBean>? = null
        var page: String? = null
        var h5_url: String? = null
        var configAction: ViewConfigAction? = null
        var utDelegate: UTDelegate? = null

        init {
            this.productList = similarProductBeans
            this.page = page
            this.h5_url = h5Url
            this.configAction = viewConfig
            this.utDelegate = utDelegate
        }

        /**
         * Injects the config action and UT delegate into new child holders that support them, and
         * sets itself as their holder action so child actions end in this adapter.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SectionViewHolder<*> {
            val holder = super.onCreateViewHolder(parent, viewType)
            val isViewAcHolder = holder is IViewActionHolder<*>
            if (isViewAcHolder) {
                (holder as IViewActionHolder<*>).configAction = configAction
            }
            if (holder is IUTActionViewHolder<*>) {
                (holder as IUTActionViewHolder<*>).utDelegate = utDelegate
            }
            if (isViewAcHolder) {
                (holder as IViewActionHolder<*>).holderAction = this
            }
            return holder
        }

        /**
         * A null list is treated as empty.
         */
        override fun getItemCount(): Int {
            return if (productList == null) 0 else productList!!.size
        }

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun getModel(position: Int): Any {
            return productList!![position]
        }

        /**
         * A null page name or URL is reported as an empty string.
         */
        override fun getPageName(): String {
            return if (page == null) "" else (page)!!
        }

        override fun getUrl(): String {
            return if (h5_url == null) "" else (h5_url)!!
        }

        /**
         * Child actions are accepted here but ignored.
         */
        override fun onAction(position: Int) {
        }

        override fun getActivity(): Activity? {
            return null
        }
    }
}

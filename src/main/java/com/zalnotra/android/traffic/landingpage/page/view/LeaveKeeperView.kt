/*
 * Shows a full-screen overlay with a configured title, subtitle and a vertical list of products,
 * and reports its exposure and clicks through a LeaveKeeperUT action looked up on utDelegate.
 * Callers set utDelegate and leaveCallBack, then call bind. bind stores the page name, URL and
 * event id, fills the header, builds a fresh SectionManager and LeaveKeeperSectionAdapter over the
 * products, and finally shows the view. The adapter hands its config, page name, URL and
 * utDelegate to each ProductHolder as the holder is created. Each holder renders one product's
 * image, discount badge and prices, and opens the product URL on tap. The close button only hides
 * the overlay, while the finish button only forwards to leaveCallBack.onLeave.
 */
package com.zalnotra.android.traffic.landingpage.page.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.motu.tbrest.utils.MiscUtils
import com.zalnotra.android.common.LazGlobal
import com.zalnotra.android.i18n.I18NMgt
import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig
import com.zalnotra.android.traffic.landingpage.page.bean.LeaveKeeperProduct
import com.zalnotra.android.traffic.landingpage.page.holder.IUTActionViewHolder
import com.zalnotra.android.traffic.landingpage.page.ut.UTDelegate
import com.zalnotra.android.traffic.landingpage.page.ut.LeaveKeeperUT
import com.zalnotra.android.uikit.view.image.TUrlImageView
import com.zalnotra.easysections.SectionAdapter
import com.zalnotra.easysections.SectionViewHolder
import com.zalnotra.easysections.SectionManager
import com.zalnotra.easysections.SectionFactory
import com.zalnotra.nav.Dragon
import com.zaldelio.android.R

import kotlin.jvm.JvmOverloads

class LeaveKeeperView @JvmOverloads constructor(
        context: Context) : FrameLayout(context, null), View.OnClickListener {

    private val closeBtnIv: TUrlImageView
    private var titleBgIv: TUrlImageView
    private var titleTv: TextView
    private var subTitleTv: TextView
    private var productListRv: RecyclerView
    private var finishTv: TextView
    /**
     * These are passed to every tracking call in onClick and show. bind overwrites nlpEventId,
     * pageName and url but never utDelegate, so utDelegate must be assigned before bind or the
     * exposure event in show is silently skipped.
     */
    var nlpEventId: String? = null
    var leaveCallBack: OnLeaveCallBack? = null
    var utDelegate: UTDelegate? = null
    var pageName: String = ""
    var url: String = ""

    /**
     * Both keys are the current environment country code followed by a fixed suffix, for example a
     * code "xx" gives "xx.lzdmod-mkt-leave-keeper.count". They are computed once when the
     * companion is first loaded, so they need LazGlobal.application to be available at that
     * moment.
     */
    companion object {
        @JvmStatic
        val countKey: String = String.format("%s%s",
                I18NMgt.getInstance(LazGlobal.application).getENVCountry().code, ".lzdmod-mkt-leave-keeper.count")
        @JvmStatic
         val dateKey: String = String.format("%s%s",
                I18NMgt.getInstance(LazGlobal.application).getENVCountry().code, ".lzdmod-mkt-leave-keeper.date")
        @JvmField
         val initialCount: Int = 0
    }


    init {
        inflate(context, R.layout.page_om_leave_keeper_layout, this)
        // Parsed as ARGB, this is a translucent black scrim behind the content.
        setBackgroundColor(Color.parseColor("#B2000000"))
        // Each lookup is forced non-null, so inflating a layout that lacks any of these ids throws
        // during construction.
        closeBtnIv = findViewById<TUrlImageView>(R.id.close_btn_iv)!!
        titleBgIv = findViewById<TUrlImageView>(R.id.title_bg_iv)!!
        titleTv = findViewById<TextView>(R.id.title_tv)!!
        subTitleTv = findViewById<TextView>(R.id.sub_title_tv)!!
        productListRv = findViewById<RecyclerView>(R.id.product_list_rv)!!
        finishTv = findViewById<TextView>(R.id.finish_tv)!!
        closeBtnIv.setOnClickListener(this)
        finishTv.setOnClickListener(this)
        // Making the root clickable routes taps on the backdrop here. Its id matches no branch in
        // onClick, so those taps are consumed and do nothing instead of reaching views behind the
        // overlay.
        super.setOnClickListener(this)
    }

    /**
     * Close records clickClose and hides the overlay itself. Finish records clickThanks and hands
     * off to leaveCallBack without changing visibility, leaving any dismissal to the callback.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.close_btn_iv -> {
                utDelegate?.getAction<LeaveKeeperUT>(LeaveKeeperUT::class.java)?.clickClose(pageName, url, nlpEventId)
                visibility = View.GONE
            }
            R.id.finish_tv -> {
                utDelegate?.getAction<LeaveKeeperUT>(LeaveKeeperUT::class.java)?.clickThanks(pageName, url, nlpEventId)
                leaveCallBack?.onLeave()
            }
        }
    }

    /**
     * Records an exposure each time it is called, including when bind calls it, so calling show
     * after bind reports the module twice.
     */
    fun show() {
        visibility = View.VISIBLE
        utDelegate?.getAction<LeaveKeeperUT>(LeaveKeeperUT::class.java)?.exposeModule(pageName, url, nlpEventId)
    }

    /**
     * The tracking fields are stored first so that the show call at the end reports with the new
     * page name, URL and event id.
     */
    fun bind(leave: ItemConfig.LeaveKeeperConfig,
             productList: ArrayList<LeaveKeeperProduct>,
             pageName: String, url: String, nlpEventId: String?) {
        this.pageName = pageName
        this.url = url
        this.nlpEventId = nlpEventId
        closeBtnIv.setImageUrl("https://img.cdn.example/g/tps/imgextra/i2/O1CN01EFJlSZ1mtXmFQ7sBc_!!6000000005012-2-tps-112-112.png")
        titleBgIv.setImageUrl("https://img.cdn.example/g/tps/imgextra/i4/O1CN014djyen1LN22O9WW2O_!!6000000001286-2-tps-1164-358.png")
        titleTv.text = leave.title
        subTitleTv.text = leave.subtitle
        finishTv.text = leave.buttonText

        // Each bind builds a new registry and adapter, replacing whatever list the RecyclerView
        // held before.
        val sectionRegistry = SectionManager()
        sectionRegistry.registerProvider(LeaveKeeperProduct::class.java, LeaveKeeperViewHolderProvider())

        val adapter = LeaveKeeperSectionAdapter(sectionRegistry, leave, productList, pageName, url = url, utDelegate)
        productListRv.layoutManager = LinearLayoutManager(context)
        productListRv.adapter = adapter
        show()
    }

    private class LeaveKeeperViewHolderProvider : SectionFactory<LeaveKeeperProduct> {
        /**
         * The view type returned by provideItemViewType is a layout resource id, so it is inflated
         * directly here.
         */
        override fun makeViewHolder(layoutInflater: LayoutInflater, parentView: ViewGroup, viewType: Int): SectionViewHolder<LeaveKeeperProduct> {
            return ProductHolder(layoutInflater.inflate(viewType, parentView, false))
        }

        override fun provideItemViewType(model: LeaveKeeperProduct?): Int {
            val product: LeaveKeeperProduct? = model as LeaveKeeperProduct?
            return R.layout.item_leave_keeper_product_layout
        }

        /**
         * Renders one product row. config, pageName, url and utDelegate are not set here;
         * LeaveKeeperSectionAdapter assigns them in onCreateViewHolder, before the first
         * onBindData.
         */
        class ProductHolder(itemView: View?) : IUTActionViewHolder<LeaveKeeperProduct>(itemView), View.OnClickListener {

            private val productImgIv: TUrlImageView
            private val discountBgIv: TUrlImageView
            private val discountPercentTv: TextView
            private val titleTv: TextView
            private val lowPriceIv: TUrlImageView
            private val previousTv: TextView
            private val nextPriceTv: TextView
            private val previousPriceTv: TextView
            private val nextTv: TextView
            private val buyNowTv: TextView
            private val buyNowIv: TUrlImageView
            private val salePriceTv: TextView
            var config: ItemConfig.LeaveKeeperConfig? = null
            var pageName: String? = null
            var url: String? = null

            init {
                productImgIv = findViewById(R.id.product_img_iv)
                discountBgIv = findViewById(R.id.discount_percent_bg_iv)
                discountPercentTv = findViewById(R.id.discount_percent_tv)
                titleTv = findViewById(R.id.title_tv)
                lowPriceIv = findViewById(R.id.low_price_iv)
                previousTv = findViewById(R.id.previous_tv)
                nextPriceTv = findViewById(R.id.next_price_tv)
                previousPriceTv = findViewById(R.id.previous_price_tv)
                nextTv = findViewById(R.id.next_tv)
                buyNowTv = findViewById(R.id.buy_now_btn_tv)
                buyNowIv = findViewById(R.id.buy_now_btn_iv)
                salePriceTv = findViewById(R.id.sale_price_tv)
                // The flag is set once per holder and stays on through recycling, so the previous
                // price is always drawn struck through.
                previousPriceTv.paint.flags = previousPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                itemView?.setOnClickListener(this)
            }

            /**
             * The price labels and the buy-now text come from the shared config rather than the
             * product, so every row shows the same labels.
             */
            override fun onBindData(i: Int, model: LeaveKeeperProduct?) {
                val product = model as LeaveKeeperProduct?
                this.model = product
                productImgIv.setImageUrl(product?.itemImg)
                // The badge shows only when the percent is non-empty and passes isNonZero. Otherwise
                // both badge views are hidden so a recycled row does not keep the previous item's
                // badge.
                if (product?.itemDiscountPercent.isNullOrEmpty() || !MiscUtils.isNonZero(product?.itemDiscountPercent)) {
                    discountBgIv.visibility = View.GONE
                    discountPercentTv.visibility = View.GONE
                } else {
                    discountBgIv.visibility = View.VISIBLE
                    discountPercentTv.visibility = View.VISIBLE
                    discountBgIv.setImageUrl("https://img.cdn.example/g/tps/imgextra/i2/O1CN01BtHFnl1cyuFxvjwuD_!!6000000003670-2-tps-116-48.png")
                    setText(discountPercentTv, product?.itemDiscountPercent, 8)
                }
                titleTv.text = product?.itemTitle
                lowPriceIv.setImageUrl("https://img.cdn.example/g/tps/imgextra/i2/O1CN01AaNQtf1t3W5ymIVXb_!!6000000005846-2-tps-586-96.png")
                previousTv.text = config?.previous
                nextTv.text = config?.next
                nextPriceTv.text = config?.recover
                // The currency goes before or after the amount depending on the product
                if (product != null && product.isCurrencyLeft) {
                    setText(salePriceTv, if (TextUtils.isEmpty(product.itemDiscountPrice)) "" else String.format("%s %s", product.currency, product.itemDiscountPrice), 8)
                    // The original price is hidden when it equals the discount price.
                    // TextUtils.equals also treats two nulls as equal, so a product with neither
                    // price hides it.
                    if (TextUtils.equals(product.itemDiscountPrice, product.itemPrice)) {
                        previousPriceTv.visibility = View.GONE
                    } else {
                        previousPriceTv.visibility = View.VISIBLE
                        setText(previousPriceTv, if (TextUtils.isEmpty(product.itemPrice)) "" else String.format("%s %s", product.currency, product.itemPrice), 8)
                    }
                } else {
                    setText(salePriceTv, if (TextUtils.isEmpty(product?.itemDiscountPrice)) "" else String.format("%s %s", product?.itemDiscountPrice, product?.currency), 8)
                    if (TextUtils.equals(product?.itemDiscountPrice, product?.itemPrice)) {
                        previousPriceTv.visibility = View.GONE
                    } else {
                        previousPriceTv.visibility = View.VISIBLE
                        setText(previousPriceTv, if (TextUtils.isEmpty(product?.itemPrice)) "" else String.format("%s %s", product?.itemPrice, product?.currency), 8)
                    }
                }
                buyNowTv.text = config?.buyNow
                buyNowIv.setImageUrl("https://img.cdn.example/g/tps/imgextra/i2/O1CN01AlDAak1FpzNhKfw1p_!!6000000000537-2-tps-388-92.png")
            }

            /**
             * Nothing happens unless the product has an itemUrl. Otherwise the click is tracked
             * with the row's adapter position, then a Dragon request is built from itemUrl with an
             * spm parameter and the item image in its extras, and started.
             */
            override fun onClick(view: View?) {
                val product = model as LeaveKeeperProduct
                if (!TextUtils.isEmpty(product.itemUrl)) {
                    val leaveKeeperUT = utDelegate?.getAction<LeaveKeeperUT>(LeaveKeeperUT::class.java)
                    leaveKeeperUT?.clickItem(pageName ?: "", url, adapterPosition, model as LeaveKeeperProduct?)
                    val bundle = Bundle()
                    bundle.putString("main_item_image", product.itemImg)
                    val dragon = Dragon.fromUrl(view!!.context, product.itemUrl)
                    dragon.appendQueryParameter("spm", "${leaveKeeperUT?.spmPrefix}.item")
                    val extraDragon = dragon.thenExtra() as Dragon
                    extraDragon.putExtras(bundle)
                    extraDragon.start()
                }
            }

            /**
             * Fires on every attach, so a row that scrolls out and back in is reported as exposed
             * again.
             */
            override fun onViewAttachedToWindow() {
                super.onViewAttachedToWindow()
                val leaveKeeperUT = utDelegate?.getAction<LeaveKeeperUT>(LeaveKeeperUT::class.java)
                leaveKeeperUT?.exposeItem(pageName ?: "", url, adapterPosition, model as LeaveKeeperProduct?)
            }
        }
    }

    /**
     * Serves the product list to the section registry and copies its own config, page name, URL
     * and utDelegate into each ProductHolder it creates.
     */
    private class LeaveKeeperSectionAdapter(sectionRegistry: SectionManager,
                                            var config: ItemConfig.LeaveKeeperConfig,
                                            var productList: MutableList<LeaveKeeperProduct>?,
                                            var pageName: String,
                                            var url: String,
                                            var utDelegate: UTDelegate?)
        : SectionAdapter(sectionRegistry) {
        override fun getItemCount(): Int {
            // A null list is treated as empty.
            return productList?.size ?: 0
        }

        override fun getModel(i: Int): Any {
            // The list is forced non-null, which holds only because getItemCount returns 0 when
            // the list is null.
            return productList!![i]
        }

        /**
         * The shared values are injected at creation, not at bind time, so changing this adapter's
         * fields later does not reach holders that already exist.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder<*> {
            val holder = super.onCreateViewHolder(parent, viewType)
            if (holder is LeaveKeeperViewHolderProvider.ProductHolder) {
                holder.config = this.config
                holder.pageName = this.pageName
                holder.url = this.url
                holder.utDelegate = this.utDelegate
            }
            return holder
        }
    }

    /**
     * Invoked only when the finish button is tapped.
     */
    interface OnLeaveCallBack {
        fun onLeave()
    }
}

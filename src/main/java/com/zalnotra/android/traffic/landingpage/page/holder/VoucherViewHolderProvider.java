/*
 * Builds and binds the long voucher card for VoucherBean items. The provider reports view type 3
 * and inflates its own layout, because with no chameleon context the base class never creates a
 * chameleon provider. VoucherHolder.onBindData stores the bean, then fills the background, shop
 * logo, amount and action button, minimum spend and validity footer. Exposure is tracked on
 * attach, and taps on the get button are tracked before being handed to the section holder set
 * through setSectionHolder.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotra.android.component.base.widget.CircleBitmapProcessor;
import com.zalnotra.android.traffic.landingpage.page.NativeLpPage;
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean;
import com.zalnotra.android.traffic.landingpage.page.ut.VoucherUT;
import com.zalnotra.android.traffic.landingpage.page.utils.LocalConfigUtils;
import com.zalnotra.android.traffic.landingpage.page.view.CostTimeFrameLayout;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.easysections.SectionViewHolder;
import com.zaldelio.android.R;
import com.taobao.phenix.bitmap.BitmapProcessor;

@SuppressWarnings("rawtypes")
public final class VoucherViewHolderProvider extends LpBaseSectionProvider<VoucherBean> {

    public VoucherViewHolderProvider() {
        // The null chameleon context skips the chameleon branch, so provideItemViewType returns 3
        // for every VoucherBean.
        super(3, null);
    }

    @NonNull
    @Override
    public final SectionViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // When NativeLpPage.isDebug is set, the row is wrapped in a CostTimeFrameLayout tagged
        // "voucher"; otherwise the inflated view itself is the item view. Both inflate with
        // attachToRoot false because RecyclerView attaches item views itself.
        if (NativeLpPage.isDebug) {
            CostTimeFrameLayout frameLayout = new CostTimeFrameLayout(viewGroup.getContext());
            View rootView = layoutInflater.inflate(R.layout.item_lp_voucher_item_long_layout, viewGroup, false);
            frameLayout.addView(rootView);
            frameLayout.setRealClassName("voucher");
            return new VoucherHolder(frameLayout);
        } else {
            View rootView = layoutInflater.inflate(R.layout.item_lp_voucher_item_long_layout, viewGroup, false);
            return new VoucherHolder(rootView);
        }
    }

    /**
     * Views of one voucher card. model is replaced on each bind, and the update methods read the
     * bean from it, so they must run after onBindData has set it.
     */
    public static class VoucherHolder extends IViewActionHolder implements View.OnClickListener {
        private TUrlImageView voucherBg;
        private TUrlImageView shopLogo;
        private TextView shopLogoText;
        private TextView voucherMoney;
        private TextView getVoucherBtn;
        private TUrlImageView statusCollectIcon;
        private TextView conditionText;
        private TextView footerContent;
        /**
         * Null until setSectionHolder is called; while it is null, onClick only tracks the tap.
         */
        private VoucherSectionViewHolderProvider.VoucherSectionCallback sectionHolder;

        public VoucherHolder(View rootView) {
            super(rootView);
            voucherBg = (TUrlImageView) findViewById(R.id.voucher_bg_iv);
            shopLogo = (TUrlImageView) findViewById(R.id.shoplogo_iv);
            shopLogoText = (TextView) findViewById(R.id.shop_logo_text_tv);
            voucherMoney = (TextView) findViewById(R.id.voucher_money_tv);
            getVoucherBtn = (TextView) findViewById(R.id.get_voucher_btn);
            statusCollectIcon = (TUrlImageView) findViewById(R.id.status_collect_icon_iv);
            conditionText = (TextView) findViewById(R.id.condition_tv);
            footerContent = (TextView) findViewById(R.id.footer_content_tv);
            //初始化设置
            shopLogo.setPlaceHoldImageResId(R.drawable.laz_android_component_avator_icon);
            // The logo uses the same avatar icon for placeholder and error, and every loaded logo
            // goes through CircleBitmapProcessor via these PhenixOptions.
            shopLogo.setErrorImageResId(R.drawable.laz_android_component_avator_icon);
            // The listener is registered once per holder, so onClick checks the view id.
            getVoucherBtn.setOnClickListener(this);
            PhenixOptions options = new PhenixOptions();
            options.bitmapProcessors = new BitmapProcessor[]{new CircleBitmapProcessor()};
            shopLogo.setPhenixOptions(options);
        }

        @Override
        public final void onBindData(int position, Object data) {
            // Assigned first because updateShopLogo, updateDiscountText and updateActionButton all
            // read the current bean from model.
            model = (VoucherBean) data;
            LocalConfigUtils.getInstance().getVoucherConfig();
            VoucherBean voucherBean = (VoucherBean) model;
            voucherBg.setImageUrl(voucherBean.voucher_bg);

            updateShopLogo();
            updateDiscountText();
            // With minOrderAmountText "50" the text is the minspend string, a space and "50"; an
            // empty value shows the noMinSpend string instead.
            if (!TextUtils.isEmpty(voucherBean.minOrderAmountText)) {
                setText(conditionText, String.format("%s %s", context.getString(R.string.minspend), voucherBean.minOrderAmountText), View.GONE);
            } else {
                setText(conditionText, context.getString(R.string.noMinSpend), View.GONE);
            }
            // The footer text stays empty unless both start and end formats are present. With
            // valid string V, start S and end E it becomes "V：S-E" with a full-width colon, or
            // "S-E" when the valid string is empty.
            String validate = "";
            if (!TextUtils.isEmpty(voucherBean.startTimestampFormat) && !TextUtils.isEmpty(voucherBean.endTimestampFormat)) {
                String validString = context.getString(R.string.valid);
                if (!TextUtils.isEmpty(validString)) {
                    validate = String.format("%s：%s-%s", validString, voucherBean.startTimestampFormat, voucherBean.endTimestampFormat);
                } else {
                    validate = String.format("%s-%s", voucherBean.startTimestampFormat, voucherBean.endTimestampFormat);
                }
            }
            setText(footerContent, validate, View.INVISIBLE);
        }

        /**
         * Chooses the logo image and name from mlpVoucherType. new_user and koi share one fixed
         * image with 3dp padding and differ only in the name string. seller uses the bean's
         * shopLogo and shopName with zero padding. Any other or empty type leaves both null.
         */
        private void updateShopLogo() {
            VoucherBean voucherBean = (VoucherBean) model;
            String imageUrl = null;
            String name = null;
            if (!TextUtils.isEmpty(voucherBean.mlpVoucherType)) {
                switch (voucherBean.mlpVoucherType) {
                    case "new_user":
                        imageUrl = "https://img.cdn.example/g/tps/tfs/TB1RqvJQuL2gK0jSZPhXXahvXXa-20-20.png";
                        name = context.getString(R.string.newUserBenefit);
                        // Each named branch sets the padding because a recycled holder keeps the
                        // padding from its previous bind.
                        int padding = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_3dp);
                        shopLogo.setPadding(padding, padding, padding, padding);
                        break;
                    case "koi":
                        imageUrl = "https://img.cdn.example/g/tps/tfs/TB1RqvJQuL2gK0jSZPhXXahvXXa-20-20.png";
                        name = context.getString(R.string.voucherForYou);
                        int paddingKoi = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_3dp);
                        shopLogo.setPadding(paddingKoi, paddingKoi, paddingKoi, paddingKoi);
                        break;
                    case "seller":
                        imageUrl = voucherBean.shopLogo;
                        name = voucherBean.shopName;
                        shopLogo.setPadding(0, 0, 0, 0);
                        break;
                    default:
                        break;
                }
            }

            // A null or empty URL hides the logo with INVISIBLE, so it keeps its space in the
            // card.
            if (TextUtils.isEmpty(imageUrl)) {
                shopLogo.setVisibility(View.INVISIBLE);
            } else {
                shopLogo.setVisibility(View.VISIBLE);
                shopLogo.setImageUrl(imageUrl);
            }

            setText(shopLogoText, name, View.INVISIBLE);
        }


        /**
         * Builds the amount text. For seller and koi, discountType "1" with a discountBtn is
         * formatted by unitPattern, and "2" uses discountValue with a percent sign. new_user and
         * platform do the same but check isFreeShipping first. Any other type leaves the text
         * null.
         */
        private void updateDiscountText() {
            VoucherBean bean = (VoucherBean) model;
            String discountType = "";
            String discountText = null;
            VoucherBean.DiscountBtn discountBtn = null;
            String mlpVoucherType = bean.mlpVoucherType;
            discountType = bean.discountType;
            if (!TextUtils.isEmpty(mlpVoucherType)) {
                switch (mlpVoucherType) {
                    case "seller":
                    case "koi":
                        if ("1".equals(discountType) && null != bean.discountBtn) {
                            discountBtn = bean.discountBtn;
                            // unitPattern "0" puts title before value (title "RM", value "5" gives
                            // "RM5"), "1" puts value before title (value "5", title "OFF" gives
                            // "5OFF"), and anything else shows the value alone.
                            if ("0".equals(discountBtn.unitPattern)) {
                                // title+value title为单位
                                discountText = String.format("%s%s", bean.discountBtn.title, bean.discountBtn.value);
                            } else if ("1".equals(bean.discountBtn.unitPattern)) {
                                //value+title
                                discountText = String.format("%s%s", bean.discountBtn.value, bean.discountBtn.title);
                            } else {
                                // 无单位 只拼接value
                                discountText = bean.discountBtn.value;
                            }
                        } else if ("2".equals(discountType)) {
                            discountText = android.taobao.windvane.cache.a_2.d(new StringBuilder(), bean.discountValue, "%");
                        }
                        break;
                    case "new_user":
                    case "platform":
                        // Checked before discountType, so a free-shipping voucher shows the
                        // freeShipping string even when it also has a discountBtn.
                        if (bean.isFreeShipping) {
                            discountText = context.getString(R.string.freeShipping);
                        } else if ("1".equals(discountType) && null != bean.discountBtn) {
                            discountBtn = bean.discountBtn;
                            if ("0".equals(discountBtn.unitPattern)) {
                                // title+value title为单位
                                discountText = String.format("%s%s", bean.discountBtn.title, bean.discountBtn.value);
                            } else if ("1".equals(bean.discountBtn.unitPattern)) {
                                //value+title
                                discountText = String.format("%s%s", bean.discountBtn.value, bean.discountBtn.title);
                            } else {
                                discountText = bean.discountBtn.value;
                            }
                        } else if ("2".equals(discountType)) {
                            discountText = android.taobao.windvane.cache.a_2.d(new StringBuilder(), bean.discountValue, "%");
                        }
                        break;
                    default:
                        break;
                }
            }

            setText(voucherMoney, discountText, View.INVISIBLE);
            // The action button is refreshed right after the amount, so one bind updates both.
            updateActionButton((VoucherBean) model);
        }

        /**
         * The get button shows discountBtn.text only when the model is not yet collected, can
         * still be applied, and the given bean has a discountBtn. Otherwise the status icon shows
         * the model's status_collect_icon. Each branch hides the view the other branch shows, so
         * state from a previous bind does not carry over.
         */
        public final void updateActionButton(VoucherBean voucherBean) {
            VoucherBean bean = (VoucherBean) model;
            VoucherBean.DiscountBtn discountBtn = voucherBean.discountBtn;
            if (!bean.hasCollected && bean.canApply && null != discountBtn) {
                statusCollectIcon.setVisibility(View.GONE);
                setText(getVoucherBtn, discountBtn.text, View.GONE);
            } else {
                getVoucherBtn.setVisibility(View.GONE);
                statusCollectIcon.setVisibility(View.VISIBLE);
                statusCollectIcon.setImageUrl(((VoucherBean) model).status_collect_icon);
            }
        }

        /**
         * Stores the section-level handler that onClick passes get-button taps to.
         */
        public final void setSectionHolder(VoucherSectionViewHolderProvider.VoucherSectionHolder sectionHolder) {
            this.sectionHolder = sectionHolder;
        }

        /**
         * Reports an exposure every time the card is attached, so a card scrolled back into view
         * is reported again; nothing is reported when no VoucherUT action is available.
         */
        @Override
        public final void onViewAttachedToWindow() {
            super.onViewAttachedToWindow();
            VoucherUT ut = (VoucherUT) getUtAction(VoucherUT.class);
            if (ut != null) {
                ut.exposeVoucher(getPageName(), getUrl(), (VoucherBean) model, getAdapterPosition());
            }
        }

        @Override
        public void onClick(View v) {
            // Only the get button is handled: the tap is tracked first, then passed with this
            // holder and the bean to handleVoucherClick if a section holder was set.
            if (v.getId() == R.id.get_voucher_btn) {
                VoucherUT ut = (VoucherUT) getUtAction(VoucherUT.class);
                if (ut != null) {
                    ut.clickVoucher(getPageName(), getUrl(), (VoucherBean) model, getAdapterPosition());
                }
                if (sectionHolder != null) {
                    VoucherBean bean = (VoucherBean) model;
                    ((VoucherSectionViewHolderProvider.VoucherSectionHolder) sectionHolder).handleVoucherClick(this, bean);
                }
            }
        }
    }
}

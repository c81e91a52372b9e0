/*
 * Renders one consent scene from an ItemInfo tree as a list row with a title, linkified content, a
 * switch and a "more" control, and handles clicks on them. When the item has sub-scenes and is not
 * folded, bindViewHolder builds a nested CommonAdapter of child AuthorizeItemView rows that share
 * this pageType and switch listener, so a whole tree renders as nested lists. The switch shows the
 * state of the whole subtree through isAllChecked. Toggling the switch writes the opposite value
 * down the subtree, rebinds, sends a tracking event chosen by pageType and notifies the listener.
 * A click on the "more" area either unfolds the item or opens its detail link.
 */
package com.zalnotra.userauthorize.authorize.item;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.core.view.FontSwitchCompat;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zalnotra.userauthorize.AuthorizeTextFormatter;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.ItemInfo;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;
import com.zalnotra.userauthorize.authorize.adapter.CommonAdapter;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeItemView extends BaseDataItem<ItemInfo, BaseViewHolder2> implements View.OnClickListener{

    /**
     * Picks which AuthorizeTracker method and event path a click reports to. Only 1, 2 and 3 are
     * handled, and any other value skips tracking for switch and "more" clicks.
     */
    private int pageType;

    /**
     * Passed down to every nested child row, so a toggle anywhere in the tree reports the new
     * checked value of the item that was toggled.
     */
    public interface ItemSwitchListener{
        void onSwitchChanged(boolean checked);
    }

    private ItemInfo itemInfo;
    private ItemSwitchListener switchListener;
    public AuthorizeItemView(ItemInfo itemInfo, int pageType) {
        super();
        this.itemInfo = itemInfo;
        this.pageType = pageType;
    }

    /**
     * A leaf reports its own checked flag. A parent returns true only when every leaf under it is
     * checked, and its own flag is ignored. For example, a parent whose flag is true but whose
     * children are true and false returns false.
     */
    public static boolean isAllChecked(ItemInfo itemInfo){
        if(itemInfo.getSubScenes()==null||itemInfo.getSubScenes().isEmpty()){
            return itemInfo.getChecked();
        }
        for (ItemInfo subItem: itemInfo.getSubScenes()
        ) {
            if(!isAllChecked(subItem)){
                return false;
            }
        }
        return true;
    }
    /**
     * Writes the same flag to the item and to every descendant. Afterwards isAllChecked on this
     * item returns exactly the value that was passed in.
     */
    private static void setCheckedRecursive(ItemInfo itemInfo, boolean checked){
        itemInfo.setChecked(checked);
        if(itemInfo.getSubScenes() != null){
            for (ItemInfo subItem : itemInfo.getSubScenes()) {
                setCheckedRecursive(subItem, checked);
            }
        }
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_layout_user_authorize;
    }

    /**
     * Sets every view state from itemInfo on each bind, because a recycled holder keeps whatever
     * the previous item left. For the same reason the unsubscribe button is hidden first and is
     * shown again only by the email branch below.
     */
    @Override
    public final void bindViewHolder(@NonNull RecyclerView.ViewHolder holder){
        BaseViewHolder2 viewHolder = (BaseViewHolder2) holder;
        FontTextView tvTitle = (FontTextView) viewHolder.findViewById(R.id.tv_title);
        FontTextView tvContent = (FontTextView) viewHolder.findViewById(R.id.tv_content);
        LinearLayout llyMore = (LinearLayout) viewHolder.findViewById(R.id.lly_more);
        TextView tvMore = (FontTextView) viewHolder.findViewById(R.id.tv_more);
        View vArrow = viewHolder.findViewById(R.id.v_arrow);
        FontSwitchCompat switchCompat = (FontSwitchCompat) viewHolder.findViewById(R.id.switch_cookie);
        FontTextView tvUnsubscribe = (FontTextView) viewHolder.findViewById(R.id.tv_unsubscribe);
        tvUnsubscribe.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) viewHolder.findViewById(R.id.recycler_group);
        tvTitle.setText(itemInfo.getTitleText());

        // A positive title size from the item is applied in pixels. Zero or a negative size falls
        // back to the large content font dimension.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemInfo.getTitleSize()>0?itemInfo.getTitleSize():
                LazGlobal.application.getResources().getDimension(R.dimen.fontsize_content_large));
        tvTitle.setText(itemInfo.getTitleText());
        tvTitle.setVisibility(itemInfo.getShowTitle()?View.VISIBLE:View.GONE);

        if (TextUtils.isEmpty(itemInfo.getContentText())){
            tvContent.setVisibility(View.GONE);
        }else{
            tvContent.setVisibility(View.VISIBLE);

            // PrivacyLinkListener turns the links in the content text into clickable spans.
            // LinkMovementMethod is needed so those spans receive taps.
            tvContent.setText(new AuthorizeTextFormatter().linkify(itemInfo.getContentText(), new PrivacyLinkListener(
                    tvContent)));
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        // An unfolded parent shows a nested list of child rows. Folded items and leaves take the
        // else branch.
        if(itemInfo.getSubScenes()!=null&&!itemInfo.getSubScenes().isEmpty()&&!itemInfo.isFolded()){
            // Marks an expanded parent as not operable, which hides its own switch further down.
            // This changes the stored ItemInfo, not only the view.
            itemInfo.setOperable(false);
            recyclerView.setVisibility(View.VISIBLE);
            layoutParams.setMargins((int) tvTitle
                            .getContext().getResources().getDimension(R.dimen.laz_ui_adapt_18dp),
                    0,(int) (itemInfo.getOperable()?
                            tvTitle
                            .getContext().getResources().getDimension(R.dimen.laz_ui_adapt_10dp)
                    : tvTitle
                            .getContext().getResources().getDimension(R.dimen.laz_ui_adapt_18dp)),0);
            // A new layout manager and a new adapter are set on every bind, and the child rows are
            // rebuilt from the sub-scenes. Each child gets the switchListener as it is at bind
            // time.
            recyclerView.setLayoutManager(new LinearLayoutManager(viewHolder.getView().getContext(),RecyclerView.VERTICAL,false));
            recyclerView.setAdapter(new CommonAdapter(viewHolder.getView().getContext()));
            CommonAdapter adapter = (CommonAdapter)recyclerView.getAdapter();
            List<BaseDataItem<?, ?>> dataItems = new ArrayList<>();
            for (ItemInfo subscene:itemInfo.getSubScenes()) {
                AuthorizeItemView itemView = new AuthorizeItemView(subscene, pageType);
                itemView.setItemSwitchListener(switchListener);
                dataItems.add(itemView);
            }
            adapter.setDataItems(dataItems);
        }else{
            // Leaves and folded items get a right title margin of 40dp converted to pixels and
            // rounded. For example, at density 2.0 this is 40 × 2.0 + 0.5 = 80 px.
            layoutParams.setMargins((int) tvTitle
                            .getContext().getResources().getDimension(R.dimen.laz_ui_adapt_18dp),
                    0,(int) (40 * tvTitle
                            .getContext().getResources().getDisplayMetrics().density + 0.5f),0);
            recyclerView.setVisibility(View.GONE);
        }

        switchCompat.setVisibility(itemInfo.getOperable()?View.VISIBLE:View.GONE);

        // A folded item shows a centred "view more" control with a down arrow. This check comes
        // before the email case, so a folded item never shows the unsubscribe button.
        if(itemInfo.isFolded()){
            llyMore.setVisibility(View.VISIBLE);
            llyMore.setGravity(Gravity.CENTER_HORIZONTAL);
            tvMore.setText(R.string.text_view_more);
            vArrow.setBackground(vArrow.getContext().getResources().getDrawable(R.drawable.icon_setting_arrow_down));
        }else if(itemInfo!=null&& "OUT_APP_REC.EMAIL".equals(itemInfo.getScene())&&!LazAccountProvider.getInstance().isLoggedIn()){
            llyMore.setVisibility(View.GONE);
            switchCompat.setVisibility(View.GONE);
            tvUnsubscribe.setVisibility(View.VISIBLE);
            tvUnsubscribe.setText(R.string.button_unsubscribe);
            tvUnsubscribe.setOnClickListener(this);
        }else{
            // The left-aligned "more details" control with a right arrow appears only when the
            // item has a detail link.
            llyMore.setVisibility(TextUtils.isEmpty(itemInfo.getDetailLink())?View.GONE:View.VISIBLE);
            llyMore.setGravity(Gravity.LEFT);
            tvMore.setText(R.string.text_more_details);
            vArrow.setBackground(vArrow.getContext().getResources().getDrawable(R.drawable.icon_setting_arrow_right));
        }

        // The switch reflects the whole subtree, so a parent shows as on only when every leaf is
        // checked.
        switchCompat.setChecked(isAllChecked(itemInfo));

        llyMore.setOnClickListener(this);
        switchCompat.setOnClickListener(this);
        tvTitle.setLayoutParams(layoutParams);

        // Applies the item's top margin in pixels to the row itself. The holder's layout params
        // are cast to RecyclerView.LayoutParams.
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) viewHolder.getView().getLayoutParams();
        itemLayoutParams.setMargins(0 , itemInfo.getMarginTop(), 0, 0);
        viewHolder.getView().setLayoutParams(itemLayoutParams);
    }

    /**
     * One handler serves the switch, the "more" control and the unsubscribe button. The switch and
     * unfold branches return early, while detail and unsubscribe clicks fall through to the
     * navigation at the end.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.switch_cookie){
            // Toggles from the combined state of the subtree, not from the item's own flag. If any
            // leaf is off, every node is set on; if all leaves are on, every node is set off.
            setCheckedRecursive(itemInfo,!isAllChecked(itemInfo));
            notifyChanged();
            ArrayMap<String,String> map = null;
            try {
                map = new ArrayMap<>();
                map.put("scene",itemInfo.getScene());
                // The checked value is sent as the string form of the boolean, for example "true".
                map.put("checked",""+itemInfo.getChecked());
            } catch (Exception e) {
            }
            if(pageType == 2) {
                AuthorizeTracker.trackCookiesChoose("/buyer_user_authorize.cookies_choose.item_switch_click",
                        "cookie_item",
                        "switch",
                        map);
            }else if(pageType == 3){
                AuthorizeTracker.trackCookiesSetting("/buyer_user_authorize.cookies_setting.item_switch_click",
                        "cookie_item",
                        "switch",
                        map);
            }
            // The listener gets the toggled item's own flag, which after setCheckedRecursive
            // equals the new value for the whole subtree.
            if(switchListener != null){
                switchListener.onSwitchChanged(itemInfo.getChecked());
            }
            return;
        }else if(v.getId() == R.id.lly_more){
            // Unfolding only clears the flag and rebinds, and that rebind builds the nested child
            // list.
            if(itemInfo.isFolded()){
                itemInfo.setFolded(false);
                notifyChanged();
                if(pageType == 1) {
                    AuthorizeTracker.trackCookiesShow("/buyer_user_authorize.cookies_show.viewmore_click",
                            "cookie_list",
                            "viewmore",
                            null);
                }else if(pageType == 2){
                    AuthorizeTracker.trackCookiesChoose("/buyer_user_authorize.cookies_choose.viewmore_click",
                            "cookie_list",
                            "viewmore",
                            null);
                }
                return;
            }else{
                // Without a detail link the click does nothing at all, not even tracking.
                if(TextUtils.isEmpty(itemInfo.getDetailLink())){
                    return;
                }
                ArrayMap<String,String> map = new ArrayMap<>();
                map.put("scene",itemInfo.getScene());
                if(pageType == 1) {
                    AuthorizeTracker.trackCookiesShow("/buyer_user_authorize.cookies_show.cookie_detail_click",
                            "cookie_item",
                            "detail_link",
                            map);
                }else if(pageType == 2){
                    AuthorizeTracker.trackCookiesChoose("/buyer_user_authorize.cookies_choose.cookie_detail_click",
                            "cookie_item",
                            "detail_link",
                            map);
                }else if(pageType == 3){
                    AuthorizeTracker.trackCookiesSetting("/buyer_user_authorize.cookies_setting.cookie_detail_click",
                            "cookie_item",
                            "detail_link",
                            map);
                }
            }
        }else if(v.getId() == R.id.tv_unsubscribe){
            // The unsubscribe click is always reported to the settings tracker, whatever the
            // pageType. It then falls through to open the detail link.
            ArrayMap<String,String> map = new ArrayMap<>();
            map.put("scene",itemInfo.getScene());
            AuthorizeTracker.trackCookiesSetting("/buyer_user_authorize.user_authorize_cookies_setting.email_unsubscribe_click",
                    "cookie_item",
                    "detail_link",
                    map);
        }else{
            return;
        }
        // Reached only by detail-link and unsubscribe clicks. Opens the item's detail link through
        // Dragon.
        Dragon.fromUrl(v.getContext(), itemInfo.getDetailLink()).start();
    }


    /**
     * Nested children copy this listener during bind, so it must be set before binding to reach
     * them.
     */
    public void setItemSwitchListener(ItemSwitchListener itemSwitchListener) {
        this.switchListener = itemSwitchListener;
    }
}

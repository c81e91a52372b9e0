/*
 * Backs the explore card deck with a list of CardItem plus an optional trailing loading slot, and
 * chooses a holder for each card by checking its fields in a fixed order. setCardItems replaces
 * the list, appendCardItems adds a page, updateCardItem patches one card through a JSON round
 * trip, and setReachEnd decides whether getItemCount adds the loading slot. The favourite and
 * advisor holders get the listeners passed to the constructor; every other holder is built from
 * its layout alone.
 */
package com.alvavia.android.homepage.second.ya;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.viewholder.AdvisorContentViewHolder;
import com.alvavia.android.homepage.second.viewholder.BaseCardViewHolder;
import com.alvavia.android.homepage.second.viewholder.FavouriteContentViewHolder;
import com.alvavia.android.homepage.second.viewholder.ImageContentViewHolder;
import com.alvavia.android.homepage.second.viewholder.LoadingViewHolder;
import com.alvavia.android.homepage.second.viewholder.LottieContentViewHolder;
import com.alvavia.android.homepage.second.viewholder.PreferenceContentViewHolder;
import com.alvavia.android.homepage.second.viewholder.ShopContentViewHolder;
import com.alvavia.android.homepage.second.viewholder.VideoContentViewHolder;
import com.alvavia.android.preference.provider.widget.PreferenceCardView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of the explore ("second floor") deck, one holder per kind of card; while more pages may
 * follow (not reachEnd) a loading card stands after the last one.
 * The kind of a card is read off its data: contentType "4" preference, "5" end card (shown as the
 * loading card), then a questionnaire (advisor), a wishlist (favourite), a videoId (video), a
 * Lottie contentUrl (.json), a shop, else an image card. (The server's type numbers for the other
 * kinds are unknown: guessed from the fields.)
 */
public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type ids are used only inside this adapter. TYPE_LOADING covers both the trailing
     * slot and end cards with contentType "5".
     */
    static final int TYPE_IMAGE = 1;
    static final int TYPE_VIDEO = 2;
    static final int TYPE_SHOP = 3;
    static final int TYPE_LOTTIE = 4;
    static final int TYPE_FAVOURITE = 5;
    static final int TYPE_ADVISOR = 6;
    static final int TYPE_PREFERENCE = 7;
    static final int TYPE_LOADING = 8;

    /**
     * Both listeners are handed unchanged to each new favourite or advisor holder.
     */
    private final FavouriteContentViewHolder.FavouriteSelectListener favouriteListener;
    private final AdvisorContentViewHolder.AdvisorSelectListener advisorListener;
    private final List<CardItem> items = new ArrayList<>();
    /**
     * This is false by default, so a new adapter with no cards still counts one item, the loading
     * slot: 0 + 1 = 1.
     */
    private boolean reachEnd;

    public CardListAdapter(FavouriteContentViewHolder.FavouriteSelectListener favouriteListener,
                           AdvisorContentViewHolder.AdvisorSelectListener advisorListener) {
        this.favouriteListener = favouriteListener;
        this.advisorListener = advisorListener;
    }

    /** Replaces the cards. */
    public void setCardItems(List<CardItem> cards) {
        // The cards are copied into the adapter's own list; null leaves only the loading slot, if
        // reachEnd is false.
        items.clear();
        if (cards != null) {
            items.addAll(cards);
        }
        notifyDataSetChanged();
    }

    public void appendCardItems(List<CardItem> cards) {
        // A null or empty page is ignored without any notify.
        if (cards == null || cards.isEmpty()) {
            return;
        }
        items.addAll(cards);
        // Every row is rebound, not just the appended tail.
        notifyDataSetChanged();
    }

    /** Whether the server has no more pages (then no loading card follows the last card). */
    public void setReachEnd(boolean reachEnd) {
        // This only stores the flag. RecyclerView recounts the items, and so shows or drops the
        // loading slot, only on a later notify call.
        this.reachEnd = reachEnd;
    }

    /** Merges the fields of json into the card at position (for example its like state). */
    public void updateCardItem(int position, JSONObject json) {
        // Positions outside the card list, including the loading slot, are ignored, as is a null
        // patch.
        if (position < 0 || position >= items.size() || json == null) {
            return;
        }
        // The card is turned into a JSONObject of its properties, and putAll overwrites the
        // matching keys. A patch with one key changes that value and keeps all the others. The
        // result is converted back into a new CardItem that replaces the old instance.
        JSONObject current = (JSONObject) JSON.toJSON(items.get(position));
        current.putAll(json);
        items.set(position, current.toJavaObject(CardItem.class));
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the last card can only be the trailing loading slot.
        if (position >= items.size()) {
            return TYPE_LOADING;
        }
        CardItem item = items.get(position);
        // The order of the checks decides ties. A card with both a questionnaire and a videoId
        // becomes an advisor card, and contentType "4" or "5" wins over every field.
        if ("4".equals(item.contentType)) {
            return TYPE_PREFERENCE;
        }
        if ("5".equals(item.contentType)) {
            return TYPE_LOADING;
        }
        if (item.questionnaire != null) {
            return TYPE_ADVISOR;
        }
        if (item.wishlist != null) {
            return TYPE_FAVOURITE;
        }
        if (!TextUtils.isEmpty(item.videoId)) {
            return TYPE_VIDEO;
        }
        // Lottie is detected only by the ".json" suffix of contentUrl, compared case-sensitively.
        if (item.contentUrl != null && item.contentUrl.endsWith(".json")) {
            return TYPE_LOTTIE;
        }
        if (item.contentShop != null) {
            return TYPE_SHOP;
        }
        // A card that matches none of the checks becomes an image card.
        return TYPE_IMAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_PREFERENCE:
                // The preference card is built in code rather than inflated, and fills the parent
                // in both directions.
                PreferenceCardView preferenceView = new PreferenceCardView(parent.getContext());
                preferenceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new PreferenceContentViewHolder(preferenceView);
            case TYPE_LOADING:
                return new LoadingViewHolder(inflate(inflater, R.layout.arise_2f_card_loading, parent));
            case TYPE_LOTTIE:
                return new LottieContentViewHolder(inflate(inflater, R.layout.arise_2f_card_lottie, parent));
            case TYPE_ADVISOR:
                return new AdvisorContentViewHolder(inflate(inflater, R.layout.arise_2f_card_advisor, parent), advisorListener);
            case TYPE_FAVOURITE:
                return new FavouriteContentViewHolder(inflate(inflater, R.layout.arise_2f_card_favourite, parent), favouriteListener);
            case TYPE_VIDEO:
                // The video, shop and image cards share one layout and differ only in their
                // holder.
                return new VideoContentViewHolder(inflate(inflater, R.layout.arise_2f_card_common, parent));
            case TYPE_SHOP:
                return new ShopContentViewHolder(inflate(inflater, R.layout.arise_2f_card_common, parent));
            default:
                return new ImageContentViewHolder(inflate(inflater, R.layout.arise_2f_card_common, parent));
        }
    }

    /**
     * The parent supplies layout params, but attachToRoot is false because RecyclerView attaches
     * item views itself.
     */
    private static View inflate(LayoutInflater inflater, int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only BaseCardViewHolder instances are bound, and the trailing loading slot receives a
        // null item.
        if (holder instanceof BaseCardViewHolder) {
            ((BaseCardViewHolder) holder).bind(position < items.size() ? items.get(position) : null);
        }
    }

    @Override
    public int getItemCount() {
        // With three cards this returns 4 while more pages may follow, and 3 once reachEnd is
        // true.
        return items.size() + (reachEnd ? 0 : 1);
    }
}

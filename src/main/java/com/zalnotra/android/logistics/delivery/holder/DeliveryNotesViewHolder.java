/*
 * Binds the delivery-notes component to a single row that offers a chat entrance. The row text
 * joins the entrance's prefix, IM text and suffix. The chat link joins the IM host and URL and is
 * stored as the row's tag. A click on the row opens that link through the LogisticsRouter and
 * posts a click track event. A component with no chat entrance hides the whole holder.
 */
package com.zalnotra.android.logistics.delivery.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.delivery.component.biz.DeliveryNotesComponent;
import com.zalnotra.android.logistics.delivery.component.entity.ChatEntrance;
import com.zalnotra.android.logistics.delivery.track.DeliveryTrackBuilder;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.phenix.request.SchemeInfo;

public final class DeliveryNotesViewHolder extends AbsLazTradeViewHolder<View, DeliveryNotesComponent> implements View.OnClickListener {
    /**
     * Factory the view holder indexer can use to make holders for DeliveryNotesComponent.
     */
    public static final ViewHolderFactory<View, DeliveryNotesComponent, DeliveryNotesViewHolder> FACTORY = new ViewHolderFactory<View, DeliveryNotesComponent, DeliveryNotesViewHolder>() {
        @Override
        public DeliveryNotesViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new DeliveryNotesViewHolder(context, engine, DeliveryNotesComponent.class);
        }
    };

    public DeliveryNotesViewHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends DeliveryNotesComponent> clazz) {
        super(context, engine, clazz);
    }

    private TUrlImageView iconView;
    private FontTextView chatLinkView;
    private ViewGroup noteContainer;
    private View linkIcon;

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_delivery_note, parent, false);
    }

    @Override
    protected void initView(@NonNull View convertView) {
        noteContainer = convertView.findViewById(R.id.layout_delivery_note);
        // Turns off the ripple foreground on the row container, which is the view that takes the
        // clicks.
        ViewUtils2.setNoRippleForeground(noteContainer, true);
        iconView  = convertView.findViewById(R.id.tv_laz_delivery_note_icon);
        // The icon image is set once, when the view is first set up, and not on each bind.
        iconView.setImageUrl(SchemeInfo.d(R.drawable.arise_earphone_icon));
        chatLinkView = convertView.findViewById(R.id.tv_laz_delivery_note_chat_link);
        linkIcon = convertView.findViewById(R.id.tv_laz_delivery_note_link_icon);
    }

    @Override
    protected void onBindData(DeliveryNotesComponent noteComponent) {
        // Hides the holder rather than leaving stale text, and the bind below makes it visible
        // again.
        if (noteComponent == null || noteComponent.getChatEntrance() == null) {
            setHolderVisible(false);
            return;
        }

        setHolderVisible(true);
        iconView.setVisibility(View.VISIBLE);
        linkIcon.setVisibility(View.VISIBLE);

        ChatEntrance chatEntrance = noteComponent.getChatEntrance();
        // An exposure event is posted on every bind that has a chat entrance.
        eventCenter.postEvent(DeliveryTrackBuilder.buildTrack(engine, getPageTrackKey(), 62001));
        chatLinkView.setText(getNoteText(chatEntrance));
        String chatLink = getChatLink(chatEntrance);
        // Only a non-empty link makes the row clickable. The else branch clears the tag and
        // listener, so a rebind without a link cannot open an earlier one.
        if (!TextUtils.isEmpty(chatLink)) {
            noteContainer.setTag(chatLink);
            noteContainer.setOnClickListener(this);
        } else {
            noteContainer.setTag(null);
            noteContainer.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the id and a String tag are checked, which matches what onBindData sets only when a
        // link exists.
        if (R.id.layout_delivery_note == v.getId() && (v.getTag() instanceof String)) {
            String chatLink = (String) v.getTag();
            engine.getRouter(LogisticsRouter.class).openUrl(context, null, chatLink);
            // The click event is posted after openUrl returns.
            eventCenter.postEvent(DeliveryTrackBuilder.buildTrack(engine, getPageTrackKey(), 62002));
        }
    }


    /**
     * Appends the non-empty parts in the order prefix, IM text, suffix. For example, a prefix of
     * "Need help? ", an IM text of "Chat" and an empty suffix give "Need help? Chat". With all
     * parts empty the result is "", and a null entrance gives null.
     */
    private String getNoteText(final ChatEntrance chatEntrance) {
        if (chatEntrance == null)
            return null;
        String prefix = chatEntrance.getPrefix();
        String suffix = chatEntrance.getSuffix();
        JSONObject im = chatEntrance.getIM();
        String text = "";
        if (im != null && !TextUtils.isEmpty(im.getString("text")))
            text = im.getString("text");

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(prefix))
            sb.append(prefix);
        if (!TextUtils.isEmpty(text))
            sb.append(text);
        if (!TextUtils.isEmpty(suffix))
            sb.append(suffix);
        return sb.toString();
    }

    /**
     * Concatenates imHost and then imUrl, skipping empty parts. With an IM object but no host or
     * URL it returns "", which onBindData treats the same as no link. It returns null when the
     * entrance or its IM object is missing.
     */
    private String getChatLink(final ChatEntrance chatEntrance) {
        if (chatEntrance == null || chatEntrance.getIM() == null)
            return null;
        JSONObject im = chatEntrance.getIM();

        String origin = im.getString("imHost");
        String path = im.getString("imUrl");
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(origin))
            sb.append(origin);
        if (!TextUtils.isEmpty(path))
            sb.append(path);
        return sb.toString();
    }
}

/*
 * A title text view that prefixes up to maxIconCount remote tag icons as image spans. bindTags
 * parses the JSON tags; if the view's width is still unknown it defers to a LayoutReadyListener,
 * which fills availableWidth and calls applyTags, and otherwise it calls applyTags directly.
 * applyTags decides how many icons fit, builds text with a "# " placeholder per icon, and requests
 * each image from Phenix; each loaded bitmap replaces its placeholder. A hash of title and tags
 * stored as the view tag lets late callbacks skip redrawing a view that has since been rebound.
 */
package com.zalnotra.android.component.recommendation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.component.recommendation.been.component.JustForYouV2Component;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.spannable.BitmapImageSpan;
import com.zalnotra.core.view.FontTextView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.intf.event.a_2;

import java.util.ArrayList;
import java.util.List;

public final class TagIconTextView extends FontTextView {

    /**
     * The fit check in applyTags looks at the second icon only when exactly two are shown; with
     * larger values only the first icon's width is checked.
     */
    private int maxIconCount = 2;
    private int iconHeight;
    /**
     * 0 means not measured yet. LayoutReadyListener sets it from getWidth, and applyTags compares
     * icon widths against it.
     */
    int availableWidth = 0;

    public TagIconTextView(Context context) {
        super(context);

        int iconVPad = ChameleonDimens.getTagIconPadding(getContext());
        // The icon height includes the tag icon padding.
        iconHeight = iconVPad + ChameleonDimens.getTagIconSize(getContext());
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setMaxIconCount(int maxIconCount) {
        this.maxIconCount = maxIconCount;
    }

    public final void bindTags(JSONArray tagJson, String title) {
        ArrayList<JustForYouV2Component.TagIconBeanV2> tagIcons = new ArrayList<>();
        try {
            if (tagJson != null && tagJson.size() > 0) {
                for (int i=0; i<tagJson.size(); i++) {
                    JustForYouV2Component.TagIconBeanV2 tagIcon = tagJson.getJSONObject(i).toJavaObject(JustForYouV2Component.TagIconBeanV2.class);
                    tagIcons.add(tagIcon);
                }
            }
        } catch (Exception e) {}
        // Deferral happens only while the width is unknown and there are icons to fit; a plain
        // title is applied at once.
        if (availableWidth == 0 && !CollectionUtils2.isEmpty(tagIcons)) {
            getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, title, tagIcons));
        } else {
            applyTags(title, tagIcons);
        }
    }

    final void applyTags(String title, List<JustForYouV2Component.TagIconBeanV2> tagIcons) {
        final String hashStr = title==null ? "" : title;
        setText(hashStr);
        // Clearing the tag makes callbacks from an earlier bind stop matching, even when this bind
        // shows no icons.
        setTag(null);

        boolean hasTag = !CollectionUtils2.isEmpty(tagIcons);
        int iconCount = 0;
        if (hasTag) {
            iconCount = Math.min(tagIcons.size(), maxIconCount);
            int shownIcons = iconCount;
            try {
                JustForYouV2Component.TagIconBeanV2 icon0 = tagIcons.get(0);
                int icon0Width;
                // The declared width is scaled to iconHeight; for example, a 60x20 tag with
                // iconHeight 36 gives 60*36/20 = 108. A missing width gives 0 and a missing height
                // divides by 1. A height of "0" throws, and the catch keeps the capped count.
                icon0Width = ParseUtils.parseIntOr(icon0.getTagIconWidth(), 0) * iconHeight /
                        ParseUtils.parseIntOr(icon0.getTagIconHeight(), 1);
                // If the first icon alone fills the width, no icons are shown. If two don't fit
                // together, only the first is kept; for example, a width of 200 with icons of 108
                // and 100 gives 208 and keeps one.
                if (icon0Width >= availableWidth) {
                    hasTag = false;
                } else if (iconCount == 2) {
                    JustForYouV2Component.TagIconBeanV2 icon1 = tagIcons.get(1);
                    int icon1Width;
                    icon1Width = ParseUtils.parseIntOr(icon1.getTagIconWidth(), 0) * iconHeight /
                            ParseUtils.parseIntOr(icon1.getTagIconHeight(), 1);
                    if (icon0Width + icon1Width >= availableWidth) {
                        shownIcons = iconCount - 1;
                    }
                }
            } catch (Exception e) {
                // fall back to the capped icon count
            }
            iconCount = shownIcons;
        }

        SpannableString ss;
        if (hasTag) {
            // The view tag is set to tagKey, and a callback redraws only while the tag still
            // equals it.
            final int tagKey = hashStr.hashCode()+tagIcons.hashCode();
            setTag(tagKey);

            StringBuilder builder = new StringBuilder();
            // Each icon gets a two-character "# " slot. Icon i spans [2i, 2i+1), so only its "#"
            // is replaced; the second icon, for example, covers 2..3 with the end excluded.
            for (int ii=0; ii<iconCount; ii++) {
                builder.append("# ");
            }
            builder.append(hashStr);
            ss = new SpannableString(builder);

            final int H = iconHeight;
            final SpannableString target = ss;
            for (int i=0; i<iconCount; i++) {
                JustForYouV2Component.TagIconBeanV2 icon = tagIcons.get(i);
                final int start = i * 2, end = (i+1)*2-1;
                e_2 request = Phenix.instance().load(icon.getTagIconUrl());
                request.I(new a_2() {
                    @Override
                    public final boolean onHappen(PhenixEvent succPhenixEvent) {
                        SuccPhenixEvent event = (SuccPhenixEvent)succPhenixEvent;
                        if (event!=null && event.getDrawable()!=null) {
                            Bitmap bitmap = event.getDrawable().getBitmap();
                            // The loaded bitmap and the height H go through a_2.f before becoming
                            // a span.
                            bitmap = com.airbnb.lottie.utils.a_2.f(bitmap, H);
                            // The span is set on the shared SpannableString even if the view was
                            // rebound; only the setText below is guarded.
                            target.setSpan(new BitmapImageSpan(getContext(), bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Object feedback = getTag();
                            if (feedback instanceof Number && ((Integer)feedback)==tagKey) {
                                // The text is set again for each icon that arrives, so icons
                                // appear one by one.
                                setText(target);
                            }
                        }
                        return true;
                    }
                });
                // The ImageFailureListener passed to l() ignores its event, so that slot keeps its
                // "#" placeholder.
                request.l(new ImageFailureListener());
                request.fetch();
            }
        } else {
            ss = new SpannableString(hashStr);
        }
        // Placeholders and title show immediately; icons replace the placeholders as callbacks
        // arrive.
        setText(ss);
    }

}

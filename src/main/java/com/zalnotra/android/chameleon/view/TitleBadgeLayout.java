/*
 * Vertical LinearLayout that shows either a title with inline spans or a wrapping row of badges,
 * chosen by bindData. bindData clears all children first. For pageType "title" it builds a
 * placeholder string with a "0 " pair per span before the title: http entries are fetched through
 * Phenix with success and failure listeners, and any other string is drawn to a bitmap and placed
 * as a vertically centred ImageSpan. Otherwise it wraps each JSON object in a BadgeBean and adds
 * icon badges or bordered text badges to a new FlexboxLayout, attaching that container last. The
 * title setters are read inside bindData, so they must be called before it.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import android.taobao.windvane.embed.a_2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * CML top title container
 * layout supports title and badge container
 */
public final class TitleBadgeLayout extends LinearLayout {

    /**
     * Title text size in pixels; 0 selects the 13dp dimension.
     */
    private int titleSize;
    /**
     * Parsed as an int when the title is built; null or empty gives 2 lines.
     */
    private String titleMaxLine;
    private Context context;
    /**
     * 0 means unset and draws the title in black.
     */
    private int titleColor;
    /**
     * Target height in pixels for spans drawn from text; their width is scaled to keep the
     * bitmap's aspect ratio.
     */
    int titleIconHeight;

    /**
     * Replaced with a new instance on every badge bind.
     */
    private FlexboxLayout badgeContainer;

    /**
     * 添加角标
     *
     * @param badgeBeans 角标列表
     */
    private void addBadges(ArrayList<BadgeBean> badgeBeans) {

        for (int i = 0; i < badgeBeans.size(); i++) {
            BadgeBean badgeBean = badgeBeans.get(i);

            // The last badge gets no right margin, so the row ends flush with the container.
            boolean isLast = (i == badgeBeans.size() - 1);

            // icon
            if (!TextUtils.isEmpty(badgeBean.getIcon())) {
                // When a badge has both an icon and text, the icon wins and the text is ignored.
                String iconUrl = badgeBean.getIcon();
                ViewGroup container = badgeContainer;
                // A null container skips the icon silently.
                if (!TextUtils.isEmpty(iconUrl) && container != null) {
                    final TUrlImageView imageView = new TUrlImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The view is added before its params are read so the container supplies its
                    // own params type, which the cast on the next lines depends on.
                    container.addView(imageView);
                    ViewGroup.LayoutParams ivLayoutParams = imageView.getLayoutParams();
                    if (ivLayoutParams != null) {
                        FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) ivLayoutParams;
                        int iconHeight = (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_19dp);
                        params.height = iconHeight;
                        if (isLast) {
                            params.rightMargin = 0;
                        } else {
                            params.rightMargin = (int) context.getResources()
                                    .getDimension(R.dimen.laz_ui_adapt_9dp);
                        }
                        params.topMargin = (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_9dp);

                        // The icon URL carries its size before the extension:
                        // icon name-...-width-height.png | jpg
                        // （example icon name-2x-width-72-height-44.png)
                        // The width is scaled to keep that ratio at the icon height.
                        int iconWidth = 0;
                        // A URL with no dot past the first character leaves iconWidth at 0.
                        int pos = iconUrl.lastIndexOf('.');
                        if (pos > 0) {
                            String tmp = iconUrl.substring(0, pos);
                            int width = 0;
                            int height = 0;
                            // Only the last two dash-separated fields before the extension are
                            // read: height last, width before it. For example, a name ending
                            // -72-44.png with a 57px icon height gives width 72 * 57 / 44 = 93
                            // after integer division. An unparsable or non-positive field leaves
                            // the width at 0.
                            int spos = tmp.lastIndexOf('-');
                            if (spos > 0 && tmp.length() > spos) {
                                try {
                                    height = Integer.parseInt(tmp.substring(spos + 1));
                                } catch (Exception e) {
                                    height = 0;
                                }
                                tmp = iconUrl.substring(0, spos);
                                spos = tmp.lastIndexOf('-');

                                if (spos > 0 && tmp.length() > spos && height > 0) {
                                    try {
                                        int w = Integer.parseInt(tmp.substring(spos + 1));
                                        if (w > 0) {
                                            width = w * iconHeight / height;
                                        }
                                    } catch (Exception e) {
                                        width = 0;
                                    }

                                } else {
                                    width = 0;
                                }
                            }
                            iconWidth = width;
                        }
                        // With no usable size in the URL, the width from the container's generated
                        // params is kept.
                        if (iconWidth > 0) {
                            params.width = iconWidth;
                        }
                        imageView.setLayoutParams(ivLayoutParams);
                    }
                    // The URL is set after the layout params so the image loads into a view that
                    // is already sized.
                    imageView.setImageUrl(iconUrl);
                }

            } else if (!TextUtils.isEmpty(badgeBean.getText())) {
                String text = badgeBean.getText();
                String textColorHex = badgeBean.getColor();
                FlexboxLayout container = badgeContainer;
                FontTextView textView = new FontTextView(context);
                int textColor = Color.parseColor("");
                if (textColorHex != null && textColorHex.length() > 0) {
                    if (!textColorHex.startsWith("#")) {
                        textColorHex = a_2.a("", textColorHex);
                    }
                    String colorString = textColorHex.toLowerCase(Locale.SIMPLIFIED_CHINESE);
                    StringBuilder sb = new StringBuilder();
                    sb.append('#');
                    // Reads at most eight characters after the first one, which is assumed to be
                    // '#', and drops anything that is not a hex digit. For example, "#FF00AA"
                    // becomes "#ff00aa".
                    for (int k = 1; k < 9 && k < colorString.length(); k++) {
                        char c = colorString.charAt(k);
                        if ((c >= '0' && c <= '9')
                                || (c >= 'a' && c <= 'f')) {
                            sb.append(c);
                        }
                    }
                    colorString = sb.toString();
                    // Only the 7-character (#rrggbb) and 9-character (#aarrggbb) forms are parsed;
                    // any other length keeps the initial colour.
                    if (colorString.length() == 7 || colorString.length() == 9) {
                        textColor = Color.parseColor(colorString);
                    }
                }

                textView.setText(text);
                textView.setTextColor(textColor);
                textView.setIncludeFontPadding(false);
                textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 7, null));
                // The 10-unit size is adapted to screen width and applied as pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.adaptWidthPx(container.getContext(), 10.0F));
                textView.setGravity(Gravity.CENTER_VERTICAL);

                // A 3dp gap on every side separates the text from the border drawn by the wrapping
                // layout.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_3dp);
                linearLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_3dp);
                linearLayoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_3dp);
                linearLayoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_3dp);

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.addView(textView, linearLayoutParams);
                // The border is recoloured to match the text. The cast requires this background
                // resource to be a GradientDrawable.
                linearLayout.setBackgroundResource(R.drawable.laz_chamelon_stroke_black_r3);
                ((GradientDrawable) linearLayout.getBackground()).setStroke(1, textColor);
                // The view is added before its params are read, as with icons, so the cast to
                // Flexbox params holds.
                container.addView(linearLayout);
                ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
                FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) lp;
                if (isLast) {
                    params.rightMargin = 0;
                } else {
                    params.rightMargin = (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_9dp);
                }
                params.topMargin = (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_9dp);
            }
        }
        // The container is attached after all badges are built. An empty list still attaches an
        // empty container, and an exception before this point leaves it unattached.
        addView(badgeContainer);
    }


    /**
     * 设置标题和角标
     *
     * @param title         标题文案
     * @param imageSpansUrl 标题的特殊字符集合
     * @param pageType      页面类型
     */
    public void bindData(String title, JSONArray imageSpansUrl, String pageType, int textFontStyle, int textColor, int textSize) {
        // Clears earlier content so that a repeated bind replaces it rather than appending to it.
        this.removeAllViews();

        // 标题
        if (TextUtils.equals(pageType, "title")) {

            ArrayList<String> imageSpans = new ArrayList<>();
            // Any exception here is swallowed. Because the title view is added only at the end of
            // addTitleSpans, a failure leaves the layout empty.
            try {
                if (imageSpansUrl != null && imageSpansUrl.size() > 0) {
                    for (int index = 0; index < imageSpansUrl.size(); index++) {
                        imageSpans.add(imageSpansUrl.getString(index));
                    }
                }
                addTitleSpans(imageSpans, title, textFontStyle, textColor, textSize);
            } catch (Exception e) {
            }
        } else {
            // badge icon
            ArrayList<BadgeBean> imageBadges = new ArrayList<>();
            // A new container is created for each bind, so badges from an earlier call are never
            // reused.
            this.badgeContainer = new FlexboxLayout(context, null);
            badgeContainer.removeAllViews();
            badgeContainer.setFlexWrap(FlexWrap.WRAP);

            try {
                if (imageSpansUrl != null && imageSpansUrl.size() > 0) {
                    for (int i = 0; i < imageSpansUrl.size(); i++) {
                        // Every element must be a JSON object. Any other kind of element throws,
                        // the exception is swallowed, and no badges are shown.
                        final JSONObject imageSpanEntity = imageSpansUrl.getJSONObject(i);
                        BadgeBean badgeBean = new BadgeBean(imageSpanEntity);
                        imageBadges.add(badgeBean);
                    }
                }
                addBadges(imageBadges);

            } catch (Exception e) {
            }
        }
    }

    /**
     * The context is kept for creating child views and reading dimensions.
     */
    public TitleBadgeLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 处理特殊字符（标题）
     *
     * @param imageSpansUrl 标题特殊字符
     * @param title         标题
     */
    private void addTitleSpans(final ArrayList<String> imageSpansUrl, final String title, int textFontStyle, int textColor, int textSize) {

        // Each span gets a "0 " pair ahead of the title, and span i covers [2i, 2i+1), which is
        // just its '0'. For example, two spans and the title "Hi" give "0 0 Hi", with spans at
        // [0,1) and [2,3).
        StringBuffer emptyTitle = new StringBuffer();
        // The view starts with the plain title; the spannable replaces it only once a span is
        // applied.
        FontTextView t = new FontTextView(context);
        int size = imageSpansUrl.size();
        for (int i = 0; i < size; i++) {
            emptyTitle.append("0 ");
        }
        emptyTitle.append(title);

        // 原始文本
        t.setText(title);
        t.setTextColor(titleColor == 0 ? Color.BLACK : titleColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize == 0 ? (int) context.getResources().getDimension(R.dimen.laz_ui_adapt_13dp) : titleSize);
        // A non-numeric max-line value throws here, and bindData's catch swallows it.
        t.setMaxLines(TextUtils.isEmpty(titleMaxLine) ? 2 : Integer.parseInt(titleMaxLine));
        t.setEllipsize(TextUtils.TruncateAt.END);

        SpannableString sp = new SpannableString(emptyTitle.toString());
        for (int i = 0; i < size; i++) {
            String specialCharUrl = imageSpansUrl.get(i);
            int startPosition = i * 2, endPosition = (i + 1) * 2 - 1;

            // http entries load asynchronously and are handed to the listeners with the shared
            // spannable, the span range and the view. continue skips the local bitmap drawing.
            if (specialCharUrl.startsWith("http")) {
                Phenix.instance().load(specialCharUrl)
                        .I(new SuccessImageListener(this, sp, startPosition, endPosition, t))
                        .l(new FailedTextListener(t, title))
                        .fetch();
                continue;
            }

            // Ascent and descent are read before the typeface and size are set, so they come from
            // the paint's default settings.
            Paint paint = new Paint();
            float ascent = paint.ascent();
            float descent = paint.descent();
            Typeface typeface;
            // Styles 0 to 3 pick a typeface; any other value keeps the paint's default.
            switch (textFontStyle) {
                case 0:
                    typeface = FontHelper.getCurrentTypeface(context, FontHelper.STYLE_NORMAL);
                    paint.setTypeface(typeface);
                    break;
                case 1:
                    typeface = FontHelper.getCurrentTypeface(context, 7);
                    paint.setTypeface(typeface);
                    break;
                case 2:
                    typeface = FontHelper.getCurrentTypeface(context, 8);
                    paint.setTypeface(typeface);
                    break;
                case 3:
                    typeface = FontHelper.getCurrentTypeface(context, FontHelper.STYLE_BOLD);
                    paint.setTypeface(typeface);
                    break;
                default:
                    break;

            }
            paint.setTextSize(textSize);
            paint.setColor(textColor);

            Rect rect = new Rect();
            paint.getTextBounds(specialCharUrl, 0, specialCharUrl.length(), rect);
            int width = rect.width();
            int height = Math.round(descent - ascent);
            // Width is the text's bounding width, and height is the default line height plus the
            // text bounds height. An empty string gives width 0, createBitmap throws, and bindData
            // swallows the exception.
            Bitmap bitmap = Bitmap.createBitmap(width, height + rect.height(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // The baseline sits at -rect.top * 1.5 - 5; for example, rect.top = -20 puts it at y =
            // 25.
            bitmapCanvas.drawText(specialCharUrl, 0, -rect.top * 1.5F - 5.0F, paint);
            BitmapDrawable newDrawable = new BitmapDrawable(context.getResources(), bitmap);

            //Set the width and height of the picture
            float expectedHeight = (float) titleIconHeight;
            // Scales to the icon height while keeping the ratio: a 40x30 bitmap with a 15px
            // titleIconHeight becomes 20x15. A titleIconHeight of 0 gives empty bounds.
            float expectedWidth = expectedHeight * newDrawable.getIntrinsicWidth()
                    / (float) newDrawable.getIntrinsicHeight();
            newDrawable.setBounds(0, 0, (int) expectedWidth, (int) expectedHeight);
            // Vertically centered image span over the placeholder characters
            ImageSpan span = new VerticalCenterImageSpan(newDrawable);
            sp.setSpan(span, startPosition, endPosition, 1);
            // Set inside the loop, so the view shows the spannable from the first drawn span
            // onward.
            t.setText(sp);
        }

        // The view is attached once all spans are handled; http spans may still be loading at this
        // point.
        this.addView(t);
    }

    /**
     * This and the other setters are read only while bindData builds the title, so they must be
     * called before it.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleIconHeight(int titleIconHeight) {
        this.titleIconHeight = titleIconHeight;
    }

    public void setTitleMaxLine(String titleMaxLine) {
        this.titleMaxLine = titleMaxLine;
    }

    /**
     * Image span that centres its drawable on the text line instead of sitting on the baseline.
     */
    public final class VerticalCenterImageSpan extends ImageSpan {
        public VerticalCenterImageSpan(BitmapDrawable bitmapDrawable) {
            super(bitmapDrawable);
        }

        @Override
        public final void draw(@NonNull Canvas canvas, CharSequence text,
                               int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the drawable on the midpoint of ascent and descent. For example, y=40,
            // ascent -30, descent 8 and a drawable bottom of 20 give (48+10)/2 - 10 = 19, so it
            // spans 19 to 39 around the centre at 29.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}

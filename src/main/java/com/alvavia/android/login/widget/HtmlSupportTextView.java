/*
 * Text view that turns chosen substrings into tappable links and sizes the text around them. Both
 * setters walk the substrings in order, finding each one with indexOf. The gap before a match gets
 * the content size, and the match gets the support size plus an InternalNavUrlSpan for its URL.
 * The text after the last match gets the content size. A tap opens the URL through Dragon and then
 * notifies HtmlLinkListener. Any exception falls back to the plain text and is reported.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.StringRes;

import com.alvavia.android.compat.utils.ErrorReporter;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

public class HtmlSupportTextView extends FontTextView {
    private int supportTextSize;
    private int contentTextSize;
    private HtmlLinkListener linkClickListener;

    public HtmlSupportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        supportTextSize = context.getResources().getDimensionPixelSize(R.dimen.fontsize_support_medium);
        contentTextSize = context.getResources().getDimensionPixelSize(R.dimen.fontsize_content_regular);
    }

    public void setOnLinkClickListener(HtmlLinkListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    /**
     * Links the terms-and-conditions and privacy phrases in the given string to URLs from
     * UserAuthorizeMgr. The URL and phrase arrays pair up by index.
     */
    public void setTextContent(@StringRes int resId) {
        String termsConditionsUrl = UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl();
        String privacyNoticeUrl = UserAuthorizeMgr.getInstance().getPrivacyNoticeUrl();
        String[] link = new String[]{termsConditionsUrl, privacyNoticeUrl};
        int[] span = new int[]{R.string.arise_login_terms_conditions, R.string.app_login_policy_privacy};
        setLinkedResText(resId, link, span);
    }

    public final void setLinkedText(String text, String[] subTextArray, String[] linkArray) {
        try {
            // LinkMovementMethod is what lets the URL spans receive taps.
            setMovementMethod(LinkMovementMethod.getInstance());
            if (subTextArray.length == 0) {
                setText(text);
                return;
            }
            SpannableString spanTxt = new SpannableString(text);
            int startIndex = 0;
            int endIndex;
            int subLength = subTextArray.length;
            int startFind;
            // Example: for "Read Terms and Privacy" with ["Terms", "Privacy"], Terms is at 5..10,
            // so 0..5 gets the content size and 5..10 the link. Privacy is at 15..22, so 10..15
            // gets the content size and 15..22 the link. Privacy ends the text, so no tail span is
            // set.
            for (int i = 0; i < subLength; i++) {
                String positionStr = subTextArray[i];
                // Only the first occurrence is linked. Substrings must appear in array order: one
                // found before the previous match gives a start after its end, which setSpan
                // rejects, sending control to the plain-text fallback.
                startFind = text.indexOf(positionStr);
                if (startFind == -1) {
                    continue;
                }
                endIndex = startFind + positionStr.length();
                spanTxt.setSpan(new AbsoluteSizeSpan(contentTextSize), startIndex, startFind, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTxt.setSpan(new AbsoluteSizeSpan(supportTextSize), startFind, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // linkArray needs at least as many entries as subTextArray; a shorter array throws
                // and ends in the fallback.
                spanTxt.setSpan(new InternalNavUrlSpan(linkArray[i]), startFind, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // If the last entry is not found, this tail span is never set, and the text after
                // the previous match keeps the view's own size.
                if (i == subLength - 1 && endIndex < text.length()) {
                    spanTxt.setSpan(new AbsoluteSizeSpan(contentTextSize), endIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                startIndex = endIndex;
            }
            setText(spanTxt);
        } catch (Throwable e) {
            setText(text);
            ErrorReporter.reportException("login", "HtmlSupportTextView.setTextContent", e);
        }
    }

    /**
     * Same walk as setLinkedText, except the text and each substring come from string resources.
     */
    public final void setLinkedResText(@StringRes int txtResId, String[] linkArray, int[] spanArray) {
        try {
            setMovementMethod(LinkMovementMethod.getInstance());
            if (spanArray.length == 0) {
                setText(txtResId);
                return;
            }
            String text = getContext().getString(txtResId);
            SpannableString spanTxt = new SpannableString(text);
            int startIndex = 0;
            int endIndex;
            int spanLength = spanArray.length;
            int startFind;
            for (int i = 0; i < spanLength; i++) {
                String positionStr = getContext().getString(spanArray[i]);
                startFind = text.indexOf(positionStr);
                if (startFind == -1) {
                    continue;
                }
                endIndex = startFind + positionStr.length();
                spanTxt.setSpan(new AbsoluteSizeSpan(contentTextSize), startIndex, startFind, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTxt.setSpan(new AbsoluteSizeSpan(supportTextSize), startFind, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTxt.setSpan(new InternalNavUrlSpan(linkArray[i]), startFind, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (i == spanLength - 1 && endIndex < text.length()) {
                    spanTxt.setSpan(new AbsoluteSizeSpan(contentTextSize), endIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                startIndex = endIndex;
            }
            setText(spanTxt);
        } catch (Throwable e) {
            setText(txtResId);
            ErrorReporter.reportException("login", "HtmlSupportTextView.setTextContent", e);
        }
    }

    public interface HtmlLinkListener {
        void onLinkClick(String linkUrl);
    }

    /**
     * Inner (non-static) so that a click can reach the outer view's linkClickListener.
     */
    public class InternalNavUrlSpan extends URLSpan {
        public InternalNavUrlSpan(String url) {
            super(url);
        }

        public InternalNavUrlSpan(Parcel src) {
            super(src);
        }

        @Override
        public void onClick(View widget) {
            final String url = getURL();
            Dragon.fromUrl(widget.getContext(), url).start();
            if (linkClickListener != null) {
                linkClickListener.onLinkClick(url);
            }
        }
    }
}

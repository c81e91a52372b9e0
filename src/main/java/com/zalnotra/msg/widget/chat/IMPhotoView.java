package com.zalnotra.msg.widget.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * The photo shown on the chat's picture confirm screen: a url image view (placeholder while
 * loading, optional fade-in).
 */
public class IMPhotoView extends TUrlImageView {

    /**
     * Only the XML constructor exists, so this view comes from layout inflation.
     */
    public IMPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Message SDK (com.taobao.message.opensdk.aus) image load request under its shrunk name: it names
// the project's GetResultListener, so it stands in src/main/java. o/r = small/big image URL,
// n = local file of the image, s/k = target width/height, p/i = placeholder/error drawable,
// q = result listener, h(view) = load into the view through Phenix (the local file first, else the
// small URL, else the big one).
package com.taobao.message.opensdk.aus;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.File;

public class a_2 {
    private String smallUrl;
    private String bigUrl;
    private String localPath;
    private int width;
    private int height;
    private Drawable placeHolder;
    private Drawable errorHolder;
    private GetResultListener listener;

    public void o(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void r(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public void n(String localPath) {
        this.localPath = localPath;
    }

    public void s(int width) {
        this.width = width;
    }

    public void k(int height) {
        this.height = height;
    }

    public void p(Drawable placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void i(Drawable errorHolder) {
        this.errorHolder = errorHolder;
    }

    public void q(GetResultListener listener) {
        this.listener = listener;
    }

    /** The URL to load: the local file when it exists, else the small URL, else the big one. */
    String source() {
        // An existing local file wins even when URLs are set; a path whose file is missing falls
        // back to the URLs.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            return "file://" + localPath;
        }
        // With smallUrl empty and bigUrl set, bigUrl is loaded; if both are empty, h reports
        // failure without loading.
        return !TextUtils.isEmpty(smallUrl) ? smallUrl : bigUrl;
    }

    public void h(final ImageView view) {
        final String url = source();
        // The placeholder is shown before the empty-URL check, so on that failure the error
        // drawable replaces it.
        if (placeHolder != null) {
            view.setImageDrawable(placeHolder);
        }
        if (TextUtils.isEmpty(url)) {
            if (errorHolder != null) {
                view.setImageDrawable(errorHolder);
            }
            if (listener != null) {
                // Code "-1" with a null context marks the no-URL case; load failures send the
                // loader's result code instead.
                listener.onFailure(null, "-1", "no image url");
            }
            return;
        }
        Phenix phenix = Phenix.instance();
        // Phenix is given the view's context only when it has none yet.
        if (phenix.applicationContext() == null) {
            phenix.with(view.getContext());
        }
        PhenixCreator creator = phenix.load(url);
        if (placeHolder != null) {
            creator.A(placeHolder);
        }
        // The limit is set only when both sides are positive; a zero or negative size leaves it
        // unset.
        if (width > 0 && height > 0) {
            creator.limitSize(view, width, height);
        }
        // Captured now, so a later q call does not change where this load reports.
        final GetResultListener resultListener = listener;
        creator.succListener(event -> {
            if (resultListener != null) {
                resultListener.onSuccess(((SuccPhenixEvent) event).getDrawable(), url);
            }
            return false;
        });
        creator.failListener(event -> {
            // errorHolder is read when the failure arrives, so an i call made after h still
            // applies.
            if (errorHolder != null) {
                view.setImageDrawable(errorHolder);
            }
            if (resultListener != null) {
                resultListener.onFailure(null, String.valueOf(((FailPhenixEvent) event).getResultCode()), url);
            }
            return true;
        });
        creator.into(view);
    }
}

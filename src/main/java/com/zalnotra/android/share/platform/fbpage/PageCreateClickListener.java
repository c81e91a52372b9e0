package com.zalnotra.android.share.platform.fbpage;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;

/**
 * The create-page button: reads the name and about fields when clicked and asks the publisher to
 * create the page. A blank name does nothing.
 */
final class PageCreateClickListener implements View.OnClickListener {
    private final FacebookPagePanel panel;
    private final EditText pageName;
    private final EditText about;

    PageCreateClickListener(FacebookPagePanel panel, EditText pageName, EditText about) {
        this.panel = panel;
        this.pageName = pageName;
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes a whitespace-only name blank. About is sent even when empty, but
        // createPage drops empty values.
        String name = pageName.getText().toString().trim();
        // Until the panel has a publisher, clicks do nothing.
        if (TextUtils.isEmpty(name) || panel.publisher == null) {
            return;
        }
        panel.publisher.createPage(new PageCreateEntry(name, null, about.getText().toString().trim(), null, null));
    }
}

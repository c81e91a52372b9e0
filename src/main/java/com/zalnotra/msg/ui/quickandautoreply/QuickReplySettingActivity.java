/*
 * Shows the seller's quick reply list with a keyword-matching switch in a list header and an add
 * button below. onCreate wires the views, hands this activity to a QuickReplyPresenter as its view
 * and asks it to load; the presenter then fills the screen through setQuickReplies,
 * setEmptyViewVisible, setAddButtonEnabled and removeQuickReply. Adding or editing starts
 * QuickReplyEditActivity with request code 1, and onActivityResult rebuilds the whole list of
 * reply texts and hands it to the presenter to save.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.open.TitleBarProvider;
import com.zalnotra.msg.ui.quickandautoreply.adapters.QuickReplySettingAdapter;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zalnotra.msg.ui.quickandautoreply.presenters.QuickReplyPresenter;
import com.zalnotra.msg.ui.quickandautoreply.presenters.QuickReplyView;
import com.zalnotra.msg.ui.view.common.SingleLineItem;
import com.zalnotra.msg.ui.view.viewwraper.TitleBarView;
import com.zaldelio.android.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for predefined quick replies.
 *
 * Allows sellers to create, edit, delete quick reply templates.
 * Also contains a toggle for keyword-based auto-matching.
 */
public class QuickReplySettingActivity extends AbsBaseActivity implements QuickReplyView {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Package-private so KeywordMatchingToggleListener can swap the switch icon after each toggle.
     */
    SingleLineItem keywordMatchingItem;
    private RelativeLayout rootLayout;
    private TRecyclerView recyclerView;
    private QuickReplySettingAdapter adapter;
    private View headerView;
    private TextView addButton;
    private LinearLayout emptyHeader;
    private ArrayList quickReplies;

    /**
     * Package-private because DeleteConfirmListener calls deleteQuickReply on it directly.
     */
    QuickReplyPresenter presenter;

    /**
     * Mirrors the stored "quick_reply_key_match" value; KeywordMatchingToggleListener flips it and
     * writes "1" or "0" back.
     */
    boolean keywordMatchingEnabled = true;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_reply_main);

        // Bind views
        rootLayout = findViewById(R.id.container);
        recyclerView = findViewById(R.id.msgflow_recycler);
        addButton = findViewById(R.id.quick_reply_btn_add);
        recyclerView.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));

        // Set up the title bar
        setTranslucentStatusFlag();
        TitleBarView titleBar = ComponentRegistry.getInstance()
                .getComponent(TitleBarProvider.class).createTitleBar(this);
        titleBar.applyStatusBarPadding();
        titleBar.setTitle(getResources().getString(R.string.global_im_quick_reply_title));
        titleBar.setBackActionListener(new SettingBackClickListener(this));
        // Replace placeholder title bar with real one
        View placeholder = findViewById(R.id.titlebar);
        // The real bar takes the placeholder's id and index 0, so lookups by that id still find a
        // title bar.
        rootLayout.removeView(placeholder);
        titleBar.setId(placeholder.getId());
        rootLayout.addView(titleBar, 0);

        // The adapter holds this same list instance, so later updates mutate it in place and call
        // notifyDataSetChanged instead of assigning a new list.
        quickReplies = new ArrayList();
        adapter = new QuickReplySettingAdapter(this, quickReplies);
        recyclerView.setAdapter(adapter);

        presenter = new QuickReplyPresenter();
        presenter.setView(this);

        // Check keyword auto-matching toggle state
        String countryInfo = ConfigManager.getInstance().getKvStoreProvider().get("quick_reply_key_match");
        // Only the exact string "0" turns matching off; a missing value (null) or "1" leaves it
        // on.
        keywordMatchingEnabled = !TextUtils.equals(countryInfo, "0");
        headerView = LayoutInflater.from(this)
                .inflate(R.layout.activity_quick_reply_header, null, false);
        // Initialize sub-components
        keywordMatchingItem = headerView
                .findViewById(R.id.item_keyword_matching);
        emptyHeader = headerView.findViewById(R.id.header_empty);
        keywordMatchingItem.setLeftTextValue(
                getResources().getString(R.string.global_im_quick_reply_keyword_matching));
        keywordMatchingItem.getLeftContent().setTypeface(Typeface.DEFAULT_BOLD);
        keywordMatchingItem.setRightContainerVisible(View.GONE);
        keywordMatchingItem.setRightSwitchBtnVisible(View.VISIBLE);

        // Set toggle button icon based on current state
        keywordMatchingItem.setRightSwtichBtnBackground(R.drawable.icon_switch_on_green);
        keywordMatchingItem.setRightSwtichBtnBackground(keywordMatchingEnabled
                ? R.drawable.icon_switch_on_green : R.drawable.icon_switch_off);

        recyclerView.o(headerView);

        adapter.setItemClickListener(new QuickReplyItemClickListener(this));
        addButton.setOnClickListener(new AddQuickReplyClickListener(this));
        keywordMatchingItem.setOnClickListener(new KeywordMatchingToggleListener(this));

        // Runs last so presenter callbacks find the adapter, empty header and add button already
        // bound.
        presenter.loadQuickReplies();
    }

    /**
     * Clickable, enabled and focusable are set together with the colors, so the button looks the
     * way it behaves.
     */
    public final void setAddButtonEnabled(boolean enabled) {
        if (enabled) {
            addButton.setClickable(true);
            addButton.setEnabled(true);
            addButton.setFocusable(true);
            addButton.setBackgroundResource(R.color.A1);
            addButton.setTextColor(getResources().getColor(R.color.C));
        } else {
            addButton.setClickable(false);
            addButton.setEnabled(false);
            addButton.setFocusable(false);
            addButton.setBackgroundResource(R.color.K);
            addButton.setTextColor(getResources().getColor(R.color.C4));
        }
    }

    /**
     * Removes only the first item whose id matches; TextUtils.equals also counts two null ids as
     * equal. The empty header is shown once the list runs empty but is never hidden here, and the
     * adapter is refreshed even when no id matched.
     */
    public final void removeQuickReply(String quickReplyId) {
        if (quickReplies != null) {
            for (int i = 0; i < quickReplies.size(); i++) {
                if (TextUtils.equals(quickReplyId,
                        ((SellerQuickReplyInfo) quickReplies.get(i)).id)) {
                    quickReplies.remove(i);
                    break;
                }
            }
            if (quickReplies == null || quickReplies.isEmpty()) {
                emptyHeader.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final void setEmptyViewVisible(boolean visible) {
        if (visible) {
            emptyHeader.setVisibility(View.VISIBLE);
        } else {
            emptyHeader.setVisibility(View.GONE);
        }
    }

    /**
     * A null list is ignored and keeps the current items, while an empty list clears them.
     */
    public final void setQuickReplies(List<SellerQuickReplyInfo> replies) {
        if (replies != null) {
            quickReplies.clear();
            quickReplies.addAll(replies);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when the edit/create screen finishes.
     *
     * Handles both "create new" and "edit existing" flows:
     * - req_setting_key_id empty → create new quick reply
     * - req_setting_key_id non-empty → update existing quick reply by id
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is used both by the add button and by item clicks. SaveClickListener sets
        // RESULT_OK only for non-empty input, so an empty or closed edit reaches none of this.
        if (RESULT_OK == resultCode && null != data && requestCode == 1) {
            String newText = data.getStringExtra("req_setting_key_value");
            String editingId = data.getStringExtra("req_setting_key_id");
            ArrayList updatedTexts = new ArrayList();

            // An empty id means create mode. For example, with [a (id 1), b (id 2)], creating "c"
            // sends [a, b, c], while editing id 2 to "x" sends [a, x]. Only texts are sent, so the
            // list is saved as a whole. An unmatched id resends the current texts unchanged.
            if (TextUtils.isEmpty(editingId)) {
                // Create new: keep all existing texts + add new one
                if (quickReplies != null) {
                    for (int i = 0; i < quickReplies.size(); i++) {
                        updatedTexts.add(((SellerQuickReplyInfo) quickReplies.get(i)).value);
                    }
                }
                updatedTexts.add(newText);
            } else {
                // Edit existing: replace the matching text
                if (null != quickReplies) {
                    for (int j = 0; j < quickReplies.size(); j++) {
                        if (!TextUtils.equals(((SellerQuickReplyInfo) quickReplies.get(j)).id,
                                editingId)) {
                            updatedTexts.add(((SellerQuickReplyInfo) quickReplies.get(j)).value);
                        } else {
                            updatedTexts.add(newText);
                        }
                    }
                }
            }

            // Create mode always adds a text, so the list is empty only when an edit arrives while
            // the local list is empty; then nothing is saved.
            if (!updatedTexts.isEmpty()) {
                presenter.saveQuickReplies(updatedTexts);
            }
        }
    }
}

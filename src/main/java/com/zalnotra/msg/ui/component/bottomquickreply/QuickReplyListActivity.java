/*
 * Shows the saved quick replies in a vertical list so the user can pick one. onCreate builds the
 * screen and swaps in a title bar from TitleBarProvider. It then binds an adapter to the replies
 * list, which starts empty, and asks QuickReplyRepository to load the replies through a
 * QuickReplyLoadCallback. A tapped item is returned to the caller by ItemClickResultListener, and
 * the back action just closes the screen.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.open.TitleBarProvider;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyRepository;
import com.zalnotra.msg.ui.view.viewwraper.TitleBarView;
import com.zaldelio.android.R;

import java.util.ArrayList;

public class QuickReplyListActivity extends AbsBaseActivity {

	private LinearLayout container;
	private RecyclerView recyclerView;
	/**
	 * The adapter reads this same list object, so items added here appear once the adapter is
	 * notified.
	 */
	ArrayList replies;
	QuickReplyListAdapter adapter;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_layout_quick_reply_activity);
        container = (LinearLayout)findViewById(R.id.container);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
		recyclerView.setLayoutManager( new LinearLayoutManager(null, RecyclerView.VERTICAL, false));

        setTranslucentStatusFlag();
        // Replace the static title bar from the layout with the provided one, keeping its id and position
        TitleBarView titleBar = ComponentRegistry.getInstance().getComponent(TitleBarProvider.class).createTitleBar(this);
        titleBar.applyStatusBarPadding();
        titleBar.setTitle(getResources().getString(R.string.global_im_quick_reply_title));
        titleBar.setBackActionListener(new BackClickListener(this));
		View titleBarStatic = findViewById(R.id.titlebar);
        container.removeView(titleBarStatic);
        // Giving the new bar the old id means lookups by R.id.titlebar find it.
        titleBar.setId(titleBarStatic.getId());
        container.addView(titleBar,0);

		replies = new ArrayList();

		adapter = new QuickReplyListAdapter(this,replies);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setItemClickListener(new ItemClickResultListener(this));

		// The load starts only after the adapter and its click listener are in place, so any
		// replies the callback adds can be shown and tapped.
		QuickReplyRepository.getInstance().loadQuickReplies(new QuickReplyLoadCallback(this),false);
    }

}

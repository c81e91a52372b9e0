/*
 * Reacts to a tap on a search suggestion. It records the click, closes the result popup and marks
 * the leave-editing tracker as coming from a search. It then writes the suggestion title into both
 * the input view and the component. Finally it asks for detail suggestions, and posts queued event
 * 1001 itself only when requestSuggestions returns false.
 */
package com.alvavia.android.address.form.holder;

import com.alvavia.android.address.form.component.SearchInputComponent;
import com.alvavia.android.address.form.parser.tracker.AddressLeaveEditingInfo;
import com.alvavia.android.address.form.search.SearchResultAdapter;
import com.alvavia.android.address.form.search.SearchResultEntity;
import com.alvavia.android.address.tracker.AddressTracker;
import com.zalnotra.android.trade.kit.core.event.LazEvent;

final class SearchResultClickListener implements SearchResultAdapter.OnResultClickListener {
  final SearchInputViewHolder holder;

  SearchResultClickListener(SearchInputViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onResultClick(SearchResultEntity entity) {
    // Any Throwable is swallowed, so a failing step ends the handler silently and the steps after
    // it do not run.
    try {
      // Tracking runs before the null checks, so a tap is counted even when there is no search
      // manager or entity.
      SearchInputViewHolder.trackSuggestionClick(holder);
      if (holder.searchManager == null) {
        return;
      } else if (entity == null) {
        return;
      }
      holder.searchManager.dismissResultPopup();
      final AddressLeaveEditingInfo info = AddressTracker.leaveEditingInfo;
      // The tracker info may be absent, in which case the search flags are simply not set.
      if (info != null) {
        info.isAfterSearch = true;
        info.lastSearchType = "fromSearch";
      }
      // The text callback is detached while the title is written into the view, then the holder is
      // attached again. The holder is therefore not notified of its own programmatic write.
      holder.inputView.setOnTextInputCallback(null); // 移除回调
      holder.inputView.setInputValue(entity.title, null);
      ((SearchInputComponent) holder.data).setValue(entity.title);
      holder.inputView.setOnTextInputCallback(holder); //恢复回调
      // 请求 searchPlus
      if (!SearchInputViewHolder.requestSuggestions(
          holder, ((SearchInputComponent) holder.data).getSearchPlus(), entity)) {
        holder.engine
            .getEventCenter()
            .postQueued(
                LazEvent.Builder.of(1001, holder.engine.getContext())
                    .setData(holder.data)
                    .build());
      }
    } catch (Throwable ignored) {
    }
  }
}

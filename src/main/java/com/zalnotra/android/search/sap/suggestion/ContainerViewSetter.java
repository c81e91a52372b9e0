/*
 * Routes child views from the suggestions container widget into its frame view. Added views are
 * appended to the frame, and any removal request throws an IllegalStateException.
 */
package com.zalnotra.android.search.sap.suggestion;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class ContainerViewSetter implements ViewSetter {

    final SearchSuggestionsContainerWidget widget;

    ContainerViewSetter(SearchSuggestionsContainerWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onRemoveView(@NonNull View view) {
        throw new IllegalStateException("what are you doing?");
    }

    /**
     * Assumes the container widget's view is a SapSuggestionFrameView, so any other view type
     * fails the cast here.
     */
    @Override
    public final void onAddView(@NonNull View view) {
        ((SapSuggestionFrameView) widget.getIView()).addContent(view);
    }
}

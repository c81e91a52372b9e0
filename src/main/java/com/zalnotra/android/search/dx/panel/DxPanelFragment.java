/*
 * Hosts a DX page widget inside a dialog-style panel fragment. onCreateView inflates the panel
 * layout and stores its content container in the inherited mContentView. createWidget then builds
 * a DxPanelWidget once, attached to that container, and hides the widget's search bar each time it
 * runs. Because the widget is given mContentView as its container, createWidget depends on
 * onCreateView having run first.
 */
package com.zalnotra.android.search.dx.panel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.dx.DxPageWidget;
import com.zalnotra.android.search.panel.BasePanelFragment;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.Objects;

public class DxPanelFragment extends BasePanelFragment {

  private static final String TAG = "DxPanelFragment";
  protected DxPageWidget mWidget;

  public static DxPanelFragment newInstance(Bundle args) {
    DxPanelFragment fragment = new DxPanelFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void createWidget() {
    if (mWidget == null) {
      Activity activity = (Activity) Objects.requireNonNull(getActivity());
      LasModelAdapter modelAdapter = mModelAdapter;
      ViewGroup container = mContentView;
      // The setter replaces the container's content: removing a child clears every view in
      // mContentView, not just that child, and adding appends the child.
      ViewSetter viewSetter = new ViewSetter() {
        @Override
        public final void onRemoveView(@NonNull View child) {
          mContentView.removeAllViews();
        }

        @Override
        public final void onAddView(@NonNull View child) {
          mContentView.addView(child);
        }
      };
      mWidget = new DxPanelWidget(activity, this, modelAdapter, container, viewSetter);
    }
    // Runs on every call, including when the widget already exists, so the search bar stays
    // hidden.
    mWidget.setSearchBarVisibility(View.GONE);
  }

  @Nullable
  @Override
  public View findView(int id) {
    // requireNonNull throws if the fragment has no view yet, for example before onCreateView has
    // returned.
    return Objects.requireNonNull(getView()).findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.las_dx_dialog_panel, container, false);
    mContentView = root.findViewById(R.id.panel_content);
    return root;
  }
}

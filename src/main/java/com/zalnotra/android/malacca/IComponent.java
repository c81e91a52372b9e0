package com.zalnotra.android.malacca;

import android.view.ViewGroup;

import com.zalnotra.android.malacca.adapter.GenericAdapter;
import com.zalnotra.android.malacca.core.ComponentNode;

import java.util.List;

// component interface
public interface IComponent<Value extends ComponentNode> extends IItem<Value> {

  // return container view
  ViewGroup getContainerView();

  /**
   * GenericViewHolder.bind sets this to the presenter's view when that view is a ViewGroup.
   */
  void setContainerView(ViewGroup containerView);

  // sub-items
  List<IItem> getItems();

  // added or updated sub-items
  List<IItem> getDirtyItems();

  // set item index sort in container
  void setSortIndex(int index);
  // get item index sort in container
  int getSortedIndex();

  // adapter
  GenericAdapter getAdapter();

  // get node name
  String getNodeName();
}

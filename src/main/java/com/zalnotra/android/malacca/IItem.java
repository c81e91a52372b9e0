/*
 * Describes one renderable entry backed by a node value of type Value. GenericAdapter reads its
 * tag, node type and extra type to assign view types and pick renderers, and
 * GenericViewHolder.bind sets its event receiver to the bound presenter. The mark setters flag it
 * as added, updated or deleted.
 */
package com.zalnotra.android.malacca;

import com.zalnotra.android.malacca.core.ItemNode;
import com.zalnotra.android.malacca.event.IEventReceiver;

public interface IItem<Value extends ItemNode> extends IEventReceiver {
  // unique identifier
  long getIdentifier();

  Value getProperty();

  // owner component
  IComponent getComponent();
  void setComponent(IComponent component);

  // page context
  IContext getPageContext();

  // index
  void setIndex(int index);
  int getIndex();

  // tag
  String getTag();

  // view type
  int getNodeType();

  int getNodeExtraType();

  // event receiver
  void setEventReceiver(IEventReceiver receiver);
  IEventReceiver getEventReceiver();

  // mark
  void setMarkNewAdd(boolean newAdd);
  void setMarkUpdate(boolean update);
  void setMarkDelete(boolean delete);

}

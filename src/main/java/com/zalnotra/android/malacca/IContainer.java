/*
 * Describes a page container that owns the root View, the root PageDelegateAdapter and its child
 * GenericAdapters, the root PageNode, the loader with its request builder, and the event
 * dispatcher, and that also receives events itself. Most members come in setter/getter pairs;
 * getProtocolEngine, getChildCount, the component lists and getPageContext are read-only here.
 */
package com.zalnotra.android.malacca;

import android.view.View;

import com.zalnotra.android.malacca.adapter.GenericAdapter;
import com.zalnotra.android.malacca.adapter.PageDelegateAdapter;
import com.zalnotra.android.malacca.core.PageNode;
import com.zalnotra.android.malacca.core.loader.ILoader;
import com.zalnotra.android.malacca.event.EventDispatcher;
import com.zalnotra.android.malacca.event.IEventReceiver;
import com.zalnotra.android.malacca.io.ILoaderRequestBuilder;
import com.zalnotra.android.malacca.protocol.IEngine;

import java.util.List;

public interface IContainer extends IEventReceiver {

  // container's root View
  void setRootView(View view);
  View getRootView();

  // container instance name
  void setProtocolName(String protocolName);
  String getProtocolName();

  // container root adapter
  void setDelegateAdapter(PageDelegateAdapter adapter);
  PageDelegateAdapter getDelegateAdapter();

  void notifyDataSetChanged();

  // set Request builder
  void setRequestBuilder(ILoaderRequestBuilder builder);
  ILoaderRequestBuilder getRequestBuilder();

  // loader
  void setLoader(ILoader loader);
  ILoader getLoader();

  IEngine getProtocolEngine();

  // container event dispatcher
  void setEventDispatcher(EventDispatcher dispatcher);
  EventDispatcher getEventDispatcher();

  // container root node
  PageNode getPageNode();
  void setPageNode(PageNode pageNode);

  // sub adapter
  void setSubAdapter(List<GenericAdapter> subAdapter);
  /**
   * This getter is paired with setSubAdapter despite the different name.
   */
  List<GenericAdapter> getChildAdapters();
  int getChildCount();

  // all components
  List<IComponent> getAllComponents();
  /**
   * Components are offered both as one list and split into list and non-list groups.
   */
  List<IComponent> getListComponents();
  List<IComponent> getNonListComponents();

  IContext getPageContext();
}

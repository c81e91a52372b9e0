/*
 * Shows an MRVSearchBar inside the DX layout, fed with the bizData map attribute. Rendering and
 * measuring both call initWithScene with that data and the fixed scene "omlp"; the scene attribute
 * is stored and logged but not passed on.
 */
package com.zalnotra.android.traffic.landingpage.dx.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public final class SearchBarWidgetNode extends DXWidgetNode {
  private JSONObject bizData;
  
  private String scene = "general";
  
  /**
   * Off-screen bar used only for measuring; it is created on the first measure that needs it and
   * reused afterwards.
   */
  private MRVSearchBar searchBar;
  
  @Override
  protected final View onCreateView(Context context) {
    return (View)new MRVSearchBar(context);
  }
  
  @Override
  protected final void onRenderView(Context context, View view) {
    if (view instanceof MRVSearchBar) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXMRVSearchBarWidgetNod", com.ali.ha.fulltrace.a_2.a("onRenderView---scene:").append(this.scene).append("---bizData:").append(this.bizData).toString());
      MRVSearchBar searchBar = (MRVSearchBar)view;
      searchBar.initWithScene(this.bizData, "omlp");
      // A new delegate is set on every render, bound to the context of that render.
      searchBar.delegate = new SearchBarBackDelegate(context);
    } 
    super.onRenderView(context, view);
  }
  
  @Override
  public final void onClone(DXWidgetNode oldWidgetNode, boolean forbidInherit) {
    // Nothing is copied from a node of another type, not even through super.onClone. The measuring
    // bar is not copied and is rebuilt on demand.
    if (oldWidgetNode != null && oldWidgetNode instanceof SearchBarWidgetNode) {
      super.onClone(oldWidgetNode, forbidInherit);
      SearchBarWidgetNode old = (SearchBarWidgetNode)oldWidgetNode;
      this.bizData = old.bizData;
      this.scene = old.scene;
    } 
  }
  
  @Override
  public final DXWidgetNode build(Object context) {
    return new SearchBarWidgetNode();
  }
  
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXMRVSearchBarWidgetNod", com.ali.ha.fulltrace.a_2.a("onMeasure---bizData:").append(this.bizData).toString());
    if (this.bizData != null) {
      int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
      int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
      // 1073741824 is View.MeasureSpec.EXACTLY. When both dimensions are exact, the given specs
      // are used directly; otherwise the off-screen bar is filled with bizData and measured, so
      // the node takes its natural size.
      if (widthMode != 1073741824 || heightMode != 1073741824) {
        if (this.searchBar == null)
          this.searchBar = new MRVSearchBar(getDXRuntimeContext().getContext()); 
        this.searchBar.initWithScene(this.bizData, "omlp");
        this.searchBar.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(this.searchBar.getMeasuredWidthAndState(), this.searchBar.getMeasuredHeightAndState());
      } else {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
      } 
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } 
  }
  
  @Override
  protected final void onBindEvent(Context context, View view, long eventType) {
    super.onBindEvent(context, view, eventType);
  }
  
  @Override
  protected final void onSetStringAttribute(long name, String value) {
    // Keys 5568424601530298150L, 37901775094L and 37901775111L are swallowed without reaching
    // super; only 19473721412211L sets scene.
    if (name == 5568424601530298150L) {
      // attribute is ignored
    } else if (name == 19473721412211L) {
      this.scene = value;
    } else if (name != 37901775094L && name != 37901775111L) {
      super.onSetStringAttribute(name, value);
    } 
  }
  
  @Override
  public final String getDefaultValueForStringAttr(long name) {
    // Keeps the scene default in step with the field's initial value.
    if (name == 19473721412211L)
      return "general"; 
    return super.getDefaultValueForStringAttr(name);
  }
  
  @Override
  protected final void onSetMapAttribute(long name, JSONObject value) {
    // Only this key sets bizData; 9928459104371210L is dropped, and other keys go to super.
    if (name == 4692571843380894150L) {
      this.bizData = value;
    } else if (name == 9928459104371210L) {
      // attribute is ignored
    } else {
      super.onSetMapAttribute(name, value);
    } 
  }
}

/*
 * A DinamicX widget node shown as an IconListView. It parses its badge list attribute into
 * IconBean objects and drops several attributes rather than passing them to the base node. Nodes
 * are made through Builder or build, and onClone copies only the raw badge array from another node
 * of this type.
 */
package com.zalnotra.android.search.dx.dxwidget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.model.IconBean;
import com.zalnotra.android.search.uikit.iconlist.IconListView;
import com.zalnotra.android.search.utils.SearchLogger;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

import java.util.ArrayList;

/**
 * DinamicX widget node that shows a list of badges in an {@link IconListView}.
 */
public final class DxBadgeViewWidgetNode extends DXWidgetNode {

  // DinamicX attribute ids handled by this node
  private static final long ACTIVEAREA_ISCORNERENABLE = 675491251545780745L;
  private static final long ACTIVEAREA_ITEMWSAMELINENUM = 7517127236090468783L;
  private static final long ACTIVEAREA_BACKGROUNDIMG = 2937617258867819879L;
  private static final long MAINIMG_VISIBLE = 7352309450923047695L;
  private static final long MAINIMG_MAINIMGURL = -7359362116302420038L;
  private static final long BADGEDATA = 8908192730435180L;

  /**
   * Badge data
   */
  private JSONArray badgeData;

  /**
   * Rebuilt from the array each time the badge list attribute is set.
   */
  ArrayList<IconBean> badges = new ArrayList<>();


  /**
   * Returns a fresh node on every build and ignores the context argument.
   */
  public static final class Builder implements DXWidgetNodeFactory {
    @Override
    public DXWidgetNode build(Object context) {
      return new DxBadgeViewWidgetNode();
    }
  }

  private IconListView iconListView;

  private static final String TAG = "DXLazSearchBadgeViewWidgetNode";

  @Override
  protected View onCreateView(Context context) {
    return new IconListView(context, null);
  }

  @Override
  protected void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  protected void onRenderView(Context context, View view) {
    super.onRenderView(context, view);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
      setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    } else {
      if (iconListView == null) {
        // Other measure modes create a measuring view with the application context and leave the
        // measured dimension to the base node.
        iconListView = new IconListView(DinamicXEngine.getApplicationContext(), null);
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onSetDoubleAttribute(long attrId, double value) {
    // Corner and same-line-count doubles are dropped; every other double goes to the base node.
    if (attrId != ACTIVEAREA_ISCORNERENABLE && attrId != ACTIVEAREA_ITEMWSAMELINENUM) {
      super.onSetDoubleAttribute(attrId, value);
    }
  }

  @Override
  protected void onSetIntAttribute(long attrId, int value) {
    // The main-image visibility value is dropped; other ints pass through.
    if (attrId != MAINIMG_VISIBLE) {
      super.onSetIntAttribute(attrId, value);
    }
  }

  @Override
  protected void onSetListAttribute(long attrId, JSONArray attribute) {
    if (attrId == BADGEDATA) {
      badgeData = attribute;
      // Clearing first means a new array replaces the old badges rather than adding to them, and a
      // null array leaves none.
      badges.clear();
      if (attribute != null) {
        int size = attribute.size();
        for (int i = 0; i < size; i++) {
          try {
            JSONObject obj = (JSONObject) badgeData.get(i);
            // This writes "visible": false into the array received as the attribute, before the
            // element is converted.
            obj.put("visible", false);
            IconBean bean = obj.toJavaObject(IconBean.class);
            badges.add(bean);
          } catch (Throwable t) {
            SearchLogger.error(TAG, "onSetListAttribute: set badges error", t);
          }
        }
      }
    } else {
      super.onSetListAttribute(attrId, attribute);
    }
  }

  @Override
  protected void onSetStringAttribute(long attrId, String value) {
    if (attrId != ACTIVEAREA_BACKGROUNDIMG && attrId != MAINIMG_MAINIMGURL) {
      super.onSetStringAttribute(attrId, value);
    }
  }

  @Override
  public void onClone(DXWidgetNode src, boolean isConstructor) {
    // A null source, or a source of another type, returns before super.onClone, so nothing is
    // copied.
    if (src == null || !(src instanceof DxBadgeViewWidgetNode)) {
      return;
    }
    super.onClone(src, isConstructor);
    // Only the array reference is shared with the source; the parsed badges list is not carried
    // over.
    this.badgeData = ((DxBadgeViewWidgetNode) src).badgeData;
  }

  @Override
  public DXWidgetNode build(Object tag) {
    return new DxBadgeViewWidgetNode();
  }
}

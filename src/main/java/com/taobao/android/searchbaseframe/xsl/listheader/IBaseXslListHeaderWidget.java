package com.taobao.android.searchbaseframe.xsl.listheader;

import android.view.View;

import java.util.ArrayList;

/**
 * The list header widget of an XSL list: its sticky mask view and the tops of its list headers.
 */
public interface IBaseXslListHeaderWidget {

  /** The spacer view between the fold and list-header layers. */
  View getStickyMaskView();

  /** The top of each list header, in the header root's coordinates (Integer values). */
  ArrayList getListHeaderTops();
}

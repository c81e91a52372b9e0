/*
 * A component built locally rather than from JSON: its tag and type are fixed strings, and its
 * title is only what setTitle stored.
 */
package com.zalnotra.android.logistics.delivery.component.basic;

import com.alibaba.android.ultron.component.Component;

/**
 * toolbar
 */
public class ToolbarComponent extends Component {

  private String title;

  @Override
  public String getTag() {
    return "local_toolbar";
  }

  @Override
  public String getType() {
    return "local";
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}

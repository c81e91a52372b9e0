/*
 * Serializable pair of an id and a title, one entry of the header tabs.
 */
package com.alvavia.android.wishlist.core.component.entity;

import java.io.Serializable;

public class TabBean implements Serializable {


  private static final long serialVersionUID = 5604565935310308009L;

  public String id;

  public String title;
}

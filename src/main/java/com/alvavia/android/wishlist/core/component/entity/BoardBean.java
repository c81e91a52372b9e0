/*
 * Serializable pair of an id and a text, one entry of a board list.
 */
package com.alvavia.android.wishlist.core.component.entity;

import java.io.Serializable;

public class BoardBean implements Serializable {

  private static final long serialVersionUID = -6715717049290371098L;

  public String id;

  public String text;
}

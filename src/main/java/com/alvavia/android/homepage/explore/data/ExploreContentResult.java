/*
 * Carries explore content results: card items, bottom tip strings and whether the end was reached.
 * Both lists start empty rather than null.
 */
package com.alvavia.android.homepage.explore.data;

import com.alvavia.android.homepage.second.bean.CardItem;

import java.util.ArrayList;
import java.util.List;

public class ExploreContentResult {
  public List<CardItem> cardItems = new ArrayList<>();
  public List<String> bottomTips = new ArrayList<>();
  public boolean reachEnd = false;
}

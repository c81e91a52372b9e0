/*
 * Lists three recommendation sources, each carrying a lowercase name string that getSourceName
 * returns.
 */
package com.zalnotra.core.tracker.constants;

public enum RecommendationSource {
  RICH_RELEVANCE("rich_relevance"), DATA_SCIENCE("data_science"), TAOBAO("taobao");
  String sourceName;
  RecommendationSource(String sourceName){
    this.sourceName=sourceName;
  }

  public String getSourceName() {
    return sourceName;
  }
}

/*
 * Collects explore parameters through a Builder whose void setters each assign one field, so the
 * calls cannot be chained. build copies the fields into a new ExploreParams. Fields never set keep
 * their Java defaults: tagId 0, both strings null and detailExplore false.
 */
package com.alvavia.android.homepage.explore.data;

public class ExploreParams {
  public int tagId;
  public String bizCode;
  public String contentId;

  public boolean detailExplore;

  /**
   * Package-private, so outside code creates instances through Builder.build.
   */
  ExploreParams(Builder builder) {
    tagId = builder.tagId;
    bizCode = builder.bizCode;
    contentId = builder.contentId;
    detailExplore = builder.detailExplore;
  }

  public static final class Builder {
    private int tagId;
    private String bizCode;
    private String contentId;
    private boolean detailExplore;

    public final void setContentId(String contentId) {
      this.contentId = contentId;
    }

    public final void setBizCode(String bizCode) {
      this.bizCode = bizCode;
    }

    public final void setTagId(int tag) {
      tagId = tag;
    }

    public final void setDetailExplore(boolean detail) {
      detailExplore = detail;
    }

    public final ExploreParams build() {
      return new ExploreParams(this);
    }
  }

  @Override
  public final String toString() {
    // Omits detailExplore and wraps the strings in quotes. A default instance prints
    // ExploreParams{tagId=0, bizCode='null', contentId='null'}.
    StringBuilder sb = new StringBuilder("ExploreParams{tagId=");
    sb.append(tagId);
    sb.append(", bizCode='");
    sb.append(bizCode);
    sb.append('\'');
    sb.append(", contentId='");
    sb.append(contentId);
    sb.append('\'');
    sb.append('}');
    return sb.toString();
  }
}

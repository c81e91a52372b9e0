/*
 * Carries four search strings (model, key, query and filters), plus an optional extra, across a
 * Parcel. extra has no getter or setter and is only carried through parcelling. writeToParcel and
 * the Parcel constructor use the same field order, so any new field must be added at the same
 * position in both.
 */
package com.zalnotra.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SearchParams implements Parcelable {
  private String model;
  private String key;
  private String query;
  private String filters;

  private String extra;


  /**
   * The four main fields start as empty strings, while extra stays null.
   */
  public SearchParams() {
    this.model = "";
    this.key = "";
    this.query = "";
    this.filters = "";
  }

  /**
   * extra stays null here. Any null passed in is stored as given.
   */
  public SearchParams(String model, String key, String query, String filters) {
    this.model = model;
    this.key = key;
    this.query = query;
    this.filters = filters;
  }

  public SearchParams(String model, String key, String query, String filters, String extra) {
    this.model = model;
    this.key = key;
    this.query = query;
    this.filters = filters;
    this.extra = extra;
  }

  /**
   * The read order must match writeToParcel exactly, or the values shift into the wrong fields.
   */
  protected SearchParams(Parcel in) {
    this.model = in.readString();
    this.key = in.readString();
    this.query = in.readString();
    this.filters = in.readString();
    this.extra = in.readString();
  }

  /**
   * True only when both are non-empty. TextUtils.isEmpty treats null and "" alike, so a null key
   * makes this false.
   */
  public boolean hasKeyModel() {
    return this.hasKey() && this.hasModel();
  }

  public boolean hasKey() {
    return !TextUtils.isEmpty(this.key);
  }

  public boolean hasModel() {
    return !TextUtils.isEmpty(this.model);
  }

  public boolean hasFilters() {
    return !TextUtils.isEmpty(this.filters);
  }

  public String getFilters() {
    return this.filters;
  }

  public String getKey() {
    return this.key;
  }

  public String getModel() {
    return this.model;
  }

  public String getQuery() {
    return this.query;
  }

  public void setFilters(String filters) {
    this.filters = filters;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  /**
   * Android's Parcelable contract requires this public static field named CREATOR to rebuild
   * instances from a Parcel.
   */
  public static final Creator<SearchParams> CREATOR = new Creator<SearchParams>() {
    @Override
    public SearchParams createFromParcel(Parcel in) {
      return new SearchParams(in);
    }

    @Override
    public SearchParams[] newArray(int size) {
      return new SearchParams[size];
    }
  };

  @Override
  public int describeContents() {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Null strings are written as null and read back as null, so a missing extra makes the round
    // trip intact.
    dest.writeString(this.model);
    dest.writeString(this.key);
    dest.writeString(this.query);
    dest.writeString(this.filters);
    dest.writeString(this.extra);
  }

}

/*
 * Extends the framework search result with page-wide server data: a MainInfoExt of page metadata,
 * plus optional parts such as empty and no-more modules, a similar banner, a voucher, pendants,
 * pops, dom group icons and a onesearch bean. Many getters read straight from mainInfoExt, which
 * starts as an empty instance and is replaced by updateMainInfo. For Parcelable, writeToParcel
 * appends domGroup as a Bundle and then mainInfoExt as a Serializable after the base data, and the
 * Parcel constructor reads them back in that order. The other modules and firstPvid are not
 * written to the parcel.
 */
package com.zalnotra.android.search.srp.datasource;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alvavia.android.compat.utils.LogUtils;
import com.zalnotra.aios.base.pendant.PendantBean;
import com.zalnotra.android.search.SearchGlobal;
import com.zalnotra.android.search.model.IconClassBean;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.fsbottombar.NoMoreResultModule;
import com.zalnotra.android.search.srp.fsnrheader.EmptyOrLessResultModule;
import com.zalnotra.android.search.srp.pop.PopBean;
import com.zalnotra.android.search.srp.voucher.PopLayerBean;
import com.zalnotra.android.search.utils.SearchLogUtils;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import android.taobao.windvane.util.ConfigUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Description: A container encapsulated all the data(result) returned from remote server.
 */
public class LasSearchResult extends BaseSearchResult {
  /**
   * Holds the RN of the first page. updateMainInfo captures it once, when page is "1" and none is
   * set yet; setFirstPvid can overwrite it.
   */
  @Nullable
  private String firstPvid;
  /**
   * Starts as an empty instance, is replaced whole by updateMainInfo, and is restored from the
   * parcel.
   */
  @NonNull
  private MainInfoExt mainInfoExt = new MainInfoExt();

  @Nullable
  private EmptyOrLessResultModule emptyOrLessResultModule;
  @Nullable
  private NoMoreResultModule noMoreResultModule;
  @Nullable
  private ProductCellBean similarBanner;
  @Nullable
  private PopLayerBean voucherBean = null;
  @Nullable
  private List<PendantBean> pendantBeans = null;
  @Nullable
  private List<PopBean> popBeans = null;

  /**
   * Maps a key to an icon class bean and is parceled as a Bundle of Serializable values; a null
   * bundle reads back as a null map.
   */
  private Map<String, IconClassBean> domGroup = new HashMap<>();

  @Nullable
  public SFOnesearchBean mOnesearch = null;

  public LasSearchResult(boolean cacheEnabled) {
    this(com.ali.ha.fulltrace.d_2.a, cacheEnabled);
  }

  /**
   * Bound to the given core: a page with a core of its own (the DX page) parses with the parsers it
   * registered there.
   */
  public LasSearchResult(com.taobao.android.searchbaseframe.SCore core, boolean cacheEnabled) {
    super(core, cacheEnabled);
    new ArrayMap<>();
  }

  /**
   * Replaces the whole MainInfoExt. For example, an update with page "1" and rn "abc" stores
   * firstPvid "abc"; a later update with page "2", or another page "1", keeps "abc" because
   * firstPvid is no longer empty.
   */
  final void updateMainInfo(@NonNull MainInfoExt mainInfoExt) {
    this.mainInfoExt = mainInfoExt;
    if (TextUtils.isEmpty(firstPvid) && "1".equals(this.mainInfoExt.page)) {
      this.firstPvid = this.mainInfoExt.rn;
    }
    if (mainInfoExt != null) {
      LogUtils.log("LasSearchResult", "invokeNextSubScenario:  "  + mainInfoExt.invokeNextSubScenario);
      // A non-empty invokeNextSubScenario is copied into the global SearchGlobal field; an empty
      // one leaves the global as it was.
      if (!TextUtils.isEmpty(mainInfoExt.invokeNextSubScenario)) {
        SearchGlobal.invokeNextSubScenario = mainInfoExt.invokeNextSubScenario;
      }
    }
  }

  final void setDomGroup(HashMap domGroup) {
    this.domGroup = domGroup;
  }

  public void setEmptyOrLessResultModule(@Nullable EmptyOrLessResultModule emptyOrLessResultModule) {
    this.emptyOrLessResultModule = emptyOrLessResultModule;
  }

  final void setVoucherBean(@Nullable PopLayerBean voucherBean) {
    this.voucherBean = voucherBean;
  }

  @Nullable
  public String getBucketId() {
    // Reads buicketId, which getMainInfoExt sets to "0" when mainInfo is present without one;
    // getRelBucketId reads bucketId.
    return mainInfoExt.buicketId;
  }

  @NonNull
  public Map<String, IconClassBean> getDomGroup() {
    return domGroup;
  }

  @Nullable
  public EmptyOrLessResultModule getEmptyOrLessResultModule() {
    return emptyOrLessResultModule;
  }

  public int getErrorCode() {
    // Returns 200 when no error is set; otherwise returns the error's own code.
    return getError() != null ? getError().getErrorCode() : 200;
  }

  public String getErrorMessage() {
    return getError() != null ? getError().getErrorMsg() : "";
  }

  @NonNull
  public Map<String, String> getFilters() {
    return mainInfoExt.selectedFilters;
  }

  public int getGridTitleLine() {
    return mainInfoExt.gridTitleLine;
  }

  @NonNull
  public MainInfoExt getMainInfoExt() {
    return mainInfoExt;
  }

  public String getMtopCode() {
    return getError() != null ? getError().getMtopCode() : "";
  }

  @Nullable
  public NoMoreResultModule getNoMoreResultModule() {
    return noMoreResultModule;
  }

  @Nullable
  public SFOnesearchBean getOnesearchBean() {
    return mOnesearch;
  }

  @Nullable
  public PageStyleInfo getPageStyleInfo() {
    return mainInfoExt.pageStyle;
  }

  @Nullable
  public String getPageType() {
    return mainInfoExt.pageType;
  }

  @Nullable
  public List<PendantBean> getPendantBeans() {
    return pendantBeans;
  }

  @Nullable
  public List<PopBean> getPopBeans() {
    return popBeans;
  }

  public String getRelBucketId() {
    return mainInfoExt.bucketId;
  }

  @Nullable
  public String getRn() {
    return mainInfoExt.rn;
  }

  @Nullable
  public String getScm() {
    return null;
  }

  /**
   * Returns 0 when rt is null. A missing "all" key or a non-numeric value makes parseLong throw,
   * which is logged and also gives 0. For example, {"all":"125"} gives 125.
   */
  public long getServerTotalRt() {
    long total = 0;
    if (mainInfoExt.rt != null) {
      try {
        total = Long.parseLong(mainInfoExt.rt.get("all"));
      } catch (Exception e) {
        SearchLogUtils.error("LasSearchResult", "getServerTotalRt exception.", e);
      }
    }
    return total;
  }

  @Nullable
  public ProductCellBean getSimilarBanner() {
    return similarBanner;
  }

  @Nullable
  public String getTitle() {
    return mainInfoExt.title;
  }

  @Nullable
  public PopLayerBean getVoucherBean() {
    return voucherBean;
  }

  public void setNoMoreResultModule(@Nullable NoMoreResultModule noMoreResultModule) {
    this.noMoreResultModule = noMoreResultModule;
  }

  public void setOnesearchBean(@Nullable SFOnesearchBean onesearchBean) {
    this.mOnesearch = onesearchBean;
  }

  public void setSimilarBanner(@Nullable ProductCellBean similarBanner) {
    this.similarBanner = similarBanner;
  }

  public void setPendantBeans(@Nullable List<PendantBean> pendantBeans) {
    this.pendantBeans = pendantBeans;
  }
  public void setPopBeans(@Nullable List<PopBean> popBeans) {
    this.popBeans = popBeans;
  }
  
  @Override
  public boolean hasListResult() {
    // When the "search"/"recodeCellListEmpty" config is enabled, only the cell list counts, so a
    // result with no cells has no list result whatever the base rule says.
    if (ConfigUtils.isEnabled("search", "recodeCellListEmpty", "true")) {
      return cells.size() > 0;
    }
    return super.hasListResult();
  }
  
  @Nullable
  public String getFirstPvid() {
    return firstPvid;
  }

  public void setFirstPvid(@Nullable String newFirstPvid) {
    firstPvid = newFirstPvid;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    // The write order must match the Parcel constructor: base data first, then the domGroup
    // bundle, then mainInfoExt.
    super.writeToParcel(dest, flags);
    Bundle bundle;
    // A null domGroup is written as a null bundle.
    if (domGroup != null) {
      bundle = new Bundle(domGroup.size());
      for (Map.Entry<String, IconClassBean> entry : domGroup.entrySet()) {
        bundle.putSerializable(entry.getKey(), entry.getValue());
      }
    } else {
      bundle = null;
    }
    dest.writeBundle(bundle);
    dest.writeSerializable(mainInfoExt);
  }

  protected LasSearchResult(Parcel in) {
    super(in);
    new ArrayMap<>();
    // Uses this class's loader so the Serializable IconClassBean values can be resolved.
    Bundle bundle = in.readBundle(getClass().getClassLoader());
    if (bundle != null) {
      domGroup = new HashMap<>(bundle.size());
      for (String key : bundle.keySet()) {
        domGroup.put(key, (IconClassBean) bundle.getSerializable(key));
      }
    } else {
      domGroup = null;
    }
    // requireNonNull makes a parcel without a MainInfoExt fail here with a NullPointerException
    // instead of leaving the field null.
    mainInfoExt = (MainInfoExt) Objects.requireNonNull(in.readSerializable());
  }

  /**
   * Rebuilds results through the protected Parcel constructor.
   */
  public static final Parcelable.Creator<LasSearchResult> CREATOR = new Parcelable.Creator<LasSearchResult>() {
    @Override
    public LasSearchResult createFromParcel(Parcel in) {
      return new LasSearchResult(in);
    }

    @Override
    public LasSearchResult[] newArray(int size) {
      return new LasSearchResult[size];
    }
  };
}

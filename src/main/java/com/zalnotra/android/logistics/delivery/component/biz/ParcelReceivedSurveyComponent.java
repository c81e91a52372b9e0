package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.delivery.component.entity.ParcelOptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a parcel-received survey from the component data and builds the request parameters for
 * submitting one chosen answer. The constructor copies title, order id, package id and category
 * into final fields, so later changes to fields do not affect them. It also turns each
 * "optionList" entry into a ParcelOptionBean. getSubmitSurveyParams reuses the stored ids and
 * category together with the chosen option.
 */
public class ParcelReceivedSurveyComponent extends Component {

  private final String title;
  private final String ofcOrderId;
  private final String ofcPackageId;
  private final String surveyCategory;
  @Nullable
  private List<ParcelOptionBean> optionBeanList;

  public String getOfcPackageId() {
    return ofcPackageId;
  }

  public String getOfcOrderId() {
    return ofcOrderId;
  }

  public ParcelReceivedSurveyComponent(@NonNull JSONObject data) {
    super(data);

    this.title = fields.getString("title");
    this.ofcOrderId = fields.getString("ofcOrderId");
    this.ofcPackageId = fields.getString("ofcPackageId");
    this.surveyCategory = fields.getString("surveyCategory");

    // Stays null when "optionList" is missing or empty, so callers see null rather than an empty
    // list.
    List<ParcelOptionBean> optionBeanList = null;
    final JSONArray optionList = fields.getJSONArray("optionList");
    if (optionList != null && !optionList.isEmpty()) {
      optionBeanList = new ArrayList<>();
      for (int i = 0; i < optionList.size(); i++) {
        JSONObject jsonObject = optionList.getJSONObject(i);
        // Null entries are skipped. A three-entry array with one null entry gives two beans, and
        // the bean indexes then no longer match the array indexes.
        if (jsonObject != null) {
          optionBeanList.add(new ParcelOptionBean(jsonObject));
        }
      }
    }
    this.optionBeanList = optionBeanList;
  }

  public String getTitle(){
    return title;
  }

  @Nullable
  public List<ParcelOptionBean> getOptionBeanList() {
    return optionBeanList;
  }

  public JSONObject getSubmitSurveyParams(@NonNull ParcelOptionBean itemChecked) {
    JSONObject params = new JSONObject();
    params.put("ofcOrderId", ofcOrderId);
    params.put("ofcPackageId", ofcPackageId);
    params.put("surveyCategory", surveyCategory);

    // Only the one checked option is sent, wrapped in a single-element array.
    JSONArray optionList = new JSONArray();
    optionList.add(itemChecked.getParcelOptionParams());
    // The array is stored as a JSON string, not a nested array, so the "optionList" parameter is
    // text such as "[{...}]".
    params.put("optionList", optionList.toJSONString());

    return params;
  }
}

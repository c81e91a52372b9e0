/*
 * Turns a cell JSON object of type "nt_shop_product" into a ShopCellBean. parseBean maps the JSON
 * onto the bean through fastjson, and both fillBean overloads delegate to fillIcons. fillIcons
 * copies the page's rn onto the bean, attaches each icon's style from the result's dom-class map
 * and sorts the icons into the bean's display lists.
 */
package com.zalnotra.android.search.srp.cell.shop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.model.IconBean;
import com.zalnotra.android.search.model.IconClassBean;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.List;
import java.util.Map;

public final class ShopCellFactory extends BaseCellParser {

  @NonNull
  @Override
  public final String getCellType() {
    return "nt_shop_product";
  }

  @NonNull
  @Override
  protected final Object parseBean(@NonNull JSONObject cellJson, Object result) {
    // toJavaObject fills the bean's public fields from matching JSON keys; icons arrive unsorted
    // and are distributed later in fillIcons.
    return cellJson.toJavaObject(ShopCellBean.class);
  }

  @Override
  protected final Object newBean() {
    return new ShopCellBean();
  }

  @Override
  public final @NonNull Class<ShopCellBean> getBeanClass() {
    return ShopCellBean.class;
  }

  @Override
  protected final void fillBean(JSONObject jsonObject, TypedBean bean, Object result) {
    // Both overloads cast the result, and fillIcons casts it again to LasSearchResult, so a
    // different result type throws ClassCastException.
    fillIcons((ShopCellBean) bean, (BaseSearchResult) result);
  }

  @Override
  protected final void fillBean(JSONObject jsonObject, Object bean, Object result) {
    fillIcons((ShopCellBean) bean, (BaseSearchResult) result);
  }

  protected static void fillIcons(ShopCellBean bean, BaseSearchResult searchResult) {
    LasSearchResult result = (LasSearchResult) searchResult;
    // rn is set before the null-icons return, so cells without icons still carry the page id for
    // tracking.
    bean.rn = result.getRn();

    List<IconBean> icons = bean.icons;
    if (null == icons) {
      return;
    }

    // An icon whose domClass has no entry in this map gets a null style.
    Map<String, IconClassBean> domGroups = result.getDomGroup();

    for (IconBean icon : icons) {
      icon.style = domGroups.get(icon.domClass);
      List<IconBean> beanList = null;

      // Group "1" goes to titleIcons and "3" to typeIcons, while "2" is split by showType. Other
      // groups and other showType values leave beanList null, and the icon is dropped. For
      // example, group "2" with showType 2 goes only to listIcons.
      if ("1".equals(icon.group)) {
        // title icons
        beanList = bean.titleIcons;
      } else if ("2".equals(icon.group)) {
        if (icon.showType == 1) {
          beanList = bean.wfIcons;
        } else if (icon.showType == 2) {
          beanList = bean.listIcons;
        } else if (icon.showType == 0) {// both
          // showType 0 places the icon in both lists: it is added to listIcons here and to wfIcons
          // through beanList below.
          bean.listIcons.add(icon);
          beanList = bean.wfIcons;
        }
      } else if ("3".equals(icon.group)) {
        // type icons
        beanList = bean.typeIcons;
      }
      if (null != beanList) {
        beanList.add(icon);
      }
    }
  }
}

/*
 * Holds header tab titles and a title read from its fields, and recomputes both on every reload.
 * The constructor goes through the overriding reload, and because neither field has an
 * initializer, the values set during construction are kept.
 */
package com.alvavia.android.wishlist.core.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.core.component.entity.TabBean;

import java.util.List;

public class HeaderComponent extends Component {
  /**
   * 序列化
   */
  private static final long serialVersionUID = -4227623741650725697L;

  private List<TabBean> tabList;

  private String title;

  public HeaderComponent(JSONObject data) {
    this.reload(data);
  }

  public List<TabBean> getTabList() {
    // Fills the list only when it is null, which after a reload happens when headerTabTitles was
    // absent.
    if(tabList == null){
      List<TabBean> list = null;
      if(this.fields.containsKey("headerTabTitles") ){
        list = getList("headerTabTitles",TabBean.class);
      }
      tabList = list;
    }
    return tabList;
  }

  @Override
  public void reload(JSONObject fields) {
    super.reload(fields);
    List<TabBean> list = null;
    if(this.fields.containsKey("headerTabTitles") ){
      list = getList("headerTabTitles",TabBean.class);
    }
    tabList = list;
    title = this.fields.containsKey("title") ? getString("title") : null;
  }

  public String getTitle(){
    return title;
  }
}

/*
 * Wraps a board-list component whose fields carry a title and a boards array. The array is decoded
 * into BoardBean objects on first request and the result is cached.
 */
package com.alvavia.android.wishlist.core.component.biz;

import com.ali.alihadeviceevaluator.util.b_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.core.component.entity.BoardBean;

import java.util.List;

public class BoardComponent extends Component {

  private static final long serialVersionUID = 4417033755344197450L;

  private List<BoardBean> tabList;

  public BoardComponent(JSONObject data) {
    this.reload(data);
  }

  public List<BoardBean> getBoardList() {
    // When the fields lack boards, the cache stays null, so each later call checks the key again.
    if(tabList == null) {
      List<BoardBean> list = null;
      if(this.fields.containsKey("boards") ){
        list = getList("boards",BoardBean.class);
      }
      tabList = list;
    }
    return tabList;
  }

  public String getTitle() {
    return b_2.d("title","",this.fields);
  }

}

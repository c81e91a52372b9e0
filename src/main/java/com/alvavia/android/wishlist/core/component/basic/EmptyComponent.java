/*
 * Reads the empty-state content (title, text, image and button) from its JSON fields through
 * b_2.d. It also keeps a close flag and an spm string as plain object state that callers set and
 * that the fields never supply.
 */
package com.alvavia.android.wishlist.core.component.basic;

import com.ali.alihadeviceevaluator.util.b_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * 空状态组件
 */
public class EmptyComponent extends Component {


  /**
   * 序列化
   */
  private static final long serialVersionUID = -5656722779292223673L;

  /**
   * Defaults to false and is never read from the JSON fields; only setNeedClose changes it.
   */
  private boolean needClose;

  public EmptyComponent(JSONObject data) {
    super(data);
  }

  public String getButtonTitle() {
    return b_2.d("buttonTitle","",getFields());
  }

  public boolean isNeedClose() {
    return needClose;
  }

  public String getClickUrl() {
   return b_2.d("buttonUrl","",getFields());
  }

  public void setNeedClose(boolean needClose) {
    this.needClose = needClose;
  }

  public String getImg() {
    return b_2.d("img","",getFields());
  }

  public String getText() {
    return b_2.d("text","",getFields());
  }

  public String getTitle() {
    return b_2.d("title","",getFields());
  }

  private String spm;

  public void setSpm(String spm) {
    this.spm = spm;
  }

  public String getSpm() {
    return spm;
  }
}

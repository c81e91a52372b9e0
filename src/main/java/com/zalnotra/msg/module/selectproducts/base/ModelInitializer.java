/*
 * Model contract: BasePresenter creates the model by reflection, then calls initialize with itself
 * and the target id.
 */
package com.zalnotra.msg.module.selectproducts.base;

public interface ModelInitializer {
  void initialize(BaseMsgProductsPresenter presenter,String targetId);
}

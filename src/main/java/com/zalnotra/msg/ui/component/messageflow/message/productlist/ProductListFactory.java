/*
 * Binds the product-list content type ProductListContent to RichMessageEventListener, handing the
 * given MessageActionDialogHelper straight to the superclass and adding nothing else.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productlist;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class ProductListFactory extends RichMessageEventListener<ProductListContent> {

    public ProductListFactory(MessageActionDialogHelper bubbleHelper) {
        super(bubbleHelper);
    }
}

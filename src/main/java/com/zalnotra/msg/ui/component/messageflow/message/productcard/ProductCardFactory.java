/*
 * Binds the product-card content type ProductContent to RichMessageEventListener, handing the
 * given MessageActionDialogHelper straight to the superclass and adding no behaviour of its own.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productcard;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageEventListener;

public final class ProductCardFactory extends RichMessageEventListener<ProductContent> {

    public ProductCardFactory(MessageActionDialogHelper bubbleHelper) {
        super(bubbleHelper);
    }
}

/*
 * Builder for product card messages. Eight setters each write one named string, such as price,
 * oldPrice or skuId, into the template fields, and a repeated call replaces the earlier value.
 * build() tags the result with card type 10003 and message data type 10006.
 * SendMessageHelper.buildProductCardMessage calls only the setters whose arguments are non-null.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import androidx.annotation.NonNull;

public final class ProductCardMessageBuilder extends MessageBuilder<ProductCardMessageBuilder>{

    public final void setActionUrl(@NonNull String actionUrl){
        templateFields.put("actionUrl", actionUrl);
    }

    public final void setDiscount(@NonNull String discount){
        templateFields.put("discount", discount);
    }

    public final void setIconUrl(@NonNull String iconUrl){
        templateFields.put("iconUrl", iconUrl);
    }

    public final void setItemId(@NonNull String itemId){
        templateFields.put("itemId", itemId);
    }

    public final void setOldPrice(@NonNull String oldPrice){
        templateFields.put("oldPrice", oldPrice);
    }

    public final void setPrice(@NonNull String price){
        templateFields.put("price", price);
    }

    public final void setSkuId(@NonNull String skuId){
        templateFields.put("skuId", skuId);
    }

    public final void setTitle(@NonNull String title){
        templateFields.put("title", title);
    }

    @Override
    protected final int getCardType() {
        return 10003;
    }

    @Override
    protected final int getMessageDataType() {
        return 10006;
    }
}

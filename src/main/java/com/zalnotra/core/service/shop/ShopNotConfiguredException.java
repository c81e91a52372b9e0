/*
 * Unchecked exception thrown when no shop is selected or matched.
 */
package com.zalnotra.core.service.shop;

public class ShopNotConfiguredException extends RuntimeException{


    public ShopNotConfiguredException(String msg) {
        super(msg);
    }

}

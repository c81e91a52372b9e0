/*
 * Unchecked exception carrying only a message; the parser's error handler checks for this type.
 */
package com.zalnotra.android.sku.datasource;

public class ChangeItemIdErrorException extends IllegalArgumentException {

    public ChangeItemIdErrorException(String s) {
        super(s);
    }
}

/*
 * Three plain constants, LOGIN, LOGOUT and ASK, with no fields or methods.
 */
package com.zalnotra.core.network.entity.product.questions;

public enum Reason {
    LOGIN,
    LOGOUT,
    ASK
}

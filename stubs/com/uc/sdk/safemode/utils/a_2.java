// Stands in for com.uc.sdk.safemode.utils.a_2 of an outside SDK, which the first commit uses but does not hold.
package com.uc.sdk.safemode.utils;

public interface a_2 {
}

package com.uc.sdk.safemode.utils;

// Stands in for com.uc.sdk.safemode.utils.a_2 of an outside SDK, which the first commit uses but does not hold.
public interface a_2 {
}

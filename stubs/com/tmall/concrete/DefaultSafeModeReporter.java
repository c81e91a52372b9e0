package com.tmall.concrete;

// Stands in for com.tmall.concrete.DefaultSafeModeReporter of an outside SDK, which the first commit uses but does not hold.
public class DefaultSafeModeReporter {
    public DefaultSafeModeReporter() {
    }
}

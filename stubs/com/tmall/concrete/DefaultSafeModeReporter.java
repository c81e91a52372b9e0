// Stands in for com.tmall.concrete.DefaultSafeModeReporter of an outside SDK, which the first commit uses but does not hold.
package com.tmall.concrete;

public class DefaultSafeModeReporter {
    public DefaultSafeModeReporter() {
    }
}

package com.alibaba.motu.tbrest;

// Stands in for com.alibaba.motu.tbrest.ApmRestLauncher of the crash/REST report SDK, which the first commit uses but does not hold.
public class ApmRestLauncher {
    public ApmRestLauncher() {
    }
}

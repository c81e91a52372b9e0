// Stands in for com.alibaba.motu.tbrest.ApmRestLauncher of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest;

public class ApmRestLauncher {
    public ApmRestLauncher() {
    }
}

// Stand-in for the UT A/B test SDK's UTABMethod: how experiments would be fetched (none are here).
package com.alibaba.ut.abtest;

public enum UTABMethod {
    Pull,
    Push
}

// Stand-in for the UT A/B test SDK's UTABEnvironment: the server environment named in the
// configuration (no server is asked here).
package com.alibaba.ut.abtest;

public enum UTABEnvironment {
    Product
}

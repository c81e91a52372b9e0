// Stand-in for the UT analytics SDK's UTPageStatus: a mark a page carries (here only "H5 in a
// WebView", which UTPageHitHelper keeps with the page).
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}

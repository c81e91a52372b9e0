// Stand-in for the statistics SDK's CT: kinds of controls a hit can name.
package com.taobao.statistic;

public enum CT {
    Button
}

/*
 * Reports an item's position and the total item count it sits among.
 */
package com.taobao.message.opensdk.view.listener;

public interface ItemMetrics {

    public int getCount();

    public int getPosition();

}

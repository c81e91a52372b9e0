/*
 * Holds the homepage's action settings: the sort options offered, the customer's location and
 * whether the delivery panel is shown. Each value is read and written through a plain getter and
 * setter with no checks. The list and location therefore stay null, and the flag stays false,
 * until they are set.
 */
package com.zalnotra.core.network.entity.homepage;

import com.zalnotra.core.entity.SortType;
import com.zalnotra.core.network.auth.CustomerLocation;

import java.io.Serializable;
import java.util.List;

public class Actions implements Serializable {

    private List<SortType> availableSort;
    private CustomerLocation customerLocation;
    private boolean showDeliveryPanel;

    public List<SortType> getAvailableSort() {
        return availableSort;
    }

    public CustomerLocation getCustomerLocation() {
        return customerLocation;
    }

    public boolean isShowDeliveryPanel() {
        return showDeliveryPanel;
    }

    public void setAvailableSort(List<SortType> availableSort) {
        this.availableSort = availableSort;
    }

    public void setCustomerLocation(CustomerLocation customerLocation) {
        this.customerLocation = customerLocation;
    }

    public void setShowDeliveryPanel(boolean showDeliveryPanel) {
        this.showDeliveryPanel = showDeliveryPanel;
    }
}

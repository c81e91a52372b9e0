/*
 * Holds a divider's display spec apart from any JSON data, and always reports the fixed type
 * "local" and tag "local_divider"; the spec starts as an empty DividerSpec and callers may replace
 * it.
 */
package com.zalnotra.android.logistics.parcel.component.basic;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.logistics.parcel.component.entity.DividerSpec;

public class DividerComponent extends Component {

    private DividerSpec dividerSpec = new DividerSpec();

    public DividerSpec getDividerSpec() {
        return dividerSpec;
    }

    @Override
    public String getType() {
        return "local";
    }

    @Override
    public String getTag() {
        return "local_divider";
    }

    public void setDividerSpec(DividerSpec dividerSpec) {
        this.dividerSpec = dividerSpec;
    }
}

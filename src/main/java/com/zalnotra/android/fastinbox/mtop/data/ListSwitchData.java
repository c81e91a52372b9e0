/*
 * Serializable holder for a list of SwitchData entries, read and written through getRestlt and
 * setRestlt.
 */
package com.zalnotra.android.fastinbox.mtop.data;

import java.io.Serializable;
import java.util.List;

public class ListSwitchData implements Serializable {

    private List<SwitchData> restlt;

    public List<SwitchData> getRestlt() {
        return restlt;
    }

    public void setRestlt(List<SwitchData> restlt) {
        this.restlt = restlt;
    }
}

/*
 * Commands a sort bar accepts: bind a LasSrpSortBarBean, and destroy.
 */
package com.zalnotra.android.search.srp.sortbar;

import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBean;

public interface SortBarCommands {
    void bindBean(LasSrpSortBarBean bean);
    void destroy();
}

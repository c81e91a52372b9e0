/*
 * Config listener registered by the page widget; it keeps no reference to the widget and ignores
 * every config change.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import com.zalnotra.android.search.srp.LasSrpPageWidget;
import com.taobao.android.searchbaseframe.config.ConfigListener;
import com.taobao.android.searchbaseframe.config.SearchConfig;

final class PageConfigListener implements ConfigListener {
	PageConfigListener(LasSrpPageWidget widget) {
	}

	@Override
	public final void onConfigChanged(SearchConfig config) {
	}
}

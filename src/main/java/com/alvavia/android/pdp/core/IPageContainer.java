/*
 * Per-page holder for the request builder, section manager and section adapter, each with a getter
 * and a setter; MrvDetailActivity sets all three right after creating the container.
 */
package com.alvavia.android.pdp.core;

import com.alvavia.android.pdp.core.mtop.IRequestBuilder;
import com.zalnotra.easysections.ISectionManager;
import com.zalnotra.easysections.SectionAdapter;

public interface IPageContainer
{
	IRequestBuilder getRequestBuilder();

	SectionAdapter getSectionAdapter();

	ISectionManager getSectionManager();

	void setRequestBuilder(IRequestBuilder builder);

	void setSectionAdapter(SectionAdapter adapter);

	void setSectionManager(ISectionManager manager);
}

/*
 * Field-backed IPageContainer: each setter stores its value and the matching getter returns it,
 * with no checks. All three start null, so a getter called before the activity wires the container
 * returns null.
 */
package com.alvavia.android.pdp.core;

import com.alvavia.android.pdp.core.mtop.IRequestBuilder;
import com.zalnotra.easysections.ISectionManager;
import com.zalnotra.easysections.SectionAdapter;

public class PageContainer implements IPageContainer
{
	private IPageContext pageContext;

	private SectionAdapter sectionAdapter;
	private ISectionManager sectionManager;
	private IRequestBuilder requestBuilder;

	public PageContainer(IPageContext pageContext)
	{
		this.pageContext = pageContext;
	}

	@Override
	public IRequestBuilder getRequestBuilder()
	{
		return requestBuilder;
	}

	@Override
	public SectionAdapter getSectionAdapter()
	{
		return sectionAdapter;
	}

	@Override
	public ISectionManager getSectionManager()
	{
		return sectionManager;
	}

	@Override
	public void setRequestBuilder(IRequestBuilder requestBuilder)
	{
		this.requestBuilder = requestBuilder;
	}

	@Override
	public void setSectionAdapter(SectionAdapter sectionAdapter)
	{
		this.sectionAdapter = sectionAdapter;
	}

	@Override
	public void setSectionManager(ISectionManager sectionManager)
	{
		this.sectionManager = sectionManager;
	}
}

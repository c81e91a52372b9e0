/*
 * Extends a link with a search query, a filter and an optional source search type. Each
 * constructor builds a LazLinkBuilder from the type and data, sets its title through withTitle,
 * and passes the builder to the LazLink constructor. The longer constructor delegates to the
 * shorter one and then records the search type, which otherwise stays null.
 */
package com.zalnotra.core.network.entity.catalog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.core.network.entity.search.Filter;

public class FilteredLazLink extends LazLink {
    @Nullable
    private String searchType;
    private String query;
    private Filter filter;

    public FilteredLazLink(@NonNull String type, @NonNull String data, @NonNull String title, @Nullable String keywords, @Nullable Filter
            filter) {
        super(withTitle(new LazLink.LazLinkBuilder(type, data), title));
        this.filter = filter;
        this.query = keywords;
    }

    public FilteredLazLink(@NonNull String type, @NonNull String data, @NonNull String title, @Nullable String keywords, @Nullable
            Filter filter, String fromType) {
        this(type, data, title, keywords, filter);
        this.searchType = fromType;
    }

    /**
     * Static so it can run inside the super call, before this object exists.
     */
    private static LazLinkBuilder withTitle(LazLinkBuilder builder, String title) {
        builder.title = title;
        return builder;
    }


    public Filter getFilter() {
        return this.filter;
    }

    public String getQuery() {
        return this.query;
    }

    @Nullable
    public String getSearchType() {
        return searchType;
    }
}

/*
 * Shows media-store entries through a LiveQuery whose query is picked by index from a fixed list
 * of four query functions. The inner ViewModel owns the LiveQuery and hands it the matching
 * function when it is created and each time the index changes. The fragment creates the ViewModel
 * in onCreate, starts the query in onStart and stops it in onStop. When the view is destroyed, any
 * list adapter that has been set is unhooked from the query's observable list.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.android.content.LiveQuery;
import com.zalnotra.android.videoproduction.tixel.android.content.Queries;
import com.zalnotra.android.videoproduction.tixel.android.content.UserMedia;
import com.zalnotra.android.videoproduction.tixel.spielplatz.content.UserMediaListAdapter;
import com.taobao.tixel.api.function.BiFunction;
import com.taobao.tixel.api.function.Function2;

import java.util.Arrays;
import java.util.List;

public class GalleryFragment extends Fragment {

    /**
     * Inner, not static, so it calls the fragment's getContext and getResources; create it only
     * once the fragment is attached, as onCreate does.
     */
    public class ViewModel extends BaseObservable {

        /**
         * Index into QUERY_LIST, valid from 0 to 3; it starts at 0, so a new ViewModel begins with
         * the video query.
         */
        private int queryIndex;

        final LiveQuery<UserMedia> liveQuery = new LiveQuery<>(getContext());

        public ViewModel() {
            // Applies the starting index 0, so the LiveQuery already has a query when onStart
            // calls start.
            doQueryIndexChanged();
        }

        @Bindable
        public int getQueryIndex() {
            return this.queryIndex;
        }

        public void setQueryIndex(int value) {
            // An unchanged index returns early and does not set the query again.
            if (this.queryIndex == value) {
                return;
            }
            this.queryIndex = value;
            doQueryIndexChanged();
        }

        private void doQueryIndexChanged() {
            // An index outside 0..3 makes List.get throw IndexOutOfBoundsException.
            liveQuery.setQuery(QUERY_LIST.get(queryIndex));
        }

        public String[] getQueryNameArray() {
            // Reads the display names from a string-array resource on every call; nothing is
            // cached.
            return getResources().getStringArray(R.array.media_store_live_query_list);
        }
    }

    /**
     * Four query functions, in order: videos, images, video thumbnails and image thumbnails. Each
     * passes the Context and the row-mapping functions to the matching Queries call and returns
     * its Cursor. Arrays.asList gives a fixed-size list, so entries can be replaced but none can
     * be added or removed.
     */
    private static final List<BiFunction<Context,Function2<Cursor,UserMedia>[],Cursor>> QUERY_LIST = Arrays.asList(
        new BiFunction<Context, Function2<Cursor, UserMedia>[], Cursor>() {
            @Override
            public Cursor apply(Context context, Function2<Cursor, UserMedia>[] cursor2FunctionList) {
                return Queries.listMediaStoreVideos(context, cursor2FunctionList);
            }
        },
        new BiFunction<Context, Function2<Cursor, UserMedia>[], Cursor>() {
            @Override
            public Cursor apply(Context context, Function2<Cursor, UserMedia>[] cursor2FunctionList) {
                return Queries.listMediaStoreImages(context, cursor2FunctionList);
            }
        },
        new BiFunction<Context, Function2<Cursor, UserMedia>[], Cursor>() {
            @Override
            public Cursor apply(Context context, Function2<Cursor, UserMedia>[] cursor2FunctionList) {
                return Queries.listMediaStoreVideoThumbnails(context, cursor2FunctionList);
            }
        },
        new BiFunction<Context, Function2<Cursor, UserMedia>[], Cursor>() {
            @Override
            public Cursor apply(Context context, Function2<Cursor, UserMedia>[] cursor2FunctionList) {
                return Queries.listMediaStoreImageThumbnails(context, cursor2FunctionList);
            }
        }
    );


    private ViewModel viewModel;
    private UserMediaListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.viewModel = new ViewModel();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        getContext();

        return null;
    }

    @Override
    public void onDestroyView() {
        // adapter is only assigned elsewhere; if no view ever built it, there is nothing to unbind.
        if (adapter != null) {
            adapter.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The query runs only between onStart and onStop, and stop is called in onStop.
        viewModel.liveQuery.start();
    }

    @Override
    public void onStop() {
        // unobserve ASAP
        viewModel.liveQuery.stop();
        super.onStop();
    }
}

/*
 * onCreate takes the page model from the arguments, and onCreateView builds the pager and its
 * adapter, which makes one frame fragment per entry of the model's frames. Page-change listeners
 * registered before the view exists are queued and attached once the pager is built. onResume and
 * onPause pass this fragment's own page index to its appear and disappear listeners. IPageFragment
 * calls that need a web view go to the frame shown now, found by matching its page object, and do
 * nothing when no frame matches.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnotra.android.rocket.pha.core.phacontainer.viewpagerx.NotifiableFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.viewpagerx.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A swiper page of a PHA container: its frames ("key_page_model" page's frames) are LazyPageFragments
 * in a ViewPager, starting at the tab header's selected index. The swiper bridge moves the pager and
 * listens to its page changes.
 */
public class ViewPagerFragment extends Fragment implements IPageFragment {

    private PHAContainerModel.Page mPageModel;
    /**
     * Stays -1 until setPageIndex is called, so appear and disappear listeners get -1 for an
     * unindexed page.
     */
    private int mPageIndex = -1;
    private ViewPager mViewPager;
    private FragmentStatePagerAdapter mAdapter;
    /**
     * Holds listeners registered while mViewPager is still null; onCreateView attaches them and
     * then empties the list.
     */
    private final List<androidx.viewpager.widget.ViewPager.OnPageChangeListener> mPendingListeners = new ArrayList<>();
    private final List<PageAppearListener> mAppearListeners = new ArrayList<>();
    private final List<PageDisappearListener> mDisappearListeners = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("key_page_model")) {
            mPageModel = (PHAContainerModel.Page) arguments.getSerializable("key_page_model");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewPager = new ViewPager(getContext());
        mViewPager.setId(View.generateViewId());
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the androidx behaviour in which frames next to the
        // shown one are resumed too, and visibility is signalled through setUserVisibleHint.
        mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                // getItem is reached only when getCount is above 0, so mPageModel is non-null
                // here. getCount itself needs frames to be non-null whenever the model is.
                bundle.putSerializable("key_page_model", mPageModel.frames.get(position));
                LazyPageFragment fragment = new LazyPageFragment();
                fragment.setArguments(bundle);
                // Each frame learns its own position in the pager, which its listeners then
                // receive.
                fragment.setPageIndex(position);
                return fragment;
            }

            @Override
            public int getCount() {
                return mPageModel != null ? mPageModel.frames.size() : 0;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // On notifyDataSetChanged, a frame that reports changed data gets POSITION_NONE,
                // so the pager destroys and rebuilds it. Every other frame keeps its fragment.
                if (object instanceof NotifiableFragment && ((NotifiableFragment) object).isDataSetChanged()) {
                    return POSITION_NONE;
                }
                return POSITION_UNCHANGED;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Index 0 is already the pager's default item, so only indexes from 1 up to count-1 are
        // applied. With 3 frames, selectedIndex 3 is ignored and the pager stays on 0.
        if (mPageModel != null && mPageModel.tabHeader != null
                && mPageModel.tabHeader.selectedIndex > 0 && mPageModel.tabHeader.selectedIndex < mAdapter.getCount()) {
            mViewPager.setCurrentItem(mPageModel.tabHeader.selectedIndex, false);
        }
        for (androidx.viewpager.widget.ViewPager.OnPageChangeListener listener : mPendingListeners) {
            mViewPager.addOnPageChangeListener(listener);
        }
        // Cleared after attaching so that the same listeners are not added a second time.
        mPendingListeners.clear();
        return mViewPager;
    }

    @Override
    public void onResume() {
        super.onResume();
        for (PageAppearListener listener : mAppearListeners) {
            listener.onPageAppear(mPageIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (PageDisappearListener listener : mDisappearListeners) {
            listener.onPageDisappear(mPageIndex);
        }
    }

    /** Moves the pager to the frame at index. */
    public void setCurrentViewPagerItem(int index, boolean smooth) {
        // mAdapter is set together with mViewPager in onCreateView, so it is non-null here. An
        // index outside 0..count-1 is ignored.
        if (mViewPager != null && index >= 0 && index < mAdapter.getCount()) {
            mViewPager.setCurrentItem(index, smooth);
        }
    }

    /** Listens to the pager's page changes (kept until the pager exists). */
    public void registerViewPagerChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener listener) {
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(listener);
        } else {
            mPendingListeners.add(listener);
        }
    }

    /** Rebuilds the frames whose data changed. */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The frame fragment shown now, or null. */
    private IPageFragment getCurrentFrame() {
        // Returns null before the view exists, and also when the pager's position has no frame in
        // the current model, for example after a model with fewer frames was set.
        if (mViewPager == null || mPageModel == null || mViewPager.getCurrentItem() >= mPageModel.frames.size()) {
            return null;
        }
        PHAContainerModel.Page current = mPageModel.frames.get(mViewPager.getCurrentItem());
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Matching is by object identity, so a frame fragment still holding an older page
            // object than the current model's is not found.
            if (fragment instanceof IPageFragment && ((IPageFragment) fragment).getPageModel() == current) {
                return (IPageFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page model) {
        // Replaces the model and makes the adapter recheck its items. Only frames flagged as
        // changed through NotifiableFragment are recreated.
        mPageModel = model;
        notifyDataSetChanged();
    }

    @Override
    public void destroy() {
        // Passes destroy on to each child fragment that is an IPageFragment.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof IPageFragment) {
                ((IPageFragment) fragment).destroy();
            }
        }
    }

    @Override
    public void setPageIndex(int index) {
        mPageIndex = index;
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void registerPageAppearListener(PageAppearListener listener) {
        mAppearListeners.add(listener);
    }

    @Override
    public void registerPageDisappearListener(PageDisappearListener listener) {
        mDisappearListeners.add(listener);
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    @Override
    public IWebView getWebView() {
        // Null until the view exists or while the shown frame's fragment is not attached.
        IPageFragment frame = getCurrentFrame();
        return frame != null ? frame.getWebView() : null;
    }

    @Override
    public void setWebViewVisible() {
        IPageFragment frame = getCurrentFrame();
        if (frame != null) {
            frame.setWebViewVisible();
        }
    }

    @Override
    public void setWebViewInVisible() {
        IPageFragment frame = getCurrentFrame();
        if (frame != null) {
            frame.setWebViewInVisible();
        }
    }
}

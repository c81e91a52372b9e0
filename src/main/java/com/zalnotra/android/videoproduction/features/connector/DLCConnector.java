/*
 * Drives a downloadable-content panel: a catalog built from a download service and a disk cache is
 * browsed through a CatalogNavigation, which backs a horizontal list and a four-column grid. show
 * and hide only write a type into a shared LiveData, and the observer registered in initData then
 * switches the visible views and loads that type into the navigation. When the navigation's active
 * node becomes an item of type 2, setActiveSticker replaces the sticker track in the session
 * project's document and notifies the compositor. Cancel and save finish the activity with a
 * result.
 */
package com.zalnotra.android.videoproduction.features.connector;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.features.connector.vm.DLCContentViewModel;
import com.zalnotra.android.videoproduction.features.home.ControllerViewModel;
import com.zalnotra.android.videoproduction.tixel.content.CatalogNavigation;
import com.zalnotra.android.videoproduction.tixel.content.HorizontalAdapter;
import com.zalnotra.android.videoproduction.tixel.content.VerticalAdapter;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.DefaultCacheStorage;
import com.zalnotra.android.videoproduction.tixel.dlc.DefaultDownloadableContentCache;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;
import com.zalnotra.android.videoproduction.tixel.dlc.ItemContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.android.DefaultDownloadableContentService;
import com.zalnotra.android.videoproduction.tixel.io.FileSupport;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.android.videosdk.utils.ScreenUtils2;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.io.File;
import java.util.HashMap;

public class DLCConnector extends AbstractConnector implements View.OnClickListener {

    private static final String DLC_CACHE_DIR = "dlc";

    private RecyclerView horizontalRecyclerView;
    private RecyclerView verticalRecyclerView;
    private TextView processName;
    private View controllerView;

    private DownloadableContentCatalog catalog;

    private HorizontalAdapter horizontalAdapter;
    private VerticalAdapter verticalAdapter;

    private CatalogNavigation navigation;

    private final boolean isEdit;
    private DLCContentViewModel dlcContentViewModel;
    private ControllerViewModel controllerViewModel;

    private Compositor compositor;
    private StickerTrack stickerTrack;

    /**
     * Fires on navigation property changes and reacts only to id 1, the active-node change.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // property 1: the active node of the navigation changed
            if (propertyId == 1) {
                ContentNode contentNode = navigation.getActiveNode();
                if (contentNode instanceof ItemContentNode) {
                    ItemContentNode itemContentNode = (ItemContentNode) contentNode;

                    // Only items of type 2 are applied as stickers; other item types and non-item
                    // nodes are ignored here.
                    if (itemContentNode.getType() == 2) {
                        setActiveSticker(itemContentNode.getLocalPath(), itemContentNode);
                    }
                }
            }
        }
    };

    public DLCConnector(FragmentActivity activity, SessionBootstrap bootstrap,
                        SessionClient session, Compositor compositor, boolean isEdit) {
        super(activity, bootstrap, session);
        this.compositor = compositor;
        // Both view models are scoped to the activity, so other components using the same activity
        // share these instances and their LiveData.
        dlcContentViewModel = ViewModelProviders.of(activity).get(DLCContentViewModel.class);
        controllerViewModel = ViewModelProviders.of(activity).get(ControllerViewModel.class);

        this.isEdit = isEdit;

        DefaultDownloadableContentService service = new DefaultDownloadableContentService(this.activity);
        // The cache storage lives under the context's external cache directories, extended with
        // the "dlc" suffix by FileSupport.addSuffix.
        DefaultCacheStorage storage = new DefaultCacheStorage(FileSupport.addSuffix(ContextCompat.getExternalCacheDirs(context), DLC_CACHE_DIR));
        DefaultDownloadableContentCache cache = new DefaultDownloadableContentCache(storage);
        catalog = new DownloadableContentCatalog(service, cache);
        navigation = new CatalogNavigation(catalog);
        // The callback is registered before the views exist, so any active-node change from this
        // point on reaches setActiveSticker.
        navigation.addOnPropertyChangedCallback(onPropertyChanged);

        // initView must run before initData, because the observer registered there reads the
        // recycler views and controllerView that initView assigns.
        initView();
        initData(null);
    }

    @Override
    public void initView() {

        horizontalAdapter = new HorizontalAdapter(navigation);
        verticalAdapter = new VerticalAdapter(navigation);

        controllerView = dlcMainView.findViewById(R.id.controller);
        // This is only the initial state; each type change in the observer later hides the
        // controller and shows it again only for type 1001.
        controllerView.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        //高度计算
        ViewGroup.LayoutParams layoutParams = dlcMainView.getLayoutParams();
        // getDimension returns a float in pixels, which the cast truncates; the layout params
        // object is changed in place.
        layoutParams.height = (int) (isEdit ? activity.getResources().getDimension(R.dimen.dlc_has_controller_height) : activity.getResources().getDimension(R.dimen.dlc_not_controller_height));

        processName = dlcMainView.findViewById(R.id.processName);
        horizontalRecyclerView = dlcMainView.findViewById(R.id.horizontalRecyclerView);
        verticalRecyclerView = dlcMainView.findViewById(R.id.verticalRecyclerView);

        horizontalRecyclerView.setAdapter(horizontalAdapter);
        horizontalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Only the first item gets an 18dp left inset, so the row starts indented while
                // the other items sit flush against each other.
                if (itemPosition == 0) {
                    outRect.left = ScreenUtils2.dp2px(activity, 18);
                } else {
                    outRect.left = 0;
                }
                outRect.right = 0;
            }
        });

        verticalRecyclerView.setAdapter(verticalAdapter);
        int contentWidth = ScreenUtils2.dp2px(SessionRuntime.getInstance().getContext(), 70);
        int width = ScreenUtils2.getScreenWidth(context);
        // Four 70dp cells leave width minus 4 cells, split into five equal gaps; for example, a
        // 1080px screen at density 3 gives cells of 210, so offset = (1080 - 840) / 5 = 48 and
        // spacingPerItem = 48 * 5 / 4 = 60, with integer truncation at each step.
        int offset = (width - contentWidth*4) / 5;
        // the five gaps of a row shared among its four items
        int spacingPerItem = offset * 5 / 4;
        verticalRecyclerView.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        verticalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // For column c = position % 4, left = offset(c+1) - spacing*c and right = (spacing
                // - offset)(c+1); with 48 and 60 the columns get left/right of 48/12, 36/24, 24/36
                // and 12/48, so every cell gives up 60px and every edge and inner gap is 48px.
                outRect.left = offset*(itemPosition%4 + 1) - (itemPosition%4)*(spacingPerItem);
                outRect.right = (spacingPerItem)*(itemPosition%4 + 1) - (offset*(itemPosition%4 + 1));
                // Only the first row gets a 20dp top inset; the rows below are separated by the
                // 20dp bottom inset alone.
                if (itemPosition < 4) {
                    outRect.top = ScreenUtils2.dp2px(activity, 20);
                }
                outRect.bottom = ScreenUtils2.dp2px(activity, 20);
            }
        });

        // Both buttons go to onClick, which tells them apart by view id.
        dlcMainView.findViewById(R.id.cancel).setOnClickListener(this);
        dlcMainView.findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void destroy() {
        if(horizontalAdapter!=null){
            horizontalAdapter.unbind();
        }
        if(verticalAdapter!=null){
            verticalAdapter.unbind();
        }
    }

    @Override
    public void hide() {
        if (dlcContentViewModel != null) {
            // Writing -1 sends the observer into its hide branch, which also clears the
            // navigation. LiveData.setValue must be called on the main thread.
            dlcContentViewModel.getTypeData().setValue(-1);
        }
    }

    @Override
    public int mainId() {
        return R.id.dlcMainView;
    }

    @Override
    public void initData(Bundle extra) {

        // The observer is tied to the activity's lifecycle, so it receives values only while the
        // activity is at least started and is removed when the activity is destroyed.
        dlcContentViewModel.getTypeData().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Everything is hidden and the panel shown first, and then each case shows only
                // its own views; the -1 and default branch undoes the show with innerHide, so the
                // controller view model briefly receives true and then false.
                horizontalRecyclerView.setVisibility(View.GONE);
                verticalRecyclerView.setVisibility(View.GONE);
                controllerView.setVisibility(View.GONE);
                innerShow();


                // Values that come from show and hide are boxed ints and never null; any type
                // other than 2 or 1001 is handled like -1.
                switch (integer) {
                    case 2:
                        verticalRecyclerView.setVisibility(View.VISIBLE);
                        navigation.load(integer);
                        break;
                    case 1001:
                        controllerView.setVisibility(View.VISIBLE);
                        horizontalRecyclerView.setVisibility(View.VISIBLE);
                        navigation.load(integer);
                        break;
                    case -1:
                    default:
                        navigation.load(-1);
                        innerHide();
                        break;
                }


            }
        });
    }

    private void innerShow() {
        if (dlcMainView != null) {
            dlcMainView.setVisibility(View.VISIBLE);
        }
        if (controllerViewModel != null) {
            // Publishes the panel's visibility through the controller view model so other
            // observers of that LiveData can follow it.
            controllerViewModel.getShwoDLC().setValue(true);
        }
    }

    private void innerHide() {
        if (dlcMainView != null) {
            dlcMainView.setVisibility(View.GONE);
        }
        if (controllerViewModel != null) {
            controllerViewModel.getShwoDLC().setValue(false);
        }
    }

    @Override
    public void show(int content) {
        if (dlcContentViewModel != null) {
            // The type is handled by the observer registered in initData, not here.
            dlcContentViewModel.getTypeData().setValue(content);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            // The host activity is given the result and finished.
            if (this.activity != null) {
                this.activity.setResult(Activity.RESULT_CANCELED);
                this.activity.finish();
            }
        } else if (v.getId() == R.id.save) {
            if (this.activity != null) {
                // Same as cancel except that the result is RESULT_OK; any sticker already applied
                // stays in the session project's document.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            }
        }
    }

    /**
     * Keeps at most one sticker track from this connector in the document: the previous track is
     * removed if it is still a child, then a new one is built for u. A null u only removes the
     * previous track.
     */
    private void setActiveSticker(@Nullable File u, final ItemContentNode node) {
        Project p = session.getProject();
        TixelDocument document = p.getDocument();
        final boolean[] needRecompile = new boolean[]{false};
        if (stickerTrack != null) {
            final NodeList childNodes = document.getDocumentElement().getChildNodes();
            for (int i = 0; null != childNodes && i < childNodes.getLength(); i++) {
                // Children are matched by identity; if the old track is no longer a child, nothing
                // is removed but a recompile is still requested.
                if (childNodes.item(i) == stickerTrack) {
                    document.getDocumentElement().removeChild(stickerTrack);
                    break;
                }
            }
            // stickerTrack still points to the removed track when u is null, so a later call
            // repeats the search and requests another recompile.
            needRecompile[0] = true;
        }
        if (u != null) {
            HashMap<String, String> extras = new HashMap<>();
            // The item's tid is attached to the track as an extra and sent with the click event.
            extras.put("tid", node.getMetadata().tid);
            stickerTrack = document.createNode(StickerTrack.class);
            stickerTrack.setPath(u);
            stickerTrack.setExtras(extras);
            document.getDocumentElement().appendChild(stickerTrack);
            needRecompile[0] = true;

            SpmUtils.sendClick("sv_video_sticker_page", "sticker_apply", extras);
        }
        if (needRecompile[0]) {
            // One notification covers both the removal and the insertion, and it is sent only if
            // either of them happened.
            compositor.getComposition().notifyContentChanged(p, 8);
        }
    }
}

/*
 * A bottom-anchored dialog that implements ISharePanel. createPanelView inflates the layout, sizes
 * the window, and looks up the containers and item widths that the show methods fill later:
 * showPlatforms builds two horizontal platform rows, showContacts a contact row, showGallery a
 * paged preview carousel and showBanner a tappable banner. The close paths set up by showPanel end
 * in cancel(), whose listener reports the confirmed flag through SharePanelManager. Item clicks go
 * through small listener classes that also write into shareInfo.
 */
package com.zalnotra.android.share.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.api.vo.SharePreviewData;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.ui.adapter.GalleryAdapter;
import com.zalnotra.android.share.ui.adapter.ShareContactsAdapter;
import com.zalnotra.android.share.ui.adapter.SharePlatformAdapter;
import com.zalnotra.android.share.utils.PlatformFilter;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.android.share.view.GalleryPageIndicator;
import com.zalnotra.android.share.view.recyclerview.CardScaleController;
import com.zalnotra.android.uikit.features.RatioFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class SharePanelDialog extends AppCompatDialog implements ISharePanel {

  /**
   * Share data given to createPanelView; the contact and platform click listeners write the target
   * user and the download image into it.
   */
  protected ShareInfo shareInfo;
  protected TUrlImageView bannerImage;
  protected View cancelButton;
  protected View panelView;
  /**
   * Set by the click listeners just before cancel(), then read and reset by
   * ShareDialogCancelListener.
   */
  protected boolean confirmed = false;
  public SharePanelDialog(@NonNull Context context) {
    super(context, R.style.ShareBottomDialog);
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_DIALOG", "ShareDialog.ShareDialog");
  }

  @Override
  public final View createPanelView(Context context, boolean isLandscape, @Nullable String panelTitle, @Nullable ShareInfo shareInfo,
      @NonNull SharePanelManager sharePanelManager) {
    this.shareInfo = shareInfo;
    ChameleonDimens.init(context);
    // Inflated without a parent; it becomes the dialog content at setContentView below.
    panelView = LayoutInflater.from(context).inflate(R.layout.share_dialog_panel, null);
    setCancelable(true);
    Window window = getWindow();
    // Window setup errors are caught, so the panel is still built even if some of these settings
    // were not applied.
    try {
      setCanceledOnTouchOutside(true);
      window.setGravity(Gravity.BOTTOM);
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      // The window spans the full width and the display's full height.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, size.y);
      window.setBackgroundDrawableResource(android.R.color.transparent);
      window.setWindowAnimations(R.style.SharePanelAnimation);
      WindowManager.LayoutParams windowAttributes = window.getAttributes();
      windowAttributes.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
      window.setAttributes(windowAttributes);
    } catch (Exception e) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "setWindowAnimations error");
    }
    try {
      // A dialog started from a non-Activity context has no activity window to attach to, so it is
      // made an overlay window instead.
      if (!(context instanceof Activity)) {
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "setType TYPE_APPLICATION_OVERLAY");
      }
    } catch (Exception e) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SHARE_SDK", "setWindow type error");
    }
    setContentView(panelView);
    // Every way the dialog is cancelled ends here, passing the confirmed flag to
    // sharePanelManager.onPanelClosed.
    setOnCancelListener(new ShareDialogCancelListener(this, sharePanelManager));
    float featureWidth = getColumnFeatureWidth(isLandscape);
    int innerPadding = context.getResources().getDimensionPixelSize(R.dimen.padding_middle);
    // Item widths are the screen width divided by the column count. On a 1080 px portrait screen
    // this gives 1080/5.5 = 196 px per item. The second width first removes padding on both sides,
    // then divides by the count truncated to an int, e.g. (1080 - 2*24)/5 = 206 px. In landscape
    // the divisors are 8.5 and 8.
    platformItemWidth = (int) (com.zalnotra.android.utils.DisplayUtils.getScreenWidth(getContext()) / featureWidth);
    contactItemWidth = (com.zalnotra.android.utils.DisplayUtils.getScreenWidth(getContext()) - innerPadding * 2) / (int) featureWidth;

    // These must be found before showPlatforms, showContacts or showGallery run, since those
    // methods use them without null checks.
    platformContainer = findViewById(R.id.share_dialog_group_container);
    galleryContainer = findViewById(R.id.laz_share_view_inner_container);
    contactsContainer = findViewById(R.id.share_dialog_contacts_container);
    findViewById(R.id.laz_share_view_container);
    findViewById(R.id.share_panel_instagram_panel);
    bannerImage = panelView.findViewById(R.id.laz_share_banner_image);
    cancelButton = panelView.findViewById(R.id.share_dialog_btn_cancel);
    // With no title, the layout's own title text stays.
    if (panelTitle != null) {
      ((TextView) panelView.findViewById(R.id.share_panel_title)).setText(panelTitle);
    }
    return panelView;
  }

  /**
   * The column count is fractional: with 5.5, five full items and half of a sixth are visible when
   * the row holds more.
   */
  private float getColumnFeatureWidth(boolean isLandscape) {
    float columnFeatureWidth;
    if (isLandscape) {
      columnFeatureWidth = 8.5F; // in landscape 8.5 icons fit across the screen
    } else {
      columnFeatureWidth = 5.5F;
    }
    return columnFeatureWidth;
  }

  protected LinearLayout platformContainer;
  protected LinearLayout contactsContainer;
  /**
   * Item width for the first platform row and for the contacts row.
   */
  protected int platformItemWidth;
  /**
   * Item width for the second platform row; contacts use platformItemWidth instead.
   */
  protected int contactItemWidth;

  protected GalleryAdapter galleryAdapter;
  private RecyclerView galleryView;
  private View galleryContainer;
  /**
   * Assigned only inside showGallery's posted runnable, so it stays null until that runnable has
   * run.
   */
  CardScaleController galleryPager;

  /**
   * An empty list adds nothing. Each call appends a separate horizontal RecyclerView. Its click
   * listener gets the same list as the adapter, so a tapped position maps back to the right
   * platform.
   */
  private void addPlatformRow(ArrayList<ISharePlatform> list, int itemWidth, SharePanelManager listener) {
    if (!ShareUtils.isEmpty(list)) {
      RecyclerView platforms = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.share_panel_gridview_container, null);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
      linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      platforms.setLayoutManager(linearLayoutManager);
      platforms.setAdapter(new SharePlatformAdapter(
              getContext(),
              list,
              new PlatformItemClickListener(this, list, listener),
              itemWidth));
      platformContainer.addView(platforms);
    }
  }

  @Override
  public final boolean isPanelShowing() {
    return isShowing();
  }

  @Override
  public final void showContacts(List contactsList, @NonNull SharePanelManager listener) {
    // An empty list returns early and leaves any contact row already shown in place; otherwise the
    // previous row is replaced.
    if (ShareUtils.isEmpty(contactsList)) return;
    contactsContainer.removeAllViews();
    contactsContainer.setVisibility(View.VISIBLE);
    RecyclerView contacts = (RecyclerView) LayoutInflater.from(getContext())
        .inflate(R.layout.share_panel_gridview_container, null);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    contacts.setLayoutManager(linearLayoutManager);
    // Contact items use the first-row platform width.
    contacts.setAdapter(new ShareContactsAdapter(
        getContext(), contactsList, new ContactsItemClickListener(this, contactsList, listener), platformItemWidth));
    contactsContainer.addView(contacts);
  }

  @Override
  public final void showPreview() {
  }

  @Override
  public final void showBanner(String bannerUrl, Bitmap bitmap, @NonNull SharePanelManager listener) {
    RatioFeature ratioFeature = new RatioFeature();
    // The banner height follows the bitmap's aspect ratio; a 1000x300 bitmap gives 0.3. The image
    // itself is loaded again from bannerUrl, so the bitmap only sets its shape.
    ratioFeature.setRatio(1.0F * bitmap.getHeight() / bitmap.getWidth());
    bannerImage.setVisibility(View.VISIBLE);
    bannerImage.addFeature(ratioFeature);
    bannerImage.setImageUrl(bannerUrl);
    // Taps reach SharePanelManager.onBannerClick, which forwards them to the request's callback.
    bannerImage.setOnClickListener(new BannerClickListener(listener));
  }

  @Override
  public final void showPanel() {
    try {
      // The cancel button sets confirmed to true and a tap on the panel view sets it to false.
      // Both cancel the dialog, so onPanelClosed receives that value. Any exception here,
      // including from show(), is dropped and the panel is not shown.
      cancelButton.setOnClickListener(new ConfirmClickListener(this));
      panelView.setOnClickListener(new CancelClickListener(this));
      this.show();
    } catch (Exception e) {
    }
  }

  @Override
  public final void showPlatforms(List allPlatforms, SharePanelManager sharePanelManager) {
    // Both rows are rebuilt from scratch, so a second call replaces them instead of adding more.
    platformContainer.removeAllViews();
    addPlatformRow(PlatformFilter.getFirstRowPlatforms(allPlatforms), platformItemWidth, sharePanelManager);
    // The second row uses contactItemWidth, the padded width.
    addPlatformRow(PlatformFilter.getSecondRowPlatforms(allPlatforms), contactItemWidth, sharePanelManager);
  }

  @Override
  public final void showGallery(Context context, List<SharePreviewData> dataList) {
    // Empty data leaves the gallery untouched.
    if (ShareUtils.isEmpty(dataList)) return;
    this.galleryView = findViewById(R.id.laz_share_gallery);
    GalleryPageIndicator galleryIndicator = findViewById(R.id.laz_share_grllery_indicator);
    LinearLayoutManager levelLayoutManager = new LinearLayoutManager(getContext());
    levelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    this.galleryView.setLayoutManager(levelLayoutManager);
    // The adapter, item width and pager are set up later through a post on the container's message
    // queue; until then galleryPager is null.
    galleryContainer.post(new Runnable() {
      @Override
      public final void run() {
        galleryAdapter = new GalleryAdapter(dataList);
        SharePanelDialog dialog = SharePanelDialog.this;
        GalleryAdapter adapter = dialog.galleryAdapter;
        int[] screenSize = com.zalnotra.android.utils.DisplayUtils.getScreenSize(context);
        // screenScale is height over width, reading the array the same way as SharePanelManager's
        // landscape check.
        float screenScale = 1.0F * screenSize[1] / screenSize[0];
        // On a 1080x2340 screen, screenScale is 2.167 and (2.167 - 1.77)/1.5/1.29 = 0.205, so
        // widthScale is 0.805 and items are 869 px wide; a 16:9 screen gives about 0.6.
        float maxWidth = 1.77F;
        float minWidth = 1.5F;
        float widthScale = (0.6F + (((screenScale - maxWidth) / minWidth) / 1.29F)); // 通过比例适配，确定 Item 宽度超过屏幕宽度动效的一个系数
        // When a contacts row is already shown, the base drops from 0.6 to 0.47, giving 0.675 and
        // 729 px for the same screen. applyPanelData calls showContacts before showGallery, so the
        // row exists by the time this runs.
        if (dialog.contactsContainer != null && dialog.contactsContainer.getChildCount() > 0) {
          widthScale = (0.47000003F + (((screenScale - maxWidth) / minWidth) / 1.29F)); // 通过比例适配，确定 Item 宽度超过屏幕宽度动效的一个系数
        }
        adapter.setItemWidth((int) (widthScale * com.zalnotra.android.utils.DisplayUtils.getScreenWidth(dialog.getContext())));
        galleryView.setAdapter(galleryAdapter);
        // A single page hides the indicator but keeps its space.
        if (dataList.size() == 1) {
          galleryIndicator.setVisibility(View.INVISIBLE);
        }
        galleryIndicator.setPageCount(dataList.size());
        // The pager moves the indicator's selected dot to each newly selected page.
        galleryPager = new CardScaleController(new CardScaleController.PageSelectedListener() {
          @Override
          public final void onPageSelected(int pos) {
            galleryIndicator.setSelectedView(pos);
          }
        });
        galleryPager.attachToRecyclerView(galleryView);
      }
    });
  }

  @Override
  public final void dismissPanel() {
    dismiss();
  }
}

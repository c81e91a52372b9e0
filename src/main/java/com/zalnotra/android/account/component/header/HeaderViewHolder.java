/*
 * Binds the account header component into a view with two mutually exclusive blocks. The logged-in
 * block has a greeting, user name, optional reminder and a one-row grid of asset entries. The
 * logged-out block has a title, subtitle, background image and sign-in button. The login state
 * comes from LazAccountProvider on each bind, not from the component. Entries go through a nested
 * adapter that is created once and refilled on every bind, and all exposure and click tracking
 * goes through AccountTrackHelper.
 */
package com.zalnotra.android.account.component.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.account.component.base.AccountTrackHelper;
import com.zalnotra.android.account.component.base.TrackInfo;
import com.zalnotra.android.account.component.header.bean.EntryItem;
import com.zalnotra.android.account.component.header.bean.LoginItem;
import com.zalnotra.android.account.component.header.bean.LogoutItem;
import com.zalnotra.android.account.delegate.AccountDelegateV3;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class HeaderViewHolder extends AbsLazTradeViewHolder<View, HeaderComponent> {
  /**
   * Shared factory that creates holders bound to HeaderComponent.
   */
  public static final HeaderViewHolderFactory FACTORY = new HeaderViewHolderFactory();

  private ViewGroup loginContainer;
  private ViewGroup logoutContainer;
  private TUrlImageView backgroundImage;
  private RecyclerView assetsRecycler;

  /**
   * Set on each bind of the matching branch; click handlers read these fields when the click
   * happens.
   */
  private LoginItem currentLoginItem;
  private LogoutItem currentLogoutItem;
  private HeaderEntryAdapter entryAdapter;

  public HeaderViewHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
    super(context, engine, componentClass);
  }

  @Override
  protected void initView(@NonNull View rootView) {
    logoutContainer = rootView.findViewById(R.id.ll_container_logout);
    loginContainer = rootView.findViewById(R.id.ll_container_login);
    backgroundImage = rootView.findViewById(R.id.ig_bg);
    assetsRecycler = rootView.findViewById(R.id.rv_assets);
  }

  @Override
  protected void onBindData(HeaderComponent component) {
    final LoginItem loginItem = component.getLoginItem();
    final LogoutItem logoutItem = component.getLogoutItem();

    // Only one container is visible at a time; the other is set to GONE in each branch.
    if (LazAccountProvider.getInstance().isLoggedIn()) {
      currentLoginItem = loginItem;
      logoutContainer.setVisibility(View.GONE);
      loginContainer.setVisibility(View.VISIBLE);
      TextView greetingTv = loginContainer.findViewById(R.id.tv_greeting);
      greetingTv.setText(loginItem.getGreetingText());
      TextView userNameTv = loginContainer.findViewById(R.id.tv_user_name);
      userNameTv.setText(loginItem.getUserName());

      TextView reminderTvTv = loginContainer.findViewById(R.id.tv_reminder);
      String reminderTitle = loginItem.getReminderItem().getTitle();
      reminderTvTv.setText(reminderTitle);
      final View reminderContainer = loginContainer.findViewById(R.id.ll_reminder_container);
      // Tracking reads currentLoginItem when clicked, but the link comes from the loginItem
      // captured at this bind. An empty link is tracked without navigating.
      reminderContainer.setOnClickListener(v -> {
        AccountTrackHelper.trackClick(
                currentLoginItem.getTrackInfo(), currentLoginItem.getReminderItem().getTrackInfo());
        String reminderLinkUrl = loginItem.getReminderItem().getLinkUrl();
        if (!TextUtils.isEmpty(reminderLinkUrl)) {
          Dragon.fromUrl(v.getContext(), reminderLinkUrl).start();
        }
      });
      // TextUtils.isEmpty treats both null and "" as empty, so either hides the reminder row.
      if (TextUtils.isEmpty(reminderTitle)) {
        reminderContainer.setVisibility(View.GONE);
      } else {
        reminderContainer.setVisibility(View.VISIBLE);
      }

      backgroundImage.setVisibility(View.GONE);

      List<EntryItem> entryItems = loginItem.getEntryItems();
      // With no entries, the grid keeps its previous layout manager and adapter contents.
      if(entryItems != null && !entryItems.isEmpty()){

        GridLayoutManager layoutManager = (GridLayoutManager) assetsRecycler.getLayoutManager();
        if(layoutManager == null){
          // One column per entry keeps all entries in a single row, e.g. 3 entries give span count
          // 3.
          layoutManager = new GridLayoutManager(assetsRecycler.getContext(), entryItems.size());
          assetsRecycler.setLayoutManager(layoutManager);
        }else{
          layoutManager.setSpanCount(entryItems.size());
        }

        // The adapter is created only on the first bind with entries; later binds refresh it
        // through updateData.
        if(entryAdapter == null){
          entryAdapter = new HeaderEntryAdapter(currentLoginItem);
          assetsRecycler.setAdapter(entryAdapter);
        }
        entryAdapter.updateData(currentLoginItem,entryItems);
      }

      AccountTrackHelper.trackExposure(loginItem.getTrackInfo());
      // The reminder exposure is reported only when a reminder item exists.
      if (loginItem.getReminderItem() != null) {
        AccountTrackHelper.trackItemExposure(
                loginItem.getTrackInfo(), loginItem.getReminderItem().getTrackInfo());
      }
    } else {
      currentLogoutItem = logoutItem;
      loginContainer.setVisibility(View.GONE);
      logoutContainer.setVisibility(View.VISIBLE);
      TextView titleTv = logoutContainer.findViewById(R.id.tv_title);
      titleTv.setText(logoutItem.getTitle());
      TextView subtitleTv = logoutContainer.findViewById(R.id.tv_subtitle);
      subtitleTv.setText(logoutItem.getSubtitle());

      backgroundImage.setVisibility(View.VISIBLE);
      backgroundImage.setImageUrl(logoutItem.getBackgroundImg());

      TextView signInView = logoutContainer.findViewById(R.id.tv_sign_in_up);
      String btnText = logoutItem.getBtnText();
      // INVISIBLE, unlike GONE, keeps the button's space in the layout when it has no text.
      if (TextUtils.isEmpty(btnText)) {
        signInView.setVisibility(View.INVISIBLE);
      } else {
        signInView.setVisibility(View.VISIBLE);
      }
      signInView.setText(btnText);
      // Id 0 routes the click to onSignInClick with this holder as the target.
      signInView.setOnClickListener(
          new HeaderClickListener(this, 0));
      // TrackInfo(0) is the fixed "loginBtn" pair reported under the logout item.
      AccountTrackHelper.trackItemExposure(currentLogoutItem.getTrackInfo(), new TrackInfo(0));
      AccountTrackHelper.trackExposure(currentLogoutItem.getTrackInfo());
    }
  }

  /**
   * Reads currentLogoutItem, which only the logged-out branch of onBindData sets, so it depends on
   * such a bind having happened first.
   */
  public static void onSignInClick(HeaderViewHolder header, final View view) {
    final TrackInfo trackInfo = new TrackInfo(0);
    // The click is tracked before the call that follows and before the auto-open URL is cleared.
    AccountTrackHelper.trackClick(header.currentLogoutItem.getTrackInfo(), trackInfo);

    com.huawei.secure.android.common.encrypt.aes.a_2.k(view.getContext());
    AccountDelegateV3.clearAutoOpenUrl();
  }

  @Override
  protected View createView(@Nullable ViewGroup parent) {
    return android.support.v4.media.d_2.b(parent, R.layout.arise_account_recycler_item_header, parent, false);
  }

  /**
   * Adapter for the asset grid. It holds its own list of entries and the login item whose track
   * info is the parent for each entry's exposure and click tracking.
   */
  public static final class HeaderEntryAdapter
          extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * updateData copies the given list into this one, so later changes to the caller's list only
     * show up after the next update.
     */
    private final ArrayList<EntryItem> entries = new ArrayList<>();
    private LoginItem loginItem;

    public HeaderEntryAdapter(LoginItem loginItem) {
      this.loginItem = loginItem;
    }

    @Override
    public int getItemCount() {
      return entries.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position) {
      AssetViewHolder assetViewHolder = (AssetViewHolder) holder;
      EntryItem entryItem = entries.get(position);
      assetViewHolder.countView.setText(entryItem.getValue());
      assetViewHolder.nameView.setText(entryItem.getTitle());
      // Exposure is reported on every bind, so a row that is rebound is reported again.
      AccountTrackHelper.trackItemExposure(loginItem.getTrackInfo(), entryItem.getTrackInfo());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
      View view =
              android.support.v4.media.d_2.b(parent, R.layout.arise_account_recycler_item_sub_assets, parent, false);
      return new AssetViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(LoginItem loginItem, List<EntryItem> list) {
      this.loginItem = loginItem;
      entries.clear();
      entries.addAll(list);
      notifyDataSetChanged();
    }

    /**
     * Inner, not static, so it reads the adapter's current entries and loginItem when clicked.
     */
    public final class AssetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      private final FontTextView countView;
      private final FontTextView nameView;

      public AssetViewHolder(@NonNull View view) {
        super(view);
        countView = view.findViewById(R.id.tv_assets_count);
        nameView = view.findViewById(R.id.tv_assets_name);
        view.setOnClickListener(this);
      }

      @Override
      public void onClick(View view) {
        // getLayoutPosition can be NO_POSITION (-1) or point past the end after the data is
        // replaced, so such clicks are dropped.
        int pos = getLayoutPosition();
        if (pos < 0 || pos >= entries.size()) {
          return;
        }
        EntryItem entryItem = entries.get(pos);
        AccountTrackHelper.trackClick(loginItem.getTrackInfo(), entryItem.getTrackInfo());
        String linkUrl = entryItem.getLinkUrl();
        // An entry with no link is still tracked but opens nothing.
        if (TextUtils.isEmpty(linkUrl)) {
          return;
        }
        com.huawei.secure.android.common.encrypt.aes.a_2.j(view.getContext(), linkUrl);
      }
    }
  }
}

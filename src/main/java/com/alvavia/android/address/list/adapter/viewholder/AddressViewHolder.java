/*
 * Renders one address row and turns its taps into listener calls. The constructor finds each child
 * view once. bind then fills those views from a UserAddress, disables the row when its
 * disableSelected value is the string "true", and can show a panel that compares a recommended
 * address with the user's, using buildHighlightedText to colour the recommended parts red. The
 * bound address and listener are kept in fields so onClick can report which address was tapped.
 * Closing the panel writes its hidden state back onto the address.
 */
package com.alvavia.android.address.list.adapter.viewholder;

import android.graphics.Paint;
import android.os.Build;
import android.support.v4.media.StringConcat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.list.adapter.AddressListAdapter;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.zalnotra.android.widgets.ui.SwipeMenuLayout;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  private RelativeLayout detailLayout;
  private FontTextView countryNameText;
  private FontTextView deleteText;
  private ImageView editIcon;
  private FontTextView locationTreeText;
  /**
   * Set on each bind and may be null; every listener call in onClick checks for that first.
   */
  private AddressListAdapter.OnAddressListListener listener;
  private SwipeMenuLayout swipeLayout;
  private LinearLayout disabledOverlay;
  private FontTextView defaultTypeText;
  private FontTextView detailAddressText;
  private FontTextView recipientNameText;
  private FontTextView recipientPhoneText;
  private ImageView locationIcon;
  private RelativeLayout recommendLayout;
  private ImageView recommendCloseIcon;
  private FontTextView recommendTitleText;
  private FontTextView recommendRecipientNameText;
  private FontTextView recommendPhoneText;
  private FontTextView recommendDetailAddressText;
  private FontTextView recommendLocationTreeText;
  private FontTextView recommendCountryText;
  private FontTextView recommendOkText;
  private FontTextView recommendEditText;

  /**
   * The address from the latest bind; setItemEnabled and onClick read and change it, so bind must
   * run before either.
   */
  private UserAddress address;

  /**
   * Finds each child view once per holder so later binds can reuse them; the ids come from the row
   * layout the adapter inflates.
   */
  public AddressViewHolder(@NonNull View view) {
    super(view);
    this.swipeLayout = view.findViewById(R.id.swipe_scroll_view);
    this.detailLayout = view.findViewById(R.id.rl_detail);
    this.deleteText = view.findViewById(R.id.tv_delete_address);
    this.editIcon = view.findViewById(R.id.iv_edit);
    this.locationIcon = view.findViewById(R.id.iv_location);
    this.recipientNameText = view.findViewById(R.id.tv_recipient_name);
    this.recipientPhoneText = view.findViewById(R.id.tv_recipient_phone);
    this.detailAddressText = view.findViewById(R.id.tv_detail_address);
    this.locationTreeText = view.findViewById(R.id.tv_location_tree);
    this.countryNameText = view.findViewById(R.id.tv_country_name);
    this.defaultTypeText = view.findViewById(R.id.tv_default_type);
    this.disabledOverlay = view.findViewById(R.id.item_disable);
    this.recommendLayout = view.findViewById(R.id.rl_recommend_detail);
    this.recommendTitleText = view.findViewById(R.id.tv_recommend_title);
    this.recommendCloseIcon = view.findViewById(R.id.iv_recommend_close);
    this.recommendRecipientNameText = view.findViewById(R.id.tv_recommend_recipient_name);
    this.recommendPhoneText = view.findViewById(R.id.tv_recommend_recipient_phone);
    this.recommendDetailAddressText = view.findViewById(R.id.tv_recommend_detail_address);
    this.recommendLocationTreeText = view.findViewById(R.id.tv_recommend_location_tree);
    this.recommendCountryText = view.findViewById(R.id.tv_recommend_country_name);
    this.recommendOkText = view.findViewById(R.id.tv_recommend_ok);
    this.recommendEditText = view.findViewById(R.id.tv_recommend_edit);
  }

  // item disable
  private void setItemEnabled(boolean enable) {
    // Switches swiping, the texts, the icons and the detail area on or off together.
    this.swipeLayout.setSwipeEnable(enable);
    this.countryNameText.setEnabled(enable);
    this.detailAddressText.setEnabled(enable);
    this.locationTreeText.setEnabled(enable);
    this.recipientPhoneText.setEnabled(enable);
    this.recipientNameText.setEnabled(enable);
    this.locationIcon.setEnabled(enable);
    this.editIcon.setEnabled(enable);
    this.detailLayout.setEnabled(enable);
    if (!enable) {
      // The flag is stored on the address itself, so the recommendation panel stays hidden on
      // later binds of the same address too.
      this.address.setShowRecommend(false);
    }
  }

  /**
   * Called by the adapter for each position; every piece of per-row state is set here because the
   * holder may last have shown a different address.
   */
  public final void bind(UserAddress userAddress, AddressListAdapter.OnAddressListListener onAddressListListener, boolean clickable) {
    this.address = userAddress;
    this.listener = onAddressListListener;
    this.swipeLayout.reset();
    // isShowExp only controls the overlay's visibility; it does not disable the row.
    if (this.address.isShowExp()) {
      this.disabledOverlay.setVisibility(View.VISIBLE);
    } else {
      this.disabledOverlay.setVisibility(View.GONE);
    }

    // The flag is a string, so only the exact value "true" disables the row and null or any other
    // text enables it. This step runs before the recommendation check below, so a disabled row
    // never shows the panel.
    if (TextUtils.equals("true", userAddress.getDisableSelected())) {
      setItemEnabled(false);
    } else {
      setItemEnabled(true);
    }
    this.recipientNameText.setText(this.address.getUserName());
    this.recipientPhoneText.setText(this.address.getUserPhone());
    this.detailAddressText.setText(this.address.getFullAddress());
    this.locationTreeText.setText(this.address.getPostCodeLocationTree());
    this.countryNameText.setText(this.address.getCountryName());
    // The tag badge shows only when the tag is non-empty and the row is not disabled.
    if (TextUtils.isEmpty(this.address.getAddressTag()) || TextUtils.equals("true", userAddress.getDisableSelected())) {
      this.defaultTypeText.setVisibility(View.GONE);
    } else {
      this.defaultTypeText.setVisibility(View.VISIBLE);
      this.defaultTypeText.setText(this.address.getAddressTag());
    }
    // Edit and delete listeners are set whatever the clickable flag is.
    this.editIcon.setOnClickListener(this);
    this.deleteText.setOnClickListener(this);
    if (clickable) {
      this.detailLayout.setOnClickListener(this);
    } else {
      // With clickable false, no select listener is set and, on API 23 or later, the detail area's
      // foreground drawable is removed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ForegroundUtils.clearForeground(detailLayout);
      }
    }

    UserAddress recommendAddress = this.address.getRecommendAddress();
    // The panel needs both a recommended address and the showRecommend flag, and
    // setItemEnabled(false) or the close icon may have cleared that flag.
    if (recommendAddress != null && this.address.isShowRecommend()) {
      this.recommendCloseIcon.setOnClickListener(this);
      this.recommendOkText.setOnClickListener(this);
      this.recommendEditText.setOnClickListener(this);
      // Empty texts from the recommendation leave whatever the view already shows.
      if (!TextUtils.isEmpty(recommendAddress.getTitleText())) {
        this.recommendTitleText.setText(recommendAddress.getTitleText());
      }
      if (!TextUtils.isEmpty(recommendAddress.getBtnUseText())) {
        this.recommendOkText.setText(recommendAddress.getBtnUseText());
      }
      if (!TextUtils.isEmpty(recommendAddress.getBtnEditText())) {
        this.recommendEditText.setText(recommendAddress.getBtnEditText());
      }
      // The flag underlines the edit action; setFlags replaces
      // all other paint flags, so anti-aliasing is set again on the next line.
      this.recommendEditText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      this.recommendEditText.getPaint().setAntiAlias(true);
      // Name and country have no second part, so null is passed for both suffix arguments.
      this.recommendRecipientNameText.setText(
          buildHighlightedText(recommendAddress.getUserName(), null, this.address.getUserName(), null, " "));
      // The recommended prefix code and number are each highlighted on their own, so one can be
      // red while the other falls back to the user's value.
      this.recommendPhoneText.setText(
          buildHighlightedText(recommendAddress.getPhonePrefixCode(), recommendAddress.getPhone(), this.address.getPhonePrefixCode(), this.address.getPhone(), " "));
      this.recommendDetailAddressText.setText(
          buildHighlightedText(recommendAddress.getDetailAddress(), recommendAddress.getAddressAddition(), this.address.getDetailAddress(), this.address.getAddressAddition(),
              ", "));
      this.recommendLocationTreeText.setText(
          buildHighlightedText(recommendAddress.getPostCode(), recommendAddress.getLocationTreeName(), this.address.getPostCode(), this.address.getLocationTreeName(), " "));
      this.recommendCountryText.setText(
          buildHighlightedText(recommendAddress.getCountryName(), null, this.address.getCountryName(), null, " "));
      this.recommendLayout.setVisibility(View.VISIBLE);
    } else {
      this.recommendLayout.setVisibility(View.GONE);
    }
  }

  /**
   * @param oriPrefix  recommend address first text
   * @param oriSuffix  recommend address append text
   * @param userPrefix user address first text
   * @param userSuffix user address append text
   * @param split      suffix split characters
   */
  public final CharSequence buildHighlightedText(String oriPrefix, String oriSuffix, String userPrefix, String userSuffix, String split) {
    // Each part takes the recommended value when it is non-empty and otherwise falls back to the
    // user's value. Example: oriPrefix "Jane", oriSuffix null, userPrefix "Jan" and userSuffix
    // null give prefix "Jane" and an empty suffix, so s is "Jane" and a red span covers indexes 0
    // to 4.
    String prefix = TextUtils.isEmpty(oriPrefix) ? userPrefix : oriPrefix;
    String suffix = TextUtils.isEmpty(oriSuffix) ? userSuffix : oriSuffix;
    String s = TextUtils.isEmpty(suffix) ? prefix : StringConcat.concat(prefix, split, suffix);
    // When the recommendation supplies neither part, s is built only from user values and is
    // returned without any span.
    if (TextUtils.isEmpty(oriPrefix) && TextUtils.isEmpty(oriSuffix)) {
      return s;
    } else {
      SpannableString sp = new SpannableString(s);
      if (!TextUtils.isEmpty(oriPrefix)) {
        // The prefix is searched from the start and the suffix from the end, so each span lands on
        // the part it came from even when the same text appears twice in s.
        int prefixIndex = s.indexOf(oriPrefix);
        if (prefixIndex >= 0) {
          sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.recommendLayout.getContext(), R.color.arise_address_color_red)), prefixIndex, prefixIndex + oriPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
      if (!TextUtils.isEmpty(oriSuffix)) {
        int suffixIndex = s.lastIndexOf(oriSuffix);
        if (suffixIndex >= 0) {
          sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.recommendLayout.getContext(), R.color.arise_address_color_red)), suffixIndex, suffixIndex + oriSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
      return sp;
    }
  }

  @Override
  public void onClick(View view) {
    // Dispatches on the tapped view's id; ids not listed here are ignored. Every action except
    // close goes to the listener with the bound address.
    int id = view.getId();
    if (id == R.id.iv_edit) {
      if (this.listener != null) {
        this.listener.onItemEdit(this.address);
      }
    } else if (id == R.id.tv_delete_address) {
      if (this.listener != null) {
        this.listener.onItemDelete(this.address);
      }
    } else if (id == R.id.rl_detail) {
      if (this.listener != null) {
        this.listener.onItemSelect(this.address);
      }
    } else if (id == R.id.iv_recommend_close) {
      // Hides the panel and stores that on the address so a rebind keeps it hidden.
      this.address.setShowRecommend(false);
      this.recommendLayout.setVisibility(View.GONE);
    } else if (id == R.id.tv_recommend_ok) {
      if (this.listener != null) {
        this.listener.onItemRecommendOk(this.address);
      }
    } else if (id == R.id.tv_recommend_edit) {
      if (this.listener != null) {
        this.listener.onItemRecommendEdit(this.address);
      }
    }
  }
}

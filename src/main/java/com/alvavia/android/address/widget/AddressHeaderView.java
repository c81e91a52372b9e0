/*
 * Header bar for the address pages with a title, an optional navigation title, an optional pickup
 * row and a close button. The constructor inflates the layout into the view itself. It hands taps
 * to CloseClickListener and PudoClickListener, which reach the host through the callback field
 * that setButtonClick sets.
 */
package com.alvavia.android.address.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class AddressHeaderView extends LinearLayout {

  private FontTextView pudoText;
  private RelativeLayout pudoContainer;
  private FontTextView titleText;
  private FontTextView navTitleText;

  /**
   * Both click listeners read this directly, so set it through setButtonClick before the close
   * button or the pickup row can be tapped.
   */
  HeaderCallback callback;

  public AddressHeaderView(@NonNull Context context) {
    super(context, null, 0);
    View view = LayoutInflater.from(context).inflate(R.layout.arise_address_fragment_header, this);
    pudoContainer =  view.findViewById(R.id.header_pudo_style);
    pudoText = view.findViewById(R.id.header_pudo_text);
    titleText = view.findViewById(R.id.header_title);
    navTitleText = view.findViewById(R.id.header_nav_title);
    ImageView close = view.findViewById(R.id.header_close);
    close.setOnClickListener(new CloseClickListener(this));
    pudoContainer.setOnClickListener(new PudoClickListener(this));
  }

  public void setButtonClick(HeaderCallback callback){
    this.callback = callback;
  }

  public void setPudoText(String pudoText) {
    // Null or empty text hides the whole pickup row rather than showing a blank one.
    if (TextUtils.isEmpty(pudoText)) {
      pudoContainer.setVisibility(View.GONE);
    } else {
      pudoContainer.setVisibility(View.VISIBLE);
      this.pudoText.setText(pudoText);
    }
  }

  public void setTitle(String title) {
    // A null or empty title falls back to the default delivery-address string.
    if(TextUtils.isEmpty(title)){
      titleText.setText(getResources().getText(R.string.arise_address_delivery_address));
    } else{
      titleText.setText(title);
    }
  }

  public void setmNavTitle(String mNavTitle){
    if(TextUtils.isEmpty(mNavTitle)){
      navTitleText.setVisibility(View.GONE);
    } else{
      navTitleText.setVisibility(View.VISIBLE);
      navTitleText.setText(mNavTitle);
    }
  }

  public interface HeaderCallback {
    void onPudoClick();
    void onCloseClick();
  }

}

/*
 * A country-code field: a row showing the current dialling code plus a bottom-sheet dialog listing
 * codes to pick from. showCountryDialog builds the dialog with a fresh CountryCodeAdapter
 * preselected on the stored code, and onCountryCodeSelected copies the adapter's code back into
 * the view and closes the dialog. An optional OnCountryCodeClickListener is told when the picker
 * opens, when it is shown, when an item is picked and when the choice is confirmed.
 */
package com.zalnotra.android.compat.countrycode;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.homepage.second.viewholder.SwitchClickListener;
import com.alvavia.android.homepage.second.viewholder.ViewClickListener;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.compat.countrycode.adapter.CountryCodeAdapter;
import com.zaldelio.android.R;
import com.taobao.tao.messagekit.core.a_2;

public class CountryCodeView extends LinearLayout {
  private String countryCode;
  public static final int NONE = 0;
  private TextView countryCodeText;
  private OnCountryCodeClickListener clickListener;
  private CountryCodeAdapter adapter;

  public interface OnCountryCodeClickListener {
    void onPickerOpen();

    void onPickerShown();

    void onItemSelected();

    void onConfirm();
  }

  public CountryCodeView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    LayoutInflater.from(context).inflate(R.layout.arise_widget_country_code, this);
    countryCodeText = findViewById(R.id.tv_country_code);
    // The starting code carries a leading "+" and is both stored and displayed.
    countryCode = String.format("+%s", a_2.h());
    countryCodeText.setText(countryCode);
    setOnClickListener(new SwitchClickListener(1, this, context));
  }

  public static void showCountryDialog(CountryCodeView instance, Context context) {
    if (instance.clickListener != null) {
      instance.clickListener.onPickerOpen();
    }
    // Each call builds a new Dialog and adapter and overwrites instance.adapter, so getCodeStr and
    // onCountryCodeSelected read the adapter of the latest dialog.
    Dialog dialog = new Dialog(context, R.style.common_dialog_bottom);
    View dialogView =
        LayoutInflater.from(context).inflate(R.layout.arise_dialog_country_list, null);
    dialog.setContentView(dialogView);
    RecyclerView listView = dialogView.findViewById(R.id.recycler_view);
    ImageView close = dialogView.findViewById(R.id.iv_country_dialog);
    TextView confirmV = dialogView.findViewById(R.id.tv_confirm);
    instance.adapter = new CountryCodeAdapter();
    // The stored code is passed as is, including any leading "+".
    instance.adapter.selectByDailCode(instance.getCountryCode());
    listView.setAdapter(instance.adapter);
    instance.adapter.setOnItemClickListener(
        () -> {
          if (instance.clickListener != null) {
            instance.clickListener.onItemSelected();
          }
        });
    confirmV.setOnClickListener(new ViewClickListener(1, instance, dialog));
    close.setOnClickListener(new DismissClickListener(dialog));
    // set dialog width & height
    ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
    layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
    // Width is the full screen width in pixels; height is the adapted pixel size for 534.
    layoutParams.height = ScreenUtils2.getAdaptDimensionPixelSize(context, 534);
    dialogView.setLayoutParams(layoutParams);

    // set dialog in window bottom
    Window window = dialog.getWindow();
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.common_dialog_bottom_anim);
    // Zero decor padding together with the MATCH_PARENT width lets the sheet reach both screen
    // edges at the bottom.
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();

    // onPickerShown fires after show(), whereas onPickerOpen fired before the dialog was built.
    if (instance.clickListener != null) {
      instance.clickListener.onPickerShown();
    }
  }

  public static void onCountryCodeSelected(CountryCodeView instance, Dialog dialog) {
    // Needs showCountryDialog to have run first, since adapter is null until then. An empty code
    // from the adapter hides this view through setCountryCode.
    instance.setCountryCode(instance.adapter.getCode());
    if (instance.clickListener != null) {
      instance.clickListener.onConfirm();
    }
    dialog.dismiss();
  }

  public String getCodeStr() {
    // Stays "" until a dialog has created the adapter.
    return adapter != null ? adapter.getCodeStr() : "";
  }

  public String getCountryCode() {
    return TextUtils.isEmpty(countryCode) ? "" : countryCode;
  }

  public void setCountryCode(String code) {
    // An empty code hides the whole view and keeps the old text, yet is still stored, so
    // getCountryCode then returns "".
    if (TextUtils.isEmpty(code)) {
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      countryCodeText.setText(code);
    }
    countryCode = code;
  }

  public void setCountryCodeClickListener(OnCountryCodeClickListener listener) {
    this.clickListener = listener;
  }
}

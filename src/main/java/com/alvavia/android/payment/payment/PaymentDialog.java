/*
 * Bottom-sheet dialog for adding a card during checkout. It serves as the ILazTradePage of its own
 * ArisePaymentEngine, which the constructor builds with cashier-specific config. showAddCard wraps
 * addCardVO in an AddCardComponent, shows it as the only RecyclerView item, and after layout looks
 * up the save-card and error-tip views inside it. Button listeners call back into static helpers
 * here, which track the click and ask the item's AddCardViewHolder to save the card. dismiss can
 * be held back once by a retention popup; otherwise it tracks the exit and unsubscribes the
 * dismiss handler.
 */
package com.alvavia.android.payment.payment;

import android.content.Context;
import android.taobao.windvane.jsbridge.k_2;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.core.component.AddCardComponent;
import com.alvavia.android.payment.core.holder.AddCardViewHolder;
import com.alvavia.android.payment.core.router.PaymentRouter;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.alvavia.android.payment.payment.intercept.PaymentInterceptComponent;
import com.alvavia.android.payment.payment.interfaces.RetentionPopupCallback;
import com.alvavia.android.payment.payment.mapping.PaymentComponentMapping;
import com.alvavia.android.payment.payment.ultron.CashierEngine;
import com.alvavia.android.payment.widget.LoadingDialogFactory;
import com.zalnotra.android.design.dialog.LazBottomDialog;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentDialog extends AppCompatDialog implements ILazTradePage {
  public static final int DEFAULT_FLAG = 0;
  /**
   * The outer engine; dismiss checks whether its context implements RetentionPopupCallback.
   */
  final LazTradeEngine tradeEngine;
  final int bizType;
  private final View bodyLayout;
  private final RecyclerView recyclerView;
  private final FontTextView titleText;
  private ViewGroup useConfirmButton;
  private ViewGroup saveConfirmButton;
  private CommonDxRecyclerAdapter tradeAdapter;
  private ArisePaymentEngine paymentEngine;
  String confirmLabel;
  /**
   * The single item at adapter position 0, passed to saveCard by bindAddCardHolder.
   */
  private AddCardComponent addCardComponent;
  /**
   * Stays null until the posted lookup in showAddCard runs or onUseConfirmClick finds it, and
   * stays null if the layout has no such view.
   */
  CheckBox makeDefaultCheckBox;
  Component currentComponent;
  private RelativeLayout saveCardLayout;
  private FontTextView saveCardSubtitle;
  private FontTextView cardNumberErrorTip;
  private FontTextView cardNameErrorTip;
  private FontTextView expDateErrorTip;
  private FontTextView cvvErrorTip;
  /**
   * Once set, later dismiss calls no longer offer the retention popup.
   */
  boolean retentionPopupShown = false;
  private String bizSource;
  private TextView confirmText;
  /**
   * Non-null exactly while subscribed. dismiss clears it, so a later showAddCard subscribes a
   * fresh one.
   */
  private DialogDismissEventListener dismissEventListener;

  public PaymentDialog(Context context, DinamicTradeEngine tradeEngine, int bizType, String bizSource, String confirmLabel) {
    super(context, R.style.AriseDesignBottomSheetStyle);
    this.bizSource = bizSource;
    this.confirmLabel = confirmLabel;
    this.tradeEngine = tradeEngine;
    this.bizType = bizType;
    setContentView(LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_arise_payment, null, false));
    // NORMAL maps to a ratio of 0.8 in setScreenHeightStyle, which sizes the window as a bottom
    // sheet.
    this.setScreenHeightStyle(LazBottomDialog.SHEET_STYLE.NORMAL);
    this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    this.getWindow().getDecorView().setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    this.findViewById(R.id.layout_payment_header);
    IconFontTextView backIcon = (IconFontTextView) this.findViewById(R.id.arise_payment_back_icon);
    IconFontTextView exitIcon = (IconFontTextView) this.findViewById(R.id.arise_payment_close_icon);
    this.titleText = (FontTextView) this.findViewById(R.id.arise_payment_title);
    this.bodyLayout = this.findViewById(R.id.layout_payment_body);
    this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_arise_payment);
    ViewGroup stickBottomContainer = (LinearLayout) this.findViewById(R.id.container_payment_stick_bottom);
    TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
    builder.setUltronEngine(new CashierEngine());
    builder.setComponentListeners(new PaymentInterceptComponent());
    builder.setComponentMapping(new PaymentComponentMapping());
    builder.setSegmentFilter(new android.taobao.windvane.util.CommerceUtils());
    builder.setWidgetFactory(new LoadingDialogFactory());
    builder.setRouter(new PaymentRouter());
    TradeEngineConfig builderConfig = new TradeEngineConfig(builder);
    // The engine renders into this dialog, because the dialog itself is passed as the page.
    this.paymentEngine = new ArisePaymentEngine(this, builderConfig);
    this.paymentEngine.stashObject("checkout", "intercept_from");
    this.getContext();
    this.recyclerView.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));
    this.tradeAdapter = new CommonDxRecyclerAdapter(this.getContext(), this.paymentEngine);
    this.recyclerView.setAdapter(this.tradeAdapter);
    exitIcon.setOnClickListener(new ExitClickListener(this));
    backIcon.setOnClickListener(new BackClickListener(this));
    this.titleText.setText(R.string.payment_title);
    // The confirm bar is inflated separately and added to the sticky bottom container; its text
    // view and both buttons are kept for later wiring.
    View confirmContainer = LayoutInflater.from(this.getContext()).inflate(R.layout.component_payment_add_card_confirm, null, false);
    TextView useTipText = (TextView) confirmContainer.findViewById(R.id.payment_use_confirm_text);
    this.confirmText = useTipText;

    this.useConfirmButton = (ViewGroup) confirmContainer.findViewById(R.id.payment_use_confirm_button);
    this.saveConfirmButton = (ViewGroup) confirmContainer.findViewById(R.id.payment_save_confirm_button);

    stickBottomContainer.addView(confirmContainer);
    this.dismissEventListener = new DialogDismissEventListener(this, this.paymentEngine);
    // Subscribed here and again in showAddCard if dismiss cleared it. dismiss undoes the
    // subscription with the same key.
    EventCenter.getDefault().subscribe(com.ali.ha.fulltrace.b_2.b, this.dismissEventListener);
  }

  /** The text of the confirm button at the bottom. */
  public final void setButtonText(String text) {
    if (this.confirmText != null) {
      this.confirmText.setText(text);
    }
  }

  /** Hides the add-card form shown by showAddCard. */
  public final void closeAddCard() {
    this.bodyLayout.setVisibility(View.GONE);
  }

  /**
   * data must hold title and confirm as String, and addCardVO and
   * securePaymentDetailContentDialogVO as JSONObject, or the casts throw. Missing keys just yield
   * null.
   */
  public final void showAddCard(Component component, HashMap<String, Object> data) {
    this.currentComponent = component;
    this.bodyLayout.setVisibility(View.VISIBLE);
    if (this.dismissEventListener == null) {
      this.dismissEventListener = new DialogDismissEventListener(this, this.paymentEngine);
      EventCenter.getDefault().subscribe(com.ali.ha.fulltrace.b_2.b, this.dismissEventListener);
    }
    // Shown before the content is filled; the rest of the setup fills an already visible dialog.
    show();
    MrvLogger.logDebug("PaymentDialog", "show " + this.hashCode());
    String title = (String) data.get("title");
    String confirmLabel = (String) data.get("confirm");
    JSONObject addCardVO = (JSONObject) data.get("addCardVO");
    JSONObject securePaymentDetailContentDialogVO = (JSONObject) data.get("securePaymentDetailContentDialogVO");

    this.titleText.setText(title);
    // A new use-confirm listener replaces the previous one on each call.
    this.useConfirmButton.setOnClickListener(new UseConfirmClickListener(this));
    ArrayList<Component> payload = new ArrayList<>();

    JSONObject resolvedFields = android.taobao.windvane.jsbridge.api.e_2.b("tag", "addCard", "id", "2003");
    // The component JSON carries the type biz and the server addCardVO as its fields.
    resolvedFields.put("type", "biz");
    resolvedFields.put("fields", addCardVO);

    this.addCardComponent = new AddCardComponent(resolvedFields);
    payload.add(this.addCardComponent);
    // Replaces the adapter's data with this one-item list.
    this.tradeAdapter.setData(payload);
    // Posted so it runs after the RecyclerView has laid out and bound the item; only then are
    // these views inside it reachable by findViewById. Views not found stay null, and their hide
    // steps are skipped.
    this.recyclerView.post(new Runnable() {
      @Override
      public final void run() {
        PaymentDialog.this.makeDefaultCheckBox = (CheckBox) PaymentDialog.this.findViewById(R.id.checkbox_makedef);
        PaymentDialog.this.saveCardLayout = (RelativeLayout) PaymentDialog.this.findViewById(R.id.payment_save_card_layout);
        PaymentDialog.this.saveCardSubtitle = (FontTextView) PaymentDialog.this.findViewById(R.id.payment_save_card_subtitle);
        PaymentDialog.this.cardNumberErrorTip = (FontTextView) PaymentDialog.this.findViewById(R.id.payment_card_number_error_tip);
        PaymentDialog.this.cardNameErrorTip = (FontTextView) PaymentDialog.this.findViewById(R.id.payment_card_name_error_tip);
        PaymentDialog.this.expDateErrorTip = (FontTextView) PaymentDialog.this.findViewById(R.id.payment_exp_date_error_tip);
        PaymentDialog.this.cvvErrorTip = (FontTextView) PaymentDialog.this.findViewById(R.id.payment_cvv_error_tip);
        if (PaymentDialog.this.makeDefaultCheckBox != null) {
          PaymentDialog.this.makeDefaultCheckBox.setVisibility(View.GONE);
        }
        if (PaymentDialog.this.saveCardLayout != null) {
          PaymentDialog.this.saveCardLayout.setVisibility(View.GONE);
        }
        if (PaymentDialog.this.saveCardSubtitle != null) {
          PaymentDialog.this.saveCardSubtitle.setVisibility(View.GONE);
        }
        // The save listener is wired only here, after layout, unlike the use-confirm listener.
        PaymentDialog.this.saveConfirmButton.setOnClickListener(new SaveCardClickListener(new DialogActionHolder(PaymentDialog.this)));
      }
    });
  }

  @Override
  public Context getPageContext() {
    return this.getContext();
  }


  /**
   * A ratio of zero or less applies nothing. Any positive ratio gives the same result: full width,
   * bottom gravity, and a height of 0.8 × screen height raised to a minimum. For example, with a
   * 2000 px screen and a minimum of 1200, the height is 1600.
   */
  public void setScreenHeightRatio(float ratio) {
    if (ratio <= 0.0F) {
      return;
    }
    this.getContext().getResources().getDisplayMetrics();
    this.getContext().getResources().getConfiguration();
    int height = WindVaneUtils.getScreenHeight(this.getContext());
    int minHeight = WindVaneUtils.scaleByScreenWidth(this.getContext(), 600.0F);
    if (minHeight >= height) {
      minHeight = height;
    }

    Window window = this.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = (int) (height * 0.8);
    if (lp.height < minHeight) {
      lp.height = minHeight;
    }
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;

    lp.gravity = Gravity.BOTTOM;
    this.getWindow().setAttributes(lp);
  }

  /**
   * MEDIUM maps to 0.6; every other style maps to 0.8.
   */
  public void setScreenHeightStyle(LazBottomDialog.SHEET_STYLE screenHeightStyle) {
    this.setScreenHeightRatio(screenHeightStyle == LazBottomDialog.SHEET_STYLE.MEDIUM ? 0.6F : 0.8F);
  }

  @Override
  public String getTradeBizName() {
    return null;
  }

  @Override
  public final void showTips(String title, String message) {
  }

  @Override
  public final void close() {
  }

  @Override
  public final void showError(String title, String message, String yes, String no, String url) {
  }

  @Override
  public final void removeComponent(Component component) {
  }

  /**
   * Sends a custom hit to UTAnalytics on page checkout_add_card with event id 2101 and the given
   * control name. The button text is added when non-empty, and the text of each error tip is added
   * while that tip is visible.
   */
  final void trackClick(String controlName, String buttonText) {
    HashMap paramMap = k_2.b("spm", "a2a4p.checkout_result");
    if (!TextUtils.isEmpty(buttonText)) {
      paramMap.put("button_content", buttonText);
    }
    if (this.cardNumberErrorTip != null && this.cardNumberErrorTip.getVisibility() == View.VISIBLE) {
      paramMap.put("paymentCardNumberErrorTip", this.cardNumberErrorTip.getText().toString());
    }
    if (this.cardNameErrorTip != null && this.cardNameErrorTip.getVisibility() == View.VISIBLE) {
      paramMap.put("paymentCardNameErrorTip", this.cardNameErrorTip.getText().toString());
    }
    if (this.expDateErrorTip != null && this.expDateErrorTip.getVisibility() == View.VISIBLE) {
      paramMap.put("paymentExpDateErrorTip", this.expDateErrorTip.getText().toString());
    }
    if (this.cvvErrorTip != null && this.cvvErrorTip.getVisibility() == View.VISIBLE) {
      paramMap.put("paymentCvvErrorTip", this.cvvErrorTip.getText().toString());
    }
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("checkout_add_card", 2101, controlName, "", "", paramMap);

    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }



  /**
   * Use-without-saving path. It unchecks make-default, tracks the click with the button label, and
   * saves with is_save_card false.
   */
  public static void onUseConfirmClick(PaymentDialog dialog) {
    // The click can come before the posted lookup in showAddCard has run, so the checkbox is
    // looked up here as well.
    if (dialog.makeDefaultCheckBox == null) {
      dialog.makeDefaultCheckBox = (CheckBox) dialog.findViewById(R.id.checkbox_makedef);
    }

    CompoundButton checkBox = dialog.makeDefaultCheckBox;
    if (checkBox != null) {
      checkBox.setChecked(false);
    }

    dialog.trackClick("/pagement.checkout_add_card.left.click", dialog.getContext().getResources().getString(R.string.add_card_use_confirm_button));
    JSONObject data = new JSONObject();
    data.put("is_save_card", Boolean.FALSE);
    dialog.bindAddCardHolder(data);
  }

  final void bindAddCardHolder(JSONObject jsonObject) {
    // Only adapter position 0 is used. If that item is not bound, or its holder is not an
    // AddCardViewHolder, nothing is saved and nothing is reported.
    RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForAdapterPosition(0);
    if (viewHolder instanceof TradeRecyclerViewHolder) {
      AbsLazTradeViewHolder absViewHolder = ((TradeRecyclerViewHolder) viewHolder).getViewHolder();
      if (absViewHolder instanceof AddCardViewHolder) {
        ((AddCardViewHolder) absViewHolder).saveCard(this.addCardComponent, jsonObject, new AddCardSuccessListener(this));
      }
    }
  }

  /** Keeps the dialog whose button actions a listener handles. */
  static final class DialogActionHolder {
    final PaymentDialog dialog;

    DialogActionHolder(PaymentDialog dialog) {
      this.dialog = dialog;
    }
  }

  /**
   * The exit is tracked before dismiss, so it is recorded even when a retention popup keeps the
   * dialog open.
   */
  static void onExitClick(PaymentDialog dialog) {
    MrvLogger.logDebug("PaymentDialog", "dismiss " + dialog.hashCode());
    dialog.trackClick("/pagement.checkout_add_card.exit2.click", null);
    dialog.dismiss();
  }

  @Override
  public final void dismiss() {
    // The popup is offered only on the first dismiss, and only when the outer engine's context
    // implements RetentionPopupCallback. If showRetentionPopup returns true, the dialog stays open
    // and the flag blocks further offers. If it returns false, dismissal continues.
    if (!this.retentionPopupShown && this.tradeEngine.getContext() instanceof RetentionPopupCallback
        && ((RetentionPopupCallback) this.tradeEngine.getContext()).showRetentionPopup("productDiscountForAddCard")) {
      this.retentionPopupShown = true;
      return;
    }

    this.trackClick("/pagement.checkout_add_card.dismiss", null);
    PaymentTrackUtils.trackPaymentAddCardLeave(this.bizSource);
    // Unsubscribing stops dismiss events from reaching a closed dialog; the null marks the handler
    // for showAddCard to re-create.
    if (this.dismissEventListener != null) {
      EventCenter.getDefault().unsubscribe(com.ali.ha.fulltrace.b_2.b, this.dismissEventListener);
      this.dismissEventListener = null;
    }
    super.dismiss();
  }
}

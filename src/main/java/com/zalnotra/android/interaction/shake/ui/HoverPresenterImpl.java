/*
 * Drives one floating reminder card: show inflates the card on first use, hands it the reminder
 * with itself as listener, and schedules an automatic dismissal when the reminder has a positive
 * duration. Close clicks, card taps, the timer message and release all end in dismissView, which
 * hides the card, cancels any pending timer message and drops the view, so the next show inflates
 * a fresh card.
 */
package com.zalnotra.android.interaction.shake.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.cache.g_2;
import android.view.LayoutInflater;

import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.zalnotra.android.interaction.shake.bean.Reminder;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

public final class HoverPresenterImpl implements HoverPresenter, HoverView2.HoverViewListener {
  private HoverView2 hoverView;
  private Reminder reminder;
  /**
   * Bound to the main looper, so the timed dismissal runs on the UI thread whichever thread called
   * show.
   */
  private DismissHandler dismissHandler = new DismissHandler(Looper.getMainLooper());

  private void dismissView() {
    if (hoverView != null) {
      hoverView.dismiss();
    }
    if (dismissHandler != null){
      // Cancelling the pending message keeps an old timer from dismissing a card shown later.
      dismissHandler.removeMessages(291);
    }
    hoverView = null;
  }

  @Override
  public final void onReleaseTo(float x, float y) {

  }

  @Override
  public final void onSlideClose() {

  }

  @Override
  public final void onCloseClick() {
    try {
      dismissView();
      // Closing is remembered per session id; for example, session 42 stores the key
      // SHAKE_CLOSE_SESSION_42.
      String key = "SHAKE_CLOSE_SESSION_" + reminder.sessionId;
      com.zalnotra.android.interaction.utils.ActivityConfigCache.put(true, key);
    } catch (Exception e) {

    }
  }

  @Override
  public final void onClick() {
    if (hoverView != null && hoverView.getContext() != null){
      try {
      if (!g_2.o(reminder.actionLink)){
        Context ph = hoverView.getContext();
        UriBuilder builder = UriBuilder.create();
        builder.setFromUri(Uri.parse(reminder.actionLink));
        Dragon.fromRequest(ph, builder).start();
      }
      PaymentFieldUtils.setPageName(hoverView.getContext().getClass().getSimpleName());
      } catch (Exception e){
      } finally {
        // Runs even when navigation throws, so a tap removes the card either way.
        dismissView();
      }
    }
  }

  @Override
  public final void onShow() {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("IR_HOVER_PRESENTER", "onHoverView show");
  }

  @Override
  public final void show(Context context, Reminder reminder) {
    this.reminder = reminder;
    if (hoverView == null) {
      // Inflated without a parent, and the layout's root view is cast to HoverView2, so that root
      // must implement the interface.
      hoverView = (HoverView2) LayoutInflater.from(context).inflate(R.layout.interaction_shake_hover_layout, null);
    }
    hoverView.show(reminder, this);
    // A duration of zero or less schedules nothing, so the card stays until it is closed, tapped
    // or released.
    if (this.reminder != null && this.reminder.duration > 0){
      // Clearing first restarts the countdown on a repeated show: with a duration of 5000, the
      // card dismisses 5000 ms after the latest call, not the first.
      dismissHandler.removeMessages(291);
      dismissHandler.sendEmptyMessageDelayed(291, reminder.duration);
    }
  }

  @Override
  public final void release(Context context) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("IR_HOVER_PRESENTER", "release hover view: " + " " + null + " isInContext: " + true);
    if (hoverView != null) {
      dismissView();
    }
  }

  private final class DismissHandler extends Handler{
    public DismissHandler(Looper looper) {
      super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
      super.handleMessage(message);
      try {
        if (291 == message.what){
          dismissView();
        }
      } catch (Exception e){}
    }
  }
}

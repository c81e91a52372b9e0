/*
 * Chat input bar that inflates its layout, wires the text field and the expression, more, send and
 * quick-reply icons, and turns user actions into named events. Every event goes through dispatch,
 * which prefers the dispatch parent and falls back to the event listener. The open or closed state
 * of the three panels lives only in each icon's view tag: a null tag means closed and tag 1 means
 * open. Opening one panel clears the other two tags, and touching the text field closes the
 * expression and more panels.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import com.zalnotra.msg.ui.ConfigManager;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import android.taobao.windvane.util.LogAdapter;
import com.ali.ha.fulltrace.MsgConfigCenter;

import java.util.regex.Pattern;

public class InputPanel extends LinearLayout implements InputViewInterface, View.OnClickListener {
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Non-greedy, so "[a][b]" yields two matches rather than one; TextChangeWatcher uses it to find
   * bracketed emoji codes to turn into spans.
   */
  final Pattern emojiPattern = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);
  /**
   * Resource used as the send icon background when above 0; at 0 TextChangeWatcher picks the
   * seller or buyer image instead.
   */
  @IdRes int customIconRes = 0;
  public InputPanel(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    LayoutInflater.from(context).inflate(R.layout.msg_opensdk_input_panel, this);
    moreIcon = (ImageView) findViewById(R.id.msgcenter_panel_more_icon);
    quickReplyIcon = (ImageView) findViewById(R.id.msgcenter_panel_quick_reply_icon);
    // The more icon's image depends on whether the app runs as seller or buyer.
    if (ConfigManager.getInstance().isSellerApp()) {
      moreIcon.setBackgroundResource(R.drawable.seller_plus);
    } else {
      moreIcon.setBackgroundResource(R.drawable.buyer_plus);
    }
    expressIcon = (ImageView) findViewById(R.id.msgcenter_panel_express_icon);
    expressIcon.setBackgroundResource(R.drawable.buyer_smile_inactive);
    sendIcon = (ImageView) findViewById(R.id.msgcenter_panel_send_icon);
    chatText = (EditText) findViewById(R.id.msgcenter_panel_input_edit);
    chatText.setFocusable(true);
    chatText.setFocusableInTouchMode(true);
    chatText.setOnFocusChangeListener(new FocusChangeListener(this));
    moreIcon.setOnClickListener(this);
    expressIcon.setOnClickListener(this);
    sendIcon.setOnClickListener(this);
    quickReplyIcon.setOnClickListener(this);

    // Send stays disabled until TextChangeWatcher sees non-blank text.
    sendIcon.setEnabled(false);
    // The quick-reply icon is shown only when this config flag is true.
    quickReplyIcon.setVisibility(MsgConfigCenter.getBooleanConfig("config_param_key_bottom_quick_reply_open") ? VISIBLE : GONE);
    chatText.setOnTouchListener(new TouchListener(this));
    chatText.addTextChangedListener(new TextChangeWatcher(this));
    chatText.setOnKeyListener(new KeyListener(this));
  }

  @Override
  public void setInputText(CharSequence text) {
    chatText.setText(text);
  }

  @Override
  public void setInputSelection(int start, int end) {
    chatText.setSelection(start, end);
  }

  /**
   * Set cursor pos and request Focus
   */
  @Override
  public final void requestInputFocus(Activity activity) {
    chatText.setFocusable(true);
    chatText.setFocusableInTouchMode(true);
    LogAdapter.log(Log.VERBOSE, "InputPanel", "editText length = " + chatText.getText().length());
    // Puts the cursor at the end, so text of length 5 gets an empty selection at 5.
    chatText.setSelection(chatText.getText().length());
    chatText.requestFocus();
    // With a null activity, focus is still requested but the soft input mode is left unchanged.
    if (activity != null) {
      activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  /**
   * Send a delete key press to the input
   */
  @Override
  public final void deleteText() {
    int action = KeyEvent.ACTION_DOWN;
    int code = KeyEvent.KEYCODE_DEL;
    KeyEvent event = new KeyEvent(action, code);
    // Calling onKeyDown directly skips the view's OnKeyListener, which Android runs only from
    // dispatchKeyEvent, so KeyListener is not re-entered and the deletion does not loop.
    chatText.onKeyDown(code, event);
  }

  /**
   * Dispatch event
   *
   * @return if the event has been consumed
   */
  @Override
  public final boolean dispatch(Event<?> event) {
    // Every event leaves the panel tagged with this source.
    event.source = "InputPanel";
    // The parent takes precedence; with both set, the listener never sees the event.
    if (dispatchParent != null) {
      return dispatchParent.dispatch(event);
    } else if (mEventListener != null) {
      mEventListener.onEvent(event);
      // Reported as consumed whatever the listener returns.
      return true;
    }
    return false;
  }

  /**
   * Clear the input text
   */
  @Override
  public final void clearInput() {
    // Emptying the text also triggers TextChangeWatcher, which hides and disables send.
    this.chatText.setText(null);
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops pending callbacks on the main-thread handler so nothing runs after the view leaves the
    // window.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public View getChatExpressionIconView() {
    return expressIcon;
  }

  @Override
  public View getChatMoreIconView() {
    return moreIcon;
  }

  @Override
  public CharSequence getInputText() {
    // Returns a String snapshot; later edits are not reflected, unlike getInputEditableText.
    return chatText.getText().toString();
  }

  @Override
  public Editable getInputEditableText() {
    return chatText.getEditableText();
  }

  @Override
  public int getInputSelectionStart() {
    return chatText.getSelectionStart();
  }

  @Override
  public int getInputSelectionEnd() {
    return chatText.getSelectionEnd();
  }

  private IEventDispatch dispatchParent;

  public EventListener mEventListener;


  @Override
  public void setEventListener(EventListener listener) {
    this.mEventListener = listener;
  }

  @Override
  public IEventDispatch getDispatchParent() {
    return dispatchParent;
  }

  @Override
  public void setDispatchParent(IEventDispatch dispatchParent) {
    this.dispatchParent = dispatchParent;
  }

  @Override
  public void onClick(View v) {
    int i;
    i = v.getId();
    if (i == R.id.msgcenter_panel_express_icon) {
      // The event carries the state before the toggle, so true means the panel was closed and is
      // now opening.
      dispatch(new Event<>("express_panel_changed", this.isExpressPanelClosed()));
      if (this.isExpressPanelClosed()) {
        // Tag 1 marks the expression panel open, and the icon switches to a keyboard to offer a
        // way back.
        this.expressIcon.setTag(1);
        if (ConfigManager.getInstance().isSellerApp()) {
          this.expressIcon.setBackgroundResource(R.drawable.icon_keyboard);
        } else {
          this.expressIcon.setBackgroundResource(R.drawable.icon_keyboard);
        }
        // Opening one panel closes the other two so only one is open at a time.
        this.collapseMorePanel();
        this.collapseQuickReply();
      } else {
        // Closing clears the tag and restores the smile image.
        this.collapseExpressPanel();
      }
    } else if (i == R.id.msgcenter_panel_more_icon) {
      // The rotation direction comes from the state before the toggle: closed turns the plus 0 to
      // 135 degrees, open turns it back.
      if(this.isMorePanelClosed()) {
        rotateMoreIcon(0, 135);
      } else {
        rotateMoreIcon(135, 0);
      }
      // As above, true here means the more panel is being opened.
      dispatch(new Event<>("extend_panel", this.isMorePanelClosed()));
      if (this.isMorePanelClosed()) {
        this.moreIcon.setTag(1);
        this.collapseExpressPanel();
        this.collapseQuickReply();
      } else {
        this.collapseMorePanel();
      }
    } else if (i == R.id.msgcenter_panel_send_icon) {
      // Sends the whole current text; the field is cleared by whoever handles click_keyboard_send.
      if (this.chatText == null) {
        return;
      }
      final String content = this.chatText.getText().toString();
      this.dispatch(new Event<>("click_keyboard_send", content ));
    } else if (i == R.id.msgcenter_panel_quick_reply_icon) {
      // Same pattern as the other panels: true means the quick-reply panel is about to open.
      dispatch(new Event<>("click_quick_reply_icon", this.isQuickReplyClosed()));
      if (isQuickReplyClosed()) {
        quickReplyIcon.setTag(1);
        collapseMorePanel();
        collapseExpressPanel();
      } else {
        collapseQuickReply();
      }
    }
  }


  public final boolean isQuickReplyClosed() {
    // Closed when the icon has no tag; only onClick sets it to 1.
    return this.quickReplyIcon.getTag() == null;
  }
  public final void collapseQuickReply() {
    // Only clears the tag; unlike the other collapses, it changes no image.
    if (!this.isQuickReplyClosed()) {
      quickReplyIcon.setTag(null);
    }
  }

  private void rotateMoreIcon(float fromDegrees, float toDegrees) {
    // Pivots at the icon's center (half of its own width and height).
    RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
        toDegrees,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    // Keeps the final angle after the 300 ms run; without it the icon would snap back to 0
    // degrees.
    rotateAnimation.setFillAfter(true);
    rotateAnimation.setDuration(300);
    rotateAnimation.setInterpolator(new AccelerateInterpolator());
    rotateAnimation.setAnimationListener(new AnimationListener());
    moreIcon.startAnimation(rotateAnimation);
  }

  public final boolean isExpressPanelClosed() {
    return this.expressIcon.getTag() == null;
  }

  public final void collapseExpressPanel() {
    if (!this.isExpressPanelClosed()) {
      expressIcon.setTag(null);
      expressIcon.setBackgroundResource(R.drawable.buyer_smile_inactive);
    }
  }

  public final boolean isMorePanelClosed() {
    return this.moreIcon.getTag() == null;
  }

  public final void collapseMorePanel() {
    // Rotates back only if the panel was open, so an already closed icon is not animated again.
    if (!this.isMorePanelClosed()) {
      moreIcon.setTag(null);
      rotateMoreIcon(135, 0);
    }
  }

  @Override
  public void resetMoreIcon() {
    // Changes only the background image, not the tag or the rotation.
    moreIcon.setBackgroundResource(R.drawable.lzd_mall_plus);
  }
  @Override
  public void setAccountId(String accountId) {

  }

  private ImageView moreIcon;
  private ImageView expressIcon; //表情
  /**
   * Package-private so TextChangeWatcher can show, hide and enable it.
   */
  ImageView sendIcon; //发送
  private ImageView quickReplyIcon;
  /**
   * Package-private so KeyListener and TextChangeWatcher can read and reach it.
   */
  EditText chatText;

  public void setCustomClickIconDrawable(@IdRes int customIconRes) {
    this.customIconRes = customIconRes;
  }

  public EditText getChatText() {
    return this.chatText;
  }
}

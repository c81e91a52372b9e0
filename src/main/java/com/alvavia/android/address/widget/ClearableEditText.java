package com.alvavia.android.address.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.view.FontEditText;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.intf.event.a_2;

/**
 * A widget which shows an embedded left icon
 * and clear-all button at the right end of input text
 * when it has focus and
 * the input text is not empty.
 * While click the clear icon, the input text will be cleared simultaneously.
 *
 */
public class ClearableEditText extends FontEditText
    implements TextWatcher, View.OnFocusChangeListener
{
  /**
   * The zero-index left icon.
   */
  Drawable leftIcon;
  /**
   * The two-index clear icon.
   */
  Drawable clearIcon;
  /**
   * Input event callback to outer host.
   */
  private OnTextInputCallback textInputCallback;
  /**
   * The state flag to track user's two click events
   * from down to up.
   */
  private int tapArmed;

  /**
   * Interface definition for a callback to be invoked
   * while the text input is changed,
   * or the text input is focused / unfocused.
   */
  public interface
  OnTextInputCallback
  {
    /**
     * Callback method to be invoked while the text input is changed.
     *
     * @param editable The input editable.
     * @see OnTextInputCallback#onFocusChanged(boolean)
     * @see TextWatcher#afterTextChanged(Editable)
     */
    void
    onInputChanged(Editable editable);

    /**
     * Callback method to be invoked while the text input is focused / unfocused.
     *
     * @param focus The focused flag.
     * @see OnTextInputCallback#onInputChanged(Editable)
     * @see View.OnFocusChangeListener#onFocusChange(View, boolean)
     */
    void
    onFocusChanged(boolean focus);
  }

  /**
   * Initializes the view and registers it as its own text and focus listener.
   * @param context The started context.
   * @param attrs The attributes of the XML tag that is inflating the view.
   */
  public
  ClearableEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.addTextChangedListener(this);
    this.setOnFocusChangeListener(this);
  }

  /**
   * Not used.
   */
  @Override
  public final void
  onTextChanged(CharSequence s, int start, int before, int count) {}

  /**
   * Shows the clear icon while there is text and forwards the change.
   *
   * @param editable The input editable.
   * @see OnTextInputCallback#onInputChanged(Editable)
   */
  @Override
  public final void
  afterTextChanged(Editable editable) {
    // Empty or null text drops the clear icon but keeps the left icon, so the field is never left
    // without it.
    if (editable != null && !(editable.length() <= 0)) {
      showClearIcon();
    } else {
      final Drawable leftIcon =
          (this.leftIcon == null ? null : this.leftIcon);
      this.setCompoundDrawables(leftIcon, null, null, null);
    }
    // The callback fires on every change, including the setText("") done by the clear tap.
    if (this.textInputCallback != null) {
      this.textInputCallback.onInputChanged(editable);
    }
  }

  /**
   * Not used.
   */
  @Override
  public final void
  beforeTextChanged(CharSequence s, int start, int count, int after) {}

  /**
   * Callback method to be invoked when the focus state of the view changes.
   *
   * @param v The view whose focus state has changed
   * @param hasFocus Whether or not this view has the focus
   * @see OnTextInputCallback#onFocusChanged(boolean)
   * @see View.OnFocusChangeListener#onFocusChange(View, boolean)
   */
  @Override
  public final void
  onFocusChange(View v, boolean hasFocus)
  {
    // Gaining focus shows the clear icon only when text is present; losing focus always removes
    // it.
    if (hasFocus) {
      final CharSequence text = this.getText();
      if (text != null && text.length() > 0) {
        this.showClearIcon();
      }
    } else {
      final Drawable leftIcon =
          (this.leftIcon == null ? null : this.leftIcon);
      this.setCompoundDrawables(leftIcon, null, null, null);
    }
    if (this.textInputCallback != null) {
      this.textInputCallback.onFocusChanged(hasFocus);
    }
  }

  /**
   * Refreshes current compound drawables.
   */
  private void
  showClearIcon()
  {
    // The clear icon is loaded and sized once, then reused, so its bounds must be set here before
    // it is first drawn.
    if (this.clearIcon == null) {
      final Context context = this.getContext();
      this.clearIcon = ContextCompat.getDrawable(context, R.drawable.arise_address_clear_text);
      final int c;
      final Resources resources = this.getContext().getResources();
      // setCompoundDrawables needs explicit bounds; without setBounds the icon would draw with
      // zero size.
      c = resources.getDimensionPixelSize(R.dimen.arise_address_clear_icon_size);
      this.clearIcon.setBounds(0, 0, c, c);
    }
    final Drawable leftIcon =
      (this.leftIcon == null ? null : this.leftIcon);
    this.setCompoundDrawables(leftIcon, null, this.clearIcon, null);
  }

  /**
   * Sets the callback to listen for input changed event.
   *
   * @param callback The input event callback.
   */
  public void
  setOnTextInputCallback(OnTextInputCallback callback) {
    this.textInputCallback = callback;
  }

  /**
   * Removes the clear icon, keeping only the left icon,
   * when the view has no focus.
   */
  public final void
  hideIconsIfUnfocused()
  {
    if (!this.hasFocus()) {
      final Drawable leftIcon =
          (this.leftIcon == null ? null : this.leftIcon);
      this.setCompoundDrawables(leftIcon, null, null, null);
    }
  }

  /**
   * A received touch event dispatched to the view tree rooted.
   * @param event The MotionEvent describe the event.
   * @return True if the event was handled, false if it failed.
   */
  @Override
  public final boolean
  dispatchTouchEvent(MotionEvent event)
  {
    // Any Throwable from the super dispatch is swallowed and reported as an unhandled event.
    try {
      return super.dispatchTouchEvent(event);
    }
    catch (Throwable e) {
      return false;
    }
  }

  /**
   * Clears the text when a touch ends on the right compound drawable.
   * @param event The motion event.
   * @return True if the event was handled.
   */
  @Override
  public final boolean
  onTouchEvent(MotionEvent event)
  {
    // the touch hits the clear icon when it lies between the
    // total right padding and the plain right padding
    boolean hit;
    // Index 2 is the right drawable; a hit is only possible while the clear icon is shown.
    final Drawable[] drawables = this.getCompoundDrawables();
    final Drawable clear = drawables[2];
    if (clear == null)
      hit = false;
    else {
      final float ex = event.getX();
      // The hit zone is the strip between the total right padding (drawable plus padding) and the
      // plain right padding, so it is exactly the drawable's column.
      if (ex > this.getWidth() - this.getTotalPaddingRight() &&
          ex < this.getWidth() - this.getPaddingRight())
        hit = true;
      else hit = false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // A down on the icon arms the tap; a down elsewhere leaves the flag as it was.
        if (hit) this.tapArmed = 0;
      } break;
      case MotionEvent.ACTION_UP: {
        // Clearing needs both the down and the up on the icon; an up anywhere else disarms the tap
        // until the next down on the icon.
        if (hit && this.tapArmed == 0) {
          this.setText("");
          // Returning true consumes the up so the base view does not also move the cursor.
          return true;
        } else {
          this.tapArmed = 1;
        }
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * Loads the left icon from the given location;
   * ignored once a left icon has been loaded.
   * @param url The photo location.
   */
  public void
  setLeftIcon(String url)
  {
    // Only the first call loads an icon; later URLs are ignored once an icon exists.
    if (this.leftIcon != null) {
      return;
    }
    final e_2 request = Phenix.instance().load(url);
    request.l(new PhenixFailListener());
    request.I(new a_2() {
          @Override
          public final boolean
          onHappen(PhenixEvent event)
          {
            // The success listener is only given success events, so the cast holds.
            final SuccPhenixEvent success = (SuccPhenixEvent) event;
            leftIcon = success.getDrawable();
            final Drawable leftIcon = ClearableEditText.this.leftIcon;
            if (leftIcon != null) {
              final Resources resources;
              int c; resources = getContext().getResources();
              c = resources.getDimensionPixelSize(R.dimen.arise_address_add_address_icon_size);
              // The bounds must be set before posting, because setCompoundDrawables draws with the
              // bounds as they are.
              leftIcon.setBounds(0, 0, c, c);
              // The drawables are set on the UI thread, since this callback may arrive elsewhere.
              TaskExecutor.postUi(new RestoreDrawablesTask(ClearableEditText.this));
            }
            // Returning false leaves the event unconsumed.
            return false;
          }
        });
    request.fetch();
  }
}

package com.alvavia.android.address.widget;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * A callback on a selected input editor item moves focus and
 * the text cursor to the next control.
 */
final class FocusNextListener
    implements TextView.OnEditorActionListener
{
  /**
   * Receives the incoming input method action.
   * @param v The view.
   * @param action The action value.
   * @param event The key event.
   * @return True if the next view was found but could not take focus.
   */
  @Override
  public final boolean
  onEditorAction(TextView v, int action, KeyEvent event)
  {
    switch (action) {
      case EditorInfo.IME_ACTION_NEXT: {
        // The listener returns true only when a next view exists but refuses focus; with no view
        // below, the action is left to the default handling.
        final View target = v.focusSearch(View.FOCUS_DOWN);
        if (target != null) {
          return !target.requestFocus(View.FOCUS_DOWN);
        }
      }
    }
    return false;
  }
}

package com.zalnotra.live.fans.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zaldelio.android.R;

import java.util.Objects;

/**
 * Input dialog for a live-room comment; the text is handed to the send listener only when
 * non-empty, and the dialog dismisses before the listener runs.
 */
public final class FansViewCallbacks extends Dialog
    implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, View.OnClickListener {
  private EditText editText;
  private StringResultListener sendListener;
  private View decorView;
  private int initialHeight;
  private int lastVisibleHeight;
  private boolean keyboardShown;
  private Activity activity;
  private JSONObject params;

  public interface StringResultListener {
    void onResult(String result);
  }

  // Dismisses the dialog once the soft keyboard has been shown and then hidden again.
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
    // Keyboard detection: the keyboard counts as shown once the visible height drops by more than
    // a quarter of the height taken at show time. For example, with 2000 initially, 1400 visible
    // (a 600 drop, more than 500) sets the flag.
    Rect r = new Rect();
    decorView.getLocalVisibleRect(r);
    int visibleHeight = r.bottom - r.top;
    // Only height changes are acted on, so repeated layout passes at the same height do nothing.
    if (visibleHeight != lastVisibleHeight) {
      if (initialHeight - visibleHeight > initialHeight / 4) {
        keyboardShown = true;
      } else if (keyboardShown) {
        // Reached only after a shown keyboard closes, so hiding the keyboard also closes the
        // dialog.
        dismiss();
        keyboardShown = false;
      }
      lastVisibleHeight = visibleHeight;
    }
  };

  public FansViewCallbacks(@NonNull Activity context, JSONObject params) {
    super(context, R.style.live_input_dialog_copy);
    activity = context;
    this.params = params;
  }

  @Override public void onShow(DialogInterface dialog) {
    // Registered on show and removed on dismiss, so the listener is attached only while the dialog
    // is visible.
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    // The baseline is taken at show time; if the decor view has not been laid out yet this is 0,
    // and the quarter-height test never fires.
    initialHeight = decorView.getHeight();
    editText.setFocusable(true);
  }

  @Override public void onDismiss(DialogInterface dialog) {
    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    // Reset so the next show starts its height comparison fresh.
    lastVisibleHeight = 0;
    editText.setText("");
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lazada_live_input_dialog_layout_copy);
    Window window = getWindow();
    decorView = window.getDecorView();
    ((ViewGroup) decorView.findViewById(android.R.id.content)).getChildAt(0);
    // Full-screen window, so a touch anywhere on the decor view reaches the dismissing touch
    // listener.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    setOnShowListener(this);
    setOnDismissListener(this);

    editText = findViewById(R.id.edit_text);
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          sendText(textView.getText().toString());
          return true;
        }
        return false;
      }
    });
    applyTextConfig();

    editText.getRootView();
    activity.getWindow();
    activity.getWindow().getDecorView();

    ((IconFontTextView) findViewById(R.id.send_btn)).setOnClickListener(this);
    // Any touch on the decor view closes the dialog; returning false leaves the event for other
    // handlers.
    decorView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        dismiss();
        return false;
      }
    });
  }

  /**
   * Every key is read as an int; if any key is missing, the exception ends the block, so keys
   * after it are never applied.
   */
  private void applyTextConfig() {
    if (params != null) {
      try {
        // Non-positive size, ems and maxLength are ignored; the colours are applied as given.
        int textSize = params.getInteger("textSize");
        if (textSize > 0) {
          editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        int textColor = params.getInteger("textColor");
        editText.setTextColor(textColor);

        int textColorHint = params.getInteger("textColorHint");
        editText.setHintTextColor(textColorHint);

        int ems = params.getInteger("ems");
        if (ems > 0) {
          editText.setEms(ems);
        }

        int maxLength = params.getInteger("maxLength");
        if (maxLength > 0) {
          editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        String hint = params.getString("hint");
        if(!com.taobao.taolive.sdk.utils.d_2.a(hint)){
          editText.setHint(hint);
        }
      } catch (Exception ignore) {
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    editText.setFocusable(true);
  }

  @Override public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.send_btn) {
      String content = editText.getText().toString();
      sendText(content);
    }
  }

  private void sendText(String content) {
    Objects.requireNonNull(content);
    // An empty message shows a toast and keeps the dialog open.
    if (TextUtils.isEmpty(content)) {
      Toast.makeText(getContext(), R.string.laz_live_send_empty_msg, Toast.LENGTH_SHORT).show();
    } else if (!TextUtils.isEmpty(content)) {
      dismiss();
      if (this.sendListener != null) {
        this.sendListener.onResult(content);
      }
    }
  }

  public final void setSendListener(StringResultListener listener) {
    this.sendListener = listener;
  }
}

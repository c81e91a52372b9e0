/*
 * Binds Weex input attributes and JS calls to a host view that wraps an EditText and adds error
 * text, a hint, a character counter and a clickable icon. Properties arrive through setProperty,
 * which converts each value and passes it to a setter; most setters are also bound by name through
 * their prop annotations. The setters work on the inner EditText from getHostView().getEditText()
 * and share fields held by the superclass, such as the current type, the editor action and the
 * keep-selection flag. Many setters return early while the host view is absent, so values sent
 * before it exists are dropped.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.customviews.IconEditText;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;

@Component(lazyload = false)
public class WXLAInput extends AbsMDInput {
  private static final String TAG = "WXLAInput";
  public WXLAInput(WXSDKInstance instance, WXVContainer wxvContainer, BasicComponentData basicComponentData) {
    super(instance, wxvContainer, basicComponentData);
  }

  /**
   * return InputType.
   */
  private int getInputType(String type) {
    // A type that matches no case keeps this plain text class; for example "color" yields
    // TYPE_CLASS_TEXT.
    int ret = InputType.TYPE_CLASS_TEXT;

    // Password masking from an earlier type is removed first, so switching from "password" to
    // another type shows the text again; the password case puts the mask back.
    if (getHostView().getEditText().getTransformationMethod() instanceof PasswordTransformationMethod) {
      getHostView().getEditText().setTransformationMethod(null);
    }
    switch (type) {
      case "password":
        ret = InputType.TYPE_TEXT_VARIATION_PASSWORD | ret;
        getHostView().getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        break;
      case "date":
      case "time":
        // Date and time make the host view non-focusable and request TYPE_NULL, so no soft
        // keyboard opens for typing.
        getHostView().setFocusable(false);
        ret = InputType.TYPE_NULL;
        break;
      case "email":
        ret = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        break;
      case "tel":
        ret = InputType.TYPE_CLASS_PHONE;
        break;
      case "url":
        ret = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
        break;
      case "number":
        ret = InputType.TYPE_CLASS_NUMBER;
        break;
      case "datetime":
        ret = InputType.TYPE_CLASS_DATETIME;
        break;
      case "laCardName":
        ret = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
        break;
    }

    return ret;
  }

  @Override
  protected boolean setProperty(String key, Object param) {
    // Handled keys return true; laHintEnable, laCountEnable and laIcon break instead, so after
    // being applied those keys also reach super.setProperty, as does every key not listed here.
    switch (key) {
      case "min": {
        // String.valueOf turns a null param into the text "null", which is stored as is.
        setMin(String.valueOf(param));
        return true;
      }
      case "max": {
        setMax(String.valueOf(param));
        return true;
      }
      case "type": {
        String newProperty = WXUtils.getString(param, null);
        if(newProperty != null) {
          setType(newProperty);
        }
        return true;
      }
      case "returnKeyType": {
        setReturnKeyType(String.valueOf(param));
        return true;
      }
      case "autofocus": {
        Boolean newProperty = WXUtils.getBoolean(param, null);
        if(newProperty != null) {
          setAutofocus(newProperty);
        }
        return true;
      }
      case "color": {
        String newProperty = WXUtils.getString(param, null);
        if(newProperty != null) {
          setColor(newProperty);
        }
        return true;
      }
      case "fontSize": {
        String newProperty = WXUtils.getString(param, null);
        if(newProperty != null) {
          setFontSize(newProperty);
        }
        return true;
      }
      case "textAlign":{
        String newProperty = WXUtils.getString(param, null);
        if(newProperty != null) {
          setTextAlign(newProperty);
        }
        return true;
      }
      case "lines": {
        Integer lines = WXUtils.j(null, param);
        if (lines != null) {
          setLines(lines);
        }
        return true;
      }
      // Both spellings of the max length key are accepted and handled the same way.
      case "maxlength": {
        Integer lines = WXUtils.j(null, param);
        if (lines != null) {
          setMaxLength(lines);
        }
        return true;
      }
      case "maxLength": {
        Integer lines = WXUtils.j(null, param);
        if (lines != null) {
          setMaxLength(lines);
        }
        return true;
      }
      case "singleline": {
        Boolean newProperty = WXUtils.getBoolean(param, null);
        if(newProperty != null) {
          setSingleLine(newProperty);
        }
        return true;
      }
      case "placeholder":{
        String newProperty = WXUtils.getString(param, null);
        if(newProperty != null) {
          setPlaceholder(newProperty);
        }
        return true;
      }
      case "placeholderColor": {
        String newProperty = WXUtils.getString(param, null);
        if(newProperty != null) {
          setPlaceholderColor(newProperty);
        }
        return true;
      }
      case "keepSelectionIndex" : {
        // A value that cannot be read as a boolean sets the flag to false rather than keeping the
        // old setting.
        mKeepSelectionIndex = WXUtils.getBoolean(param, false);
        return true;
      }
      case "laErrorEnable" : {
        Boolean newProperty = WXUtils.getBoolean(param, null);
        // A value that does not read as a boolean yields null and is skipped.
        if (newProperty != null) {
          setErrorEnabled(newProperty);
        }
        return true;
      }
      case "laError" : {
        setError(String.valueOf(param));
        return true;
      }
      case "laHintEnable" : {
        Boolean newProperty = WXUtils.getBoolean(param, null);
        if (newProperty != null) {
          setHintAnimationEnabled(newProperty);
        }
        break;
      }
      case "laCountEnable" : {
        Boolean newProperty = WXUtils.getBoolean(param, null);
        if (newProperty != null) {
          setCounterEnabled(newProperty);
        }
        break;
      }
      case "laCounterMaxLength" : {
        // A null or non-numeric value reaches setCounterMaxLength as text and is discarded there
        // when parsing fails.
        setCounterMaxLength(String.valueOf(param));
        return true;
      }
      case "laIcon" : {
        setIcon(String.valueOf(param));
        break;
      }
      case "allowCopyPaste" :
        // Copy and paste stay allowed when the value is missing or unreadable; the cast expects
        // the inner editor to be an LAMDEditText.
        boolean allowCopyPaste = WXUtils.getBoolean(param, true);
        if (getHostView() != null) {
          LAMDEditText editText = (LAMDEditText)getHostView().getEditText();
          if (editText != null) {
            editText.setAllowCopyPaste(allowCopyPaste);
          }
        }

        return true;
    }
    return super.setProperty(key, param);
  }

  /**
   * JS callers reach this overload, while the laError property reaches the String overload further
   * down; both set the host view's error text.
   */
  @JSMethod
  public void setError(CharSequence errorText) {
    getHostView().setError(errorText);
  }

  @JSMethod
  public void setHint(CharSequence hint) {
    getHostView().setHint(hint);
  }

  @JSMethod
  public void getSelectionRange(String callback) {
    // With no host view or editor the map stays empty; an unfocused editor reports 0 and 0
    // whatever selection it holds.
    HashMap<String, Object> selectionRange = new HashMap<>(2);
    if (getHostView() != null) {
      EditText hostView = getHostView().getEditText();
      if (hostView != null) {
        int start = hostView.getSelectionStart();
        int end = hostView.getSelectionEnd();
        if (!hostView.hasFocus()) {
          start = 0;
          end = 0;
        }
        selectionRange.put("selectionStart", start);
        selectionRange.put("selectionEnd", end);
      }
    }
    WXBridgeManager.getInstance().callback(getInstanceId(), callback, selectionRange, false);
  }

  @WXComponentProp(name = "lines")
  public void setLines(int lines) {
    if (getHostView() == null)
      return;

    EditText editText = getHostView().getEditText();
    editText.setLines(lines);
  }

  @WXComponentProp(name = "maxLength")
  public void setMaxLength(int length) {
    if (getHostView() == null)
      return;

    EditText editText = getHostView().getEditText();
    // The whole filter array is replaced, so any other input filters on the editor are dropped; a
    // length of 11 admits at most 11 characters.
    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
  }

  @WXComponentProp(name = "singleline")
  public void setSingleLine(boolean singleLine) {
    if (getHostView() == null)
      return;

    EditText editText = getHostView().getEditText();
    editText.setSingleLine(singleLine);
  }

  @WXComponentProp(name = "value")
  public void setValue(String value) {
    if(getHostView() != null) {
      EditText hostView = getHostView().getEditText();
      if(hostView != null) {
        // The caret index is read before setText replaces the content.
        int index = hostView.getSelectionStart();
        // The flag is raised before setText, whose text change listeners run during that call.
        mIgnoreNextOnInputEvent = true;
        // Example: text "hello" with the caret at 3 set to "hi" puts the caret at min(3, 2) = 2
        // with keepSelectionIndex and at the end, also 2, without; set to "hello world" it lands
        // at 3 or 11.
        hostView.setText(value);
        // With keepSelectionIndex the old caret index is reused, limited to the new text length.
        // A null value puts the caret at 0.
        hostView.setSelection(
                value != null ? (!mKeepSelectionIndex ? value.length() : Math.min(index, hostView.length())) : 0
        );
      }
    }
  }

  @JSMethod
  public void setSelectionRange(int start, int end) {
    if(getHostView() != null) {
      EditText hostView = getHostView().getEditText();
      if(hostView != null) {
        int length = hostView.length();
        // A range past the text end is ignored with no change; for length 5, (2, 7) does nothing
        // while (1, 4) focuses the editor and selects.
        if(start <= length && end <= length) {
          focus();
          hostView.setSelection(start, end);
        }
      }
    }
  }

  @WXComponentProp(name = "autofocus")
  public void setAutofocus(boolean autofocus) {
    if(getHostView() == null)
      return;

    mAutoFocus = autofocus;
    View editText = getHostView().getEditText();
    // Turning autofocus off only hides the keyboard; focus the editor already holds is kept.
    if(mAutoFocus) {
      editText.setFocusable(true);
      editText.requestFocus();
      editText.setFocusableInTouchMode(true);
      showSoftKeyboard();
    }else{
      hideSoftKeyboard();
    }
  }

  @WXComponentProp(name = "color")
  public void setColor(String color) {
    if(getHostView() == null || TextUtils.isEmpty(color)) {
      return;
    }

    // A color string WXResourceUtils cannot read comes back as Integer.MIN_VALUE and leaves the
    // current text color in place.
    int textColor = WXResourceUtils.getColor(color);
    if(textColor != Integer.MIN_VALUE) {
      getHostView().getEditText().setTextColor(textColor);
    }
  }

  @WXComponentProp(name = "fontSize")
  public void setFontSize(String size) {
    if(getHostView() == null || size == null)
      return;

    // Only a plain number parses: "16" sets 16, while "14px" throws, is logged and leaves the size
    // unchanged.
    try {
      final float fSize = Float.valueOf(size);
      setEditTextSize(fSize);
    } catch (Exception e) {
      LogUtils.d(TAG, "set font size :", e);
    }
  }

  @WXComponentProp(name = "textAlign")
  public void setTextAlign(String align) {
    // Only a positive gravity from getTextAlign is applied, always combined with vertical
    // centering; zero or less leaves the current gravity.
    int gravity = getTextAlign(align);
    if(gravity > 0){
      getHostView().setGravity(Gravity.CENTER_VERTICAL | gravity);
    }
  }

  @WXComponentProp(name = "type")
  public void setType(String type) {
    if (type != null && getHostView() != null) {
      mType = type;
      EditText editText = getHostView().getEditText();
      // Only the raw content type changes here; the key listener already on the editor stays
      // unless a case below replaces it.
      editText.setRawInputType(getInputType(mType));

      switch (mType) {
        // For laCardNumber the plain text type is set first, then the card number key listener
        // limits typing to digits and spaces and brings its own phone input type.
        case "laCardNumber":
          editText.setKeyListener(new CardNumberKeyListener());
          break;
      }
    }
  }

  @WXComponentProp(name = "returnKeyType")
  public void setReturnKeyType(String returntype) {
    if(getHostView() == null)
      return;

    mReturnKeyType = returntype;
    // A value not in this list leaves mEditorAction as it was, and that previous action is what
    // the editor receives below.
    switch (mReturnKeyType) {
      case "default":
        mEditorAction = EditorInfo.IME_NULL;
        break;
      case "go":
        mEditorAction = EditorInfo.IME_ACTION_GO;
        break;
      case "next":
        mEditorAction = EditorInfo.IME_ACTION_NEXT;
        break;
      case "search":
        mEditorAction = EditorInfo.IME_ACTION_SEARCH;
        break;
      case "send":
        mEditorAction = EditorInfo.IME_ACTION_SEND;
        break;
      case "done":
        mEditorAction = EditorInfo.IME_ACTION_DONE;
        break;
    }

    blur();
    EditText editText = getHostView().getEditText();
    editText.setImeOptions(mEditorAction);
  }

  @Override
  public void addEvent(String type) {
    super.addEvent(type);

    // Only laIconClick attaches a listener, which forwards taps on the editor's icon button as
    // that event; the cast expects the editor to be an IconEditText.
    if (getHostView() != null && !TextUtils.isEmpty(type)) {
      IconEditText editText = (IconEditText)getHostView().getEditText();
      if (type.equals("laIconClick")) {
        editText.setOnButtonClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            fireEvent("laIconClick");
          }
        });
      }
    }
  }

  @WXComponentProp(name = "max")
  public void setMax(String max) {
    // Stored as given, without parsing or checking against the min bound.
    mMax = max;
  }

  @WXComponentProp(name = "min")
  public void setMin(String min) {
    mMin = min;
  }

  @WXComponentProp(name = "placeholder")
  public void setPlaceholder(String placeholder) {
    if(placeholder == null || getHostView() == null)
      return;

    // The placeholder goes to the host view's hint, the same target setHint uses, not to the inner
    // editor.
    getHostView().setHint(placeholder);
  }

  @WXComponentProp(name = "placeholderColor")
  public void setPlaceholderColor(String color) {
    if(getHostView() == null || TextUtils.isEmpty(color)) {
      return;
    }

    // An unreadable color string yields Integer.MIN_VALUE and leaves the hint color unchanged.
    int textColor = WXResourceUtils.getColor(color);
    if(textColor != Integer.MIN_VALUE) {
      getHostView().getEditText().setHintTextColor(textColor);
    }
  }

  @WXComponentProp(name = "laCounterMaxLength")
  public void setCounterMaxLength(String length) {
    try {
      // A non-numeric length or a null host view throws here and is swallowed, keeping the old
      // counter maximum; "20" sets 20.
      getHostView().setCounterMaxLength(Integer.valueOf(length));
    } catch (Exception e) {
      // ignore
    }
  }

  @WXComponentProp(name = "laCountEnable")
  public void setCounterEnabled(boolean enabled) {
    getHostView().setCounterEnabled(enabled);
  }

  @WXComponentProp(name = "laError")
  public void setError (String error) {
    getHostView().setError(error);
  }

  @WXComponentProp(name = "laErrorEnable")
  public void setErrorEnabled(boolean enabled) {
    getHostView().setErrorEnabled(enabled);
  }

  /**
   * Has no prop annotation, so it is reached from the laHintEnable key in setProperty rather than
   * by prop name.
   */
  public void setHintAnimationEnabled(boolean enabled) {
    getHostView().setHintEnabled(enabled);
  }

  @WXComponentProp(name = "laIcon")
  public void setIcon(String url) {
    if (url != null) {
      // The image loads asynchronously; the success listener is registered before fetch starts the
      // request.
      PhenixCreator creator = Phenix.instance().load(url);
      creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
        @Override
        public final boolean onHappen(SuccPhenixEvent successEvent) {
          // On success the drawable becomes the editor's icon and the field is forced to a single
          // line; a null event returns false and changes nothing.
          if (successEvent != null) {
            ((IconEditText)getHostView().getEditText()).setIcon(successEvent.getDrawable());
            setSingleLine(true);
            return true;
          }

          return false;
        }
      });
      creator.fetch();
    }
  }
}

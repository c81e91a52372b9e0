package com.zalnotra.msg.ui.component.inputpanel;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;

/**
 * View contract driven by InputPanelPresenter; events pass through the IEventDispatch side.
 */
public interface InputViewInterface extends IEventDispatch {

  /**
   * request Focus
   */
  void requestInputFocus(Activity activity);

  /**
   * delete Text
   */
  void deleteText();

  /**
   * clear Input
   */
  void clearInput();

  /**
   * set accountId
   */
  void setAccountId(String myAccountId);

  /**
   * get ChatExpressionIconView
   */
  View getChatExpressionIconView();

  /**
   * get ChatMoreIconView
   */
  View getChatMoreIconView();
  /**
   * reset MoreIcon
   */
  void resetMoreIcon();

  /**
   * get InputEditableText
   */
  Editable getInputEditableText();

  /**
   * get InputSelectionStart
   */
  int getInputSelectionStart();

  /**
   * get InputSelectionEnd
   */
  int getInputSelectionEnd();

  /**
   * get InputText
   */
  CharSequence getInputText();

  /**
   * set InputText
   */
  void setInputText(CharSequence text);

  /**
   * set InputSelection
   */
  void setInputSelection(int start, int end);

  /**
   * set EventListener
   */
  void setEventListener(EventListener listener);
}

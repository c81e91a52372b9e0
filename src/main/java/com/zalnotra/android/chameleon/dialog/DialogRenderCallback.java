/*
 * Passes a dialog's content render result on to the dialog. A failure shows the error view with
 * empty text and reports a template error; a success marks the template ready and then calls
 * tryRender.
 */
package com.zalnotra.android.chameleon.dialog;

import com.zalnotra.android.chameleon.view.ChameleonContainer;

// 监听内容部分渲染结果的回调
final class DialogRenderCallback implements ChameleonContainer.RenderListener {
  final ChameleonDialog dialog;

  DialogRenderCallback(ChameleonDialog v) {
    dialog = v;
  }

  @Override
  public final void onRenderResult(ChameleonContainer.RenderResult renderResult) {
    // 模板渲染失败，展示错误页
    boolean success = renderResult.isSuccess();
    if (!success) {
      ChameleonDialog.showErrorNow(dialog, "", renderResult);
      dialog.reportError("template error", "");
    } else {
      ChameleonDialog.markTemplateReady(dialog);
      dialog.tryRender();
    }
  }
}

/*
 * Shows a message row whose layout comes from a remote template. bindData keeps the data and
 * builds a DinamicTemplate from its name, version and Android template URL. If the template
 * manager returns a cached template, the row renders at once; otherwise DinamicTemplateHelper
 * downloads it, with this holder as the listener. renderView builds the view into the FrameLayout
 * container under the "Laz_msg_dinamic" module name, then binds the JSON payload of the data kept
 * by bindData, so bindData must run first. A failed download empties the container so the row
 * shows nothing.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zalnotra.msg.dinamic.DinamicTemplateHelper;
import com.zaldelio.android.R;
import com.taobao.android.dinamic.DViewGenerator;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;

public final class DinamicViewHolder extends RecyclerView.ViewHolder implements DinamicTemplateHelper.TemplateLoadListener {
  public static final int viewType = 0;
  private final FrameLayout container;
  /**
   * Template built by the last bindData call; renderView renders this one, so it must be set
   * before renderView runs.
   */
  private DinamicTemplate dinamicTemplate;
  /**
   * Data from the last bindData; its data JSON is bound onto the view that renderView produces.
   */
  private DinamicData data;

  public final void bindData(DinamicData dinamicData) {
    try {
      this.data = dinamicData;
      // Only the "dinamicx" type builds a template; any other type leaves the container as it is.
      if ("dinamicx".equals(dinamicData.type)) {
        String name = dinamicData.name;
        String version = dinamicData.version;
        String templateUrl = dinamicData.androidTpl;
        DinamicTemplate dinamicTemplate = new DinamicTemplate();
        dinamicTemplate.name = name;
        dinamicTemplate.version = version;
        dinamicTemplate.templateUrl = templateUrl;
        this.dinamicTemplate = dinamicTemplate;
        DinamicTemplate cachedTemplate;
        // A cache lookup that throws is treated like a miss, so the template is then downloaded
        // instead of failing the bind.
        try {
          cachedTemplate = DTemplateManager.j("Laz_msg_dinamic").b(dinamicTemplate);
        } catch (Exception e) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LazMsgDinamic",
              "getCachedDinamicTemplate error:  " + e.getMessage());
          cachedTemplate = null;
        }
        if (cachedTemplate == null) {
          DinamicTemplateHelper.downloadTemplate(this.dinamicTemplate, this);
        } else {
          renderView();
        }
      }
    } catch (Exception e) {
      // Any exception while binding is caught here, so one bad item does not stop the list from
      // binding its other rows.
      androidx.fragment.app.v_2.c(e, com.ali.ha.fulltrace.a_2.a("bindData error: "), "ItemDinamicHolder");
    }
  }

  public final void renderView() {
    View dinamicView;
    try {
      // A result without a usable view, or any exception while generating, leaves dinamicView
      // null, and the container is then left untouched.
      ViewResult result = DViewGenerator.h("Laz_msg_dinamic").g(this.container.getContext(), this.container, this.dinamicTemplate);
      if (result.b()) {
        dinamicView = result.getView();
      } else {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LazMsgDinamic", result.getDinamicError().b());
        dinamicView = null;
      }
    } catch (Exception e) {
      androidx.fragment.app.v_2.c(e, com.ali.ha.fulltrace.a_2.a("getDinamicView error: "), "LazMsgDinamic");
      dinamicView = null;
    }
    if (dinamicView != null) {
      // Old children are removed only once a new view exists, so a failed render keeps whatever
      // the container showed before.
      this.container.removeAllViews();
      ViewGroup.LayoutParams layoutParams = dinamicView.getLayoutParams();
      // The rendered view fills the container's width whatever the template declared.
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      this.container.addView(dinamicView, layoutParams);
      // The payload is bound after the view is attached to the container, using the data stored by
      // the matching bindData.
      JSONObject jsonData = this.data.data;
      DViewGenerator generator = DViewGenerator.h("Laz_msg_dinamic");
      generator.b(dinamicView, jsonData);
      // Redraws the row so the freshly bound content is shown.
      this.itemView.invalidate();
    }
  }

  public DinamicViewHolder(View itemView) {
    super(itemView);
    // The container is looked up once; every render and clear acts on this same FrameLayout.
    this.container = (FrameLayout) itemView.findViewById(R.id.fl_container);
  }

  /**
   * The template could not be fetched or rendered: nothing stale stays in the row.
   */
  public final void onTemplateDownloadFailed() {
    clearContainer();
  }

  public final void clearContainer() {
    try {
      // Errors while clearing are swallowed, so the download-failure callback cannot throw.
      this.container.removeAllViews();
    } catch (Exception e) {
    }
  }
}

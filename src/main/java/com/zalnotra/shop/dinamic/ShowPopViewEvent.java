/*
 * Handles a DinamicX event that shows or dismisses a pop window rendered from a Chameleon
 * template. With one argument it dismisses the window stored under that identifier in the static
 * popupWindows map. With more than five it finds an anchor view from args[0], builds a template
 * description from args[2] and binds args[4] as data, with options from args[5]; the shown window
 * is recorded in the map and in the popupWindow field. Any other argument count, including none,
 * does nothing.
 */
package com.zalnotra.shop.dinamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.DeviceUtils2;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ShowPopViewEvent extends b_2 {
  /**
   * Shared by all instances, this maps each pop_view_identifier to its window. Windows are held
   * weakly, so a lookup returns null once the window has been collected, and a later show with the
   * same identifier replaces the entry.
   */
  public static HashMap<String, WeakReference<PopupWindow>> popupWindows = new HashMap<>();
  private Chameleon chameleon;
  /**
   * The window this handler built last; while it is showing, further show events return early.
   * resetPopups sets it back to null.
   */
  PopupWindow popupWindow;

  public ShowPopViewEvent(Chameleon chameleon) {
    this.chameleon = chameleon;
  }

  /**
   * Returns true only when Chameleon reports FULLY_READY or DOWNGRADE_READY and the container then
   * reports a successful load. The requester gets the template as a JSONObject through a fastjson
   * round trip: it is serialized to a string, then parsed.
   */
  private boolean bindTemplate(CommonDxTemplate dinamicTemplate, ChameleonContainer container) {
    if (dinamicTemplate == null || chameleon == null) {
      a_2.n("DXAriseShowPopViewEvent", "dinamicTemplate:" + dinamicTemplate);
      return false;
    }
    CMLTemplateRequester tlRequester = new CMLTemplateRequester(null, JSON.parseObject(JSON.toJSONString(dinamicTemplate)));
    CMLTemplateStatus templateStatus = chameleon.getTemplateStatus(tlRequester, true);
    a_2.n("DXAriseShowPopViewEvent", "checkTemplateStatus:" + templateStatus);
    switch (templateStatus) {
      case FULLY_READY:
      case DOWNGRADE_READY:
        return container.loadTemplate(chameleon, tlRequester, (com.zalnotra.android.chameleon.view.ChameleonContainer.RenderListener) null, true);
      default:
        return false;
    }
  }

  @Override
  public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
    // args must not be null, because its length is read before any check.
    a_2.n("DXAriseShowPopViewEvent", "args:" + args.length);
    for (int i = 0; i < args.length; i++) {
      a_2.n("DXAriseShowPopViewEvent", "arg-" + i + ":" + args[i]);
    }
    // A single argument is the identifier of a shown pop view that should be dismissed
    if (args.length == 1) {
      // A missing entry and an already collected window are both ignored, and a non-String
      // argument matches no String key.
      WeakReference<PopupWindow> popupWindowwr = popupWindows.get(args[0]);
      if (popupWindowwr != null) {
        PopupWindow popupWindow = popupWindowwr.get();
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
      }
      return;
    } else if (args.length > 5) {
      // data and config fall back when their argument is not a JSONObject. args[0] and args[2] are
      // cast directly, so another type there throws ClassCastException.
      JSONObject data = (args[4] != null && args[4] instanceof JSONObject) ? ((JSONObject) args[4]) : null;
      // Without a config the pop view uses the defaults, as DXAriseShowPopViewEventHandler does.
      JSONObject config = (args[5] != null && args[5] instanceof JSONObject) ? ((JSONObject) args[5]) : new JSONObject();
      String targetUserId = (args[0] != null) ? ((String) args[0]) : null;
      JSONObject extraData = (args[2] != null) ? ((JSONObject) args[2]) : null;
      DXWidgetNode currWidgetNode = dxRuntimeContext.getWidgetNode();
      // The anchor is the event's own widget when its user id equals args[0]; otherwise the root
      // view's expanded widget tree is searched by that id. If nothing matches, there is no anchor
      // view and nothing is shown.
      DXWidgetNode targetWidgetNode = null;
      if (currWidgetNode != null && targetUserId != null) {
        // targetUserId is dereferenced here, so it is only looked up when args[0] is present.
        if (targetUserId.equals(currWidgetNode.getUserId())) {
          targetWidgetNode = currWidgetNode;
        } else if (dxRuntimeContext.getRootView() != null && dxRuntimeContext.getRootView().getExpandWidgetNode() != null) {
          targetWidgetNode = dxRuntimeContext.getRootView().getExpandWidgetNode().queryWTByUserId(targetUserId);
        }
      }
      a_2.n("DXAriseShowPopViewEvent", "targetNode:" + targetWidgetNode);
      View targetNativeView = null;
      if (targetWidgetNode != null) {
        targetNativeView = targetWidgetNode.getDXRuntimeContext().getNativeView();
      }
      // hashCode holds the auto-dismiss delay in seconds, and -1 means none. A missing or
      // non-numeric auto_dismiss_second_count makes parseInt throw, which is swallowed and leaves
      // -1; "3" gives 3.
      int hashCode = -1;
      if (config != null) {
        String originText = config.getString("auto_dismiss_second_count");
        try {
          hashCode = Integer.parseInt(originText);
        } catch (Exception e) {
        }
      }
      // Without data, an anchor view and template info nothing is shown.
      if (data != null
          && targetNativeView != null
          && extraData != null
      ) {
        Context context = dxRuntimeContext.getContext();
        // One window per handler: while the previous one is showing, the event is dropped.
        if (popupWindow != null) {
          if (popupWindow.isShowing()) {
            a_2.n("DXAriseShowPopViewEvent", "popupWindow.isShowing");
            return;
          }
        }

        LinearLayout layout = new LinearLayout(context);
        layout.removeAllViews();
        layout.setPadding(0, 0, DeviceUtils2.dpToPx(0), 0);
        ChameleonContainer cml1 = new ChameleonContainer(layout.getContext());
        JSONObject tplFields = null;
        CMLTemplateRequester tlRequester = null;

        CMLTemplateLocator locator = new CMLTemplateLocator(chameleon.getDomainName(), extraData.getString("name"));
        tlRequester = new CMLTemplateRequester(locator, null);
        chameleon.fetchTemplate(tlRequester);
        // Builds {fields:{endConfig:"..."}}, where endConfig is a JSON string holding
        // {template:{url,name,version,type:"dinamic",customize:{from:"orange"}}}, the shape
        // toDxTemplate unpacks. version is read as a string, so an extraData version of 2 becomes
        // "2".
        tplFields = new JSONObject();
        JSONObject tplInfo = new JSONObject();

        tplInfo.put("url", extraData.getString("url"));
        tplInfo.put("name", extraData.getString("name"));
        tplInfo.put("version", extraData.getString("version"));
        tplInfo.put("type", "dinamic");

        JSONObject customize = new JSONObject();
        customize.put("from", "orange");
        tplInfo.put("customize", customize);

        JSONObject templateRequestInfo = new JSONObject();
        templateRequestInfo.put("template", tplInfo);
        tplFields.put("fields", new JSONObject());
        tplFields.getJSONObject("fields").put("endConfig", templateRequestInfo.toString());
        a_2.n("DXAriseShowPopViewEvent", "getDinamicTemplateJson---dataJson:" + tplFields);
        CommonDxTemplate dinamicTemplate = toDxTemplate(tplFields);
        bindTemplate(dinamicTemplate, cml1);
        // Only the second bind's result decides whether the pop view is built and shown.
        boolean templateReady = bindTemplate(dinamicTemplate, cml1);
        a_2.n("DXAriseShowPopViewEvent", "bindData---container:" + cml1 + "---bindData:" + data);
        if (!templateReady) {
          return;
        }
        // Data is bound only after a successful load; the container then becomes the window's
        // content.
        cml1.bindData(data, true);
        layout.addView(cml1);
        // Later calls override earlier ones, so outside touch ends up false and height
        // WRAP_CONTENT. The window is transparent and not focusable, but its own content is still
        // touchable.
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        ColorDrawable dw = new ColorDrawable();
        dw.setColor(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        layout.measure(0, 0);
        int bHeight = config.getIntValue("anchor_height");
        int anchorHeight;
        if (bHeight > 0) {
          anchorHeight = DeviceUtils2.dpToPx(bHeight);
        } else {
          anchorHeight = targetNativeView.getHeight();
        }
        int popViewHeight = layout.getMeasuredHeight();
        popupWindow.showAsDropDown(targetNativeView, 0, 0, Gravity.TOP);
        // A later one-argument event with this identifier can dismiss the window. Without
        // pop_view_identifier in config, the window is stored under the null key, which HashMap
        // permits.
        popupWindows.put(config.getString("pop_view_identifier"), new WeakReference<>(popupWindow));
        // Dismiss the pop view automatically after the configured number of seconds
        if (hashCode > -1) {
          // The delay is seconds times 1000 ms, so 3 gives 3000; a value of 0 posts with no delay.
          TaskExecutor.postUiDelayed(hashCode * 1000, new DismissLoadingRunnable(this, context));
        }
      }
    }
  }

  @Override
  public final void a(Object[] args, DXRuntimeContext context) {
  }

  /** The DinamicX template that fields.endConfig (a JSON string) describes under "template". */
  private static CommonDxTemplate toDxTemplate(JSONObject tplFields) {
    // Each level is null-checked, so a missing fields, endConfig or template yields a
    // CommonDxTemplate over an empty JSONObject rather than null. A malformed endConfig string
    // throws from JSON.parseObject.
    JSONObject fields = tplFields == null ? null : tplFields.getJSONObject("fields");
    String endConfig = fields == null ? null : fields.getString("endConfig");
    JSONObject end = endConfig == null ? null : JSON.parseObject(endConfig);
    JSONObject template = end == null ? null : end.getJSONObject("template");
    return new CommonDxTemplate(template != null ? template : new JSONObject());
  }

  /** Forgets the handler's pop view once it was dismissed, so the next show builds a new one. */
  static void resetPopups(ShowPopViewEvent owner) {
    if (owner != null) {
      owner.popupWindow = null;
    }
  }

}

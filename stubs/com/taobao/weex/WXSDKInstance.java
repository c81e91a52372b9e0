// Stand-in for Weex's WXSDKInstance. There is no JS engine nor renderer here: an instance asked to
// render a page (render/renderByUrl) reports, on the main looper, the error
// WXErrorCode.WX_DEGRAD_ERR to its render listener's onException, the way a failed render is
// reported, and its callers fall back on their own handling. It does keep the modules JS would
// use: callModuleMethod(module, method, args...) makes (once per instance) the module class
// registered under that name with WXSDKEngine and calls its @JSMethod method of that name (or
// alias), converting arguments to the parameter types; a module answers through the JSCallback
// passed among the arguments. The activity callbacks reach the instance's modules.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    /** The render option naming the page's bundle URL. */
    public static final String BUNDLE_URL = "bundleUrl";

    private static final AtomicInteger IDS = new AtomicInteger();

    private Context context;
    private final String instanceId;
    private IWXRenderListener renderListener;
    private RenderContainer renderContainer;
    private Object componentObserver;
    private String bundleUrl;
    private String pageName;
    private boolean destroyed;
    private final Map<String, WXModule> modules = new LinkedHashMap<>();
    private Handler mainHandler;

    public WXSDKInstance(Context context) {
        this.context = context;
        this.instanceId = String.valueOf(IDS.incrementAndGet());
    }

    public WXSDKInstance() {
        this(null);
    }

    public void init(Context context) {
        this.context = context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public Context getUIContext() {
        return context;
    }

    public View getRootView() {
        return renderContainer;
    }

    /**
     * This is always null here; Weex's gives the root component once rendering has built it.
     */
    public WXComponent getRootComponent() {
        return null;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getPageName() {
        return pageName;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        this.renderContainer = container;
    }

    public void setComponentObserver(Object observer) {
        this.componentObserver = observer;
    }

    // ---- render: always reported as failed ----

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        this.pageName = pageName;
        reportNoRenderer("template of " + (template == null ? 0 : template.length()) + " chars");
    }

    public void render(String template) {
        render(pageName, template, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        this.pageName = pageName;
        this.bundleUrl = url;
        reportNoRenderer(url);
    }

    /**
     * This does nothing here; Weex's passes the JSON data on to the page's JS instance.
     */
    public void refreshInstance(String jsonData) {
    }

    private void reportNoRenderer(String what) {
        final WXErrorCode code = WXErrorCode.WX_DEGRAD_ERR;
        final String msg = code.getErrorMsg() + " can't render " + what;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(() -> {
            IWXRenderListener l = renderListener;
            if (l != null && !destroyed) {
                l.onException(this, code.getErrorCode(), msg);
            }
        });
    }

    /** Events go to JS, which is not here: they are dropped. */
    public void fireEvent(String ref, String type, Map<String, Object> data) {
    }

    /** Events go to JS, which is not here: they are dropped. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    // ---- modules ----

    /** The instance's module registered under name (made on first use), or null. */
    public WXModule getModule(String name) {
        synchronized (modules) {
            WXModule module = modules.get(name);
            if (module != null) {
                return module;
            }
            Class<? extends WXModule> cls = WXSDKEngine.getModuleClass(name);
            if (cls == null) {
                return null;
            }
            try {
                module = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
            module.mWXSDKInstance = this;
            module.setModuleName(name);
            modules.put(name, module);
            return module;
        }
    }

    /**
     * Calls the @JSMethod method that JS knows as method on the module registered as module, with
     * args (converted to its parameter types; pass a JSCallback where it takes one). Returns what
     * the method returns.
     */
    public Object callModuleMethod(String module, String method, Object... args) throws WXException {
        WXModule m = getModule(module);
        if (m == null) {
            throw new WXException("no module registered as " + module);
        }
        Method jm = WXSDKEngine.findJSMethod(m.getClass(), method, args == null ? 0 : args.length);
        if (jm == null) {
            throw new WXException("module " + module + " has no @JSMethod " + method);
        }
        return WXSDKEngine.invokeJSMethod(m, jm, args);
    }

    private List<WXModule> moduleList() {
        synchronized (modules) {
            return new ArrayList<>(modules.values());
        }
    }

    // ---- activity callbacks ----

    public void onActivityCreate() {
        for (WXModule m : moduleList()) {
            m.onActivityCreate();
        }
    }

    public void onActivityStart() {
        for (WXModule m : moduleList()) {
            m.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (WXModule m : moduleList()) {
            m.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXModule m : moduleList()) {
            m.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (WXModule m : moduleList()) {
            m.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        for (WXModule m : moduleList()) {
            m.onActivityDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule m : moduleList()) {
            m.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        boolean any = false;
        for (WXModule m : moduleList()) {
            any |= m.onCreateOptionsMenu(menu);
        }
        return any;
    }

    public boolean onBackPressed() {
        for (WXModule m : moduleList()) {
            if (m.onActivityBack()) {
                return true;
            }
        }
        return false;
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        onActivityDestroy();
        destroyed = true;
        synchronized (modules) {
            modules.clear();
        }
        renderListener = null;
    }

    public boolean isDestroy() {
        return destroyed;
    }
}

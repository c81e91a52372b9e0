package com.alibaba.android.ultron;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.android.ultron.core.EventDispatcher;
import com.alibaba.android.ultron.core.QueryModule;
import com.alibaba.android.ultron.core.SubmitModule;
import com.alibaba.android.ultron.core.ValidateModule;
import com.alibaba.android.ultron.open.AbstractMediaNode;
import com.alibaba.android.ultron.open.IMtopRequestIntercept;
import com.alibaba.android.ultron.open.PanelConfirmCallback;
import com.alibaba.android.ultron.open.a_2;
import com.alibaba.android.ultron.open.b_2;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

/**
 * 业务引擎核心类
 */
public class UltronEngine {

    //上下文数据
    protected UltronContext context;
    //组件工厂
    protected IComponentFactory componentFactory;
    //数据请求模块
    protected QueryModule queryModule;
    //提交数据模块
    protected SubmitModule submitModule;
    //数据校验模块
    protected ValidateModule validateModule = null;
    //事件分发器
    protected EventDispatcher eventDispatcher = null;

    /**
     * UltronEngine 通过 MTopPath 构造
     *
     * @param mTopPath        传给数据请求模块的mtop路径
     * @param mtop            使用的mtop对象。
     * @param componentCreate 组件工厂
     */
    public UltronEngine(String mTopPath, Mtop mtop, IComponentFactory componentCreate) {

        // The factory is set first because the event dispatcher below receives it.
        this.componentFactory = componentCreate;

        //创建上下文
        resetContext();

        //创建事件分发器
        this.eventDispatcher = new EventDispatcher(this, componentFactory);

        //set the validate module
        this.validateModule = new ValidateModule();

        //set the submit module
        this.submitModule = new SubmitModule(this);

        //set the query module
        this.queryModule = new QueryModule(this, mTopPath, mtop);
    }

    /**
     * 为某个事件类型添加处理句柄
     *
     * @param eventType      事件类型
     * @param mediaResultKey 处理节点
     */
    public final void addEventListener(String eventType, AbstractMediaNode mediaResultKey) {
        if (eventDispatcher != null) {
            eventDispatcher.addEventListener(eventType, mediaResultKey);
        }
    }

    /**
     * 为某个事件类型添加组件回调
     *
     * @param eventType     事件类型
     * @param mediaCallback 回调
     */
    public final void addComponentListener(String eventType, PanelConfirmCallback mediaCallback) {
        if (eventDispatcher != null) {
            eventDispatcher.addComponentListener(eventType, mediaCallback);
        }
    }

    /**
     * 通过组件id查询
     *
     * @return component or null
     */
    public final Component findComponentById(String id) {
        // Lookup is linear over the output list and returns the first match; duplicate ids after
        // the first are never found.
        if (context == null || context.getOutput() == null || TextUtils.isEmpty(id)) {
            return null;
        }

        for (Component component : context.getOutput()) {
            if (id.equals(component.getId())) {
                return component;
            }
        }
        return null;
    }

    /**
     * 通过组件tag查询
     *
     * @return component or null
     */
    public final Component findComponentByTag(String tag) {
        if (context == null || context.getOutput() == null) {
            return null;
        }

        for (Component component : context.getOutput()) {
            // A null tag never matches, even when the searched tag is null.
            if (component.getTag() != null && component.getTag().equals(tag)) {
                return component;
            }
        }
        return null;
    }

    /**
     * 重置上下文/初始化
     */
    public final void resetContext() {
        // Drops all data, hierarchy, linkage and output; references to the old context stay
        // unchanged.
        this.context = new UltronContext();
    }

    /**
     * 解析业务方组件
     *
     * @param rootData adapter 所需要的data
     * @return List[Component] 最终构建出的组件列表
     */
    public final List<Component> parseComponents(JSONObject rootData) {
        // Throws if the dispatcher is null; unlike the listener methods there is no guard.
        return eventDispatcher.parseComponents(rootData);
    }

    public IComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public QueryModule getQueryModule() {
        return queryModule;
    }

    public SubmitModule getSubmitModule() {
        return this.submitModule;
    }

    public UltronContext getUltronContext() {
        return context;
    }

    public ValidateModule getValidateModule() {
        return validateModule;
    }

    public void setMtopRequestIntercept(IMtopRequestIntercept requestIntercept) {
        // No-op if the query module has not been built yet.
        if (queryModule != null) {
            queryModule.setMtopRequestIntercept(requestIntercept);
        }
    }

    public void setUltronContext(UltronContext ultronContext) {
        // Replaces the context by reference; a null here makes the finders return null.
        this.context = ultronContext;
    }
    // parse interceptors by component tag, applied by f
    private final Map<String, a_2> parseIntercepts = new HashMap<>();

    /** Registers the interceptor that rewrites the parsed components under a component of the tag. */
    public final void a(String tag, a_2 intercept) {
        if (!TextUtils.isEmpty(tag) && intercept != null) {
            parseIntercepts.put(tag, intercept);
        }
    }

    /** Registers a listener told of each parsed component of the tag. */
    public final void b(String tag, final b_2 listener) {
        addComponentListener(tag, (eventType, data) -> listener.a((Component) data));
    }

    /**
     * Parses rootData (see parseComponents); each run of output components under the same nearest
     * component (itself or a parent) whose tag has an interceptor is replaced by what the
     * interceptor returns for that run.
     */
    public final List<Component> f(JSONObject rootData) {
        List<Component> parsed = parseComponents(rootData);
        if (parseIntercepts.isEmpty() || parsed == null) {
            return parsed;
        }
        List<Component> result = new ArrayList<>();
        ArrayList<Component> run = new ArrayList<>();
        Component runOwner = null;
        for (Component component : parsed) {
            Component owner = component;
            while (owner != null && (owner.getTag() == null || !parseIntercepts.containsKey(owner.getTag()))) {
                owner = owner.getParent();
            }
            if (owner != runOwner && !run.isEmpty()) {
                result.addAll(intercept(runOwner, run));
                run = new ArrayList<>();
            }
            runOwner = owner;
            run.add(component);
        }
        if (!run.isEmpty()) {
            result.addAll(intercept(runOwner, run));
        }
        return result;
    }

    private List<Component> intercept(Component owner, ArrayList<Component> run) {
        if (owner == null) {
            return run;
        }
        List<Component> out = parseIntercepts.get(owner.getTag()).execute(run);
        return out != null ? out : new ArrayList<Component>();
    }
}

/*
 * Records user behaviour (page enter and leave, taps, exposures, scrolls, requests and app in/out)
 * as nodes and saves each through its save method. Each public commit method returns at once when
 * BehaviXSwitch is disabled, and otherwise hands a task to SafeRunner.postSafe; the package-level
 * methods build and save the nodes, and the page, tap and expose tasks pass the node to
 * BehaviXTaskDispatcher. Static maps carry state between paired calls: an expose or scroll start
 * is cached under a key and consumed by its end, and pv nodes link to the previous page through
 * the "last_enter_node" entry. After a pv, a leave or a scroll end, postTrack posts a snapshot of
 * the scene's pending exposures together with the node's seqId.
 */
package com.taobao.android.behavix;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.ExposeAction;
import com.taobao.android.behavix.node.ExposeNode;
import com.taobao.android.behavix.node.NodeCache;
import com.taobao.android.behavix.node.PvNode;
import com.taobao.android.behavix.node.RequestNode;
import com.taobao.android.behavix.node.ScrollAction;
import com.taobao.android.behavix.node.ScrollNode;
import com.taobao.android.behavix.node.TapNode;
import com.taobao.android.behavix.safe.SafeRunner;
import com.taobao.android.behavix.task.BehaviXTaskDispatcher;
import com.taobao.android.behavix.utils.MainThreadHandler;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class UserActionTrack {
    public static final int DEFAULT_VALUE;

    /**
     * Shared node slots keyed by fixed strings: "current_scroll_node", "last_tap_node",
     * "last_enter_node", "last_leave_node", "current_app_in_node" and "last_app_out_node".
     */
    private static HashMap nodeCache;

    /**
     * Saved request nodes by bizId, looked up by markRequestNode; request() empties the map once
     * it holds 200 entries before adding the next one.
     */
    private static LinkedHashMap<String, RequestNode> requestNodes;

    /**
     * Scene to a map of pending ExposeAction entries, keyed by the d_2.c key of scene, actionName
     * and bizId; an entry lives from startExpose to endExpose or to pruning in postTrack.
     */
    private static HashMap exposeActionsByScene;

    private static HashMap sceneCache;

    /**
     * Session id to scene; pageView uses the presence of a session id here to decide whether a pv
     * is the first one for that page session.
     */
    private static HashMap sessionScenes;

    /**
     * Open scroll starts keyed by the a_2.a key of scene and actionName, consumed by endScroll.
     */
    private static HashMap scrollActions;

    static {
        DEFAULT_VALUE = 0;
        new HashMap();
        nodeCache = new HashMap();
        new LinkedHashMap();
        requestNodes = new LinkedHashMap();
        new HashMap();
        exposeActionsByScene = new HashMap();
        sceneCache = new HashMap();
        sessionScenes = new HashMap();
        new HashMap();
        scrollActions = new HashMap();
    }

    public static void commitCustom(String scene, String actionName, String... bizArgs) {
        if (!BehaviXSwitch.isEnabled()) {
            return;
        }
        // The time is taken here, before posting, so the node records when the caller reported the
        // action rather than when the task runs.
        long currentTimeMillis = System.currentTimeMillis();
        SafeRunner.postSafe(new CustomTask(scene, actionName, bizArgs, currentTimeMillis), scene, "custom", actionName);
    }

    /**
     * Saves an expose start node and caches its ExposeAction so endExpose can complete the same
     * node later. The view is held only weakly, so a cached exposure does not keep the view alive,
     * and postTrack can drop the entry once the view is gone or detached.
     */
    static ExposeNode startExpose(String scene, String actionName, String bizId, View view, long createTime, String[] bizArgs) {
        String actionKey = android.support.v4.media.d_2.c(scene, actionName, bizId);
        ExposeAction exposeAction = new ExposeAction();
        exposeAction.weakReferenceView = new WeakReference(view);
        String bizArgString = BehaviXUtils.joinBizArgs(bizArgs);
        exposeAction.createTime = createTime;
        exposeAction.bizArgs = bizArgString;
        ExposeNode exposeNode = new ExposeNode();
        exposeNode.scene = scene;
        exposeNode.sessionId = NodeCache.getSessionId(scene);
        exposeNode.actionName = actionName;
        // buildExposeArgs stores this same JSONObject on the action, so finishExposeArgs later
        // edits the object that actionArgsJSON points to.
        JSONObject exposeArgs = buildExposeArgs(exposeAction);
        exposeNode.actionArgsJSON = exposeArgs;
        exposeNode.actionArgs = BehaviXUtils.toJsonString(exposeArgs);
        exposeNode.bizArgs = bizArgString;
        exposeNode.bizId = bizId;
        exposeNode.actionType = "expose";
        exposeNode.createTime = createTime;
        exposeNode.fillBizArgs(bizArgs);
        long seqId = exposeNode.save();
        exposeNode.seqId = seqId;
        // A non-positive seqId counts as not saved: the node is still returned to the caller, but
        // nothing is cached, so a later endExpose for this key finds no start and only logs.
        if (seqId <= 0) {
            return exposeNode;
        }
        exposeAction.exposeStartNode = exposeNode;
        if (exposeActionsByScene.get(scene) == null) {
            exposeActionsByScene.put(scene, new HashMap());
        }
        Map sceneActions = (Map) exposeActionsByScene.get(scene);
        if (sceneActions != null) {
            // Caps the pending exposures of one scene: the map is emptied when it already has more
            // than 50 entries, so it never holds more than 51.
            if (sceneActions.size() > 50) {
                sceneActions.clear();
            }
            sceneActions.put(actionKey, exposeAction);
        }
        BaseNode enterNode = NodeCache.getEnterNode(scene, null);
        if (enterNode != null) {
            TextUtils.equals(scene, enterNode.scene);
        }
        BaseNode scrollNode = (BaseNode) nodeCache.get("current_scroll_node");
        String requestBizId = BehaviXUtils.getRequestBizId(bizArgs);
        // Only bizArgs that yield a request bizId are passed on to markRequestNode.
        if (!TextUtils.isEmpty(requestBizId)) {
            markRequestNode(requestBizId);
        }
        return exposeNode;
    }

    public static void commitAppIn(Application application, String scene) {
        if (!BehaviXSwitch.isEnabled()) {
            return;
        }
        // The application is held weakly, so a queued task does not keep it reachable.
        WeakReference weakReference = new WeakReference(application);
        long currentTimeMillis = System.currentTimeMillis();
        SafeRunner.postSafe(new AppInTask(weakReference, scene, currentTimeMillis), scene, "appIn", scene);
    }

    /**
     * Saves a request node and registers it under bizId so that later taps, exposures and leaves
     * that carry the same request bizId can find it through markRequestNode.
     */
    static void request(String scene, String actionName, String[] bizArgs, String bizId, long createTime) {
        BaseNode requestNode = new RequestNode();
        requestNode.scene = scene;
        requestNode.sessionId = NodeCache.getSessionId(scene);
        requestNode.actionName = actionName;
        requestNode.bizId = bizId;
        requestNode.bizArgs = BehaviXUtils.joinBizArgs(bizArgs);
        requestNode.actionType = "request";
        requestNode.createTime = createTime;
        requestNode.fillBizArgs(bizArgs);
        long seqId = requestNode.save();
        requestNode.seqId = seqId;
        if (seqId <= 0) {
            return;
        }
        // Size cap: at 200 stored requests the whole map is cleared, so the new node becomes the
        // only entry.
        if (requestNodes.size() >= 200) {
            requestNodes.clear();
        }
        ((AbstractMap) requestNodes).put(bizId, requestNode);
        BaseNode enterNode = NodeCache.getEnterNode(scene, null);
        // The enter node is flagged only when it belongs to this same scene, marking that this
        // page issued a request.
        if (enterNode != null && TextUtils.equals(scene, enterNode.scene)) {
            enterNode.updateExtra(Boolean.TRUE, "pv_requested");
        }
    }

    /**
     * Records a scroll start. Repeating a start for the same scene and actionName reuses the
     * cached ScrollAction and overwrites its offsets, time and bizArgs, so only the latest start
     * is paired with endScroll.
     */
    static void startScroll(String scene, String actionName, int offsetX, int offsetY, long createTime, String[] bizArgs) {
        // Clears every open scroll start once more than 200 are cached, so starts that never got
        // an end cannot pile up.
        clearIfOversized(scrollActions);
        String actionKey = android.taobao.windvane.embed.a_2.a(scene, actionName);
        ScrollAction scrollAction = (ScrollAction) scrollActions.get(actionKey);
        if (scrollAction == null) {
            scrollAction = new ScrollAction();
        }
        String bizArgString = BehaviXUtils.joinBizArgs(bizArgs);
        scrollAction.currentOffsetX = offsetX;
        scrollAction.currentOffsetY = offsetY;
        scrollAction.createTime = createTime;
        scrollAction.bizArgs = bizArgString;
        ScrollNode scrollNode = new ScrollNode();
        scrollNode.scene = scene;
        scrollNode.sessionId = NodeCache.getSessionId(scene);
        scrollNode.actionName = actionName;
        // The start node carries placeholder end values (zeros and "unchanged") until endScroll
        // replaces actionArgs with the real measurement.
        JSONObject scrollArgs = buildScrollArgs(scrollAction);
        scrollNode.actionArgsJSON = scrollArgs;
        scrollNode.actionArgs = BehaviXUtils.toJsonString(scrollArgs);
        scrollNode.bizArgs = bizArgString;
        scrollNode.actionType = "scroll";
        scrollNode.createTime = createTime;
        scrollNode.fillBizArgs(bizArgs);
        long seqId = scrollNode.save();
        scrollNode.seqId = seqId;
        // When the save fails, nothing is cached, and a matching endScroll then finds no start and
        // returns null.
        if (seqId <= 0) {
            return;
        }
        scrollAction.scrollStartNode = scrollNode;
        scrollActions.put(actionKey, scrollAction);
        // Marks this node as the scroll in progress; endScroll and leave remove the mark.
        nodeCache.put("current_scroll_node", scrollNode);
        BaseNode enterNode = NodeCache.getEnterNode(scene, null);
        if (enterNode != null) {
            TextUtils.equals(scene, enterNode.scene);
        }
    }

    /**
     * Completes an exposure started by startExpose with the same scene, actionName and bizId. It
     * fills in the end time and duration on the saved start node and then removes the pending
     * entry. For example, a start at 1000 ms and an end at 4000 ms give an actionDuration of 3000.
     */
    static void endExpose(String scene, String actionName, String bizId, View view, long createTime, String[] bizArgs) {
        String actionKey = android.support.v4.media.d_2.c(scene, actionName, bizId);
        Map sceneActions = (Map) exposeActionsByScene.get(scene);
        ExposeAction exposeAction = sceneActions == null ? null : (ExposeAction) sceneActions.get(actionKey);
        // An end with no matching start is logged and dropped, and this also happens after the
        // scene map was cleared by its 50-entry cap or pruned in postTrack.
        if (exposeAction == null) {
            TLog.loge("behavix_track", "BehaviX-UserActionTrack", "trackDisAppear have no startExposeAction");
            return;
        }
        String bizArgString = BehaviXUtils.joinBizArgs(bizArgs);
        ExposeAction endAction = new ExposeAction();
        endAction.createTime = createTime;
        endAction.bizArgs = bizArgString;
        endAction.weakReferenceView = new WeakReference(view);
        ExposeNode exposeNode = exposeAction.exposeStartNode;
        if (exposeNode == null) {
            return;
        }
        JSONObject exposeArgs = finishExposeArgs(exposeAction, endAction);
        exposeNode.actionArgs = BehaviXUtils.toJsonString(exposeArgs);
        // New bizArgs replace the start's only when non-empty, so an end call without arguments
        // keeps the start's values.
        if (!TextUtils.isEmpty(bizArgString)) {
            exposeNode.bizArgs = bizArgString;
        }
        JSON exposeSeries = exposeArgs.getJSONArray("exposeSeries");
        // exposeSeries becomes an empty string when the args carry no array under that name.
        exposeNode.exposeSeries = exposeSeries == null ? "" : exposeSeries.toJSONString();
        exposeNode.exposeEndTime = createTime;
        exposeNode.updateTime = System.currentTimeMillis();
        exposeNode.actionDuration = endAction.createTime - exposeAction.createTime;
        int defaultValue = NodeCache.DEFAULT_VALUE;
        // The scene map is read again instead of reusing sceneActions, and the null check keeps
        // the removal harmless if the scene entry is absent.
        Map currentSceneActions = (Map) exposeActionsByScene.get(scene);
        if (currentSceneActions != null) {
            currentSceneActions.remove(actionKey);
        }
    }

    /**
     * Clears the map only when it has more than 200 entries; a null map is ignored.
     */
    static void clearIfOversized(HashMap map) {
        if (map != null && map.size() > 200) {
            map.clear();
        }
    }

    /**
     * Reports a page enter. The context is held weakly, and if it is collected before the task
     * runs, or the scene is empty, the event is logged and dropped instead of saved.
     */
    public static void commitEnter(String scene, String bizId, Object context, String... bizArgs) {
        if (!BehaviXSwitch.isEnabled()) {
            return;
        }
        WeakReference weakReference = new WeakReference(context);
        long currentTimeMillis = System.currentTimeMillis();
        SafeRunner.postSafe(() -> {
            Object target = weakReference.get();
            if (target != null && !TextUtils.isEmpty(scene)) {
                // Both caps are checked before the pv is recorded; clearing sessionScenes makes
                // the next pv of any session count as a first enter again.
                clearIfOversized(sceneCache);
                clearIfOversized(sessionScenes);
                // a page session is identified by its context instance and scene
                String sessionId = target.hashCode() + scene;
                BehaviXSwitch.ensureReady();
                // The pv node is dispatched even when its save failed (seqId not positive), so
                // listeners may receive a node without a seqId.
                PvNode pvNode = pageView(scene, bizId, bizArgs, sessionId, currentTimeMillis);
                HashMap params = new HashMap();
                params.put("baseNode", pvNode);
                BehaviXTaskDispatcher.getInstance().dispatchAction(scene, "pv", "", params, target);
                return;
            }
            TLog.loge("behavix_track", "BehaviX-UserActionTrack", "commitEnter context or scene empty");
        }, scene, "pv", scene);
    }

    /**
     * Records leaving the app, only when an app-in node is cached. Its duration runs from the
     * app-in time: in at 10000 ms and out at 70000 ms gives 60000. The duration is copied back
     * onto the app-in node only after the app-out node is saved.
     */
    static void appOut(long createTime, String scene, String sessionId) {
        BaseNode appInNode = (BaseNode) nodeCache.get("current_app_in_node");
        if (appInNode == null) {
            return;
        }
        BaseNode appOutNode = new PvNode();
        appOutNode.scene = scene;
        appOutNode.sessionId = sessionId;
        appOutNode.createTime = createTime;
        appOutNode.actionDuration = createTime - appInNode.createTime;
        appOutNode.actionType = "appOut";
        long seqId = appOutNode.save();
        if (seqId <= 0) {
            return;
        }
        appInNode.actionDuration = appOutNode.actionDuration;
        appInNode.updateTime = appOutNode.createTime;
        appOutNode.seqId = seqId;
        int defaultValue = NodeCache.DEFAULT_VALUE;
        nodeCache.put("last_app_out_node", appOutNode);
    }

    /**
     * Saves a tap node and remembers it as "last_tap_node"; pageView clears that slot on the next
     * successful pv, so it only refers to a tap made on the current page.
     */
    static TapNode createTapNode(String scene, String actionName, String bizId, long createTime, String[] bizArgs) {
        TapNode tapNode = new TapNode();
        tapNode.scene = scene;
        tapNode.sessionId = NodeCache.getSessionId(scene);
        tapNode.actionName = actionName;
        // A new TapNode's own actionArgsJSON is serialized as it stands, because no tap-specific
        // arguments are built here.
        JSONObject tapArgs = tapNode.actionArgsJSON;
        tapNode.actionArgs = BehaviXUtils.toJsonString(tapArgs);
        tapNode.bizId = bizId;
        tapNode.bizArgs = BehaviXUtils.joinBizArgs(bizArgs);
        tapNode.createTime = createTime;
        tapNode.actionType = "tap";
        tapNode.fillBizArgs(bizArgs);
        long seqId = tapNode.save();
        tapNode.seqId = seqId;
        // On a failed save the node is returned without being cached or checked against requests.
        if (seqId <= 0) {
            return tapNode;
        }
        nodeCache.put("last_tap_node", tapNode);
        BaseNode enterNode = NodeCache.getEnterNode(scene, null);
        if (enterNode != null) {
            TextUtils.equals(scene, enterNode.scene);
        }
        String requestBizId = BehaviXUtils.getRequestBizId(bizArgs);
        if (!TextUtils.isEmpty(requestBizId)) {
            markRequestNode(requestBizId);
        }
        return tapNode;
    }

    /**
     * Ends a scroll started by startScroll under the same scene and actionName, writes the
     * measured offsets, speeds and direction onto the start node, and returns it; it returns null
     * when there is no start.
     */
    static ScrollNode endScroll(String scene, String actionName, int offsetX, int offsetY, long createTime, String[] bizArgs) {
        String actionKey = android.taobao.windvane.embed.a_2.a(scene, actionName);
        ScrollAction scrollAction = (ScrollAction) scrollActions.get(actionKey);
        // The start is removed before the null checks, so each start is consumed by one end call,
        // whether or not a node can be completed.
        scrollActions.remove(actionKey);
        if (scrollAction == null) {
            TLog.loge("behavix_track", "BehaviX-UserActionTrack", "trackScrollEnd have not startScrollAction");
            return null;
        }
        ScrollAction endAction = new ScrollAction();
        endAction.currentOffsetX = offsetX;
        endAction.currentOffsetY = offsetY;
        endAction.createTime = createTime;
        ScrollNode scrollNode = scrollAction.scrollStartNode;
        if (scrollNode == null) {
            return null;
        }
        JSONObject scrollEndArgs = buildScrollEndArgs(scrollAction, endAction);
        scrollNode.actionArgs = BehaviXUtils.toJsonString(scrollEndArgs);
        // Unlike endExpose, any non-null bizArgs array replaces the start's bizArgs, even an empty
        // one.
        if (bizArgs != null) {
            scrollNode.bizArgs = BehaviXUtils.joinBizArgs(bizArgs);
        }
        // JSONObject.getFloat converts the double speeds from buildScrollEndArgs to Float; a
        // missing key leaves the node's existing speed alone.
        Float speedX = scrollEndArgs.getFloat("scrollSpeedX");
        Float speedY = scrollEndArgs.getFloat("scrollSpeedY");
        if (speedX != null) {
            scrollNode.scrollSpeedX = speedX;
        }
        if (speedY != null) {
            scrollNode.scrollSpeedY = speedY;
        }
        scrollNode.scrollEndTime = createTime;
        scrollNode.updateTime = System.currentTimeMillis();
        scrollNode.actionDuration = endAction.createTime - scrollAction.createTime;
        nodeCache.remove("current_scroll_node");
        int defaultValue = NodeCache.DEFAULT_VALUE;
        postTrack(scene, android.support.v4.media.session.d_2.b(new StringBuilder(), scrollNode.seqId, ""),
                scrollNode.actionType);
        return scrollNode;
    }

    public static void commitAppOut(Application application, String scene) {
        if (!BehaviXSwitch.isEnabled()) {
            return;
        }
        WeakReference weakReference = new WeakReference(application);
        long currentTimeMillis = System.currentTimeMillis();
        // Same flow as commitAppIn: the application is held weakly and the time is fixed at call
        // time before the task is queued.
        SafeRunner.postSafe(new AppOutTask(weakReference, scene, currentTimeMillis), scene, "appIn", scene);
    }

    public static void commitExposeBatch(String scene, String actionName, String... bizArgs) {
        if (!BehaviXSwitch.isEnabled()) {
            return;
        }
        // No timestamp is captured here; the task receives only scene, actionName and bizArgs.
        SafeRunner.postSafe(new ExposeTask(scene, actionName, bizArgs), scene, "expose", actionName);
    }

    /**
     * Saves a pv node for one page session and links it into the page chain. fromScene comes from
     * the previous "last_enter_node", and after a successful save that previous node gets toScene
     * and updateTime from this one. The new node then becomes "last_enter_node" and is registered
     * in NodeCache under scene and sessionId.
     */
    static PvNode pageView(String scene, String bizId, String[] bizArgs, String sessionId, long createTime) {
        boolean isFirstEnter;
        // First enter means this session id has no scene stored yet; the first pv stores one, so
        // later pvs of the same context and scene report false.
        if (!TextUtils.isEmpty((String) sessionScenes.get(sessionId))) {
            isFirstEnter = false;
        } else {
            sessionScenes.put(sessionId, scene);
            isFirstEnter = true;
        }
        BaseNode lastEnterNode = (BaseNode) nodeCache.get("last_enter_node");
        PvNode pvNode = new PvNode();
        pvNode.scene = scene;
        pvNode.sessionId = sessionId;
        pvNode.bizId = bizId;
        HashMap bizArgMap = null;
        // Parses "key=value" arguments into a map split at the first '=': "id=7" gives id to "7",
        // "id=" gives id to "", and "id=a=b" gives id to "a=b". Entries without '=' or with an
        // empty key, such as "=7", are skipped, and null or empty bizArgs leave the map null.
        if (bizArgs != null && bizArgs.length != 0) {
            bizArgMap = new HashMap();
            for (int i = 0; i < bizArgs.length; i++) {
                String bizArg = bizArgs[i];
                if (!StringUtils.isEmpty(bizArg)) {
                    int indexOf = bizArg.indexOf("=");
                    if (indexOf >= 0) {
                        String key = bizArg.substring(0, indexOf);
                        if (!TextUtils.isEmpty(key)) {
                            String value = indexOf < bizArg.length() ? bizArg.substring(indexOf + 1) : "";
                            bizArgMap.put(key, value);
                        }
                    }
                }
            }
        }
        pvNode.bizArgKVMap = bizArgMap;
        pvNode.bizArgs = BehaviXUtils.joinBizArgs(bizArgs);
        pvNode.createTime = createTime;
        pvNode.actionType = "pv";
        pvNode.isFirstEnter = isFirstEnter;
        if (lastEnterNode != null) {
            pvNode.fromScene = lastEnterNode.scene;
        }
        pvNode.fillBizArgs(bizArgs);
        long seqId = pvNode.save();
        // A failed save returns the node unlinked: the chain, the enter registry and the last tap
        // stay as they were, and nothing is posted.
        if (seqId <= 0) {
            return pvNode;
        }
        nodeCache.put("last_enter_node", pvNode);
        NodeCache.putEnterNode(scene, sessionId, pvNode);
        if ((BaseNode) nodeCache.get("last_tap_node") != null) {
            nodeCache.remove("last_tap_node");
        }
        pvNode.seqId = seqId;
        if (lastEnterNode != null) {
            lastEnterNode.toScene = pvNode.scene;
            lastEnterNode.updateTime = pvNode.createTime;
        }
        BaseNode appInNode = (BaseNode) nodeCache.get("current_app_in_node");
        postTrack(scene, android.support.v4.media.session.d_2.b(new StringBuilder(), pvNode.seqId, ""), pvNode.actionType);
        return pvNode;
    }

    /**
     * Saves a leave node for a page session, but only when NodeCache still has an enter node for
     * that scene and session; otherwise it logs and returns null. The duration is measured from
     * that enter node, and the enter node is then removed, so a second leave for the same session
     * returns null.
     */
    static PvNode leave(String scene, String bizId, String requestBizId, long createTime, Object context,
            String sessionId, String[] bizArgs) {
        Objects.toString(context);
        BaseNode enterNode = NodeCache.getEnterNode(scene, sessionId);
        PvNode leaveNode;
        if (enterNode != null && TextUtils.equals(enterNode.scene, scene)) {
            long duration = createTime - enterNode.createTime;
            // The "destroy" flag is true only for an Activity that is finishing; any other context
            // type, or an Activity that is merely paused or stopped, gives false.
            boolean isDestroy = context instanceof Activity && ((Activity) context).isFinishing();
            JSONObject leaveArgs = new JSONObject();
            leaveArgs.put("destroy", (Object) Boolean.valueOf(isDestroy));
            leaveNode = new PvNode();
            leaveNode.scene = scene;
            leaveNode.sessionId = sessionId;
            leaveNode.bizId = bizId;
            leaveNode.bizArgs = BehaviXUtils.joinBizArgs(bizArgs);
            leaveNode.actionArgs = BehaviXUtils.toJsonString(leaveArgs);
            leaveNode.actionArgsJSON = leaveArgs;
            leaveNode.createTime = createTime;
            leaveNode.actionDuration = duration;
            leaveNode.actionType = "leave";
            leaveNode.fillBizArgs(bizArgs);
            long seqId = leaveNode.save();
            leaveNode.seqId = seqId;
            // Side effects happen only after a successful save; on failure the enter node stays
            // registered, so a later leave can still match it.
            if (seqId > 0) {
                if (!TextUtils.isEmpty(requestBizId)) {
                    markRequestNode(requestBizId);
                }
                nodeCache.put("last_leave_node", leaveNode);
                enterNode.updateTime = leaveNode.createTime;
                enterNode.actionDuration = leaveNode.actionDuration;
                BaseNode lastEnterNode = (BaseNode) nodeCache.get("last_enter_node");
                // restore this page as last enter node when the recorded one is already gone
                if (lastEnterNode != null
                        && (!TextUtils.equals(lastEnterNode.scene, scene) || !TextUtils.equals(lastEnterNode.sessionId, sessionId))
                        && NodeCache.getEnterNode(lastEnterNode.scene, lastEnterNode.sessionId) == null) {
                    nodeCache.put("last_enter_node", enterNode);
                }
                // Removing the enter node here is what makes this session's enter/leave pairing
                // one-shot.
                NodeCache.removeEnterNode(scene, sessionId);
                // Leaving a page also ends any scroll marked as in progress.
                nodeCache.remove("current_scroll_node");
                postTrack(scene, android.support.v4.media.session.d_2.b(new StringBuilder(), leaveNode.seqId, ""),
                        leaveNode.actionType);
            }
        } else {
            TLog.loge("behavix_track", "BehaviX-UserActionTrack", "commitLeave currentEnterNode null or scene not mate");
            leaveNode = null;
        }
        return leaveNode;
    }

    /**
     * Reports a page leave. The session id is rebuilt the same way as in commitEnter (context
     * hashCode followed by the scene, e.g. 12345 and "home" give "12345home"), so both calls must
     * pass the same context instance to pair up.
     */
    public static void commitLeave(String scene, String bizId, String requestBizId, Object context, String... bizArgs) {
        if (!BehaviXSwitch.isEnabled()) {
            return;
        }
        WeakReference weakReference = new WeakReference(context);
        long currentTimeMillis = System.currentTimeMillis();
        SafeRunner.postSafe(() -> {
            Object target = weakReference.get();
            if (target != null && !TextUtils.isEmpty(scene)) {
                String sessionId = target.hashCode() + scene;
                BehaviXSwitch.ensureReady();
                PvNode leaveNode = leave(scene, bizId, requestBizId, currentTimeMillis, target, sessionId, bizArgs);
                HashMap params = new HashMap();
                params.put("bizId", bizId);
                params.put("sessionId", sessionId);
                params.put("createTime", currentTimeMillis);
                // The action is dispatched even when no leave node was built, with bizId,
                // sessionId and createTime in params so that listeners still get the event.
                if (leaveNode != null) {
                    params.put("baseNode", leaveNode);
                }
                BehaviXTaskDispatcher.getInstance().dispatchAction(scene, "leave", null, params, target);
                return;
            }
            TLog.loge("behavix_track", "BehaviX-UserActionTrack", "commitLeave context or scene empty");
        }, scene, "leave", scene);
    }

    /**
     * Speeds are offset change per millisecond. For example, a Y offset going from 100 at 1000 ms
     * to 400 at 1300 ms gives 300 / 300 = 1.0 and direction "forward", while an unchanged X gives
     * 0.0 and "unchanged". A zero duration forces both speeds to 0 to avoid dividing by zero.
     */
    private static JSONObject buildScrollEndArgs(ScrollAction scrollAction, ScrollAction endAction) {
        double speedY;
        double speedX;
        String directionY = "forward";
        String negative = "negative";
        long duration = endAction.createTime - scrollAction.createTime;
        if (duration != 0) {
            double durationValue = (double) duration;
            speedY = ((double) (endAction.currentOffsetY - scrollAction.currentOffsetY)) / durationValue;
            speedX = ((double) (endAction.currentOffsetX - scrollAction.currentOffsetX)) / durationValue;
        } else {
            speedX = 0.0d;
            speedY = 0.0d;
        }
        String unchanged = "unchanged";
        // The sign of each speed picks its direction: positive gives "forward", negative gives
        // "negative" and zero gives "unchanged".
        String directionX = speedX > 0.0d ? directionY : speedX < 0.0d ? negative : unchanged;
        if (speedY <= 0.0d) {
            directionY = speedY < 0.0d ? negative : unchanged;
        }
        JSONObject args = new JSONObject();
        args.put("scrollStartTime", (Object) Long.valueOf(scrollAction.createTime));
        args.put("scrollEndTime", (Object) Long.valueOf(endAction.createTime));
        args.put("scrollDuration", (Object) Long.valueOf(duration));
        args.put("scrollStartOffsetX", (Object) Integer.valueOf(scrollAction.currentOffsetX));
        args.put("scrollStartOffsetY", (Object) Integer.valueOf(scrollAction.currentOffsetY));
        args.put("scrollEndOffsetX", (Object) Integer.valueOf(endAction.currentOffsetX));
        args.put("scrollEndOffsetY", (Object) Integer.valueOf(endAction.currentOffsetY));
        args.put("scrollSpeedX", (Object) Double.valueOf(speedX));
        args.put("scrollSpeedY", (Object) Double.valueOf(speedY));
        args.put("scrollDirectionX", (Object) directionX);
        args.put("scrollDirectionY", (Object) directionY);
        return args;
    }

    /**
     * Placeholder args for a scroll that has only started; every end-side field is zero or
     * "unchanged".
     */
    private static JSONObject buildScrollArgs(ScrollAction scrollAction) {
        JSONObject args = new JSONObject();
        args.put("scrollStartTime", (Object) Long.valueOf(scrollAction.createTime));
        args.put("scrollEndTime", (Object) Integer.valueOf(0));
        args.put("scrollDuration", (Object) Long.valueOf(0));
        args.put("scrollStartOffsetX", (Object) Integer.valueOf(scrollAction.currentOffsetX));
        args.put("scrollStartOffsetY", (Object) Integer.valueOf(scrollAction.currentOffsetY));
        args.put("scrollEndOffsetX", (Object) Integer.valueOf(0));
        args.put("scrollEndOffsetY", (Object) Integer.valueOf(0));
        args.put("scrollSpeedX", (Object) Long.valueOf(0));
        args.put("scrollSpeedY", (Object) Long.valueOf(0));
        args.put("scrollDirectionX", (Object) "unchanged");
        args.put("scrollDirectionY", (Object) "unchanged");
        return args;
    }

    /**
     * The args object is kept on the action so that finishExposeArgs can add the end values to the
     * same object later.
     */
    private static JSONObject buildExposeArgs(ExposeAction exposeAction) {
        JSONObject args = new JSONObject();
        args.put("exposeStartTime", (Object) Long.valueOf(exposeAction.createTime));
        args.put("exposeEndTime", (Object) Integer.valueOf(0));
        args.put("exposeDuration", (Object) Integer.valueOf(0));
        args.put("exposeStartOffsetX", (Object) Integer.valueOf(0));
        args.put("exposeStartOffsetY", (Object) Integer.valueOf(0));
        exposeAction.actionArgs = args;
        return args;
    }

    /**
     * Mutates the start's args in place rather than building a new object, so the start node's
     * actionArgsJSON sees the end time and duration too.
     */
    private static JSONObject finishExposeArgs(ExposeAction exposeAction, ExposeAction endAction) {
        long endTime = endAction.createTime;
        long duration = endTime - exposeAction.createTime;
        JSONObject args = exposeAction.actionArgs;
        args.put("exposeEndTime", (Object) Long.valueOf(endTime));
        args.put("exposeDuration", (Object) Long.valueOf(duration));
        args.put("exposeEndOffsetX", (Object) 0);
        args.put("exposeEndOffsetY", (Object) 0);
        return args;
    }

    private static void markRequestNode(String bizId) {
        if (!TextUtils.isEmpty(bizId)) {
            BaseNode requestNode = (BaseNode) requestNodes.get(bizId);
            if (requestNode == null) {
                HashMap params = new HashMap();
                params.put("actionType", "request");
                params.put("bizId", bizId);
                int defaultValue = NodeCache.DEFAULT_VALUE;
            }
        }
    }

    /**
     * Hands the scene's pending exposures to a TrackTask together with the seqId and action type
     * of the node just saved. A scene with no exposure map posts nothing.
     */
    private static void postTrack(String scene, String seqId, String actionType) {
        Map sceneActions = (Map) exposeActionsByScene.get(scene);
        if (sceneActions == null) {
            return;
        }
        // Pruning happens only on page changes; other action types pass every pending entry,
        // including ones whose view is already gone.
        if ("pv".equals(actionType) || "leave".equals(actionType)) {
            // drop expose actions whose views are gone or detached
            Iterator it = sceneActions.entrySet().iterator();
            while (it.hasNext()) {
                ExposeAction exposeAction = (ExposeAction) ((Map.Entry) it.next()).getValue();
                if (exposeAction == null || exposeAction.weakReferenceView == null || exposeAction.weakReferenceView.get() == null || !((View) exposeAction.weakReferenceView.get()).isAttachedToWindow()) {
                    it.remove();
                }
            }
        }
        // A shallow copy is posted, so later adds and removals on the live scene map do not change
        // what the posted task iterates.
        HashMap exposeActionsCopy = new HashMap(sceneActions);
        long currentTimeMillis = System.currentTimeMillis();
        MainThreadHandler.getHandler().post(new TrackTask(currentTimeMillis, seqId, actionType, exposeActionsCopy));
    }

    /**
     * Saves an app-in node and caches it as "current_app_in_node" for appOut to measure against.
     * isFirstEnter is true only while no app-in node has been cached.
     */
    static void appIn(long createTime, String scene, String sessionId) {
        boolean isFirstEnter = ((BaseNode) nodeCache.get("current_app_in_node")) == null;
        BaseNode appInNode = new PvNode();
        appInNode.scene = scene;
        appInNode.sessionId = sessionId;
        appInNode.createTime = createTime;
        appInNode.actionType = "appIn";
        appInNode.isFirstEnter = isFirstEnter;
        int defaultValue = NodeCache.DEFAULT_VALUE;
        HashMap params = new HashMap();
        params.put("scene", scene);
        params.put("actionType", "appIn");
        NodeCache.queryNodes("appIn");
        Calendar instance = Calendar.getInstance();
        // Calendar fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so
        // these calls move the calendar to the start of the current day.
        instance.set(11, 0);
        instance.set(13, 0);
        instance.set(12, 0);
        instance.set(14, 0);
        instance.getTimeInMillis();
        JSONObject args = new JSONObject();
        // The args always carry visitCount 1 and lastVisitGap 0.
        args.put("visitCount", (Object) Integer.valueOf(1));
        args.put("lastVisitGap", (Object) Long.valueOf(0));
        appInNode.actionArgs = BehaviXUtils.toJsonString(args);
        appInNode.actionArgsJSON = args;
        long seqId = appInNode.save();
        // Only a saved node replaces the cached app-in node, so a failed save leaves appOut
        // measuring from the previous one.
        if (seqId > 0) {
            appInNode.seqId = seqId;
            nodeCache.put("current_app_in_node", appInNode);
        }
    }

    @Deprecated
    public static void commitTap(String scene, String actionName, String reserved, String bizId, String... bizArgs) {
        if (!BehaviXSwitch.isEnabled()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The tap is dispatched with a null context, and the reserved argument is not passed on.
        SafeRunner.postSafe(() -> {
            BehaviXSwitch.ensureReady();
            TapNode tapNode = createTapNode(scene, actionName, bizId, currentTimeMillis, bizArgs);
            HashMap params = new HashMap();
            params.put("baseNode", tapNode);
            BehaviXTaskDispatcher.getInstance().dispatchAction(scene, "tap", actionName, params, null);
        }, scene, "tap", actionName);
    }

    public static void commitAppear(String scene, String actionName, String bizId, View view, String... bizArgs) {
        if (!BehaviXSwitch.isEnabled()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        SafeRunner.postSafe(() -> {
            BehaviXSwitch.ensureReady();
            // The expose node is dispatched even when its save failed, and then no pending entry
            // exists for a later commitDisappear-style end call to match.
            ExposeNode exposeNode = startExpose(scene, actionName, bizId, view, currentTimeMillis, bizArgs);
            BehaviXSwitch.ensureLoaded();
            HashMap params = new HashMap();
            params.put("baseNode", exposeNode);
            BehaviXTaskDispatcher.getInstance().dispatchAction(scene, "expose", actionName, params, null);
        }, scene, "expose", actionName);
    }
}

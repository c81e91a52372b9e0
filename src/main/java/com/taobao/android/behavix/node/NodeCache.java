/*
 * Keeps a static, insertion-ordered cache of behaviour nodes, each stored under a key built from
 * scene and session id and, when the scene is non-empty, also under the bare scene, so a page's
 * node can be found with or without its session. cacheNode and putEnterNode write to it and trim
 * the oldest entries once it reaches 100. getNode, getEnterNode and queryNodes read it, and
 * removeNode deletes both keys. Separately, lastKey and lastKeyTime let checkAndMarkKey reject a
 * key repeated within a second, and enterSessionId remembers the session of the page entered last.
 */
package com.taobao.android.behavix.node;

import android.taobao.windvane.embed.WebStringUtils;
import android.text.TextUtils;

import com.taobao.android.behavix.BehaviXContextProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NodeCache {
    /**
     * The key last accepted by checkAndMarkKey; buildCacheKey also appends it.
     */
    private static String lastKey;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Order matters: the trim in cacheNode removes from the front, and putting an existing key
     * again keeps its old position.
     */
    private static LinkedHashMap<String, BaseNode> baseNodes = new LinkedHashMap<>();
    private static LinkedHashMap<String, UserActionNode> userActionNodes = new LinkedHashMap<>();
    /**
     * Wall-clock millis at which lastKey was last accepted.
     */
    private static long lastKeyTime = 0L;
    private static String enterSessionId = "";

    /**
     * Nulls become empty strings before the key is built, so a node is still cached when scene or
     * session is missing.
     */
    public static void cacheNode(String scene, String sessionId, PvNode node) {
        if (sessionId == null) {
            sessionId = "";
        }
        if (scene == null) {
            scene = "";
        }

        String cacheKey = WebStringUtils.buildKey(scene, sessionId);
        if (!TextUtils.isEmpty(cacheKey)) {
            // The trim works on a copy that then replaces the map; at 100 entries selfSize counts
            // down from 100 to 50, so the 50 oldest keys go and the puts below bring it to 51 or
            // 52.
            if (baseNodes != null && baseNodes.size() >= 100) {
                int selfSize = baseNodes.size();
                LinkedHashMap<String, BaseNode> nodesCopy = new LinkedHashMap<>(baseNodes);
                Iterator<String> keyIterator = nodesCopy.keySet().iterator();
                // Drop the oldest entries until about 50 remain
                while (keyIterator.hasNext() && selfSize > 50) {
                    keyIterator.next();
                    keyIterator.remove();
                    --selfSize;
                }
                baseNodes = nodesCopy;
            }

            // The scene entry is overwritten by each later node of that scene, which is what
            // getEnterNode reads for a null session.
            baseNodes.put(cacheKey, node);
            if (!TextUtils.isEmpty(scene)) {
                baseNodes.put(scene, node);
            }
        }

    }

    /**
     * Reads only the combined key, never the bare-scene entry; an empty key or a miss gives null.
     */
    public static BaseNode getNode(String scene, String sessionId) {
        if (scene == null) {
            scene = "";
        }
        if (sessionId == null) {
            sessionId = "";
        }

        String cacheKey = WebStringUtils.buildKey(scene, sessionId);
        if (!TextUtils.isEmpty(cacheKey)) {
            BaseNode node = baseNodes.get(cacheKey);
            if (node != null) {
                return node;
            }
        }

        return null;
    }

    public static UserActionNode getUserActionNode(String scene, String sessionId) {
        if (scene == null) {
            scene = "";
        }
        if (sessionId == null) {
            sessionId = "";
        }

        String cacheKey = WebStringUtils.buildKey(scene, sessionId);
        UserActionNode node;
        if (!TextUtils.isEmpty(cacheKey)) {
            node = userActionNodes.get(cacheKey);
            if (node != null) {
                return node;
            }
        } else {
            node = null;
        }

        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }

        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }

        params.put("actionType", "pv");
        return null;

    }

    /**
     * Removes both keys cacheNode may have written; the bare-scene key is dropped whichever
     * session's node it currently holds.
     */
    public static void removeNode(String scene, String sessionId) {
        if (sessionId == null) {
            sessionId = "";
        }
        if (scene == null) {
            scene = "";
        }

        String cacheKey = WebStringUtils.buildKey(scene, sessionId);
        baseNodes.remove(cacheKey);
        baseNodes.remove(scene);
    }

    public static String getLastKey() {
        return lastKey;
    }

    /**
     * A scene hashing to 42 with lastKey "k" gives "42_k"; a null lastKey appears as "null".
     */
    public static String buildCacheKey() {
        return BehaviXContextProvider.getScene().hashCode() + "_" + lastKey;
    }

    public static String getSessionId(String scene) {
        UserActionNode node = getUserActionNode(scene, null);
        return node != null ? node.sessionId : null;
    }

    /**
     * pv, leave, appIn and appOut all share the pv node name; expose, scroll, tap and request have
     * their own; anything else, including null, gives "".
     */
    public static String getNodeNameByType(String actionType) {
        String nodeName;
        if (TextUtils.equals(actionType, "expose")) {
            nodeName = "dc_userBehavior_expose_node";
        } else if (TextUtils.equals(actionType, "scroll")) {
            nodeName = "dc_userBehavior_scroll_node";
        } else if (TextUtils.equals(actionType, "tap")) {
            nodeName = "dc_userBehavior_tap_node";
        } else if (!TextUtils.equals(actionType, "pv") && !TextUtils.equals(actionType, "leave") && !TextUtils.equals(actionType, "appIn") && !TextUtils.equals(actionType, "appOut")) {
            if (TextUtils.equals(actionType, "request")) {
                nodeName = "dc_userBehavior_request_node";
            } else {
                nodeName = "";
            }
        } else {
            nodeName = "dc_userBehavior_pv_node";
        }

        return nodeName;
    }

    public static BaseNode findOrCreateNode(String scene, String sessionId) {
        BaseNode node = getNode(scene, sessionId);
        if (node != null) {
            return node;
        } else {
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(scene)) {
                params.put("scene", scene);
            }

            if (!TextUtils.isEmpty(sessionId)) {
                params.put("sessionId", sessionId);
            }

            params.put("actionType", "pv");
            String name = getNodeNameByType("pv");
            return null;

        }
    }

    /**
     * False only for a non-empty key equal to the last one within 1000 ms, and then the time is
     * not refreshed: "a" at t=0 passes, at t=400 fails, at t=1200 passes again. Empty or null keys
     * always pass.
     */
    public static boolean checkAndMarkKey(String key) {
        if (!TextUtils.isEmpty(key) && key.equals(lastKey) && System.currentTimeMillis() - lastKeyTime < 1000L) {
            return false;
        } else {
            lastKey = key;
            lastKeyTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * Caches the pv node of a page (see cacheNode) and makes its session the current one.
     */
    public static void putEnterNode(String scene, String sessionId, PvNode node) {
        cacheNode(scene, sessionId, node);
        // Stored as "" for a null session, so getSessionId() never returns null.
        enterSessionId = sessionId == null ? "" : sessionId;
    }

    /**
     * A null session id gives the latest enter node of the scene (kept under the bare scene).
     */
    public static BaseNode getEnterNode(String scene, String sessionId) {
        if (sessionId == null) {
            // A null scene returns null here rather than reading the "" key.
            return scene == null ? null : baseNodes.get(scene);
        }
        return getNode(scene, sessionId);
    }

    /**
     * Leaves enterSessionId unchanged.
     */
    public static void removeEnterNode(String scene, String sessionId) {
        removeNode(scene, sessionId);
    }

    /**
     * The session of the page entered last, "" before the first page.
     */
    public static String getSessionId() {
        return enterSessionId;
    }

    /**
     * The cached nodes of one action type, oldest first.
     */
    public static java.util.List<BaseNode> queryNodes(String actionType) {
        java.util.List<BaseNode> nodes = new java.util.ArrayList<>();
        // The set collapses a node stored under both its keys into one entry at its earliest
        // position.
        for (BaseNode node : new java.util.LinkedHashSet<>(baseNodes.values())) {
            // Null nodes can be cached through cacheNode, so they are skipped here.
            if (node != null && TextUtils.equals(node.actionType, actionType)) {
                nodes.add(node);
            }
        }
        return nodes;
    }
}

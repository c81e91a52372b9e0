/*
 * Collects unrelated static helpers alongside two interface implementations: one resolves a
 * DinamicX view from a reference string, the other sorts payment components into an
 * ArisePaymentStructure. The static helpers cover analytics event tracking through the
 * UTTrackProvider held by ConfigManager, parsing grouped config JSON into UTDBConfigEntity
 * objects, key and hex string building, saturating long arithmetic, lock-free updates of an
 * AtomicLong request counter, BehaviX task creation by type name and Pissarro switch checks. Each
 * counter method rereads and retries compareAndSet until its own update lands, so several threads
 * may call them on the same AtomicLong.
 */
package android.taobao.windvane.util;

import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.d0;

import com.alibaba.analytics.core.config.UTDBConfigEntity;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.alvavia.android.payment.core.component.AddCardComponent;
import com.alvavia.android.payment.core.component.PayMethodComponent;
import com.alvavia.android.payment.core.component.PlaceOrderResultActionComponent;
import com.alvavia.android.payment.core.component.RootComponent;
import com.alvavia.android.payment.core.mode.ComponentTag;
import com.alvavia.android.payment.payment.structure.ArisePaymentStructure;
import com.ali.ha.fulltrace.FullTraceLogger;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;
import android.taobao.windvane.jsbridge.HashMapFactory;
import com.zaldelio.android.R;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.nativeTask.RequestTask;
import com.taobao.android.behavix.task.nativeTask.FeatureCacheTask;
import com.taobao.android.behavix.task.nativeTask.IpvTask;
import com.taobao.android.behavix.task.nativeTask.ModelDispatchTask;
import com.taobao.android.behavix.task.nativeTask.PopLayerTriggerTask;
import com.taobao.android.behavix.task.nativeTask.UploadTask;
import com.taobao.android.behavix.task.nativeTask.BatchTask;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UTTrackProvider;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringBuilders;

public final class CommerceUtils implements SegmentFilter, com.alibaba.android.bindingx.plugin.android.h {

    public static long timestamp;

    /**
     * When passed to obtainStyledAttributes, the returned TypedArray is indexed by position in
     * this array, so reordering or inserting entries shifts the index of every later attribute.
     */
    public static final int[] styleableAttrs = {R.attr.cornerRadius, R.attr.followBackgroundColor, R.attr.followBackgroundDrawable, R.attr.followTextSize, R.attr.followViewColor, R.attr.followersColor, R.attr.followingPaddingBottom, R.attr.followingPaddingLeft, R.attr.followingPaddingRight, R.attr.followingPaddingTop, R.attr.paddingBottom, R.attr.paddingLeft, R.attr.paddingRight, R.attr.paddingTop, R.attr.showFollowerVoucherAnimation, R.attr.showFollowers, R.attr.strokeSize, R.attr.unFollowBackgroundColor, R.attr.unFollowBackgroundDrawable, R.attr.unFollowViewColor};

    /**
     * Sends a fixed click event with event id 2101 and a single spm entry; when no tracking
     * provider is registered the call does nothing and raises no error.
     */
    public static void trackSkuSelectConfirm() {
        UTTrackProvider utTrackProvider = ConfigManager.getInstance().getUtTrackProvider();
        if (utTrackProvider != null) {
            utTrackProvider.trackEvent("single_chat", 2101, "/single_chat.sku_select_confirm_click", HashMapFactory.of("spm", "w-es_a2a4p.single_chat.sku_select_confirm"));
        }
    }

    /**
     * Only keys starting with B02N are read, and the group name is the key minus its first five
     * characters, e.g. "B02N_search" gives "search", while a key of five or fewer characters is
     * kept whole. Each accepted group adds at most one entity, and no JSON error leaves the
     * method.
     */
    public static final LinkedList<UTDBConfigEntity> parseGroupConfigs(JSONObject configs) {
        LinkedList<UTDBConfigEntity> entities = new LinkedList<>();
        Iterator<String> keys = configs.keys();
        while (keys.hasNext()) {
            UTDBConfigEntity entity = null;
            String key = keys.next();
            if (key.startsWith("B02N")) {
                JSONObject group = null;
                try {
                    // A value that is not a JSON object leaves group null, so that key is skipped
                    // entirely.
                    group = configs.getJSONObject(key);
                } catch (JSONException ignored) {
                }
                String groupName = key.length() > 5 ? key.substring(5) : key;
                if (group != null) {
                    String content = group.optString("content");
                    // optString returns the text of an object too, so only a literal string gc_304
                    // takes this branch; that entity carries just the name and the not-modified
                    // flag, no content.
                    if (content != null && content.equals("gc_304")) {
                        UTDBConfigEntity notModifiedEntity = new UTDBConfigEntity();
                        notModifiedEntity.setGroupname(groupName);
                        notModifiedEntity.set304Flag();
                        entities.add(notModifiedEntity);
                    } else {
                        JSONObject contentObject = null;
                        try {
                            contentObject = group.getJSONObject("content");
                        } catch (JSONException ignored) {
                        }
                        // Zero stands for a missing or unreadable t value.
                        long confTimestamp = 0;
                        if (group.has("t")) {
                            try {
                                confTimestamp = group.getLong("t");
                            } catch (JSONException ignored) {
                            }
                        }
                        if (contentObject != null) {
                            HashMap contentMap = new HashMap();
                            try {
                                // A JSONException ends the loop early but keeps the pairs gathered
                                // so far, so a partial map is still stored.
                                Iterator contentKeys = contentObject.keys();
                                while (contentKeys.hasNext()) {
                                    String name = (String) contentKeys.next();
                                    String value = contentObject.getString(name);
                                    if (name != null && value != null) {
                                        contentMap.put(name, value);
                                    }
                                }
                            } catch (JSONException ignored) {
                            }
                            entity = new UTDBConfigEntity();
                            entity.setConfContent(StringUtils.transMapToString(contentMap));
                            entity.setGroupname(groupName);
                            entity.setConfTimestamp(confTimestamp);
                        }
                        // Entity stays null when content is not an object, and such a group is
                        // dropped.
                        if (entity != null) {
                            entities.add(entity);
                        }
                    }
                }
            }
        }
        return entities;
    }

    /**
     * The bucket id goes at the end of whatever StringBuilders.of builds from the prefix, the
     * experiment id and the separator.
     */
    public static String buildAbTestKey(long expId, long bucketId) {
        StringBuilder builder = StringBuilders.of("aliabtest", expId, "_");
        builder.append(bucketId);
        return builder.toString();
    }

    /**
     * Generates a key for the object based on the type
     * of the object (or the string itself) and its hash code.
     *
     * @param object The object to make a key for.
     * @return A key for the object.
     */
    public static String buildObjectKey(final Object object) {
        final String className;
        // A String argument serves as its own name, so two equal strings give the same key; a null
        // argument fails on getClass with a NullPointerException.
        if (object instanceof String) {
            className = (String) object;
        } else {
            className = object.getClass().getSimpleName();
        }

        return d0.a(className, object.hashCode());
    }

    /**
     * Utility method for decrementing a {@link AtomicLong} by a given amount.
     *
     * @param requested {@link AtomicLong} to decrement
     * @param n delta
     */
    public static void decrementRequest(AtomicLong requested, long n) {
        // Long.MAX_VALUE marks an unbounded request and is left as is. Over-production, e.g. r = 3
        // and n = 5 giving -2, is reported to RxJavaPlugins.onError and the counter is clamped to
        // 0 instead of going negative. After a lost compareAndSet race the current value is reread
        // and the subtraction redone.
        long r = requested.get();
        while (true) {
            if (r == Long.MAX_VALUE) {
                break;
            }
            long u = r - n;
            if (u < 0) {
                RxJavaPlugins.onError(new IllegalStateException(LoginJsUtils.appendLong("More produced than requested: ", u)));
                u = 0L;
            }
            if (requested.compareAndSet(r, u)) {
                break;
            }
            r = requested.get();
        }
    }

    /**
     * Utility method for decrementing a {@link AtomicLong} by a given amount.
     *
     * @param requested {@link AtomicLong} to decrement
     * @param n delta
     */
    public static long decrementRequestAndGet(AtomicLong requested, long n) {
        // Unlike decrementRequest, Long.MIN_VALUE is also returned without a write, so a counter
        // parked there stays there; otherwise the new count is returned, e.g. r = 10 and n = 4
        // stores and returns 6.
        for (;;) {
            long r = requested.get();
            if (r == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = r - n;
            if (u < 0) {
                RxJavaPlugins.onError(new IllegalStateException(LoginJsUtils.appendLong("More produced than requested: ", u)));
                u = 0L;
            }
            if (requested.compareAndSet(r, u)) {
                return u;
            }
        }
    }

    /**
     * Resolves str, either "this" or a widget user id with an optional leading @, to the Android
     * view of a DinamicX widget found relative to view, returning null whenever a check fails. The
     * checks run in order: the flattened node behind view must have an expanded node, that node
     * must be the one tagged on view, and the root view must still show the same expanded tree;
     * any mismatch means the view now belongs to other content, so a lookup would reach the wrong
     * widget.
     */
    @Override
    public View a(View view, String str) {
        DXWidgetNode widgetNode;
        if (view == null || TextUtils.isEmpty(str)) {
            if (DinamicXEngine.isDebug()) {
                FullTraceLogger.v(d_2.c("未找到" , str , "对应的view  原因为：  view == null || TextUtils.isEmpty(ref)"));
            }
            return null;
        }
        DXWidgetNode flattenWidget = null;
        // A DXRootView exposes its flattened node directly; any other view can only carry it as a
        // tag, and a missing or foreign tag leaves flattenWidget null.
        if (view instanceof DXRootView) {
            flattenWidget = ((DXRootView)view).getFlattenWidgetNode();
        } else {
            Object tag = view.getTag(DXWidgetNode.TAG_WIDGET_NODE);
            if (tag instanceof DXWidgetNode) {
                flattenWidget = (DXWidgetNode)tag;
            }
        }
        if (flattenWidget == null || flattenWidget.getReferenceNode() == null) {
            if (DinamicXEngine.isDebug()) {
                FullTraceLogger.v(d_2.c("未找到" , str , "对应的view  原因为： 拍平节点是空或者其对应的展开节点是空flattenWidget == null || flattenWidget.getReferenceNode() == null"));
            }
            return null;
        }
        DXWidgetNode expandWidget = flattenWidget.getReferenceNode();
        // Identity comparison: the expanded node stored on the view must be the very object the
        // flattened node points to.
        if (expandWidget != view.getTag(R.id.dx_tag_animation_expanded_widget_on_view)) {
            if (DinamicXEngine.isDebug()) {
                FullTraceLogger.v(d_2.c("未找到" , str , "对应的view  原因为： expandWidget != view.getTag(DXPublicConstant.TAG_ANIMATION_EXPANDED_WIDGET_ON_VIEW)"));
            }
            return null;
        }
        // Lookups by id start from the root of the expanded tree, not from the node behind view.
        widgetNode = expandWidget.queryRootWidgetNode();
        DXRootView rootView = expandWidget.getDXRuntimeContext() != null ? expandWidget.getDXRuntimeContext().getRootView() : null;
        if (rootView == null || rootView.getExpandWidgetNode() != widgetNode) {
            if (DinamicXEngine.isDebug()) {
                FullTraceLogger.v(d_2.c("未找到" , str , "对应的view  原因为： 当前rootview已经被复用"));
            }
            return null;
        }
        String ref = str;
        // Dropping a leading @ makes "@this" equal to "this" and turns "@title" into a search for
        // user id title.
        if (!TextUtils.isEmpty(ref) && ref.startsWith("@")) {
            ref = ref.substring(1);
        }
        if ("this".equalsIgnoreCase(ref)) {
            // "this" resolves to the expanded node's own reference, which must still hold a view.
            if (expandWidget.getReferenceNode() == null || expandWidget.getReferenceNode().getWRView() == null) {
                if (DinamicXEngine.isDebug()) {
                    FullTraceLogger.v(d_2.c("未找到" , str , "对应的view  原因为： 对应的节点上面的view已经不存在"));
                }
                return null;
            }
            widgetNode =  expandWidget.getReferenceNode();
        } else {
            // queryWTByUserId is tried first; queryWidgetNodeByUserId is the fallback when that
            // finds nothing or a node without a reference node.
            DXWidgetNode node = widgetNode.queryWTByUserId(ref);
            if (node == null || node.getReferenceNode() == null) {
                node = widgetNode.queryWidgetNodeByUserId(ref);
            }
            if (node == null || node.getReferenceNode() == null || node.getReferenceNode().getWRView() == null) {
                if (DinamicXEngine.isDebug()) {
                    FullTraceLogger.v(d_2.c("未找到" , str , "对应的view  原因为： 找不到对应的节点，或者对应节点的view不存，请检查模版bindingX.json是否书写正确"));
                }
                return null;
            }
            widgetNode = node.getReferenceNode();
        }
        return widgetNode.getWRView().get();
    }

    /**
     * Atomically adds the value to the requested amount, capped at Long.MAX_VALUE.
     *
     * @param requested the atomic to get and update
     * @param n the value to add
     *
     * @return the original value before adding the requested amount
     */
    public static long getAndAddCapped(AtomicLong requested, long n) {
        // Returns the value before the add, e.g. r = 5 and n = 3 stores 8 and returns 5; a counter
        // already at MAX_VALUE returns at once without a write, and sums past the cap are stored
        // as MAX_VALUE.
        long r, u;
        do {
            r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            u = addSaturated(r, n);
        } while (!requested.compareAndSet(r, u));

        return r;
    }

    /**
     * Concurrent addition capped at Long.MAX_VALUE; does nothing if the
     * current value is Long.MAX_VALUE or Long.MIN_VALUE.
     *
     * @param requested The atomic to update.
     * @param n The value to add.
     */
    public static void addCapped(AtomicLong requested, long n) {
        long r, u;
        for (;;) {
            r = requested.get();
            if (r == Long.MAX_VALUE || r == Long.MIN_VALUE) {
                return;
            }
            // A counter at Long.MIN_VALUE is skipped above rather than summed, so an add never
            // moves it off that value.
            u = addSaturated(r, n);
            if (requested.compareAndSet(r, u)) {
                return;
            }
        }
    }

    /**
     * Inputs are expected to be zero or more, since any negative sum becomes MAX_VALUE:
     * Long.MAX_VALUE + 1 wraps negative and is capped, but 2 + (-5) is also returned as MAX_VALUE.
     */
    public static long addSaturated(final long x, final long y) {
        long sum = x + y;
        if (sum < 0) {
            sum = Long.MAX_VALUE;
        }
        return sum;
    }

    /**
     * Convert the byte array to HEX string.
     *
     * @param buffer the buffer.
     * @return HEX string, or null if the buffer is null or empty.
     */
    public static String bytesToHex(byte[] buffer) {
        // Each byte is masked to 0..255 and padded to two lowercase digits, e.g. byte -1 gives ff
        // and 10 gives 0a, so the result is exactly twice the input length; 128 is only the
        // starting capacity.
        StringBuilder sb = new StringBuilder(128);
        if (null != buffer && buffer.length > 0) {
            for (byte aBuffer: buffer) {
                String hv = Integer.toHexString(aBuffer & 0xff);
                if (hv.length() < 2) {
                    sb.append(0);
                }
                sb.append(hv);
            }
        } else {
            return null;
        }

        return sb.toString();
    }

    /**
     * Same fixed event id 2101 as trackSkuSelectConfirm, with the caller's name, spm and map;
     * dropped when no provider is set.
     */
    public static final void trackEvent(String eventName, String spm, Map map) {
        UTTrackProvider utTrackProvider = ConfigManager.getInstance().getUtTrackProvider();
        if (utTrackProvider != null) {
            utTrackProvider.trackEvent(eventName, 2101, spm, map);
        }
    }

    /**
     * Any Exception thrown by close, checked or runtime, is swallowed; Errors still propagate, and
     * a null argument is a no-op.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Each call builds a new task. Only request and poplayer receive configModel, model and upload
     * take the map alone, and featureWrite, ipv and batch take neither; an empty, null or
     * unrecognised type yields null, and the emptiness check also keeps the string switch from
     * failing on null.
     */
    public static BehaviXTask createBehavixTask(String type, Map map, ConfigModel configModel) {
        if (TextUtils.isEmpty(type)) return null;
        switch (type) {
            case "request":
                return new RequestTask(BehaviXTaskType.REQUEST_TASK, map, configModel);
            case "featureWrite":
                return new FeatureCacheTask(BehaviXTaskType.FEATURE_WRITE_TASK);
            case "model":
                return new ModelDispatchTask(BehaviXTaskType.MODEL_TASK, map);
            case "poplayer":
                return new PopLayerTriggerTask(BehaviXTaskType.POPLAYER_TASK, map, configModel);
            case "upload":
                return new UploadTask(BehaviXTaskType.UPLOAD_TASK, map);
            case "ipv":
                return new IpvTask(BehaviXTaskType.IPV_TASK);
            case "batch":
                return new BatchTask(BehaviXTaskType.BATCH_TASK);
            default:
                return null;
        }
    }

    /**
     * True when any of the three Pissarro switches is on.
     */
    public static boolean isPissarroAnyEnabled() {
        Config config = Pissarro.getInstance().getConfig();
        return config.isPrimaryEnabled() || config.isSecondaryEnabled() || config.isTertiaryEnabled();
    }

    /**
     * The primary switch is ignored, so this is true only when the secondary or tertiary switch is
     * on, whatever the primary says.
     */
    public static boolean isPissarroPartialEnabled() {
        Config config = Pissarro.getInstance().getConfig();
        return config.isSecondaryEnabled() || config.isTertiaryEnabled();
    }

    /**
     * Cap the multiplication of two long values to Long.MAX_VALUE.
     *
     * @param a The first long value.
     * @param b The second long value.
     * @return the resulting value.
     */
    public static long multiplySaturated(long a, long b) {
        // (a | b) >>> 31 is zero when both operands fit in 31 bits, so their product fits in 62
        // bits and cannot overflow; otherwise division checks for wraparound, e.g. a = b = 2^32
        // wraps u to 0, 0 / a differs from b, and MAX_VALUE is returned.
        long u = a * b;
        if (((a | b) >>> 31) != 0) {
            // Some bits are set, has to check with division
            if (u / a != b) {
                u = Long.MAX_VALUE;
            }
        }

        return u;
    }

    /**
     * Builds one ArisePaymentStructure from the component list in two passes: the first only
     * checks whether any AddCardComponent is present, the second routes each component by its tag.
     * Place-order and order-summary components go to the page bottom, the pay-method component
     * goes to the body and also titles the root, the result-action component is stored on its own,
     * and all others go to the body in list order.
     */
    @Override
    public FilterResult filterSegments(List list) {
        ArisePaymentStructure token = new ArisePaymentStructure();
        boolean existsAddCardComponents = false;
        // A separate first pass is needed because the secure-payment decision below depends on an
        // add-card component anywhere in the list, including after those components.
        for (Component component : (List<Component>) list) {
            if (component instanceof AddCardComponent) {
                existsAddCardComponents = true;
                break;
            }
        }

        for (Component component : (List<Component>) list) {
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            if (ComponentTag.ROOT == tag) {
                RootComponent root = (RootComponent) component;
                // The root title starts empty and is only filled when a pay-method component
                // follows.
                root.setTitle("");
                token.setRootComponent(root);
    } else if (ComponentTag.PLACE_ORDER == tag || ComponentTag.ORDER_SUMMARY == tag) {
        token.getPageBottom().add(component);
    } else if (ComponentTag.PAY_METHOD == tag) {
        // Reads the root from token, so this relies on the root component appearing earlier in the
        // list than the pay-method component.
        RootComponent root = token.getRootComponent();
        root.setTitle(((PayMethodComponent) component).getTitle());
        token.setPayMethodComponent((PayMethodComponent) component);
        token.getPageBody().add(component);
    }else if(ComponentTag.PLACE_ORDER_RESULT_ACTION == tag){
        token.setResultActionComponent((PlaceOrderResultActionComponent) component);
    }else{
       if(ComponentTag.SECURE_PAYMENT_DETAIL_CONTENT_DIALOG == tag || ComponentTag.SECURE_PAYMENT_BANNER == tag){
            //如果绑卡组件存在，则注销掉安全验章相关图片
           if(!existsAddCardComponents){
               token.getPageBody().add(component);
           }
       }else {
           // Any tag not matched above, including descriptions ComponentTag does not know, lands
           // in the page body.
           token.getPageBody().add(component);
       }
    }
}

        return token;
    }
}

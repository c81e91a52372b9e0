/*
 * Turns data carried by a DX event into writes on a mutable JSON model, then fires follow-up
 * events. Each pair after the comma-separated event names is read as a dot-separated key path and
 * an event field name. The field name is resolved against the concrete event type, and the result
 * is stored through WriteMutableDataHandler.putNestedValue. After the writes the Chameleon
 * instance is flagged as updated and the named events fire with no parameters.
 * WriteViewMutableDataFromEventHandler shares the static routine but passes a different model.
 */
package com.zalnotra.android.chameleon.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.monitor.ChameleonMonitor;
import com.zalnotra.android.chameleon.util.ChameleonContextUtils;
import com.zalnotra.android.chameleon.util.ParamStorage;
import com.zalnotra.android.chameleon.view.DXAriseBaseRichTextWidgetNode;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.ItemSize;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXPageChangeEvent;
import com.taobao.android.dinamicx.expression.event.DXRecyclerEvent;
import com.taobao.android.dinamicx.expression.event.DXRichTextLinkEvent;
import com.taobao.android.dinamicx.expression.event.DXRichTextPressEvent;
import com.taobao.android.dinamicx.expression.event.DXScrollEvent;
import com.taobao.android.dinamicx.expression.event.DXTextInputEvent;
import com.taobao.android.dinamicx.expression.event.DXViewEvent;

/**
 * 事件名(多个), key, 事件字段名, key, 事件字段名, ...
 */
public final class WriteMutableDataFromEventHandler extends b_2 {

    /**
     * mutableData may be null, in which case field writes are skipped but the updated flag is
     * still set and the events in args[0] still fire. Example: args ["refresh", "form.name",
     * "text"] with a DXTextInputEvent holding "hi" sets form.name to "hi" in the model and then
     * triggers "refresh".
     */
    public static void writeMutableDataFromEvent(DXEvent event, Object[] args, DXRuntimeContext context, JSONObject mutableData){
        if(args.length == 0){
            return;
        }
        String eventName = null;
        try {
            // eventName only selects the ariseVariations branch below; a null args[0] becomes the
            // string "null" here.
            eventName = String.valueOf(args[0]);
        }catch (Exception ex){}
        if (mutableData != null) {
            // Only odd indices start a pair, so index 1 pairs with 2, 3 with 4 and so on; a
            // trailing unpaired argument, or a pair where either element is not a String, is
            // skipped.
            for (int i = 1; i < args.length; i++) {
                if (i % 2 == 1) {
                    if (i + 1 < args.length && args[i] instanceof String && args[i + 1] instanceof String) {
                        String bindName = (String) args[i];
                        String filedName = (String) args[i + 1];
                        // an unmatched field name is written as it is
                        String value = filedName;
                        // Branches are tried in order and the first match wins; the DXScrollEvent
                        // and DXRecyclerEvent branches match on type alone, so for those events an
                        // unrecognised field name keeps its literal text and no later branch is
                        // tried.
                        if (event instanceof DXTextInputEvent && TextUtils.equals(filedName, "text")) {
                            // A null text throws here; the exception leaves this method for the
                            // calling handler, which reports it, and the remaining pairs and the
                            // event triggering are abandoned.
                            value = ((DXTextInputEvent) event).getText().toString();
                        } else if (event instanceof com.taobao.android.dinamicx.expression.event.a_2
                                && TextUtils.equals(filedName, "isChecked")) {
                            value = String.valueOf(((com.taobao.android.dinamicx.expression.event.a_2) event).b());
                        } else if (event instanceof com.taobao.android.dinamicx.expression.event.d_2
                                && TextUtils.equals(filedName, "isOn")) {
                            value = String.valueOf(((com.taobao.android.dinamicx.expression.event.d_2) event).b());
                        } else if (event instanceof DXScrollEvent) {
                            DXScrollEvent scrollEvent = (DXScrollEvent) event;
                            if (TextUtils.equals(filedName, "offsetX")) {
                                value = String.valueOf(scrollEvent.getOffsetX());
                            } else if (TextUtils.equals(filedName, "offsetY")) {
                                value = String.valueOf(scrollEvent.getOffsetY());
                            } else if (TextUtils.equals(filedName, "contentWidth")) {
                                ItemSize contentSize = scrollEvent.getContentSize();
                                // Without a size object the value stays the literal field name,
                                // such as "contentWidth".
                                if (contentSize != null) {
                                    value = String.valueOf(contentSize.width);
                                }
                            } else if (TextUtils.equals(filedName, "contentHeight")) {
                                ItemSize contentSize = scrollEvent.getContentSize();
                                if (contentSize != null) {
                                    value = String.valueOf(contentSize.height);
                                }
                            } else if (TextUtils.equals(filedName, "scrollerWidth")) {
                                ItemSize scrollerSize = scrollEvent.getScrollerSize();
                                if (scrollerSize != null) {
                                    value = String.valueOf(scrollerSize.width);
                                }
                            } else if (TextUtils.equals(filedName, "scrollerHeight")) {
                                ItemSize scrollerSize = scrollEvent.getScrollerSize();
                                if (scrollerSize != null) {
                                    value = String.valueOf(scrollerSize.height);
                                }
                            }
                        } else if (event instanceof DXViewEvent && TextUtils.equals(filedName, "itemIndex")) {
                            DXViewEvent dxViewEvent = (DXViewEvent) event;
                            value = String.valueOf(dxViewEvent.getItemIndex());
                        } else if (event instanceof DXRichTextPressEvent && TextUtils.equals(filedName, "data")) {
                            DXRichTextPressEvent dxRichTextPressEvent = (DXRichTextPressEvent) event;
                            value = dxRichTextPressEvent.getData();
                        } else if (event instanceof DXRichTextLinkEvent && TextUtils.equals(filedName, "link")) {
                            DXRichTextLinkEvent dxRichTextLinkEvent = (DXRichTextLinkEvent) event;
                            value = dxRichTextLinkEvent.getLink();
                        } else if (event instanceof DXPageChangeEvent && TextUtils.equals(filedName, "pageIndex")) {
                            DXPageChangeEvent dxPageChangeEvent = (DXPageChangeEvent) event;
                            value = String.valueOf(dxPageChangeEvent.pageIndex);
                        } else if (event instanceof DXAriseBaseRichTextWidgetNode.UrlClickEvent
                                && TextUtils.equals(filedName, "url")) {
                            DXAriseBaseRichTextWidgetNode.UrlClickEvent urlClickEvent = (DXAriseBaseRichTextWidgetNode.UrlClickEvent) event;
                            value = urlClickEvent.getUrl();
                        } else if (event instanceof DXRecyclerEvent) {
                            //RecyclerEvent
                            DXRecyclerEvent recyclerEvent = (DXRecyclerEvent) event;
                            if (TextUtils.equals(filedName, "deltaX")) {
                                value = String.valueOf(recyclerEvent.getDeltaX());

                            } else if (TextUtils.equals(filedName, "deltaY")) {
                                value = String.valueOf(recyclerEvent.getDeltaY());

                            } else if (TextUtils.equals(filedName, "offsetX")) {
                                value = String.valueOf(recyclerEvent.getOffsetX());

                            } else if (TextUtils.equals(filedName, "offsetY")) {
                                value = String.valueOf(recyclerEvent.getOffsetY());

                            } else if (TextUtils.equals(filedName, "userId")) {
                                value = recyclerEvent.getUserId();

                            }
                        }
                        // Pairs under the ariseVariations event name are logged, may have a zero
                        // value replaced by a stored one, and are persisted through ParamStorage
                        // under the key path so that a later "0" can fall back to them.
                        if(TextUtils.equals(eventName, "ariseVariations")){
                            LaunchLogger.e("WriteMutableData", "key:" + bindName + ",value:" + value);
                            // The fallback needs a stored value that parses as an integer and
                            // exceeds ScreenUtils2.adaptWidthPx(context, 65.0F); if that call
                            // returned 180, a stored "240" would replace "0" while a stored "120"
                            // would leave "0". A missing or non-numeric stored value makes parsing
                            // throw, which is swallowed and leaves "0".
                            if(TextUtils.equals(value, "0")){
                                String lastValue = ParamStorage.getParam(context.getContext(), bindName);
                                Context appContext = context.getContext();
                                try {
                                    if(Integer.parseInt(lastValue) > ScreenUtils2.adaptWidthPx(appContext, 65.0F)){
                                        value = lastValue;
                                    }
                                }catch (Exception ex){}
                            }
                            LaunchLogger.e("WriteMutableData", "new value:" + value);
                            WriteMutableDataHandler.putNestedValue(mutableData, value, bindName);
                            // The value actually written, fallback included, is what gets
                            // persisted for the next zero.
                            ParamStorage.putParam(context.getContext(), bindName, value);

                        }else {
                            WriteMutableDataHandler.putNestedValue(mutableData, value, bindName);
                        }
                    }
                }
            }
        }
        // This runs even when no pair was written, so each call marks the model updated whenever a
        // Chameleon instance is present.
        Chameleon chameleon = ChameleonContextUtils.getChameleon(context);
        if(chameleon != null){
            chameleon.setMutableDataUpdated(true);
        }
        // A non-String args[0] fails this cast after the writes have already happened; a null or
        // empty string triggers nothing.
        String triggerEventKeys = (String) args[0];
        WriteMutableDataHandler.triggerEvents(ChameleonContextUtils.getLazEventCenter(context), triggerEventKeys);
    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        // Any exception from reading the model or writing to it is reported to ChameleonMonitor
        // under this handler's tag instead of reaching the caller.
        try {
            Chameleon chameleon = ChameleonContextUtils.getChameleon(context);
            // Without a Chameleon instance the model is null, so no fields are written.
            JSONObject mutableData = chameleon != null ? chameleon.getMutableData() : null;
            writeMutableDataFromEvent(event, args, context, mutableData);
        } catch (Exception ex){
            ChameleonMonitor.commitHandleEventException("DXLazWriteMutableDataFromDXEventEventHandler", ex.toString());
        }
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {

    }
}

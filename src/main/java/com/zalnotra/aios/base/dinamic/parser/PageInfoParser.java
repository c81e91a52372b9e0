/*
 * handles four expression functions, chosen by the constructor's kind: fetching page data from a
 * Context that implements PageInfoProvider, turning a value into a string, reading the
 * TrackManager anchor, and testing an event id against the runtime context's event-handler map.
 * The event test returns true when its argument cannot be used.
 */
package com.zalnotra.aios.base.dinamic.parser;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.utils.LogUtils;
import com.zalnotra.android.chameleon.monitor.ChameleonMonitor;
import com.zalnotra.android.component.recommend.TrackManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.a_2;
import com.taobao.android.dinamicx.s_2;

public final class PageInfoParser extends a_2 {
        public final int kind;

        @Override
        public final String b() {
            switch(this.kind) {
                case 3:
                    return "eventHandlerNotFound";
                default:
                    return null;
            }
        }

        @Override
        public final Object c(Object[] objArray, DXRuntimeContext dXRuntimeContext) {
            switch(this.kind) {
                case 0:
                    String dowhat = "DXDataParserLazAiosPageInfoGet";
                    Object defaultRet = null;
                    // needs at least two arguments; the second is returned when the context is not
                    // a PageInfoProvider or gives null page info, and also after a logged failure;
                    // fewer arguments, or a non-String first argument, leave the result null.
                    if (objArray != null && objArray.length >= 2) {
                        try {
                            // the key is not read, but a non-String key fails the call
                            String key = (String) objArray[0];
                            defaultRet = objArray[1];
                            PageInfoProvider pageInfoProvider = null;
                            Context context = dXRuntimeContext.getContext();
                            if (context instanceof PageInfoProvider) {
                                pageInfoProvider = (PageInfoProvider)context;
                            }

                            if (pageInfoProvider != null) {
                                Object pageInfoData = pageInfoProvider.getPageInfo();
                                if (pageInfoData != null) {
                                    return pageInfoData;
                                }
                            }
                        } catch (Throwable t) {
                            LogUtils.error(dowhat, "lazAiosPageInfoGet error", t);
                        }
                    }
                    // the debug log writes the whole argument array out as fastjson text.
                    if (LogUtils.enabled) {
                        LogUtils.debug(dowhat, "lazAiosPageInfoGet return default value " + JSON.toJSONString(objArray));
                    }
                    return defaultRet;
                case 1:
                    try {
                        if (objArray == null || objArray.length == 0) {
                            return null;
                        }
                        // a JSONObject becomes its JSON text, a String passes through, and
                        // anything else uses toString; a failure is logged, reported to
                        // ChameleonMonitor and gives null.
                        Object data = objArray[0];
                        if (data instanceof JSONObject) {
                            return ((JSONObject) data).toJSONString();
                        } else if (data instanceof String) {
                            return (String) data;
                        } else {
                            return data.toString();
                        }
                    } catch (Exception e) {
                        LogUtil.error("DXDataParserMRVJSON2Str", "DXDataParserMRVJSON2Str evalWithArgs error:" + e.getMessage());
                        ChameleonMonitor.commitDataParserException(e.toString());
                        return null;
                    }
                case 2:
                    // the arguments are ignored.
                    return TrackManager.getTrackManager().getAnchor();
                default:
                    // needs a single String argument that parses as a long; the result is true
                    // when the call on the event-handler map returns null for that id, and
                    // non-numeric text, other types or another argument count fall through to
                    // true.
                    if (objArray != null && objArray.length == 1) {
                        Object eventId = objArray[0];
                        if (eventId instanceof String) {
                            try {
                                long event = Long.parseLong((String)eventId);
                                return dXRuntimeContext.getEventHandlerMap().e(event, (s_2)null) == null;
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
            }

            return true;
        }

        public PageInfoParser(int kind) {
            this.kind = kind;
        }
    }

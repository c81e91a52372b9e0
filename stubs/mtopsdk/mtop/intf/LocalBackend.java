// Stand-in for the gateway's server side (no such class in the vendor's client): answers each
// request from a JSON file in a folder on this machine. Nothing goes to the network.
package mtopsdk.mtop.intf;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

/**
 * The folder is the system property {@value #DIR_PROPERTY}, else {@value #FILES_SUBDIR} under
 * the app's files dir. A request for API {@code a.b.c} version {@code 1.0} is answered from
 * {@code a.b.c_1.0.json} there: the gateway's envelope, e.g.
 * {@code {"ret":["SUCCESS::ok"],"data":{...}}} (no {@code ret} means success), optionally with
 * a {@code "headers"} object of answer headers. For a streamed request the file may hold an
 * array of such envelopes, one per frame. With no file the answer is the network error. Each
 * request is also written next to it as {@code a.b.c_1.0.request.json} (method, data, headers,
 * query) so a run can check what was sent.
 */
public final class LocalBackend {

    public static final String DIR_PROPERTY = "mtop.backend.dir";
    public static final String FILES_SUBDIR = "mtop-backend";

    private LocalBackend() {
    }

    /** The answers folder for that instance, or null when neither setting gives one. */
    public static File folder(Mtop mtop) {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        Context context = mtop == null ? null : mtop.getContext();
        if (context == null) {
            return null;
        }
        File files = context.getFilesDir();
        return files == null ? null : new File(files, FILES_SUBDIR);
    }

    public static String fileName(MtopRequest request) {
        return request.getApiName() + "_" + request.getVersion() + ".json";
    }

    /** The whole answer to one request. */
    public static MtopResponse answer(Mtop mtop, MtopRequest request, MtopNetworkProp prop) {
        List<MtopResponse> frames = answerFrames(mtop, request, prop, false);
        return frames.get(0);
    }

    /**
     * The answer as frames: one response per envelope of the file (an array gives several when
     * {@code streamed}), or one network-error response when there is no file.
     */
    public static List<MtopResponse> answerFrames(Mtop mtop, MtopRequest request, MtopNetworkProp prop,
            boolean streamed) {
        long start = System.currentTimeMillis();
        if (request == null || !request.isLegalRequest()) {
            String api = request == null ? null : request.getApiName();
            String v = request == null ? null : request.getVersion();
            return Collections.singletonList(finish(new MtopResponse(api, v,
                    ErrorConstant.ERRCODE_ILLEGAL_REQUEST, ErrorConstant.ERRMSG_ILLEGAL_REQUEST), request, start));
        }
        String api = request.getApiName();
        String v = request.getVersion();
        File folder = folder(mtop);
        if (folder != null && folder.isDirectory()) {
            record(new File(folder, api + "_" + v + ".request.json"), mtop, request, prop);
        }
        File file = folder == null ? null : new File(folder, fileName(request));
        byte[] bytes = null;
        if (file != null && file.isFile()) {
            try {
                bytes = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                bytes = null;
            }
        }
        if (bytes == null) {
            MtopResponse r = new MtopResponse(api, v, ErrorConstant.ERRCODE_NETWORK_ERROR,
                    ErrorConstant.ERRMSG_NETWORK_ERROR);
            r.setResponseCode(-1);
            return Collections.singletonList(finish(r, request, start));
        }
        List<byte[]> parts = new ArrayList<>();
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (streamed && text.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    parts.add(String.valueOf(array.get(i)).getBytes(StandardCharsets.UTF_8));
                }
            } catch (JSONException e) {
                parts.clear();
            }
        }
        if (parts.isEmpty()) {
            parts.add(bytes);
        }
        List<MtopResponse> frames = new ArrayList<>();
        for (byte[] part : parts) {
            MtopResponse r = new MtopResponse();
            r.setApi(api);
            r.setV(v);
            r.setResponseCode(200);
            r.setBytedata(part);
            r.setHeaderFields(headersOf(part));
            r.parseJsonByte();
            frames.add(finish(r, request, start));
        }
        return frames;
    }

    private static MtopResponse finish(MtopResponse r, MtopRequest request, long start) {
        MtopStatistics stat = new MtopStatistics();
        stat.apiKey = request == null ? null : request.getKey();
        stat.startTime = start;
        stat.totalTime = System.currentTimeMillis() - start;
        stat.eagleEyeTraceId = null;
        NetworkStats net = new NetworkStats();
        net.host = stat.domain;
        net.resultCode = r.getResponseCode();
        stat.setNetworkStats(net);
        r.setMtopStat(stat);
        if (r.getHeaderFields() == null) {
            r.setHeaderFields(new HashMap<>());
        }
        return r;
    }

    private static Map<String, List<String>> headersOf(byte[] part) {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        headers.put("content-type", Collections.singletonList("application/json;charset=UTF-8"));
        try {
            JSONObject root = new JSONObject(new String(part, StandardCharsets.UTF_8));
            JSONObject h = root.optJSONObject("headers");
            if (h != null) {
                for (Iterator<String> it = h.keys(); it.hasNext(); ) {
                    String name = it.next();
                    Object value = h.get(name);
                    List<String> values = new ArrayList<>();
                    if (value instanceof JSONArray) {
                        JSONArray a = (JSONArray) value;
                        for (int i = 0; i < a.length(); i++) {
                            values.add(a.optString(i));
                        }
                    } else {
                        values.add(String.valueOf(value));
                    }
                    headers.put(name, values);
                }
            }
        } catch (JSONException e) {
            // not an object: no extra headers
        }
        return headers;
    }

    private static void record(File target, Mtop mtop, MtopRequest request, MtopNetworkProp prop) {
        try {
            JSONObject o = new JSONObject();
            o.put("api", request.getApiName());
            o.put("v", request.getVersion());
            o.put("method", prop == null || prop.method == null ? "GET" : prop.method.getMethod());
            o.put("data", request.getData());
            Map<String, String> headers = new LinkedHashMap<>();
            Map<String, String> query = new LinkedHashMap<>();
            if (mtop != null) {
                MtopConfig config = mtop.getMtopConfig();
                headers.putAll(config.mtopGlobalHeaders);
                query.putAll(config.mtopGlobalQuerys);
                if (request.isNeedEcode() && mtop.getSid() != null) {
                    headers.put("x-sid", mtop.getSid());
                    if (mtop.getUserId() != null) {
                        headers.put("x-uid", mtop.getUserId());
                    }
                }
                if (mtop.getTtid() != null) {
                    headers.put("x-ttid", mtop.getTtid());
                }
            }
            if (prop != null) {
                if (prop.ttid != null) {
                    headers.put("x-ttid", prop.ttid);
                }
                if (prop.requestHeaders != null) {
                    headers.putAll(prop.requestHeaders);
                }
                if (prop.queryParameterMap != null) {
                    query.putAll(prop.queryParameterMap);
                }
            }
            o.put("headers", new JSONObject(headers));
            o.put("query", new JSONObject(query));
            // written whole, then moved into place, so a reader never sees half a record
            File part = new File(target.getPath() + ".part");
            Files.write(part.toPath(), o.toString(2).getBytes(StandardCharsets.UTF_8));
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (JSONException | IOException | RuntimeException e) {
            // recording is a help for runs only; the request goes on
        }
    }
}

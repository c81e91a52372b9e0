// Stand-in for the network gateway client's input/output object conversion (mtopsdk).
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;

public final class MtopConvert {

    private MtopConvert() {
    }

    /**
     * Builds a request from an input data object: its fields API_NAME, VERSION, NEED_ECODE and
     * NEED_SESSION give the request's API, version and flags; every other instance field (not
     * transient, not null) goes into the data JSON.
     */
    public static MtopRequest inputDoToMtopRequest(Object inputDo) {
        if (inputDo == null) {
            return null;
        }
        MtopRequest request = new MtopRequest();
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = inputDo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                String name = f.getName();
                Object value;
                try {
                    f.setAccessible(true);
                    value = f.get(Modifier.isStatic(mod) ? null : inputDo);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    continue;
                }
                switch (name) {
                    case "API_NAME":
                        if (request.getApiName() == null && value != null) {
                            request.setApiName(String.valueOf(value));
                        }
                        break;
                    case "VERSION":
                        if (request.getVersion() == null && value != null) {
                            request.setVersion(String.valueOf(value));
                        }
                        break;
                    case "NEED_ECODE":
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                        break;
                    case "NEED_SESSION":
                        request.setNeedSession(Boolean.TRUE.equals(value));
                        break;
                    default:
                        if (Modifier.isStatic(mod) || value == null || params.containsKey(name)) {
                            break;
                        }
                        params.put(name, value instanceof CharSequence || value instanceof Number
                                || value instanceof Boolean ? String.valueOf(value) : JSON.toJSONString(value));
                        break;
                }
            }
        }
        request.dataParams = params;
        request.setData(ReflectUtil.convertMapToDataStr(params));
        return request;
    }

    /**
     * Reads an answer's bytes (the gateway's JSON envelope) into the caller's output class;
     * null when the bytes or the class are missing or the JSON does not fit.
     */
    public static BaseOutDo jsonToOutputDO(byte[] bytes, Class<?> outputClass) {
        if (bytes == null || bytes.length == 0 || outputClass == null
                || !BaseOutDo.class.isAssignableFrom(outputClass)) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), outputClass);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

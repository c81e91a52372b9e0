/*
 * Builds homepage error and request event maps and hands each to two reporters. Structure and
 * Chameleon template errors go through reportBusiness, while resource, main-data and jump-url
 * events go through reportBasic. Each map gets a traceId entry only when a non-empty trace id is
 * available, either passed in or read from LazDataPools.
 */
package com.zalnotra.android.homepage.tracking;

import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.alibaba.analytics.core.device.c_2;
import com.zalnotra.android.homepage.utils.LazDataPools;

import java.util.HashMap;

public final class HomeNExpReporter {

    /**
     * Modules tagged "label" are skipped entirely, and no event is sent for them.
     */
    public static void reportStructureError(String moduleTag, String fieldsEmpty, String jfySessionId){

        if("label".equals(moduleTag)){
            return;
        }

        HashMap params = new HashMap();
        params.put("home_module_tag", moduleTag);
        params.put("home_module_fields_empty", fieldsEmpty);
        if(!TextUtils.isEmpty(jfySessionId)){
            params.put("traceId", jfySessionId);
        }

        NExpClientCode code = NExpClientCode.STRUCTURE_ERROR;
        // The same code, message and map go to d_2.a before the business report.
        d_2.a("home", code.code, code.msg, params);
        HPNExpReporter.reportBusiness(code, params);

    }


    public static void reportChameleonTemplateError(String templateBizId, String templateLibVersion){


        HashMap params = new HashMap();
        params.put("home_chameleon_element", templateBizId);
        params.put("home_chameleon_template", templateLibVersion);

        // The trace id is read from LazDataPools twice and added only when non-empty.
        if(!TextUtils.isEmpty(LazDataPools.getInstance().getTraceId())){
            params.put("traceId", LazDataPools.getInstance().getTraceId());
        }

        NExpClientCode code = NExpClientCode.CHAMELEON_TEMPLATE_ERROR;
        d_2.a("home", code.code, code.msg, params);
        HPNExpReporter.reportBusiness(code, params);
    }






    /**
     * 资源位请求
     */
    public static void reportResourceIdRequest(String resourceId, String traceId) {
        HashMap params = new HashMap();
        params.put("home_resource_id_request", resourceId);
        if (!TextUtils.isEmpty(traceId)) {
            params.put("traceId", traceId);
        }
        NExpClientCode code = NExpClientCode.RESOURCE_ID;
        // The same code, message and map go to c_2.c before the basic report.
        c_2.c("home", code.code, code.msg, params);
        HPNExpReporter.reportBasic(code.code, code.msg, params);
    }

    /**
     * 主接口请求
     */
    public static void reportMainDataExp(String mainDataExp, String traceId) {
        HashMap params = new HashMap();
        params.put("home_mtop_main_data_exp_type", mainDataExp);
        // hpVersion is always sent as an empty string.
        params.put("hpVersion", "");
        if (!TextUtils.isEmpty(traceId)) {
            params.put("traceId", traceId);
        }
        NExpClientCode code = NExpClientCode.MAIN_DATA_EXP;
        c_2.c("home", code.code, code.msg, params);
        HPNExpReporter.reportBasic(code.code, code.msg, params);
    }


    public static void reportJumpUrlExp(String jumpUrl, String spmB) {
        HashMap params = new HashMap();
        params.put("home_jump_url", jumpUrl);
        params.put("home_spm", spmB);
        if (!TextUtils.isEmpty(LazDataPools.getInstance().getTraceId())) {
            params.put("traceId", LazDataPools.getInstance().getTraceId());
        }
        NExpClientCode code = NExpClientCode.JUMP_URL_EXP;
        // JUMP_URL_EXP's message holds one %s, so a jump url "x" gives "jumpUrlExp x"; both calls
        // receive the formatted text, not the template.
        String msg = String.format(code.msg, jumpUrl);
        c_2.c("home", code.code, msg, params);
        HPNExpReporter.reportBasic(code.code, msg, params);
    }



}

/*
 * Business-scene identifier strings kept as interface constants. Some values repeat: AI_GUANG_JIE
 * and V_TB_AIGUANGJIE_BIZ_SCENE are both "aiguangjie", so a comparison by value cannot tell those
 * two names apart.
 */
package com.zalnotra.android.videoproduction.missing;

public interface BizScene {
    String AI_GUANG_JIE = "aiguangjie";
    String QN_ICBU = "qnIcbu";
    String AC_FACE = "acface";
    String TB_IMAGINE = "tbImage";
    String BIZ_SCENE_IHOME = "iHome";
    /**
     * Ends in an underscore, so it reads as a prefix rather than a complete scene value.
     */
    String PREFIX_UNIPUBLISH = "unipublish_";
    String BIZ_SCENE_QN_WEITAO = "qnWeitao";
    String BIZ_SCENE_QN_DETAIL = "qnItem";
    String BIZ_SCENE_QN_SHOP_ALBUM = "qnShopAlbum";
    String BIZ_SCENE_QN_MATERIAL = "qnMaterial";
    String BIZ_SCENE_ONION = "tbonion";
    // 洋葱试衣间
    String BIZ_SCENE_ONION_FITTING_ROOM = "tbonion_fitting_room";

    // RATE 相关的 biz_scene
    String V_TB_RATE_BIZ_SCENE = "rate";
    // social 相关的 biz_scene
    String V_TB_SOCIAL_BIZ_SCENE = "social";
    /**
     * Same string as AI_GUANG_JIE above.
     */
    String V_TB_AIGUANGJIE_BIZ_SCENE = "aiguangjie";
    String V_TB_MESSAGE_BC = "tb_message_bc";

    String V_TB_MESSAGE_CC = "tb_message_cc";
}

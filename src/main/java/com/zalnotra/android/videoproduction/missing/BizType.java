/*
 * Business-type identifier strings kept as interface constants. Several pairs share one value, so
 * either name in a pair matches the same incoming string.
 */
package com.zalnotra.android.videoproduction.missing;

public interface BizType {

  String BIZ_TYPE_UPLOAD_IMAGE = "m_tb_svideo_preimg";

  // GO_HIGH
  String V_GO_HIGH_BIZ_TYPE = "go_high";
  /**
   * Same value as V_GO_HIGH_BIZ_TYPE.
   */
  String BIZ_TYPE_GO_HIGH = "go_high";
  String BIZ_TYPE_ONION_ZONE = "onion_zone";
  // QN
  String BIZ_TYPE_QN_SELLER = "qn_seller";

  // WEITAO
  String BIZ_TYPE_WEITAO = "weitao";
  String V_WEITAO_DAREN = "weitao_daren";
  String V_WEITAO_SELLER = "weitao_seller";
  /**
   * Same value as V_WEITAO_SELLER.
   */
  String BIZ_TYPE_WEITAO_SELLER = "weitao_seller";
  String BIZ_TYPE_WEITAO_ITEM_RELATION = "weitao_item_relation";

  // GUANG
  String V_GUANG_UGC_BIZ_TYPE = "guang_ugc";
  String V_GUANG_PGC_BIZ_TYPE = "guang_pgc";

  String V_PUBLISH_BIZ_TYPE = "publish";
  /**
   * Same value as BIZ_TYPE_WEITAO_ITEM_RELATION.
   */
  String V_WT_ITEM_RELATION_BIZ_TYPE = "weitao_item_relation";

  String V_RATEVIDEO_BIZ_TYPE = "rateVideo";
  // 直播客户端
  String V_LIVE_CLIENT_BIZ_TYPE = "live_client";
}

/*
 * Configures the search business's dynamic-template engine in two stages. init fills a shared
 * default template configuration and hands it to the chameleon component when one exists. It then
 * derives the list of template slot keys from that JSON and asks downloadTemplates to fetch them.
 * onDXEngineReady receives a DinamicXEngine and binds custom data parsers and event handlers to it
 * under fixed long keys. The two static fields are shared by every instance, so the configuration
 * string and the derived key array are built by the first init that succeeds and reused by later
 * ones.
 */
package com.zalnotra.android.dinamic;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.AriseDinamicEngine;
import com.zalnotra.android.chameleon.expression.ExpressionDataParser;
import com.zalnotra.android.chameleon.expression.ExpressionValueParser;
import com.zalnotra.android.chameleon.expression.ExpressionResultParser;
import com.zalnotra.android.dinamic.event.HideKeyboardEvent;
import com.zalnotra.android.dinamic.event.SearchUpdateEventHandler;
import com.zalnotra.android.dinamic.event.TrackNavigateEvent;
import com.zalnotra.android.dinamic.parser.LinkListFormatParser;
import com.zalnotra.android.dinamic.parser.SortByFieldParser;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.HashMap;
import java.util.Set;

/**
 * Desc: 注册Dinamic框架中自定义的Parser函数和事件处理器
 *       注册TemplateConfig
 */
public final class SearchDinamicRegistrar extends AriseDinamicEngine {


  /**
   * Shared template configuration JSON. While it is null or empty, init replaces it with the
   * built-in default. Once it is non-empty it is kept as is, so later init calls neither rebuild
   * it nor pick up a changed default.
   */
  private static String templateConfigJson;
  /**
   * Cached slot keys taken from templateConfiguration.all, such as nt_sortbar or did_you_mean,
   * rather than the name values inside each entry. It stays null until an init finds a usable all
   * object. Once set, it is reused even if templateConfigJson later holds different keys.
   */
  private static  String[] templateNames = null;
  /**
   * Works in three dependent steps: ensure templateConfigJson holds a configuration, install it as
   * the chameleon preset, then parse it for slot keys and request their download. The order
   * matters because both later steps read the field filled by the first.
   */
  @Override
  public final void init(String fileVersion) {
    super.init("search");

    // Download descriptor passed to downloadTemplates at the end. It carries only an empty fields
    // object, because nothing in this method adds to it.
    JSONObject dainamicXFileInfo = new JSONObject();
    JSONObject fields = new JSONObject();
    // The fields object is attached before any other work, so the descriptor already has this
    // shape whether or not templates are later found.
    dainamicXFileInfo.put("fields", fields);

    // TextUtils.isEmpty treats both null and an empty string as missing, so the default is written
    // on the first call and skipped afterwards. Each entry under all maps a slot key to a template
    // name, a download url and a version. nt_normal also carries minAppVersion, and the nt_single
    // and usp_pop entries have no preDownload flag.
    if(TextUtils.isEmpty(templateConfigJson)){
      //保存默认的模版预下载配置

      templateConfigJson = "{" +
          "\t\"configurationVersion\":\"25021800\"," +
          "\t\"templateConfiguration\":{" +
          "\t\t\"all\":{" +
          "\t\t\t\"arise_biz_search_sortby_tips\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_sortby_tips\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_sortby_tips/1739844223212/arise_biz_search_sortby_tips.zip\"," +
          "\t\t\t\t\"version\":1" +
          "\t\t\t}," +
          "\t\t\t\"category_brands_new\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_navigation_brands_new\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_navigation_brands_new/1706003449069/arise_biz_search_navigation_brands_new.zip\"," +
          "\t\t\t\t\"version\":1" +
          "\t\t\t}," +
          "\t\t\t\"category_category\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_category_card\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_category_card/1670381533386/arise_biz_search_category_card.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"category_category_grid\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_navigation_categorygrid\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_navigation_categorygrid/1706003450944/arise_biz_search_navigation_categorygrid.zip\"," +
          "\t\t\t\t\"version\":1" +
          "\t\t\t}," +
          "\t\t\t\"category_item_banner\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_navigation_banner\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_navigation_banner/1710844886946/arise_biz_search_navigation_banner.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"category_item_brand\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_navigation_brands\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_navigation_brands/1710844888640/arise_biz_search_navigation_brands.zip\"," +
          "\t\t\t\t\"version\":5" +
          "\t\t\t}," +
          "\t\t\t\"category_item_category\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_navigation_category\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_navigation_category/1733811671750/arise_biz_search_navigation_category.zip\"," +
          "\t\t\t\t\"version\":11" +
          "\t\t\t}," +
          "\t\t\t\"category_item_list\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_navigation_categorylist\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_navigation_categorylist/1728870458470/arise_biz_search_navigation_categorylist.zip\"," +
          "\t\t\t\t\"version\":15" +
          "\t\t\t}," +
          "\t\t\t\"category_item_popular\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_navigation_categorypopular\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_navigation_categorypopular/1695370690795/arise_biz_search_navigation_categorypopular.zip\"," +
          "\t\t\t\t\"version\":2" +
          "\t\t\t}," +
          "\t\t\t\"category_product_list\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_navigation_goods_card_1v1\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_navigation_goods_card_1v1/1707126064105/arise_biz_search_navigation_goods_card_1v1.zip\"," +
          "\t\t\t\t\"version\":2" +
          "\t\t\t}," +
          "\t\t\t\"did_you_mean\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_didyoumean\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_didyoumean/1708412155563/arise_biz_search_didyoumean.zip\"," +
          "\t\t\t\t\"version\":4" +
          "\t\t\t}," +
          "\t\t\t\"image_category_item\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_navigation_imagenavigation\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_navigation_imagenavigation/1708500126330/arise_biz_search_navigation_imagenavigation.zip\"," +
          "\t\t\t\t\"version\":4" +
          "\t\t\t}," +
          "\t\t\t\"multi_recall_tips\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_multirecalltips\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_multirecalltips/1708413304693/arise_biz_search_multirecalltips.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"nt_Sort\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_sort\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_sort/1729560668770/arise_biz_search_filter_sort.zip\"," +
          "\t\t\t\t\"version\":5" +
          "\t\t\t}," +
          "\t\t\t\"nt_brand_section\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_brandsection\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_brandsection/1686120459318/arise_biz_search_filter_brandsection.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"nt_category\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_category\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_category/1724132216230/arise_biz_search_filter_category.zip\"," +
          "\t\t\t\t\"version\":5" +
          "\t\t\t}," +
          "\t\t\t\"nt_color\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_colour\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_colour/1686120462354/arise_biz_search_filter_colour.zip\"," +
          "\t\t\t\t\"version\":2" +
          "\t\t\t}," +
          "\t\t\t\"nt_filter_dropDownEntry\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_dropDownEntry\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_dropDownEntry/1713853454008/arise_biz_search_filter_dropDownEntry.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"nt_filter_quickfilter\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_quickfilter\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_quickfilter/1686120468215/arise_biz_search_filter_quickfilter.zip\"," +
          "\t\t\t\t\"version\":2" +
          "\t\t\t}," +
          "\t\t\t\"nt_filter_selectedItems\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_selectedItems\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_selectedItems/1713843319413/arise_biz_search_filter_selectedItems.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"nt_flashscale_nr_header\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_fs_no_result\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_fs_no_result/1722930047730/arise_biz_search_fs_no_result.zip\"," +
          "\t\t\t\t\"version\":2" +
          "\t\t\t}," +
          "\t\t\t\"nt_next_entry\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_nextentry\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_nextEntry/1686120465179/arise_biz_search_filter_nextEntry.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"nt_normal\":{" +
          "\t\t\t\t\"minAppVersion\":\"1.13.0\"," +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_normal\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_normal/1713843317102/arise_biz_search_filter_normal.zip\"," +
          "\t\t\t\t\"version\":1" +
          "\t\t\t}," +
          "\t\t\t\"nt_price\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_price\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_price/1686120466653/arise_biz_search_filter_price.zip\"," +
          "\t\t\t\t\"version\":6" +
          "\t\t\t}," +
          "\t\t\t\"nt_product_grid\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_goods_card_1v2\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_goods_card_1v2/1736491117213/arise_biz_search_goods_card_1v2.zip\"," +
          "\t\t\t\t\"version\":68" +
          "\t\t\t}," +
          "\t\t\t\"nt_product_list\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_goods_card_1v1\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_goods_card_1v1/1736491075924/arise_biz_search_goods_card_1v1.zip\"," +
          "\t\t\t\t\"version\":66" +
          "\t\t\t}," +
          "\t\t\t\"nt_sap_history\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_sap_flow_history\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_sap_flow_history/1730962069435/arise_biz_search_sap_flow_history.zip\"," +
          "\t\t\t\t\"version\":2" +
          "\t\t\t}," +
          "\t\t\t\"nt_sap_sortbutton\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_sortbutton\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_sortbutton/1739858666441/arise_biz_search_sortbutton.zip\"," +
          "\t\t\t\t\"version\":1" +
          "\t\t\t}," +
          "\t\t\t\"nt_similar_banner\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_similar_banner_1v1\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_similar_banner_1v1/1733828335972/arise_biz_search_similar_banner_1v1.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"nt_single\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_multiple\"," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_multiple/1673963750456/arise_biz_search_filter_multiple.zip\"," +
          "\t\t\t\t\"version\":2" +
          "\t\t\t}," +
          "\t\t\t\"nt_size\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_filter_size\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_filter_size/1724133598498/arise_biz_search_filter_size.zip\"," +
          "\t\t\t\t\"version\":9" +
          "\t\t\t}," +
          "\t\t\t\"nt_sortbar\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_sortbar\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_sortbar/1739845909245/arise_biz_search_sortbar.zip\"," +
          "\t\t\t\t\"version\":17" +
          "\t\t\t}," +
          "\t\t\t\"onesearch\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_onesearch\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_onesearch/1735033249883/arise_biz_search_onesearch.zip\"," +
          "\t\t\t\t\"version\":6" +
          "\t\t\t}," +
          "\t\t\t\"popular\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_popular\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_popular/1724132231827/arise_biz_search_popular.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"result_tips\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_resulttips\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_resulttips/1708413306197/arise_biz_search_resulttips.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"sap_keep_buying\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_sap_keep_buying_tab\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_sap_keep_buying_tab/1737625373792/arise_biz_search_sap_keep_buying_tab.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"sap_keep_buying_module\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_sap_keepbuying_module\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_sap_keepbuying_module/1737625377018/arise_biz_search_sap_keepbuying_module.zip\"," +
          "\t\t\t\t\"version\":3" +
          "\t\t\t}," +
          "\t\t\t\"search_usp\":{" +
          "\t\t\t\t\"name\":\"arise_biz_usp\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_usp/1713871980368/arise_biz_usp.zip\"," +
          "\t\t\t\t\"version\":22" +
          "\t\t\t}," +
          "\t\t\t\"srp_campaign_card_grid\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_banner_1v2\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_banner_1v2/1710844885076/arise_biz_search_banner_1v2.zip\"," +
          "\t\t\t\t\"version\":8" +
          "\t\t\t}," +
          "\t\t\t\"srp_campaign_card_list\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_banner_1v1\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_banner_1v1/1710844883067/arise_biz_search_banner_1v1.zip\"," +
          "\t\t\t\t\"version\":6" +
          "\t\t\t}," +
          "\t\t\t\"srp_popular\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_srp_popular\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_srp_popular/1724132234294/arise_biz_search_srp_popular.zip\"," +
          "\t\t\t\t\"version\":4" +
          "\t\t\t}," +
          "\t\t\t\"treasure_box\":{" +
          "\t\t\t\t\"name\":\"arise_biz_search_treasurebox\"," +
          "\t\t\t\t\"preDownload\":true," +
          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_search_treasurebox/1736487918427/arise_biz_search_treasurebox.zip\"," +
          "\t\t\t\t\"version\":9" +
          "\t\t\t}," +
          "\t\t\t\"usp_pop\":{" +
          "\t\t\t\t\"name\":\"arise_biz_usp_pop\"," +


          "\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_usp_pop/1672387220134/arise_biz_usp_pop.zip\"," +
          "\t\t\t\t\"version\":10" +
          "\t\t\t}" +
          "\t\t}" +
          "\t}}";

    }

    // 设置预下载配置
    if (getChameleon()!=null&&templateConfigJson != null) {
      // Runs only when a chameleon instance exists. Without one the preset is not installed, but
      // the key extraction and download below still run. The map returned for the pageName and
      // page_searchList pair is pushed as mutable data, with null as the first argument, before
      // the preset configuration is set.
      HashMap configGroupMap = k_2.b("pageName", "page_searchList");
      getChameleon().updateMutableData(null, configGroupMap);

      // Hands the whole JSON string, not a parsed object, to the chameleon as its preset template
      // configuration.
      getChameleon().setPresetTemplateConfiguration(templateConfigJson);
    }

    // Parsing works on this local snapshot of the shared field, so the rest of the method reads
    // one consistent string.
    String remoteConfigJson = templateConfigJson;
    // After the default block above this is non-null, so the parse and download path is reached on
    // every init.
    if (remoteConfigJson != null ) {
      // The string is parsed again on every init, even when templateNames is already cached. A
      // malformed string would make fastjson throw a JSONException out of init, before any
      // download is requested.
      JSONObject jsObj = JSON.parseObject(remoteConfigJson);
      // Starting from the cached keys means the JSON walk below runs only when no array has been
      // built yet.
      String[] templates = templateNames;
      // Null here means no earlier init produced keys, either because this is the first call or
      // because the configuration lacked a usable all object.
      if (templates == null) {
        // Each level is checked for presence and for null before descending. A configuration
        // without templateConfiguration or all therefore leaves templates null; nothing is
        // downloaded, and the next init tries again.
        if (jsObj != null
            && jsObj.containsKey("templateConfiguration")
            && jsObj.getJSONObject("templateConfiguration") != null
            && jsObj.getJSONObject("templateConfiguration").containsKey("all")
            && jsObj.getJSONObject("templateConfiguration").getJSONObject("all") != null) {
          // Only the keys of all are used, and the entry contents are ignored. For the built-in
          // default this yields 43 slot keys.
          Set<String> set = jsObj.getJSONObject("templateConfiguration").getJSONObject("all").keySet();
          // The array follows the key set's iteration order, so it need not match the order in the
          // JSON text. An empty all object yields a zero-length array, which is non-null and
          // therefore stays cached.
          templateNames = set.toArray(new String[set.size()]);
          // The local variable is refreshed as well, so this same call goes on to download using
          // the newly cached keys.
          templates = templateNames;
        }

      }
      // Skipped only when no usable all object was found. A zero-length array still reaches
      // downloadTemplates.
      if (templates != null) {
        // Receives the slot keys together with the descriptor, not the template name values. For
        // example, nt_product_grid is passed rather than arise_biz_search_goods_card_1v2.
        downloadTemplates(dainamicXFileInfo, templates);
      }
    }

  }


  /**
   * Binds custom behaviour to the given engine. Each call creates fresh parser and handler
   * instances and registers each one under a fixed long key, so a second engine gets its own
   * instances. A key must stay identical to the one the templates refer to.
   */
  @Override
  public final void onDXEngineReady(DinamicXEngine dinamicXEngine) {
    // The sort-by and link-list parsers take no constructor arguments and are registered before
    // the expression parsers.
    dinamicXEngine.registerDataParser(1768867360919105387L, new SortByFieldParser());
    dinamicXEngine.registerDataParser(-949878156741733676L, new LinkListFormatParser());
    // The three expression parsers are all built with the same constructor argument 1. They differ
    // only in class and registration key.
    dinamicXEngine.registerDataParser(1336028397169970936L, new ExpressionDataParser(1));
    dinamicXEngine.registerDataParser(-6057838278400178521L, new ExpressionValueParser(1));
    dinamicXEngine.registerDataParser(-7507361104042355804L, new ExpressionResultParser(1));

    // Event handlers go through registerEventHandler rather than registerDataParser. Each of the
    // three receives its own fixed key and a new instance built with no arguments.
    dinamicXEngine.registerEventHandler(-370753434327107330L, new HideKeyboardEvent());
    dinamicXEngine.registerEventHandler(5746080948204203147L, new TrackNavigateEvent());

    // The search update handler is registered last in the same way, so all three handlers are in
    // place once this method returns.
    dinamicXEngine.registerEventHandler(5468446381558232773L, new SearchUpdateEventHandler());
  }

}

/*
 * Forwards detail-page alarm events to one of two alarm committers, one event per call. The single
 * report method switches on the event's numeric type, and each code from 1001 to 1090 has its own
 * case that commits one alarm under the module "pdp", with the code as a string, a fixed
 * description literal and the event's args map. Twelve codes (1002, 1004 to 1010 and 1016 to 1019)
 * go through DisplayUtils.commitAlarm, and the other 78 go through AlarmCommitter.commitAlarm.
 * Report reads nothing from the instance, so calls need no set-up order and keep no state between
 * them.
 */
package com.zalnotra.android.pdp.monitor;

import android.taobao.windvane.jsbridge.api.JsBridgeEventNames;
import android.taobao.windvane.util.DisplayUtils;
import com.alibaba.analytics.core.device.AlarmCommitter;

import java.util.Map;

/**
 * Final, with one constructor and one public method, so a new alarm code is added by editing the
 * switch in report rather than by subclassing.
 */
public final class PdpAlarmReporter {
    /**
     * Set only by the constructor. It is not final, but nothing in this class reassigns it.
     */
    private JsBridgeEventNames bridge;

    /**
     * Stores the given reference as it is, with no null check, so constructing with null succeeds.
     */
    public PdpAlarmReporter(JsBridgeEventNames bridge) {
        this.bridge = bridge;
    }

    // Maps each alarm code to its "pdp" alarm report with a fixed description.
    public final void report(LazDetailAlarmEvent alarmEvent) {
        // Guards the field read below: without it, alarmEvent.args would throw
        // NullPointerException. A null event commits nothing and returns quietly.
        if (alarmEvent == null) {
            return;
        }
        // Read once before the switch and handed on unchanged to whichever commit call runs, with
        // no copy made here. Report does not check it, so a null or empty map is passed on as it
        // is.
        Map<String, String> args = alarmEvent.args;
        // The case labels are int constants, so type must be an integral value. Java rejects
        // duplicate case labels at compile time, so each code selects exactly one branch. Any
        // value outside 1001 to 1090, such as 0 or 1091, reaches default and nothing is committed.
        switch (alarmEvent.type) {
            // 1001 页面崩溃告警
            case 1001:
                // The second argument repeats the case label as a string, and nothing derives one
                // from the other, so a new case must keep them equal by hand. For example, type
                // 1001 leads to AlarmCommitter.commitAlarm("pdp", "1001", <fixed text>, args).
                AlarmCommitter.commitAlarm("pdp", "1001", "\u9875\u9762\u5d29\u5931", args);
                // Each break stops fall-through. Without this one, a 1001 event would run on into
                // the 1002 case and also commit a second alarm through DisplayUtils.
                break;

            // 1002 页面渲染失败告警
            case 1002:
                // The first case routed through DisplayUtils instead of AlarmCommitter. Type 1002
                // leads to DisplayUtils.commitAlarm("pdp", "1002", <fixed text>, args), and
                // AlarmCommitter is not called for it.
                DisplayUtils.commitAlarm("pdp", "1002", "\u9875\u9762\u6e32\u67d3\u5931\u8d25", args);
                break;

            // 1003 deeplink 为空的告警
            case 1003:
                // The description mixes plain ASCII with escaped characters, and the whole literal
                // is sent verbatim as one string.
                AlarmCommitter.commitAlarm("pdp", "1003", "deepLink\u8df3\u8f6curl\u4e3a\u7a7a", args);
                break;

            // 1004 JSON 数据解析异常
            case 1004:
                // This starts a run of DisplayUtils cases, 1004 to 1010, with no AlarmCommitter
                // case between them.
                DisplayUtils.commitAlarm("pdp", "1004", "Json\u6570\u636e\u89e3\u6790\u5f02\u5e38", args);
                break;
            // 1005 切换sku异常
            case 1005:
                // Like every other case, it forwards the caller's args map untouched and adds no
                // keys of its own.
                DisplayUtils.commitAlarm("pdp", "1005", "\u5207\u6362sku\u5f02\u5e38", args);
                break;

            // 1006 腰部推荐 GetResponse 成功空结果
            case 1006:
                // The description is wrapped over three lines only for layout, and it is still one
                // literal argument. Codes 1006 and 1007 differ only in the leading part of their
                // text.
                DisplayUtils.commitAlarm("pdp", "1006",
                        "\u8170\u90e8\u63a8\u8350\u56de\u5305\u6210\u529f\uff0c\u51fa\u73b0\u7a7a\u7ed3\u679c",
                        args);
                break;

            // 1007 底部推荐 GetResponse 成功空结果
            case 1007:
                // This is the same call shape as 1006, with its own code and prefix, also through
                // DisplayUtils.
                DisplayUtils.commitAlarm("pdp", "1007",
                        "\u5e95\u90e8\u63a8\u8350\u56de\u5305\u6210\u529f\uff0c\u51fa\u73b0\u7a7a\u7ed3\u679c",
                        args);
                break;

            // 1008 底部推荐 callback onFail
            case 1008:
                // Codes 1008 and 1009 are a pair whose texts differ only in their first two
                // escaped characters, and both go through DisplayUtils.
                DisplayUtils.commitAlarm("pdp", "1008", "\u5e95\u90e8\u63a8\u8350\u52a0\u8f7d\u5931\u8d25", args);
                break;

            // 1009 腰部推荐 callback onFail
            case 1009:
                // This case is still inside the DisplayUtils run, so moving it to AlarmCommitter
                // would change the route for this code only.
                DisplayUtils.commitAlarm("pdp", "1009", "\u8170\u90e8\u63a8\u8350\u52a0\u8f7d\u5931\u8d25", args);
                break;

            // 1010 skuInfo 与 skuData 的 size 不匹配
            case 1010:
                // This is the last case of the DisplayUtils run that began at 1004. The next code,
                // 1011, goes back to AlarmCommitter.
                DisplayUtils.commitAlarm("pdp", "1010", "skuInfo\u4e0eskuData\u7684size\u4e0d\u5339\u914d", args);
                break;

            // 1011 Image 组件图片渲染失败
            case 1011:
                // This starts the AlarmCommitter run from 1011 to 1015. Report only reads the code
                // and passes it on, so the failure itself is detected by the caller.
                AlarmCommitter.commitAlarm("pdp", "1011",
                        "Image\u7ec4\u4ef6\u56fe\u7247\u6e32\u67d3\u5931\u8d25", args);
                break;

            // 1012 视频播放失败
            case 1012:
                // The event type alone picks the committer. Nothing in args affects which branch
                // runs.
                AlarmCommitter.commitAlarm("pdp", "1012", "\u89c6\u9891\u64ad\u653e\u5931\u8d25", args);
                break;

            // 1013 Gallery 图片渲染失败
            case 1013:
                // The text names Gallery as plain ASCII inside the literal. It is only text, not a
                // reference to any class.
                AlarmCommitter.commitAlarm("pdp", "1013",
                        "Gallery\u56fe\u7247\u6e32\u67d3\u5931\u8d25", args);
                break;

            // 1014 Gallery 图片渲染超过3秒
            case 1014:
                // Report measures no time. The digit in this text is part of the fixed
                // description, and deciding when to raise 1014 is left to the caller that builds
                // the event.
                AlarmCommitter.commitAlarm("pdp", "1014",
                        "Gallery\u56fe\u7247\u6e32\u67d3\u8d85\u8fc73\u79d2", args);
                break;

            // 1015 Image 组件图片渲染超过3秒
            case 1015:
                // This pairs with 1014, using the same wording pattern with a different leading
                // word, through AlarmCommitter.
                AlarmCommitter.commitAlarm("pdp", "1015",
                        "Image\u7ec4\u4ef6\u56fe\u7247\u6e32\u67d3\u8d85\u8fc73\u79d2", args);
                break;

            // 1016 腰部推荐显示错误
            case 1016:
                // This starts the DisplayUtils run from 1016 to 1019, the second and last block of
                // codes using that route.
                DisplayUtils.commitAlarm("pdp", "1016", "\u8170\u90e8\u63a8\u8350\u663e\u793a\u9519\u8bef", args);
                break;

            // 1017 腰部推荐显示为空
            case 1017:
                // Codes 1016 and 1017 share the same leading escaped characters and differ only in
                // the ending.
                DisplayUtils.commitAlarm("pdp", "1017", "\u8170\u90e8\u63a8\u8350\u663e\u793a\u4e3a\u7a7a", args);
                break;

            // 1018 底部推荐显示为空
            case 1018:
                // This is the same pattern as 1017 with a different leading part, through
                // DisplayUtils.
                DisplayUtils.commitAlarm("pdp", "1018", "\u5e95\u90e8\u63a8\u8350\u663e\u793a\u4e3a\u7a7a", args);
                break;

            // 1019 添加购物车失败
            case 1019:
                // This is the last DisplayUtils case. Every case from 1020 to 1090 calls
                // AlarmCommitter.commitAlarm.
                DisplayUtils.commitAlarm("pdp", "1019", "PDP\u6dfb\u52a0\u8d2d\u7269\u8f66\u5931\u8d25", args);
                break;

            // 1020 腰部推荐商品跳转异常
            case 1020:
                // Codes 1020 and 1021 are a pair whose descriptions differ only in their first two
                // escaped characters.
                AlarmCommitter.commitAlarm("pdp", "1020",
                        "\u8170\u90e8\u63a8\u8350\u5546\u54c1\u8df3\u8f6c\u5f02\u5e38", args);
                break;

            // 1021 底部推荐商品跳转异常
            case 1021:
                AlarmCommitter.commitAlarm("pdp", "1021",
                        "\u5e95\u90e8\u63a8\u8350\u5546\u54c1\u8df3\u8f6c\u5f02\u5e38", args);
                break;

            // 1022 StoreCampaign跳转异常
            case 1022:
                // The call wraps after the description only for layout. The arguments are the same
                // four as in every other case.
                AlarmCommitter.commitAlarm("pdp", "1022", "StoreCampaign\u8df3\u8f6c\u5f02\u5e38",
                        args);
                break;

            // 1023 店铺跳转异常
            case 1023:
                // The text is entirely escaped characters, and it is sent exactly as written.
                AlarmCommitter.commitAlarm("pdp", "1023", "\u5e97\u94fa\u8df3\u8f6c\u5f02\u5e38", args);
                break;

            // 1024 StoreCampaign广告图加载失败
            case 1024:
                // StoreCampaign appears as ASCII inside the literal, like 1022. It is descriptive
                // text only.
                AlarmCommitter.commitAlarm("pdp", "1024",
                        "StoreCampaign\u5e7f\u544a\u56fe\u52a0\u8f7d\u5931\u8d25", args);
                break;

            // 1025 分享面板弹出失败
            case 1025:
                // This follows the same four-argument call as the cases around it, with a fixed
                // text and the caller's args.
                AlarmCommitter.commitAlarm("pdp", "1025",
                        "\u5206\u4eab\u9762\u677f\u5f39\u51fa\u5931\u8d25", args);
                break;

            // 1026 PDP 页面异常退出
            case 1026:
                // The text starts with the ASCII letters PDP followed by escaped characters, and
                // it is passed as a single literal.
                AlarmCommitter.commitAlarm("pdp", "1026", "PDP\u9875\u9762\u5f02\u5e38\u9000\u51fa",
                        args);
                break;

            // 1027 空指针走查 BuyerShowSectionModel 结构 List<null> 现象
            case 1027:
                // This starts the run from 1027 to 1069, whose descriptions embed class and field
                // names such as BuyerShowSectionModel as plain text. Renaming those classes will
                // not update these strings, so they must be edited by hand.
                AlarmCommitter.commitAlarm("pdp", "1027",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 BuyerShowSectionModel \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1028 空指针走查 CoinsModel 结构 List<null> 现象
            case 1028:
                // This is the same wording pattern as 1027 with a different embedded name, through
                // AlarmCommitter.
                AlarmCommitter.commitAlarm("pdp", "1028",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 CoinsModel \u7ed3\u6784 List<null> \u73b0\u8c61", args);
                break;

            // 1029 空指针走查 DeliveryOptionsV11SectionModel.mainPage 结构 List<null> 现象
            case 1029:
                // The dotted name mainPage is literal text and is not evaluated. Codes 1029 and
                // 1030 differ only in that part of the name.
                AlarmCommitter.commitAlarm("pdp", "1029",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 DeliveryOptionsV11SectionModel.mainPage \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1030 空指针走查 DeliveryOptionsV11SectionModel.popPage 结构 List<null> 现象
            case 1030:
                // This pairs with 1029 and differs in the field name written into the text.
                AlarmCommitter.commitAlarm("pdp", "1030",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 DeliveryOptionsV11SectionModel.popPage \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1031 空指针走查 DeliveryOptionsV11SectionModel popup address type List<DeliveryV11ItemModel> 结构 List<null> 现象
            case 1031:
                // The generic type List<DeliveryV11ItemModel> appears inside the string and is
                // only characters. The literal is long but is still one argument.
                AlarmCommitter.commitAlarm("pdp", "1031",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 DeliveryOptionsV11SectionModel popup address type List<DeliveryV11ItemModel> \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1032 空指针走查 DeliveryOptionsV11SectionModel popup normal type List<DeliveryV11ItemModel> 结构 List<null> 现象
            case 1032:
                // This matches 1031 except for the word normal in place of address.
                AlarmCommitter.commitAlarm("pdp", "1032",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 DeliveryOptionsV11SectionModel popup normal type List<DeliveryV11ItemModel> \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1033 空指针走查 DeliveryOptionsV2Binder bindNormal SubDpItemModel 为空
            case 1033:
                // The literal ends with a space before the closing quote, and it is sent verbatim,
                // so the reported description includes that trailing space.
                AlarmCommitter.commitAlarm("pdp", "1033",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 DeliveryOptionsV2Binder bindNormal SubDpItemModel \u4e3a\u7a7a ",
                        args);
                break;

            // 1034 空指针走查DeliveryOptionsV2Binder  bindFullfilledByLaz SubDpItemModel为空
            case 1034:
                // This literal has two spaces after DeliveryOptionsV2Binder and no space before
                // the name, and it is reported exactly as written.
                AlarmCommitter.commitAlarm("pdp", "1034",
                        "\u7a7a\u6307\u9488\u8d70\u67e5DeliveryOptionsV2Binder  bindFullfilledByLaz SubDpItemModel\u4e3a\u7a7a",
                        args);
                break;

            // 1035 空指针走查 DeliveryOptionsV2Binder bindSms SubDpItemModel为空
            case 1035:
                // Codes 1033 to 1037 share one pattern that varies only by the bind method name in
                // the text.
                AlarmCommitter.commitAlarm("pdp", "1035",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 DeliveryOptionsV2Binder bindSms SubDpItemModel\u4e3a\u7a7a",
                        args);
                break;

            // 1036 空指针走查 DeliveryOptionsV2Binder bindAddress SubDpItemModel为空
            case 1036:
                // This is the same pattern with bindAddress, through AlarmCommitter.
                AlarmCommitter.commitAlarm("pdp", "1036",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 DeliveryOptionsV2Binder bindAddress SubDpItemModel\u4e3a\u7a7a",
                        args);
                break;

            // 1037 空指针走查 DeliveryOptionsV2Binder bindLiveUp SubDpItemModel为空
            case 1037:
                // This is the last of the bind-method group, codes 1033 to 1037.
                AlarmCommitter.commitAlarm("pdp", "1037",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 DeliveryOptionsV2Binder bindLiveUp SubDpItemModel\u4e3a\u7a7a",
                        args);
                break;

            // 1038 空指针走查 LazMallGuaranteeSectionModel 结构 List<null> 现象
            case 1038:
                // Codes 1038 to 1040 all name LazMallGuaranteeSectionModel in their text.
                AlarmCommitter.commitAlarm("pdp", "1038",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 LazMallGuaranteeSectionModel \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1039 空指针走查 LazMallGuaranteeSectionModel.popPage DpItemModel 为空 现象
            case 1039:
                // Codes 1039 and 1040 differ only by DpItemModel versus SubDpItemModel inside the
                // literal.
                AlarmCommitter.commitAlarm("pdp", "1039",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 LazMallGuaranteeSectionModel.popPage DpItemModel \u4e3a\u7a7a \u73b0\u8c61",
                        args);
                break;

            // 1040 空指针走查 LazMallGuaranteeSectionModel.popPage SubDpItemModel 为空 现象
            case 1040:
                AlarmCommitter.commitAlarm("pdp", "1040",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 LazMallGuaranteeSectionModel.popPage SubDpItemModel \u4e3a\u7a7a \u73b0\u8c61",
                        args);
                break;

            // 1041 空指针走查 FlashSaleV2SectionModel FlashSaleModel为空 现象
            case 1041:
                // Codes 1041 and 1044 use a shorter pattern, a name followed by escaped
                // characters, without the List<null> wording.
                AlarmCommitter.commitAlarm("pdp", "1041",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 FlashSaleV2SectionModel FlashSaleModel \u4e3a\u7a7a \u73b0\u8c61",
                        args);
                break;

            // 1042 空指针走查 GuaranteeSectionModel iconTextList 结构 List<null> 现象
            case 1042:
                // Codes 1042 and 1043 both refer to GuaranteeSectionModel, each with a different
                // field name in the text.
                AlarmCommitter.commitAlarm("pdp", "1042",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 GuaranteeSectionModel iconTextList \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1043 空指针走查 GuaranteeSectionModel.popPage 结构 List<null> 现象
            case 1043:
                AlarmCommitter.commitAlarm("pdp", "1043",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 GuaranteeSectionModel.popPage \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1044 空指针走查 GalleryV2Model 为空 现象
            case 1044:
                // The args map is passed here just as in every case, even though the text names
                // only a model.
                AlarmCommitter.commitAlarm("pdp", "1044",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 GalleryV2Model \u4e3a\u7a7a \u73b0\u8c61", args);
                break;

            // 1045 空指针走查 GalleryV2Model items 结构 List<null> 现象
            case 1045:
                AlarmCommitter.commitAlarm("pdp", "1045",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 GalleryV2Model items \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1046 空指针走查 GalleryV4Model items 结构 List<null> 现象
            case 1046:
                // Codes 1045 and 1046 differ only by V2 versus V4 in the embedded model name.
                AlarmCommitter.commitAlarm("pdp", "1046",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 GalleryV4Model items \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1047 空指针走查 GalleryV4Model BulletItemModel 结构 List<null> 现象
            case 1047:
                AlarmCommitter.commitAlarm("pdp", "1047",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 GalleryV4Model BulletItemModel \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1048 空指针走查 JoinGroupBuySectionModel items 结构 List<null> 现象
            case 1048:
                // This has the same shape as the Gallery cases, with JoinGroupBuySectionModel
                // items in the text.
                AlarmCommitter.commitAlarm("pdp", "1048",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 JoinGroupBuySectionModel items \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1049 空指针走查 PresaleProcessSectionModel ProcessInfo 结构 List<null> 现象
            case 1049:
                // Codes 1049 and 1050 both name PresaleProcessSectionModel ProcessInfo.
                AlarmCommitter.commitAlarm("pdp", "1049",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 PresaleProcessSectionModel ProcessInfo \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1050 空指针走查 PresaleProcessSectionModel ProcessInfo tag length == 0
            case 1050:
                // The phrase length == 0 is part of the description string. No length is compared
                // in report.
                AlarmCommitter.commitAlarm("pdp", "1050",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 PresaleProcessSectionModel ProcessInfo tag length == 0",
                        args);
                break;

            // 1051 空指针走查 PromotionV2SectionModel PromotionsInfo 结构 List<null> 现象
            case 1051:
                // This keeps the List<null> wording shared by most codes in the 1027 to 1069 run.
                AlarmCommitter.commitAlarm("pdp", "1051",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 PromotionV2SectionModel PromotionsInfo \u7ed3\u6784 List<null> \u73b0\u8c61",
                        args);
                break;

            // 1052 空指针走查 QuestionAnswerV2Model 为空 现象
            case 1052:
                AlarmCommitter.commitAlarm("pdp", "1052",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 QuestionAnswerV2Model \u4e3a\u7a7a \u73b0\u8c61", args);
                break;

            // 1053 空指针走查 RatingsReviewsV2Model.reviews  List<null> 现象
            case 1053:
                // The literal has two spaces before List<null>, and it is sent verbatim.
                AlarmCommitter.commitAlarm("pdp", "1053",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 RatingsReviewsV2Model.reviews  List<null> \u73b0\u8c61",
                        args);
                break;

            // 1054 空指针走查 RatingsReviewsV3Model.mediaElements List<null> 现象
            case 1054:
                AlarmCommitter.commitAlarm("pdp", "1054",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 RatingsReviewsV3Model.mediaElements List<null> \u73b0\u8c61",
                        args);
                break;

            // 1055 空指针走查RecommendationV2ItemSectionModel item 为空现象
            case 1055:
                // There is no space between the escaped prefix and the class name here, unlike
                // 1027, and the text is kept exactly as written.
                AlarmCommitter.commitAlarm("pdp", "1055",
                        "\u7a7a\u6307\u9488\u8d70\u67e5RecommendationV2ItemSectionModel item \u4e3a\u7a7a\u73b0\u8c61",
                        args);
                break;

            // 1056 空指针走查RecommendationV2ItemSectionModel.item.pssBadgeList为空现象
            case 1056:
                AlarmCommitter.commitAlarm("pdp", "1056",
                        "\u7a7a\u6307\u9488\u8d70\u67e5RecommendationV2ItemSectionModel.item.pssBadgeList\u4e3a\u7a7a\u73b0\u8c61",
                        args);
                break;

            // 1057 空指针走查 RecommendTabView setupTab List<null> 现象
            case 1057:
                // Codes 1057 to 1061 all end their literal with a trailing space, which becomes
                // part of the reported description.
                AlarmCommitter.commitAlarm("pdp", "1057",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 RecommendTabView setupTab List<null> \u73b0\u8c61 ", args);
                break;

            // 1058 空指针走查 RecommendTabView onTabSelected List<null> 现象
            case 1058:
                AlarmCommitter.commitAlarm("pdp", "1058",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 RecommendTabView onTabSelected List<null> \u73b0\u8c61 ",
                        args);
                break;

            // 1059 空指针走查 oldmiddle RecommendationV2Item 为空现象
            case 1059:
                // Codes 1059 to 1061 differ only by the lowercase word before
                // RecommendationV2Item: oldmiddle, middle and middleenhance.
                AlarmCommitter.commitAlarm("pdp", "1059",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 oldmiddle RecommendationV2Item \u4e3a\u7a7a\u73b0\u8c61 ",
                        args);
                break;

            // 1060 空指针走查 middle RecommendationV2Item 为空现象
            case 1060:
                AlarmCommitter.commitAlarm("pdp", "1060",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 middle RecommendationV2Item \u4e3a\u7a7a\u73b0\u8c61 ",
                        args);
                break;

            // 1061 空指针走查 middleenhance RecommendationV2Item 为空现象
            case 1061:
                AlarmCommitter.commitAlarm("pdp", "1061",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 middleenhance RecommendationV2Item \u4e3a\u7a7a\u73b0\u8c61 ",
                        args);
                break;

            // 1062 空指针走查  ServiceV2SectionModel.popPage  List<null> 现象
            case 1062:
                // The literal contains double spaces on both sides of the dotted name, and it is
                // reported as written.
                AlarmCommitter.commitAlarm("pdp", "1062",
                        "\u7a7a\u6307\u9488\u8d70\u67e5  ServiceV2SectionModel.popPage  List<null> \u73b0\u8c61",
                        args);
                break;

            // 1063 空指针走查 SpecificationsModel.popItems  List<null> 现象
            case 1063:
                // This has the same double-space-before-List pattern as 1062, but with one space
                // after the escaped prefix.
                AlarmCommitter.commitAlarm("pdp", "1063",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 SpecificationsModel.popItems  List<null> \u73b0\u8c61",
                        args);
                break;

            // 1064 空指针走查 VariationsSectionModel.images  List<null> 现象
            case 1064:
                AlarmCommitter.commitAlarm("pdp", "1064",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 VariationsSectionModel.images  List<null> \u73b0\u8c61",
                        args);
                break;

            // 1065 空指针走查 voucherPreviewModel.previewList  List<null> 现象
            case 1065:
                // The lowercase voucherPreviewModel in the text is literal, so case matters if
                // descriptions are matched as strings.
                AlarmCommitter.commitAlarm("pdp", "1065",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 voucherPreviewModel.previewList  List<null> \u73b0\u8c61",
                        args);
                break;

            // 1066 空指针走查 VoucherV10Model 为空 现象
            case 1066:
                // Codes 1066 and 1067 both name VoucherV10Model, one with only the model and one
                // with its voucherList field.
                AlarmCommitter.commitAlarm("pdp", "1066",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 VoucherV10Model \u4e3a\u7a7a \u73b0\u8c61", args);
                break;

            // 1067 空指针走查 VoucherV10Model.voucherList  List<null> 现象
            case 1067:
                AlarmCommitter.commitAlarm("pdp", "1067",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 VoucherV10Model.voucherList  List<null> \u73b0\u8c61", args);
                break;

            // 1068 空指针走查 ComboGridLayout.modelList  List<null> 现象
            case 1068:
                // ComboGridLayout is named in the text. Like the others, it is only a string.
                AlarmCommitter.commitAlarm("pdp", "1068",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 ComboGridLayout.modelList  List<null> \u73b0\u8c61", args);
                break;

            // 1069 空指针走查 MultiPromotionSectionModel.productItems  List<null> 现象
            case 1069:
                // This is the last case of the 1027 to 1069 named-model run.
                AlarmCommitter.commitAlarm("pdp", "1069",
                        "\u7a7a\u6307\u9488\u8d70\u67e5 MultiPromotionSectionModel.productItems  List<null> \u73b0\u8c61",
                        args);
                break;

            // 1070 文案兜底预警 电梯文案
            case 1070:
                // This starts the run from 1070 to 1078, whose texts share the same escaped prefix
                // followed by a part label. A new code in this group should reuse that prefix
                // unchanged.
                AlarmCommitter.commitAlarm("pdp", "1070",
                        "\u6587\u6848\u515c\u5e95\u9884\u8b66 \u7535\u68af\u6587\u6848", args);
                break;

            // 1071 文案兜底预警 Seller chat
            case 1071:
                // The label Seller chat is plain ASCII after the shared prefix.
                AlarmCommitter.commitAlarm("pdp", "1071",
                        "\u6587\u6848\u515c\u5e95\u9884\u8b66 Seller chat", args);
                break;

            // 1072 文案兜底预警 Seller store
            case 1072:
                AlarmCommitter.commitAlarm("pdp", "1072",
                        "\u6587\u6848\u515c\u5e95\u9884\u8b66 Seller store", args);
                break;

            // 1073 文案兜底预警 中部推荐
            case 1073:
                // Here the label after the shared prefix is escaped rather than ASCII.
                AlarmCommitter.commitAlarm("pdp", "1073",
                        "\u6587\u6848\u515c\u5e95\u9884\u8b66 \u4e2d\u90e8\u63a8\u8350", args);
                break;

            // 1074 文案兜底预警 底部 chat
            case 1074:
                // Codes 1074 to 1078 add the same two escaped characters before their ASCII label.
                AlarmCommitter.commitAlarm("pdp", "1074",
                        "\u6587\u6848\u515c\u5e95\u9884\u8b66 \u5e95\u90e8 chat", args);
                break;

            // 1075 文案兜底预警 底部 store
            case 1075:
                AlarmCommitter.commitAlarm("pdp", "1075",
                        "\u6587\u6848\u515c\u5e95\u9884\u8b66 \u5e95\u90e8 store", args);
                break;

            // 1076 文案兜底预警 底部 buyoNow
            case 1076:
                // The label buyoNow is reported exactly as spelled in the literal.
                AlarmCommitter.commitAlarm("pdp", "1076",
                        "\u6587\u6848\u515c\u5e95\u9884\u8b66 \u5e95\u90e8 buyoNow", args);
                break;

            // 1077 文案兜底预警 底部 add to cart
            case 1077:
                AlarmCommitter.commitAlarm("pdp", "1077",
                        "\u6587\u6848\u515c\u5e95\u9884\u8b66 \u5e95\u90e8 add to cart", args);
                break;

            // 1078 文案兜底预警 底部 add to wishList
            case 1078:
                // This is the last case of the group from 1070 to 1078.
                AlarmCommitter.commitAlarm("pdp", "1078",
                        "\u6587\u6848\u515c\u5e95\u9884\u8b66 \u5e95\u90e8 add to wishList", args);
                break;

            // 1079 关键部位预警 price
            case 1079:
                // This starts the run from 1079 to 1086, which uses a second shared escaped prefix
                // followed by a part label such as price.
                AlarmCommitter.commitAlarm("pdp", "1079", "\u5173\u952e\u90e8\u4f4d\u9884\u8b66 price",
                        args);
                break;

            // 1080 关键部位预警 title
            case 1080:
                AlarmCommitter.commitAlarm("pdp", "1080", "\u5173\u952e\u90e8\u4f4d\u9884\u8b66 title",
                        args);
                break;

            // 1081 关键部位预警 底部不显示
            case 1081:
                // From here to 1083, the labels end with the same escaped suffix after the part
                // name.
                AlarmCommitter.commitAlarm("pdp", "1081",
                        "\u5173\u952e\u90e8\u4f4d\u9884\u8b66 \u5e95\u90e8\u4e0d\u663e\u793a", args);
                break;

            // 1082 关键部位预警 底部 chat and store不显示
            case 1082:
                AlarmCommitter.commitAlarm("pdp", "1082",
                        "\u5173\u952e\u90e8\u4f4d\u9884\u8b66 \u5e95\u90e8 chat and store\u4e0d\u663e\u793a", args);
                break;

            // 1083 关键部位预警 底部 actonContainer不显示
            case 1083:
                AlarmCommitter.commitAlarm("pdp", "1083",
                        "\u5173\u952e\u90e8\u4f4d\u9884\u8b66 \u5e95\u90e8 actonContainer\u4e0d\u663e\u793a", args);
                break;

            // 1084 关键部位预警 deliery fee 为空
            case 1084:
                // Codes 1084 and 1085 differ only by fee versus address in the text, which is sent
                // as spelled.
                AlarmCommitter.commitAlarm("pdp", "1084",
                        "\u5173\u952e\u90e8\u4f4d\u9884\u8b66 deliery fee \u4e3a\u7a7a", args);
                break;

            // 1085 关键部位预警 deliery address 为空
            case 1085:
                AlarmCommitter.commitAlarm("pdp", "1085",
                        "\u5173\u952e\u90e8\u4f4d\u9884\u8b66 deliery address \u4e3a\u7a7a", args);
                break;

            // 1086 关键部位预警 gallery不显示
            case 1086:
                // This is the last case of the group from 1079 to 1086.
                AlarmCommitter.commitAlarm("pdp", "1086",
                        "\u5173\u952e\u90e8\u4f4d\u9884\u8b66 gallery\u4e0d\u663e\u793a", args);
                break;

            // 1087 RecommendationV2ItemSectionModel PdpBoReExMonitor.RECOMMEND_2.equals() 空指针走查异常
            case 1087:
                // PdpBoReExMonitor.RECOMMEND_2.equals() appears only as characters in the
                // description. Nothing is called or compared in report.
                AlarmCommitter.commitAlarm("pdp", "1087",
                        "RecommendationV2ItemSectionModel PdpBoReExMonitor.RECOMMEND_2.equals() \u7a7a\u6307\u9488\u5f02\u5e38",
                        args);
                break;

            // 1088 F21 revamp 售罄计算异常
            case 1088:
                // The text begins with F21 revamp in ASCII, and the whole literal is sent
                // unchanged.
                AlarmCommitter.commitAlarm("pdp", "1088",
                        "F21 revamp \u552e\u7f44\u8ba1\u7b97\u5f02\u5e38", args);
                break;

            // 1089 PDP静态文案兜底统计
            case 1089:
                // This follows the same four-argument call, with a fixed text starting with PDP.
                AlarmCommitter.commitAlarm("pdp", "1089",
                        "PDP\u9759\u6001\u6587\u6848\u515c\u5e95\u7edf\u8ba1", args);
                break;

            // 1090 PDP PV添加额外参数
            case 1090:
                // This is the highest code handled. A 1091 event would reach default unless a case
                // for it is added here.
                AlarmCommitter.commitAlarm("pdp", "1090", "PDP PV\u6dfb\u52a0\u989d\u5916\u53c2\u6570",
                        args);
                break;
            // Unknown codes are dropped with no log, exception or return value, so a caller
            // passing an unhandled code gets no signal.
            default:
                break;
        }
    }
}

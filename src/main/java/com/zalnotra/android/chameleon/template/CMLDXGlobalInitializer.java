/*
 * Builds four static long-keyed maps of DinamicX widget node factories, event handlers, data
 * parsers and abilities, and hands them to the DinamicX engine. The static block fills them in a
 * fixed order: built-in widgets, then a reflectively loaded widget provider that appends straight
 * into the widget map, then more widgets, event handlers, parsers and abilities, then reflectively
 * loaded foundation providers whose own maps are merged in. init() performs the global DinamicX
 * setup with the widget and event handler maps plus debug and monitor settings. commonInitDXEngine
 * copies all four maps into one engine instance that the caller supplies.
 */
package com.zalnotra.android.chameleon.template;

import com.alvavia.android.pdp.sections.chameleon.event.PdpActionEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.DXAriseChameleonActionEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.TrackEventHandler;
import com.zalnotra.aios.base.dinamic.parser.ArrayPatternParser;
import com.zalnotra.aios.base.dinamic.parser.FormatFloorParser;
import com.zalnotra.aios.base.dinamic.parser.KvJsonEqualParser;
import com.zalnotra.aios.base.dinamic.parser.PageInfoParser;
import com.zalnotra.aios.base.dinamic.parser.VoucherHeightParser;
import com.zalnotra.android.chameleon.ability.ArrayItemEnumerateAbility;
import com.zalnotra.android.chameleon.ability.EventChainAbility;
import com.zalnotra.android.chameleon.ability.ExecuteCodeAbility;
import com.zalnotra.android.chameleon.ability.LazArrayItemEnumerateAbility;
import com.zalnotra.android.chameleon.ability.LazArrayItemEnumerateHandlerAbility;
import com.zalnotra.android.chameleon.ability.LazConditionAbility;
import com.zalnotra.android.chameleon.ability.LazMtopAbility;
import com.zalnotra.android.chameleon.bridge.ChameleonExprFunction;
import com.zalnotra.android.chameleon.bridge.CloseContainerEventHandler;
import com.zalnotra.android.chameleon.bridge.DXCallToLazVoucherEventHandler;
import com.zalnotra.android.chameleon.bridge.DebugLogEventHandler;
import com.zalnotra.android.chameleon.bridge.DictAndUrlExprFunction;
import com.zalnotra.android.chameleon.bridge.ErrorLogEventHandler;
import com.zalnotra.android.chameleon.bridge.EventTriggerHandler;
import com.zalnotra.android.chameleon.bridge.FindDictInArrayFunction;
import com.zalnotra.android.chameleon.bridge.InfoLogEventHandler;
import com.zalnotra.android.chameleon.bridge.LogEventHandler;
import com.zalnotra.android.chameleon.bridge.NoOpEventHandler;
import com.zalnotra.android.chameleon.bridge.FrameLayoutEventWidgetNode;
import com.zalnotra.android.chameleon.bridge.VerboseLogEventHandler;
import com.zalnotra.android.chameleon.bridge.WarnLogEventHandler;
import com.zalnotra.android.chameleon.bridge.WriteMutableDataFromEventHandler;
import com.zalnotra.android.chameleon.bridge.WriteMutableDataHandler;
import com.zalnotra.android.chameleon.bridge.WriteViewMutableDataHandler;
import com.zalnotra.android.chameleon.bridge.WriteViewMutableDataFromEventHandler;
import com.zalnotra.android.chameleon.event.CarouselEventHandler;
import com.zalnotra.android.chameleon.event.ClickNavigationEventHandler;
import com.zalnotra.android.chameleon.event.CopyToClipboardEventHandler;
import com.zalnotra.android.chameleon.event.DXAriseShowPopViewEventHandler;
import com.zalnotra.android.chameleon.event.DXCollectVoucherEventHandler;
import com.zalnotra.android.chameleon.event.DXFinishActivityEventHandler;
import com.zalnotra.android.chameleon.event.DXLazWritePersistenceDataEventHandler;
import com.zalnotra.android.chameleon.event.DXMRVSchedulerEventHandler;
import com.zalnotra.android.chameleon.event.EffectEventHandler;
import com.zalnotra.android.chameleon.event.ExposureTrackEventHandler;
import com.zalnotra.android.chameleon.event.LinkEventHandler;
import com.zalnotra.android.chameleon.event.NavigateTrackEventHandler;
import com.zalnotra.android.chameleon.event.NavigateWithParamsEventHandler;
import com.zalnotra.android.chameleon.event.PreventDuplicationExposeEventHandler;
import com.zalnotra.android.chameleon.event.RelayoutEventHandler;
import com.zalnotra.android.chameleon.event.ReloadEventHandler;
import com.zalnotra.android.chameleon.event.ScrollToOffsetEventHandler;
import com.zalnotra.android.chameleon.event.ScrollToPositionEventHandler;
import com.zalnotra.android.chameleon.event.ShareEventHandler;
import com.zalnotra.android.chameleon.event.ToastEventHandler;
import com.zalnotra.android.chameleon.event.DXAriseGeneralActionEventHandler;
import com.zalnotra.android.chameleon.event.DXUserTrackEventHandler;
import com.zalnotra.android.chameleon.event.DXMRVClickEventHandler;
import com.zalnotra.android.chameleon.event.HomepageClickEventHandler;
import com.zalnotra.android.chameleon.event.HideDialogEventHandler;
import com.zalnotra.android.chameleon.event.UserTrackEventHandler;
import com.zalnotra.android.chameleon.event.WishListEventHandler;
import com.zalnotra.android.chameleon.event.WishListStatusEventHandler;
import com.zalnotra.android.chameleon.expression.AbsoluteValueExpression;
import com.zalnotra.android.chameleon.expression.AddExpression;
import com.zalnotra.android.chameleon.expression.ArrayConcatExpression;
import com.zalnotra.android.chameleon.expression.ArrayFlattenExpression;
import com.zalnotra.android.chameleon.expression.ArrayIndexExpression;
import com.zalnotra.android.chameleon.expression.ArrayJoinExpression;
import com.zalnotra.android.chameleon.expression.ArraySliceExpression;
import com.zalnotra.android.chameleon.expression.BoolExpression;
import com.zalnotra.android.chameleon.expression.BridgeCallExpression;
import com.zalnotra.android.chameleon.expression.ChunkOrTicketStyleExpr;
import com.zalnotra.android.chameleon.expression.ColorMixExpression;
import com.zalnotra.android.chameleon.expression.CountExpression;
import com.zalnotra.android.chameleon.expression.CurrencyExpression;
import com.zalnotra.android.chameleon.expression.DateFormatExpression;
import com.zalnotra.android.chameleon.expression.DayOffsetExpression;
import com.zalnotra.android.chameleon.expression.DeviceInfoExpr;
import com.zalnotra.android.chameleon.expression.DeviceInfoExpression;
import com.zalnotra.android.chameleon.expression.DimensionConvertExpr;
import com.zalnotra.android.chameleon.expression.FormatValueExpression;
import com.zalnotra.android.chameleon.expression.IntegerStringExpression;
import com.zalnotra.android.chameleon.expression.JsonObjectCopyExpr;
import com.zalnotra.android.chameleon.expression.JsonToStringExpression;
import com.zalnotra.android.chameleon.expression.ListContainsExpression;
import com.zalnotra.android.chameleon.expression.LocalizedStringExpr;
import com.zalnotra.android.chameleon.expression.MaxExpression;
import com.zalnotra.android.chameleon.expression.MergeJsonObjectsFunction;
import com.zalnotra.android.chameleon.expression.MinExpression;
import com.zalnotra.android.chameleon.expression.PositionFindExpression;
import com.zalnotra.android.chameleon.expression.RegexMatchExpression;
import com.zalnotra.android.chameleon.expression.ReplaceExpression;
import com.zalnotra.android.chameleon.expression.ResourceOrSubDataExpr;
import com.zalnotra.android.chameleon.expression.ReverseArrayExpression;
import com.zalnotra.android.chameleon.expression.RoundExpression;
import com.zalnotra.android.chameleon.expression.SafeGetExpression;
import com.zalnotra.android.chameleon.expression.SplitExpression;
import com.zalnotra.android.chameleon.expression.StringJoinExpression;
import com.zalnotra.android.chameleon.expression.SubstringExpression;
import com.zalnotra.android.chameleon.expression.ListSizeExpression;
import com.zalnotra.android.chameleon.expression.TextLengthExpression;
import com.zalnotra.android.chameleon.expression.FontWidthFunction;
import com.zalnotra.android.chameleon.expression.TimeFormatExpression;
import com.zalnotra.android.chameleon.expression.ToFloatExpression;
import com.zalnotra.android.chameleon.expression.ToIntExpression;
import com.zalnotra.android.chameleon.expression.ToLowerExpression;
import com.zalnotra.android.chameleon.expression.TrimExpression;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.monitor.DxAppMonitorReporter;
import com.zalnotra.android.chameleon.orange.CMLSwitchOrangeManager;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.chameleon.view.BannerWidgetNode;
import com.zalnotra.android.chameleon.view.DXAriseBaseRichTextWidgetNode;
import com.zalnotra.android.chameleon.view.DXLazBaseRichTextWidgetNode;
import com.zalnotra.android.chameleon.view.DXLazFontTextViewWidgetNode;
import com.zalnotra.android.chameleon.view.DXLazRichTextWidgetNode;
import com.zalnotra.android.chameleon.view.DXLazTemplateWidgetNode;
import com.zalnotra.android.chameleon.view.DXMRVSliderLayoutWidgetNode;
import com.zalnotra.android.chameleon.view.DXMrvAnimationAmountWidgetNode;
import com.zalnotra.android.chameleon.view.DXMrvBlurEffectViewWidgetNode;
import com.zalnotra.android.chameleon.view.DXMrvScrollerLayoutWidgetNode;
import com.zalnotra.android.chameleon.view.DXAutoLoopSliderWidgetNode;
import com.zalnotra.android.chameleon.view.DXStyledTextWidgetNode;
import com.zalnotra.android.chameleon.view.ImageWidgetNode;
import com.zalnotra.android.chameleon.view.BadgeWidgetNode;
import com.zalnotra.android.chameleon.view.TagWidgetNode;
import com.zalnotra.android.chameleon.view.ProgressBarWidgetNode;
import com.zalnotra.android.chameleon.view.CountdownWidgetNode;
import com.zalnotra.android.chameleon.view.PriceWidgetNode;
import com.zalnotra.android.chameleon.view.ButtonWidgetNode;
import com.zalnotra.android.chameleon.view.TimerWidgetNode;
import com.zalnotra.android.chameleon.view.ClippedWidgetNode;
import com.zalnotra.android.chameleon.view.LottieAnimationWidgetNode;
import com.zalnotra.android.chameleon.view.ShadowWidgetNode;
import com.zalnotra.android.chameleon.view.GradientWidgetNode;
import com.zalnotra.android.chameleon.view.RatingWidgetNode;
import com.zalnotra.android.chameleon.view.ImageSwitchWidgetNode;
import com.zalnotra.android.chameleon.view.MaskWidgetNode;
import com.zalnotra.android.chameleon.view.ShapeWidgetNode;
import com.zalnotra.android.chameleon.view.PromotionTemplateNode;
import com.zalnotra.android.chameleon.view.CouponWidgetNode;
import com.zalnotra.android.chameleon.view.NumberWidgetNode;
import com.zalnotra.android.chameleon.view.SearchWidgetNode;
import com.zalnotra.android.chameleon.view.ListWidgetNode;
import com.zalnotra.android.chameleon.view.AvatarWidgetNode;
import com.zalnotra.android.chameleon.view.MainTitleRichTextWidgetNode;
import com.zalnotra.android.chameleon.view.IconFontWidgetNode;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.DXAriseFlowLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXLazFlowLayoutWidgetNode;

import java.lang.reflect.Field;

public enum CMLDXGlobalInitializer {
    /**
     * INSTANCE is constructed before the static block below runs. Its field initializers touch
     * none of the static maps, so construction does not depend on them. The JVM finishes class
     * initialization, including every registration below, before any other code can use INSTANCE.
     */
    INSTANCE;

    /**
     * Widget node entries keyed by long. They are filled in the static block, read by
     * commonInitDXEngine, and passed to the global config builder in init().
     */
    static DXLongSparseArray<com.taobao.android.dinamicx.widget.z_2> dxGlobalWidgetNode;
    /**
     * Event handler entries. Like the widget map, this one reaches both commonInitDXEngine and the
     * builder in init().
     */
    static DXLongSparseArray<com.taobao.android.dinamicx.s_2> dxGlobalEventHandler;
    /**
     * Data parser entries. Only commonInitDXEngine reads this map; init() does not pass it to the
     * builder.
     */
    static DXLongSparseArray<com.taobao.android.dinamicx.expression.parser.h> dxGlobalDataParser;
    /**
     * Ability factories. Like the parsers, they reach an engine only through commonInitDXEngine.
     */
    static DXLongSparseArray<com.taobao.android.abilitykit.g_2> dxGlobalAbility;

    /**
     * Widget node provider classes loaded by name in the static block. A class that cannot be
     * found, cannot be instantiated or has the wrong type throws, which aborts class
     * initialization.
     */
    static final String[] externalDXWidgetNodeProviderClassArray = new String[]{
            "com.zalnotra.android.component.CKExternalDXWidgetNodeProvider"
    };

    /**
     * Foundation provider classes loaded by name. Unlike the widget provider list, a failing entry
     * here is handed to a_2 and skipped, so the remaining providers still load.
     */
    static final String[] externalFoundationProviderClassArray = new String[]{
            "com.zalnotra.android.ug.biz.dx.UgCMLFoundationProvider",
            "com.zalnotra.android.component.CKExternalFoundationProvider",
            "com.alvavia.android.pdp.sections.chameleon.PDPCMLExternalFoundationProvider",
            "com.zaldelio.android.shopping.atmosphere.MrvAtmosphereCMLProvider",
            "com.alvavia.android.trade.core.dinamic.event.TradeCMLExternalFoundationProvider"
    };


    static {
        // All four maps are created before any registration, because the external providers below
        // write into or merge into them.
        dxGlobalWidgetNode = new DXLongSparseArray<>(64);
        dxGlobalEventHandler = new DXLongSparseArray<>(64);
        dxGlobalDataParser = new DXLongSparseArray<>(64);
        dxGlobalAbility = new DXLongSparseArray<>(64);

        // Each call stores a factory under a fixed long key with the map's i method. Templates
        // look up widgets by these keys, so changing a key breaks every template that uses it.
        dxGlobalWidgetNode.i(-5175511902379459345L, new DXAutoLoopSliderWidgetNode.Factory());
        dxGlobalWidgetNode.i(-4017680834743757555L, new DXLazFontTextViewWidgetNode.FontTextViewNodeFactory());
        dxGlobalWidgetNode.i(7645421793448373229L, new PriceWidgetNode.PriceWidgetNodeFactory());
        // This entry is a node instance rather than a nested factory object, so the class itself
        // must be assignable to the map's element type.
        dxGlobalWidgetNode.i(-5892319535350180379L, new DXMRVSliderLayoutWidgetNode());
        dxGlobalWidgetNode.i(861772204783449140L, new ProgressBarWidgetNode.Factory());
        dxGlobalWidgetNode.i(-2263448370342883097L, new CountdownWidgetNode.CountdownWidgetNodeFactory());
        dxGlobalWidgetNode.i(-6943530365389052039L, new MainTitleRichTextWidgetNode.MainTitleRichTextWidgetNodeFactory());
        dxGlobalWidgetNode.i(882657418021910170L, new IconFontWidgetNode.IconFontWidgetNodeFactory());
        dxGlobalWidgetNode.i(-1150964260637881953L, new TagWidgetNode.TagWidgetNodeFactory());
        dxGlobalWidgetNode.i(-3559665324660857430L, new ButtonWidgetNode.ButtonWidgetNodeFactory());

        dxGlobalWidgetNode.i(-6015309408977479843L, new DXLazRichTextWidgetNode.RichTextNodeBuilder());
        dxGlobalWidgetNode.i(-3910643771002976292L, new DXLazBaseRichTextWidgetNode.RichTextNodeFactory());
        dxGlobalWidgetNode.i(-8755910251510051682L, new FrameLayoutEventWidgetNode.WidgetNodeFactory());
        dxGlobalWidgetNode.i(-3749130374499502898L, new DXStyledTextWidgetNode.Factory());
        dxGlobalWidgetNode.i(-7100976343567940353L, new ImageWidgetNode.ImageWidgetNodeFactory());

        //自建模版widget
        dxGlobalWidgetNode.i(-3658190843464113298L, new DXLazTemplateWidgetNode.TemplateNodeBuilder());
        // Registers the second custom template node builder right after the first, ahead of the
        // external widget providers.
        dxGlobalWidgetNode.i(-5493659134969636788L, new PromotionTemplateNode.PromotionNodeBuilder());

        dxGlobalWidgetNode.i(7878596781702188864L, new BadgeWidgetNode.BadgeWidgetNodeFactory());

        //外部Component 自定义的dxWidgetNode 统计在这里即可；
        if (!CollectionUtils2.isEmpty(externalDXWidgetNodeProviderClassArray)) {
            // Walks the provider names by index. Each name is loaded, instantiated and checked in
            // turn, so a failure on one entry stops the whole loop.
            for (int i = 0, ic = externalDXWidgetNodeProviderClassArray.length; i < ic; i++) {
                String externalDXWidgetNodeProviderClassName = externalDXWidgetNodeProviderClassArray[i];
                Object provider = null;
                try {
                    // The single-argument Class.forName also runs the provider class's static
                    // initializer.
                    Class clazz = Class.forName(externalDXWidgetNodeProviderClassName);
                    // The Class object is stored before newInstance is called. If newInstance
                    // throws, the messages below name that class instead of printing null.
                    provider = clazz;
                    provider = clazz.newInstance();
                } catch (ClassNotFoundException e) {
                    // An exception escaping a static initializer surfaces as
                    // ExceptionInInitializerError. After that, this enum cannot be used for the
                    // rest of the process.
                    throw new IllegalArgumentException("Unable to find CMLExternalDXWidgetNodeProvider implementation", e);
                } catch (InstantiationException e) {
                    // Covers constructors that cannot be invoked reflectively, for example
                    // abstract classes or classes without a no-argument constructor.
                    throw new RuntimeException("Unable to instantiate CMLExternalDXWidgetNodeProvider implementation for " + provider, e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unable to instantiate CMLExternalDXWidgetNodeProvider implementation for " + provider, e);
                }
                // A wrong type is fatal as well. A matching provider then gets the global widget
                // map itself through doAppend and adds its entries directly, not through a copy.
                if (!(provider instanceof CMLExternalDXWidgetNodeProvider)) {
                    throw new RuntimeException("Expected instanceof CMLExternalDXWidgetNodeProvider, but found: " + provider);
                }
                ((CMLExternalDXWidgetNodeProvider) provider).doAppend(dxGlobalWidgetNode);
            }
        }

        // These registrations run after the external widget provider has appended its entries, so
        // the order here matters only where keys coincide.
        dxGlobalWidgetNode.i(-7485420667124574143L, new SearchWidgetNode.SearchWidgetNodeFactory());
        dxGlobalWidgetNode.i(6719692367274478046L, new ShapeWidgetNode.ShapeWidgetNodeFactory());
        dxGlobalWidgetNode.i(-8486429209987216725L, new DXAriseBaseRichTextWidgetNode.NodeBuilder());
        dxGlobalWidgetNode.i(-7854938192496743323L, new GradientWidgetNode.GradientWidgetNodeFactory());
        dxGlobalWidgetNode.i(-8706708133202823497L, new CouponWidgetNode.CouponWidgetNodeFactory());
        dxGlobalWidgetNode.i(-8773834774172542266L, new BannerWidgetNode.BannerWidgetNodeFactory());
        dxGlobalWidgetNode.i(-3658446697443672567L, new RatingWidgetNode.Factory());
        dxGlobalWidgetNode.i(1090606597390726754L, new ShadowWidgetNode.ShadowWidgetNodeFactory());
        dxGlobalWidgetNode.i(-7453713246218635259L, new AvatarWidgetNode.AvatarWidgetNodeFactory());
        dxGlobalWidgetNode.i(-4203613889695599178L, new MaskWidgetNode.MaskWidgetNodeFactory());
        dxGlobalWidgetNode.i(6156051448252667139L, new ImageSwitchWidgetNode.ImageSwitchWidgetNodeFactory());
        dxGlobalWidgetNode.i(-5316117066056924862L, new ClippedWidgetNode.ClippedWidgetNodeFactory());
        dxGlobalWidgetNode.i(8730052160195130649L, new DXAriseFlowLayoutWidgetNode.DefaultNodeBuilder());
        dxGlobalWidgetNode.i(-3844285390260087734L, new DXLazFlowLayoutWidgetNode.AbstractMediaNode());
        dxGlobalWidgetNode.i(6218654318748827568L, new NumberWidgetNode.NumberWidgetNodeFactory());
        dxGlobalWidgetNode.i(4729942052703629407L, new TimerWidgetNode.TimerWidgetNodeFactory());
        dxGlobalWidgetNode.i(-4236175459202659830L, new DXMrvScrollerLayoutWidgetNode.MrvWidgetNodeFactory());
        dxGlobalWidgetNode.i(-8311730388731511869L, new DXMrvBlurEffectViewWidgetNode.DXMrvBlurEffectViewWidgetNodeFactory());
        dxGlobalWidgetNode.i(7743831602350101083L, new DXMrvAnimationAmountWidgetNode.WidgetNodeBuilder());
        dxGlobalWidgetNode.i(3705200157475702761L, new LottieAnimationWidgetNode.Factory());
        dxGlobalWidgetNode.i(8283516046340459157L, new ListWidgetNode.ListWidgetNodeFactory());


        //初始化 DXEventHandler
        dxGlobalEventHandler.i(3405850857433848855L, new ExposureTrackEventHandler());
        // Event handler registrations start here. Each key maps to one handler object shared by
        // every engine that later receives this map.
        dxGlobalEventHandler.i(6600332180813898462L, new UserTrackEventHandler());
        dxGlobalEventHandler.i(18464915985813L, new DXUserTrackEventHandler());
        dxGlobalEventHandler.i(-6117897360915637295L, new NavigateTrackEventHandler());
        dxGlobalEventHandler.i(-318339329612711236L, new NavigateWithParamsEventHandler());
        dxGlobalEventHandler.i(5746080948204203147L, new LinkEventHandler());
        dxGlobalEventHandler.i(4390587972157836122L, new ToastEventHandler());
        dxGlobalEventHandler.i(8261939008919424479L, new EventTriggerHandler());
        dxGlobalEventHandler.i(-6909790774704673111L, new WriteMutableDataHandler());
        dxGlobalEventHandler.i(5249952707923002516L, new NoOpEventHandler());
        dxGlobalEventHandler.i(9217629305456045020L, new CloseContainerEventHandler());
        dxGlobalEventHandler.i(2738321114560128872L, new DXLazWritePersistenceDataEventHandler());
        // The int passed to this constructor, like the ones on other handlers and parsers, is
        // passed through unchanged; its meaning lives in that class.
        dxGlobalEventHandler.i(-4228732354116670139L, new PdpActionEventHandler(2));
        dxGlobalEventHandler.i(-7294777239235610338L, new HideDialogEventHandler());

        // This handler and the two below are registered next to the mutable-data writer above.
        dxGlobalEventHandler.i(-5628886753885573402L, new WriteMutableDataFromEventHandler());
        dxGlobalEventHandler.i(-5492021886682474241L, new WriteViewMutableDataHandler());
        dxGlobalEventHandler.i(-8591139821579706116L, new WriteViewMutableDataFromEventHandler());

        dxGlobalEventHandler.i(-3492180522336954553L, new CopyToClipboardEventHandler());

        dxGlobalEventHandler.i(-256520488350718874L, new DXAriseChameleonActionEventHandler(2));

        dxGlobalEventHandler.i(4390587924272175426L, new ShareEventHandler());
        dxGlobalEventHandler.i(4366956809036074012L, new ScrollToPositionEventHandler());
        dxGlobalEventHandler.i(-2343287961217455789L, new ReloadEventHandler());
        dxGlobalEventHandler.i(-8543201019743760618L, new TrackEventHandler(1));
        dxGlobalEventHandler.i(-1310981704131505325L, new RelayoutEventHandler());

        dxGlobalEventHandler.i(-5458089687819007820L, new HomepageClickEventHandler(0));
        dxGlobalEventHandler.i(5292662742996356081L, new ScrollToOffsetEventHandler());
        dxGlobalEventHandler.i(3469696454287062530L, new CarouselEventHandler());
        dxGlobalEventHandler.i(-7094173953076502740L, new ErrorLogEventHandler());
        dxGlobalEventHandler.i(-7094183346092801527L, new DebugLogEventHandler());
        dxGlobalEventHandler.i(3579642801881835181L, new InfoLogEventHandler());
        dxGlobalEventHandler.i(-7395362751453814278L, new WarnLogEventHandler());
        dxGlobalEventHandler.i(-7431324472234500870L, new VerboseLogEventHandler());
        dxGlobalEventHandler.i(3579642888272064956L, new LogEventHandler());

        dxGlobalEventHandler.i(-4136245553856131247L, new EffectEventHandler(0));
        dxGlobalEventHandler.i(7161061809098416024L, new WishListStatusEventHandler());
        dxGlobalEventHandler.i(6915849434201136962L, new DXAriseGeneralActionEventHandler());
        dxGlobalEventHandler.i(3663744566135724993L, new WishListEventHandler());
        dxGlobalEventHandler.i(-7074996550014211386L, new DXCollectVoucherEventHandler());
        dxGlobalEventHandler.i(8888497925679002852L, new PreventDuplicationExposeEventHandler());
        dxGlobalEventHandler.i(7908877352209678240L, new DXMRVSchedulerEventHandler());
        dxGlobalEventHandler.i(-4755649631853977629L, new DXMRVClickEventHandler());
        dxGlobalEventHandler.i(5782108516187831935L, new ClickNavigationEventHandler());
        dxGlobalEventHandler.i(2615797242205680990L, new DXFinishActivityEventHandler());
        dxGlobalEventHandler.i(1551687644717782424L, new DXCallToLazVoucherEventHandler());
        // Two different keys each get their own instance of the same handler class.
        dxGlobalEventHandler.i(-6042744804459953041L, new DXAriseShowPopViewEventHandler());
        dxGlobalEventHandler.i(-3277933402615796531L, new DXAriseShowPopViewEventHandler());


        //初始化 DXDataParser
        dxGlobalDataParser.i(-6117870662156108606L, new StringJoinExpression());
        // Data parser registrations. ChameleonExprFunction and DictAndUrlExprFunction appear again
        // further down under other keys with constructor argument 1, so each key has its own
        // instance.
        dxGlobalDataParser.i(-2894289546708073906L, new ArrayIndexExpression());
        dxGlobalDataParser.i(4120143962847055238L, new DateFormatExpression());
        dxGlobalDataParser.i(-1740619832763686144L, new JsonToStringExpression());
        dxGlobalDataParser.i(-6550803617257292225L, new ResourceOrSubDataExpr(0));
        dxGlobalDataParser.i(-4705324452982074757L, new SafeGetExpression(0));
        dxGlobalDataParser.i(-7493403503332240728L, new TextLengthExpression());
        dxGlobalDataParser.i(3152438889005233049L, new ChameleonExprFunction(0));
        dxGlobalDataParser.i(-2792974901129852985L, new ListContainsExpression());
        dxGlobalDataParser.i(4892090651170576472L, new FormatValueExpression());
        dxGlobalDataParser.i(-5645783527199360280L, new DeviceInfoExpression());
        dxGlobalDataParser.i(6590995005701607223L, new ColorMixExpression(0));
        dxGlobalDataParser.i(5024692221138671565L, new CurrencyExpression());
        dxGlobalDataParser.i(771983876707115269L, new SubstringExpression(0));
        dxGlobalDataParser.i(963898395910418058L, new RoundExpression(0));
        dxGlobalDataParser.i(7594381404658106409L, new SplitExpression(0));
        dxGlobalDataParser.i(8309082052576059906L, new TimeFormatExpression());
        dxGlobalDataParser.i(8292766173307461615L, new DictAndUrlExprFunction(0));
        dxGlobalDataParser.i(-8418147597208749951L, new ToLowerExpression());
        dxGlobalDataParser.i(-6117931009212834686L, new DimensionConvertExpr());
        dxGlobalDataParser.i(-5965884868667291286L, new ArrayConcatExpression(0));
        dxGlobalDataParser.i(5865560960135603372L, new ReplaceExpression());
        dxGlobalDataParser.i(-1184562577773214383L, new LocalizedStringExpr(0));
        dxGlobalDataParser.i(7418190767950654571L, new TrimExpression());
        dxGlobalDataParser.i(6936743844254693446L, new MergeJsonObjectsFunction());
        dxGlobalDataParser.i(1476379442830373325L, new MaxExpression(0));
        dxGlobalDataParser.i(260609174850598183L, new MinExpression(0));
        dxGlobalDataParser.i(7065717461639376918L, new JsonObjectCopyExpr());
        dxGlobalDataParser.i(2089688775775451640L, new CountExpression());
        dxGlobalDataParser.i(1301925714589091880L, new BridgeCallExpression());
        dxGlobalDataParser.i(-1468925759751263321L, new ArrayJoinExpression());
        dxGlobalDataParser.i(4964358072377900937L, new ArraySliceExpression(0));
        dxGlobalDataParser.i(603711812503151495L, new ArrayFlattenExpression(0));
        dxGlobalDataParser.i(-6118046705010382718L, new ToIntExpression());
        dxGlobalDataParser.i(-6117880005836281697L, new ToFloatExpression(0));
        dxGlobalDataParser.i(-7579241110646266400L, new BoolExpression());
        dxGlobalDataParser.i(4002584211266097423L, new AbsoluteValueExpression(0));
        dxGlobalDataParser.i(2539141301296505168L, new FontWidthFunction());
        dxGlobalDataParser.i(8152235980307164393L, new PositionFindExpression(0));
        dxGlobalDataParser.i(8128840886378564715L, new IntegerStringExpression());
        dxGlobalDataParser.i(9213624224929180133L, new DeviceInfoExpr());
        dxGlobalDataParser.i(3477584204472687231L, new ListSizeExpression(0));
        dxGlobalDataParser.i(-8228133791174271186L, new DayOffsetExpression(0));
        dxGlobalDataParser.i(-7164195401686752032L, new ReverseArrayExpression());
        dxGlobalDataParser.i(4072390971454607933L, new AddExpression(0));
        dxGlobalDataParser.i(-6123332106067577687L, new RegexMatchExpression());
        // From here some entries come from the aios base parser package rather than the chameleon
        // expression package. They share the same map and key space.
        dxGlobalDataParser.i(-8599173676820642153L, new FormatFloorParser(1));
        dxGlobalDataParser.i(-232806605706592898L, new FindDictInArrayFunction());
        dxGlobalDataParser.i(7400231510865215192L, new ChameleonExprFunction(1));
        dxGlobalDataParser.i(-1967649845879205216L, new DictAndUrlExprFunction(1));
        dxGlobalDataParser.i(-462108649099807395L, new VoucherHeightParser(1));
        dxGlobalDataParser.i(-8173721110680635540L, new ChunkOrTicketStyleExpr(0));
        dxGlobalDataParser.i(8517630546338554789L, new PageInfoParser(1));
        dxGlobalDataParser.i(-3947347528753320414L, new KvJsonEqualParser(1));
        dxGlobalDataParser.i(5717682940374787060L, new ArrayPatternParser(1));

        // Ability registrations store factories, not abilities. After this the local set is
        // complete and only the foundation providers below can add to it.
        dxGlobalAbility.i(-7668027010967636262L, new LazConditionAbility.LazConditionAbilityFactory());
        dxGlobalAbility.i(-5357695686802781103L, new EventChainAbility.EventChainAbilityFactory());
        dxGlobalAbility.i(9158803362249152387L, new ExecuteCodeAbility.ExecuteCodeAbilityFactory());
        dxGlobalAbility.i(4948596614120104560L, new LazArrayItemEnumerateAbility.LazArrayItemEnumerateAbilityFactory());
        dxGlobalAbility.i(3050095114614599477L, new LazArrayItemEnumerateHandlerAbility.LazArrayItemEnumerateHandlerAbilityFactory());
        dxGlobalAbility.i(3873682571671072206L, new LazMtopAbility.LazMtopAbilityFactory());
        dxGlobalAbility.i(470676368452645246L, new ArrayItemEnumerateAbility.ArrayItemEnumerateAbilityFactory());

        if (!CollectionUtils2.isEmpty(externalFoundationProviderClassArray)) {
            // The loop uses continue on load failures, so one missing or broken provider does not
            // stop the ones after it.
            for (String externalFoundationProviderClassName : externalFoundationProviderClassArray) {
                Object provider = null;
                try {
                    Class clazz = Class.forName(externalFoundationProviderClassName);
                    // As in the widget provider loop, the Class is kept so a failed newInstance
                    // can report which class was involved.
                    provider = clazz;
                    provider = clazz.newInstance();
                } catch (ClassNotFoundException e) {
                    // A missing class is common when a feature module is not in the build. It is
                    // passed to a_2.f with this class name as tag, and the loop moves on.
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("CMLDXGlobalInitializer", "Unable to find CMLExternalFoundationProvider implementation", e);
                    continue;
                } catch (InstantiationException | IllegalAccessException e) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("CMLDXGlobalInitializer", "Unable to instantiate CMLExternalFoundationProvider implementation for " + provider, e);
                    continue;
                }
                // A loaded object of the wrong type is passed to a_2.e and nothing from it is
                // merged.
                if (!(provider instanceof CMLDXExtensionProvider)) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("CMLDXGlobalInitializer", "Expected instanceof CMLExternalDXWidgetNodeProvider, but found: " + provider);
                } else {
                    CMLDXExtensionProvider dxExtensionProvider = (CMLDXExtensionProvider) provider;
                    // Each of the four getters may return null or an empty map. The null check
                    // avoids calling l() on null, and the size check skips an empty merge.
                    DXLongSparseArray<com.taobao.android.dinamicx.widget.z_2> dxWidgetNodes = dxExtensionProvider.getWidgetNodes();
                    if (dxWidgetNodes != null && dxWidgetNodes.l() > 0) {
                        // The provider's widget map is passed to the global map's n; the other
                        // three results go into their matching global maps the same way.
                        dxGlobalWidgetNode.n(dxWidgetNodes);
                    }

                    DXLongSparseArray<com.taobao.android.dinamicx.s_2> dxEventHandlers = dxExtensionProvider.getEventHandlers();
                    if (dxEventHandlers != null && dxEventHandlers.l() > 0) {
                        dxGlobalEventHandler.n(dxEventHandlers);
                    }

                    DXLongSparseArray<com.taobao.android.dinamicx.expression.parser.h> dxDataParsers = dxExtensionProvider.getDataParsers();
                    if (dxDataParsers != null && dxDataParsers.l() > 0) {
                        dxGlobalDataParser.n(dxDataParsers);
                    }

                    DXLongSparseArray<com.taobao.android.abilitykit.g_2> dxAbilities = dxExtensionProvider.getAbilities();
                    if (dxAbilities != null && dxAbilities.l() > 0) {
                        dxGlobalAbility.n(dxAbilities);
                    }
                }
            }
        }
    }

    /**
     * Tag-scoped logger used only by init() to report the result of the reflective engine check.
     */
    private ChameleonLogger logger = ChameleonLogger.forTag("CMLDXGlobalInitializer");

    /**
     * Set only after global engine setup succeeds. Being volatile, a true written by one thread is
     * seen by later unlocked reads in init() on other threads.
     */
    private volatile boolean initFinished = false;

    /**
     * 【通用方式】 将全局注册的 widget、事件、解析器和 ability 注册到指定的 dinamic engine。
     */
    public void commonInitDXEngine(DinamicXEngine dinamicXEngine) {
        // A null engine is ignored. Otherwise the four maps are copied into it in order: widgets,
        // event handlers, parsers, abilities.
        if (dinamicXEngine != null) {
            // For each index below l(), the key from h(i) and the entry e(key, null) are passed to
            // the engine. No entry is checked for null before it is handed over.
            for (int i = 0; i < dxGlobalWidgetNode.l(); i++) {
                final long key = dxGlobalWidgetNode.h(i);
                dinamicXEngine.y(key, dxGlobalWidgetNode.e(key, null));
            }

            // Event handlers go to the engine's v method, parsers to u and abilities to s. The
            // same index-to-key walk is used each time.
            for (int i = 0; i < dxGlobalEventHandler.l(); i++) {
                final long key = dxGlobalEventHandler.h(i);
                dinamicXEngine.v(key, dxGlobalEventHandler.e(key, null));
            }

            for (int i = 0; i < dxGlobalDataParser.l(); i++) {
                final long key = dxGlobalDataParser.h(i);
                dinamicXEngine.u(key, dxGlobalDataParser.e(key, null));
            }

            for (int i = 0; i < dxGlobalAbility.l(); i++) {
                final long key = dxGlobalAbility.h(i);
                dinamicXEngine.s(key, dxGlobalAbility.e(key, null));
            }

        }
    }

    /**
     * Runs the global DinamicX setup once it can succeed. After a successful run, later calls
     * return at the first check. After a failure, initFinished stays false and the next call tries
     * again.
     */
    public void init() {
        if (initFinished) {
            return;
        }
        // Only the reflective check runs under the instance lock; the builder and engine setup
        // below run after the lock is released.
        synchronized (this) {
            try {
                //此处判断 dinamicx engine 是否有无效初始化并上报
                Field field = DinamicXEngine.class.getDeclaredField("s");
                if (field != null) {
                    field.setAccessible(true);
                    // Reading with a null target works only for a static field. For an instance
                    // field the read throws, and the empty catch absorbs that too.
                    Object isLogger = field.get(null);
                    if (isLogger instanceof Boolean) {
                        // Boolean.TRUE is logged as an error and reported through
                        // DisplayTypeMonitor.commitInitInvalid. Boolean.FALSE is logged as valid,
                        // and any non-Boolean value is ignored.
                        if (((Boolean) isLogger)) {
                            logger.error("invalid DinamicXEngine initialize found");
                            DisplayTypeMonitor.commitInitInvalid();
                        } else {
                            logger.info("DinamicXEngine initialize valid");
                        }
                    }
                }
            } catch (Exception e) {
                //nothing to do
            }
        }
        // The same Config.DEBUG value goes both to the mediaplay call and to builder.k, so both
        // receive the same setting.
        boolean debug = Config.DEBUG;
        try {

            com.taobao.mediaplay.g_2.f(LazGlobal.application, debug);
            DXGlobalInitConfig.Builder builder = new DXGlobalInitConfig.Builder();
            // Only the widget map (through n) and the event handler map (through m) go into the
            // global config, together with a DxAppMonitorReporter passed to j.
            builder.n(dxGlobalWidgetNode);
            builder.j(new DxAppMonitorReporter());
            builder.m(dxGlobalEventHandler);
            builder.k(debug);

            // builder.p() is called only when CMLSwitchOrangeManager enables the force-portrait
            // switch; otherwise the builder's default is left as is.
            if (CMLSwitchOrangeManager.INSTANCE.isEnableForcePortraitInit()) {
                builder.p();
            }
            builder.q(new ImageViewFactory());
            // The config is built with i() and passed to DinamicXEngine.k together with the
            // application. initFinished turns true only if this call returns without throwing.
            DinamicXEngine.k(LazGlobal.application, builder.i());
            initFinished = true;
        } catch (Exception ex) {
            // Any exception from the mediaplay call, the builder or engine setup is turned into
            // its toString text. That text is sent to commitInitExceptionMonitorPoint instead of
            // being rethrown, so callers never see the failure directly.
            String reason = ex.toString();
            DisplayTypeMonitor.commitInitExceptionMonitorPoint(reason);
        }
    }

}

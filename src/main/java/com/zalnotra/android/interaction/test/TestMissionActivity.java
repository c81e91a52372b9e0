/*
 * Runs a debug screen where each button exercises one mission UI path with hard-coded data. The
 * paths are opening URLs through Dragon navigation, showing a mission popup layer or a
 * MissionDialog, and showing hover views built by TrafficFlowHoverProxy or CommonHoverViewProxy.
 * Every click listener is wired in onCreate after setContentView, because findViewById can only
 * find views once the layout is inflated. Payloads are JSON literals, parsed either by
 * ResultHandler.parse through fetchMissionAccBean or by JSON.parseObject into MissionsBean or
 * TrafficflowBean, then wrapped in reminder objects. Delayed steps go to main-looper Handlers, so
 * they run on the UI thread after the click returns.
 */
package com.zalnotra.android.interaction.test;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.interaction.InteractionSDK;
import com.zalnotra.android.interaction.missions.service.bean.CountDownIndicator;
import com.zalnotra.android.interaction.missions.service.bean.MissionAccBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.interaction.missions.service.bean.TrafficflowBean;
import com.zalnotra.android.interaction.shake.bean.MissionBrowseReminder;
import com.zalnotra.android.interaction.shake.bean.MissionReminder;
import com.zalnotra.android.interaction.shake.bean.MissionTrafficflowReminder;
import com.zalnotra.android.interaction.shake.ui.HoverView2;
import com.zalnotra.android.interaction.shake.ui.mission.MissionDialog;
import com.zalnotra.android.interaction.shake.ui.mission.trafficflow.TrafficFlowHoverProxy;
import com.zalnotra.android.interaction.shake.ui.mission.v2.CommonHoverViewProxy;
import com.zalnotra.android.interaction.utils.ResultHandler;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

/**
 * Each click builds its own beans, dialogs, proxies, views and handlers. The only instance state
 * is dismissDelayMs, so clicking a button twice creates a second, independent set of objects
 * rather than reusing the first.
 */
public class TestMissionActivity extends Activity {

  /**
   * Delay in milliseconds shared by button5, button6 and button7. button5 and button6 schedule
   * their dialog task at the full 4000 ms. button6 and button7 also schedule a DelayedActivityTask
   * at half of it, 4000 / 2 = 2000 ms, so that task runs before the 4000 ms one. It is a plain
   * mutable field, so changing it changes all three timings together.
   */
  int dismissDelayMs = 4000;

  /**
   * Builds a MissionAccBean from one fixed JSON literal. The extraInfo field is itself a JSON
   * document stored as an escaped string inside the outer object, so it has two levels of escaping
   * that must stay balanced when the literal is edited. The method returns whatever
   * ResultHandler.parse produces, or null if parse throws.
   */
  static MissionAccBean fetchMissionAccBean(TestMissionActivity testMissionActivity) {
    String dataJsonStr = "{\"actionButtonIconUrl\":\"https://gw.assets.example/imgextra/i3/O1CN01wRcwy31gas52dMDW8_!!6000000004159-2-tps-148-54.png\",\"actionButtonText\":\"Claim\",\"actionButtonTextColor\":\"#FFFFFF\",\"actionUrl\":\"https://pre-www.market.example/cl/arise-ug-points/home?lzd_navbar_hidden=true&lzd_status_bar_hidden=true&mrv_bottombar_hidden=https://pre-www.market.example/cl/arise-ug-points/home?lzd_navbar_hidden=true&lzd_status_bar_hidden=true&mrv_bottombar_hidden=true\",\"benefitAcceptType\":2,\"benefitTextColor\":\"#333333\",\"benefits\":[{\"iconUrl\":\"https://gw.assets.example/imgextra/i2/O1CN01gOOYKh1GL8SwuyyL4_!!6000000000605-2-tps-48-48.png\",\"name\":\"Benefit en\",\"value\":20}],\"bgIconUrl\":\"https://gw.assets.example/imgextra/i2/O1CN010demyU1xVh4MvMThJ_!!6000000006449-2-tps-678-136.png\",\"content\":\"Congrats! 'Congrats! You completes\u201dAdd 1 item to cart\u201d. Collect your 20 points!\",\"extraInfo\":\"{\\\"blackPageConfig\\\":{\\\"ios\\\":{\\\"nativePage\\\":[\\\"LAHomePageViewController\\\",\\\"LAPDPViewController\\\",\\\"LASearchPageViewController\\\",\\\"MRVMainCheckoutViewController\\\"],\\\"h5Path\\\":[]},\\\"android\\\":{\\\"blackActivityList\\\":[\\\"TestPacketActivity\\\",\\\"DebugActivity\\\",\\\"LazShippingToolActivity\\\",\\\"SearchResultActivity\\\",\\\"AriseDetailActivity\\\",\\\"MrvDetailActivity\\\",\\\"AriseShoppingCartActivity\\\",\\\"LazShippingToolActivity \\\"],\\\"blackFragmentLis\\\":[\\\"HOME,CART\\\",\\\"AriseShoppingCartFragment\\\"],\\\"blackH5PathList\\\":[\\\"/ug/cycling\\\",\\\"/cl/arise-ug/cycling\\\"]}},\\\"campaignConfig\\\":[{\\\"startTime\\\":1733212291063,\\\"endTime\\\":1733385091064,\\\"inAppPopConfig\\\":{\\\"inAppPopBgImg\\\":\\\"https://img.assets.example/imgextra/i4/O1CN01ab0XWi209Ce2ZAKby_!!6000000006806-2-tps-1017-315.png\\\",\\\"inAppPopPointsImg\\\":\\\"https://img.media.example/us/media/4d25c6888eac631de25d6244754dd900-261-183.png\\\",\\\"inAppPopCtaButtonTextColor\\\":\\\"#FFFFFF\\\",\\\"inAppPopCtaButtonBgColor\\\":\\\"#1E1F26\\\",\\\"inAppPopTitleTextColor\\\":\\\"#1E1F26\\\",\\\"inAppPopSubTitleTextColor\\\":\\\"#1E1F26\\\",\\\"inAppPopBottomRightPointTextColor\\\":\\\"#1E1F26\\\"},\\\"floatingIconConfig\\\":{\\\"floatingIconTitleES\\\":\\\"Points ES\\\",\\\"foatingIconTitleEN\\\":\\\"Points EN\\\",\\\"floatingIconTitlePT\\\":\\\"Points PT\\\",\\\"floatingIconTitleColor\\\":\\\"#6B5FF2\\\",\\\"floatingIconImgUrl\\\":\\\"https://img.media.example/us/media/ef5ed520ba310538a4d9fb1403940be4-96-96.png\\\",\\\"floatingIconBgImgUrl\\\":\\\"https://img.assets.example/imgextra/i2/O1CN0198hY1K1dAMU89c1Z0_!!6000000003695-2-tps-300-132.png\\\",\\\"floatingProgressBarColor\\\":\\\"#6B5FF2\\\",\\\"floatingProgressBarBgColor\\\":\\\"#FA7E78\\\",\\\"floatingTimerColor\\\":\\\"#4D5360\\\",\\\"timerByMilliSecond\\\":30,\\\"floatingIconCtaUrl\\\":\\\"https://pre-www.market.example/points/panel\\\"}},{\\\"startTime\\\":1733385091064,\\\"endTime\\\":1734403146000,\\\"inAppPopConfig\\\":{\\\"inAppPopBgImg\\\":\\\"https://img.assets.example/imgextra/i4/O1CN01ab0XWi209Ce2ZAKby_!!6000000006806-2-tps-1017-315.png\\\",\\\"inAppPopPointsImg\\\":\\\"https://img.media.example/us/media/4d25c6888eac631de25d6244754dd900-261-183.png\\\",\\\"inAppPopAnimationToFloatingIconUrl\\\":\\\"https://img.pics.example/us/media/205cb16c165873665d0ecc1e661bd62d-73-73.png\\\",\\\"inAppPopCtaButtonTextColor\\\":\\\"#FFFFFF\\\",\\\"inAppPopCtaButtonBgColor\\\":\\\"#1E1F26\\\",\\\"inAppPopTitleTextColor\\\":\\\"#ff5733\\\",\\\"inAppPopSubTitleTextColor\\\":\\\"#ff5733\\\",\\\"inAppPopBottomRightPointTextColor\\\":\\\"#1E1F26\\\"},\\\"floatingIconConfig\\\":{\\\"floatingIconTitleES\\\":\\\"Points ES\\\",\\\"foatingIconTitleEN\\\":\\\"Points EN\\\",\\\"floatingIconTitlePT\\\":\\\"Points PT\\\",\\\"floatingIconImgUrl\\\":\\\"https://img.media.example/us/media/ef5ed520ba310538a4d9fb1403940be4-96-96.png\\\",\\\"floatingIconBgImgUrl\\\":\\\"https://img.assets.example/imgextra/i2/O1CN0198hY1K1dAMU89c1Z0_!!6000000003695-2-tps-300-132.png\\\",\\\"floatingProgressBarColor\\\":\\\"#ff5733\\\",\\\"floatingTimerColor\\\":\\\"#ff5733\\\",\\\"timerByMilliSecond\\\":30,\\\"floatingIconCtaUrl\\\":\\\"https://pre-www.market.example/points/panel\\\"}}],\\\"defaultConfig\\\":{\\\"inAppPopConfig\\\":{\\\"inAppPopBgImg\\\":\\\"https://img.assets.example/imgextra/i4/O1CN01pCrnRe20FcBpF2MEQ_!!6000000006820-2-tps-1017-315.png\\\",\\\"inAppPopPointsImg\\\":\\\"https://img.media.example/us/media/4d25c6888eac631de25d6244754dd900-261-183.png\\\",\\\"inAppPopCtaButtonTextColor\\\":\\\"#FFFFFF\\\",\\\"inAppPopCtaButtonBgColor\\\":\\\"#1E1F26\\\",\\\"inAppPopTitleTextColor\\\":\\\"#ff5733\\\",\\\"inAppPopSubTitleTextColor\\\":\\\"#ff5733\\\"},\\\"floatingIconConfig\\\":{\\\"floatingIconTitleES\\\":\\\"Points ES\\\",\\\"foatingIconTitleEN\\\":\\\"Points EN\\\",\\\"floatingIconTitlePT\\\":\\\"Points PT\\\",\\\"floatingIconImgUrl\\\":\\\"https://img.media.example/us/media/ef5ed520ba310538a4d9fb1403940be4-96-96.png\\\",\\\"floatingIconBgImgUrl\\\":\\\"https://img.media.example/us/media/9a1b42c28fd7d0f21ab4ffdac3fb17c8-300-132.png\\\",\\\"floatingProgressBarColor\\\":\\\"#6B5FF2\\\",\\\"floatingProgressBarBgColor\\\":\\\"#FA7E78\\\",\\\"floatingTimerColor\\\":\\\"#4D5360\\\",\\\"timerByMilliSecond\\\":30,\\\"floatingIconCtaUrl\\\":\\\"https://pre-www.market.example/points/panel\\\"}}}\",\"missionInstanceId\":1760022295020,\"missionTemplateId\":257,\"missionType\":\"OLD_USER_PAY_ORDERS\",\"popupType\":0,\"source\":0,\"status\":2,\"textColor\":\"#999999\",\"title\":\"Mission Completed\"}";
    // Starts as null so that any Exception from parsing leaves the return value null. button4
    // checks for that null before using the result.
    MissionAccBean missionAccBean = null;
    try {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("IR-TestMission", "getMissionAccBean---dataJsonStr:" + dataJsonStr);
      missionAccBean = ResultHandler.parse(dataJsonStr);
    } catch (Exception e) {
      // Only the exception message is logged, and the method then returns the null set above.
      // Callers see a failed parse only as a null return.
      CompatLogger.logError("IR-TestMission", "getMissionAccBean---e:" + e.getMessage());
    }

    return missionAccBean;
  }

  @Override
  protected final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be set first, because every findViewById below looks up a button inside
    // test_mission_layout.
    setContentView(R.layout.test_mission_layout);

    // Opens one fixed URL. The string is parsed into a Uri, copied into a fresh UriBuilder with
    // setFromUri, and handed to Dragon.fromRequest with this activity as the context. start()
    // launches the navigation.
    findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = "https://pre-wormhole.shop.sg.example/wow/i/sg/marketing/mcdev11?hybrid:1&wx_navbar_transparent:true";
        Uri uri = Uri.parse(url);
        UriBuilder uriBuilder = UriBuilder.create();
        uriBuilder.setFromUri(uri);
        TestMissionActivity context = TestMissionActivity.this;
        Dragon.fromRequest(context, uriBuilder).start();
      }
    });

    // Opens two pages one after the other. The first URL is rewritten to the current country code,
    // and the second is the same URL left unchanged.
    findViewById(R.id.button1_new).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        UriBuilder uriBuilder = UriBuilder.create();
        TestMissionActivity testMissionActivity = TestMissionActivity.this;

        // Stays an empty string if the country lookup below throws. The URL rewrite then runs with
        // that empty value.
        String country = "";

        try {
          // Chains I18NMgt, getENVCountry, getCode and toLowerCase. Any Throwable along the chain
          // is caught and reported, so a missing country does not stop the click handler.
          country = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
        } catch (Throwable th) {
          CompatLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.getVentureLowerCase", th);
        }

        // swap the default "my" venture for the current country code
        Uri uri = Uri.parse("https://pages.shop.my.example/wow/i/my/marketing/coinchannel?hybrid=1&wh_showError=true&dsource=mission".replace("my", country));
        uriBuilder.setFromUri(uri);
        Dragon.fromRequest(testMissionActivity, uriBuilder).start();

        // Right after the rewritten URL is started, the original unmodified URL is started as
        // well. Both navigations are requested within the same click, in this order.
        String url = "https://pages.shop.my.example/wow/i/my/marketing/coinchannel?hybrid=1&wh_showError=true&dsource=mission";
        uri = Uri.parse(url);
        uriBuilder = UriBuilder.create();
        uriBuilder.setFromUri(uri);
        TestMissionActivity context = TestMissionActivity.this;
        Dragon.fromRequest(context, uriBuilder).start();


      }
    });


    // Starts a navigation now and schedules a second one 8000 ms later. The delayed Runnable is
    // posted before the immediate navigation starts, but it runs only after the delay.
    findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The Runnable holds TestMissionActivity.this. It fires on the main looper after 8000 ms
        // whether or not this activity is still in front, because it is never removed from the
        // handler.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override
          public final void run() {
            String url = "http://native.m.shop.example/shopStreet?from=maintab&page_title=Feed&mission=1";
            Uri uri = Uri.parse(url);
            UriBuilder uriBuilder = UriBuilder.create();
            uriBuilder.setFromUri(uri);
            TestMissionActivity context = TestMissionActivity.this;
            Dragon.fromRequest(context, uriBuilder).start();
          }
        }, 8000);

        // This is the immediate navigation. It opens the same URL as button1, so the shopStreet
        // URL posted above follows it 8 seconds later.
        String url = "https://pre-wormhole.shop.sg.example/wow/i/sg/marketing/mcdev11?hybrid:1&wx_navbar_transparent:true";
        Uri uri = Uri.parse(url);
        UriBuilder uriBuilder = UriBuilder.create();
        uriBuilder.setFromUri(uri);
        TestMissionActivity context = TestMissionActivity.this;
        Dragon.fromRequest(context, uriBuilder).start();

      }
    });

    findViewById(R.id.button3).setOnClickListener(new ShowMissionClickListener());

    // Shows the popup layer only when fetchMissionAccBean returned a bean. A failed parse
    // therefore does nothing visible.
    findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final MissionAccBean missionAccBean = fetchMissionAccBean(TestMissionActivity.this);
        if (missionAccBean != null) {
          // missionCenterManager is reached through the InteractionSDK singleton, so the popup
          // layer belongs to the SDK rather than to this activity.
          InteractionSDK.getInstance().missionCenterManager.showMissionPoplayer(missionAccBean);
        }
      }
    });

    findViewById(R.id.button7).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Shows the popup layer straight from the value fetchMissionAccBean returns.
        InteractionSDK.getInstance().missionCenterManager.showMissionPoplayer(
            fetchMissionAccBean(TestMissionActivity.this)
        );

        // Schedules DelayedActivityTask 2000 ms later (dismissDelayMs 4000 / 2), giving the popup
        // layer two seconds on screen first.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedActivityTask(TestMissionActivity.this), dismissDelayMs / 2);
      }
    });

    // Shows a MissionDialog and, after dismissDelayMs (4000 ms), finishes the activity and
    // dismisses the dialog from one main-looper task.
    findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        MissionAccBean missionAccBean = fetchMissionAccBean(TestMissionActivity.this);
        // The dialog gets this activity as its context and the parsed bean, which is null if
        // fetchMissionAccBean failed.
        MissionDialog missionDialog = new MissionDialog(TestMissionActivity.this, missionAccBean);

        final Looper looper = Looper.getMainLooper();
        // The task is posted before show() is called. The 4000 ms countdown therefore starts
        // slightly before the dialog appears.
        Handler uiHandler = new Handler(looper);
        uiHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // finish() runs before dismiss() inside one try. Any exception from either call is
            // swallowed, so the delayed task cannot throw on the main thread.
            try {
              finish();
              missionDialog.dismiss();
            } catch (Exception ex) {

            }
          }
        }, dismissDelayMs);

        missionDialog.show();
      }
    });


    // Like button5, but the dismissal is delegated to DismissMissionDialogTask at dismissDelayMs,
    // and a DelayedActivityTask is added at half that delay. Over a 4000 ms window the order is:
    // show now, the activity task at 2000 ms, the dialog task at 4000 ms.
    findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        MissionAccBean missionAccBean = fetchMissionAccBean(TestMissionActivity.this);
        MissionDialog missionDialog = new MissionDialog(TestMissionActivity.this, missionAccBean);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // The dismissal is posted before show(), the same ordering as in button5.
        uiHandler.postDelayed(new DismissMissionDialogTask(missionDialog), dismissDelayMs);
        missionDialog.show();
        // A second Handler on the same main looper is created here. The separate Handler object
        // does not change ordering, since both tasks go to the same looper queue and are ordered
        // by their delays.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedActivityTask(TestMissionActivity.this), dismissDelayMs / 2);
      }
    });


    findViewById(R.id.button8).setOnClickListener(new ShowMissionPopupClickListener());

    findViewById(R.id.button9).setOnClickListener(new BrowseMissionClickListener());

    findViewById(R.id.button10).setOnClickListener(new ClaimMissionClickListener());

    findViewById(R.id.button11).setOnClickListener(new CompleteMissionClickListener());

    // Builds a traffic-flow reminder from a JSON literal and shows it through
    // TrafficFlowHoverProxy. Any Throwable, from parsing through show, is caught and ignored, so a
    // malformed payload produces no view and no log.
    findViewById(R.id.button12).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Besides the mission fields shared with the browse payloads, this literal carries the
          // hover styling fields (bgIconUrl, logoIconUrl, arrowIconUrl, text, startColor,
          // endColor) and disappearTime, which TrafficflowBean reads. conditionConfig and
          // trackingInfo are nested JSON stored as escaped strings.
          String dataJsonStr = "{\n" +
              "  \"actionText\": \"Explore!\",\n" +
              "  \"benefits\": [\n" +
              "    {\n" +
              "      \"actionUrl\": \"https://pages.shop.my.example/wow/i/my/gamecenter/coin-history?hybrid=1&wh_showError=true&wx_navbar_transparent=true\",\n" +
              "      \"iconUrl\": \"https://gw.assets.example/imgextra/i2/O1CN01QLaY1p1pOo3NQKiK8_!!6000000005351-2-tps-282-282.png\",\n" +
              "      \"isBackUp\": \"false\",\n" +
              "      \"name\": \"5 Coins\",\n" +
              "      \"status\": \"1\",\n" +
              "      \"type\": \"8\",\n" +
              "      \"value\": \"9999\"\n" +
              "    },\n" +
              "    {\n" +
              "      \"actionUrl\": \"https://pages.shop.my.example/wow/i/my/gamecenter/coin-history?hybrid=1&wh_showError=true&wx_navbar_transparent=true\",\n" +
              "      \"iconUrl\": \"https://gw.assets.example/imgextra/i2/O1CN01QLaY1p1pOo3NQKiK8_!!6000000005351-2-tps-282-282.png\",\n" +
              "      \"isBackUp\": \"false\",\n" +
              "      \"name\": \"5 Coins\",\n" +
              "      \"status\": \"1\",\n" +
              "      \"type\": \"8\",\n" +
              "      \"value\": \"9999\"\n" +
              "    },\n" +
              "    {\n" +
              "      \"actionUrl\": \"https://pages.shop.my.example/wow/i/my/gamecenter/coin-history?hybrid=1&wh_showError=true&wx_navbar_transparent=true\",\n" +
              "      \"iconUrl\": \"https://gw.assets.example/imgextra/i2/O1CN01QLaY1p1pOo3NQKiK8_!!6000000005351-2-tps-282-282.png\",\n" +
              "      \"isBackUp\": \"false\",\n" +
              "      \"name\": \"5 Coins\",\n" +
              "      \"status\": \"1\",\n" +
              "      \"type\": \"8\",\n" +
              "      \"value\": \"9999\"\n" +
              "    }\n" +
              "  ],\n" +
              "  \"conditionConfig\": \"{\\\"duration\\\":15,\\\"shortTitle\\\":\\\"XBrowse for %s s\\\",\\\"effectEntry\\\":\\\"Coins\\\",\\\"times\\\":1,\\\"pageType\\\":0,\\\"urlPathAutoGeneration\\\":true,\\\"indicatorType\\\":\\\"1\\\",\\\"browseType\\\":\\\"2\\\",\\\"nativePages\\\":{},\\\"countdownIndicator\\\":{\\\"descTextColor\\\":\\\"#FFFFFF\\\",\\\"progressColor\\\":\\\"#DAFFA7\\\",\\\"iconUrl\\\":\\\"https://img.assets.example/imgextra/i4/O1CN01ut587M1VE0Om3V7EU_!!6000000002620-2-tps-286-323.png\\\",\\\"descText\\\":\\\"Scroll and browse\\\"},\\\"effectNextPage\\\":false,\\\"urlPath\\\":\\\"bkw1641190438\\\"}\",\n" +
              "  \"description\": \"Explore CNY Coin Deals for 15s & earn 5 coins\",\n" +
              "  \"endTime\": \"1644940799875\",\n" +
              "  \"extraParam\": {},\n" +
              "  \"lifecycleType\": \"2\",\n" +
              "  \"missionTemplateId\": \"3779\",\n" +
              "  \"priority\": \"88\",\n" +
              "  \"progress\": {\n" +
              "    \"current\": \"0\",\n" +
              "    \"total\": \"1\"\n" +
              "  },\n" +
              "  \"startTime\": \"1641139200908\",\n" +
              "  \"status\": \"1\",\n" +
              "  \"subMissionProgress\": {\n" +
              "    \"current\": \"0\",\n" +
              "    \"total\": \"1\"\n" +
              "  },\n" +
              "  \"title\": \"Explore Valentine's Coin Deals for 15s\",\n" +
              "  \"trackingInfo\": \"{\\\"bizCode\\\":\\\"0\\\",\\\"missionTemplateId\\\":3779,\\\"missionType\\\":\\\"BROWSE_PAGE\\\"}\",\n" +
              "  \"type\": \"BROWSE_PAGE\",\n" +
              "  \"typeNo\": \"21\",\n" +
              "  \"bgIconUrl\": \"https://gw.assets.example/tfs/TB1TsQZrKbviK0jSZFNXXaApXXa-172-140.png\",\n" +
              "  \"logoIconUrl\": \"https://gw.assets.example/tfs/TB1TsQZrKbviK0jSZFNXXaApXXa-172-140.png\",\n" +
              "  \"arrowIconUrl\": \"https://gw.assets.example/tfs/TB1DDYHsEH1gK0jSZSyXXXtlpXa-22-32.png\",\n" +
              "  \"text\": \"Mission\",\n" +
              "  \"startColor\": \"#6AEAA5\",\n" +
              "  \"endColor\": \"#34B972\",\n" +
              "  \"actionUrl\": \"missionLPUrl\",\n" +
              "  \"androidPageName\": \"1\",\n" +
              "  \"disappearTime\": \"1000000\"\n" +
              "}";

          // JSON.parseObject maps the literal onto TrafficflowBean by field name. Keys without a
          // matching property are ignored rather than failing the parse.
          TrafficflowBean trafficflowBean = JSON.parseObject(dataJsonStr, TrafficflowBean.class);

          MissionTrafficflowReminder reminder = new MissionTrafficflowReminder();
          reminder.trafficflowBean = (trafficflowBean);
          // The reminder's duration is copied from the parsed disappearTime, which the literal
          // sets to "1000000".
          reminder.duration = trafficflowBean.getDisappearTime();

          TrafficFlowHoverProxy hoverProxy = new TrafficFlowHoverProxy();
          // The reminder is attached to the proxy before the hover view is created from it. The
          // other hover buttons follow the same order, calling setReminder and then createView.
          hoverProxy.attachReminder(TestMissionActivity.this, reminder);

          HoverView2 hv = hoverProxy.createHoverView(TestMissionActivity.this);
          // show receives null as its second argument here, while every CommonHoverViewProxy
          // button passes its proxy in that position.
          hv.show(reminder, null);
        } catch (Throwable ignored) {
        }

      }
    });

    // Shows a duration-type browse reminder, then schedules a follow-up task 17000 ms later. Any
    // Throwable in the block is swallowed.
    findViewById(R.id.buttonCommonDuration).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // conditionConfig is a nested JSON string with "duration":15 and a countdownIndicator
          // object holding iconUrl, descText, descTextColor and progressColor. Those are the four
          // values copied into the reminder below.
          String dataJsonStr = "{\n" +
              "  \"actionText\": \"Explore!\",\n" +
              "  \"benefits\": [\n" +
              "    {\n" +
              "      \"actionUrl\": \"https://pages.shop.my.example/wow/i/my/gamecenter/coin-history?hybrid=1&wh_showError=true&wx_navbar_transparent=true\",\n" +
              "      \"iconUrl\": \"https://gw.assets.example/imgextra/i2/O1CN01gOOYKh1GL8SwuyyL4_!!6000000000605-2-tps-48-48.png\",\n" +
              "      \"isBackUp\": \"false\",\n" +
              "      \"name\": \"5 Coins\",\n" +
              "      \"status\": \"1\",\n" +
              "      \"type\": \"8\",\n" +
              "      \"value\": \"9999\"\n" +
              "    },\n" +
              "    {\n" +
              "      \"actionUrl\": \"https://pages.shop.my.example/wow/i/my/gamecenter/coin-history?hybrid=1&wh_showError=true&wx_navbar_transparent=true\",\n" +
              "      \"iconUrl\": \"https://gw.assets.example/imgextra/i2/O1CN01gOOYKh1GL8SwuyyL4_!!6000000000605-2-tps-48-48.png\",\n" +
              "      \"isBackUp\": \"false\",\n" +
              "      \"name\": \"5 Coins\",\n" +
              "      \"status\": \"1\",\n" +
              "      \"type\": \"8\",\n" +
              "      \"value\": \"9999\"\n" +
              "    },\n" +
              "    {\n" +
              "      \"actionUrl\": \"https://pages.shop.my.example/wow/i/my/gamecenter/coin-history?hybrid=1&wh_showError=true&wx_navbar_transparent=true\",\n" +
              "      \"iconUrl\": \"https://gw.assets.example/imgextra/i2/O1CN01QLaY1p1pOo3NQKiK8_!!6000000005351-2-tps-282-282.png\",\n" +
              "      \"isBackUp\": \"false\",\n" +
              "      \"name\": \"5 Coins\",\n" +
              "      \"status\": \"1\",\n" +
              "      \"type\": \"8\",\n" +
              "      \"value\": \"9999\"\n" +
              "    }\n" +
              "  ],\n" +
              "  \"conditionConfig\": \"{\\\"duration\\\":15,\\\"shortTitle\\\":\\\"XBrowse for %s s\\\",\\\"effectEntry\\\":\\\"Coins\\\",\\\"times\\\":1,\\\"pageType\\\":0,\\\"urlPathAutoGeneration\\\":true,\\\"indicatorType\\\":\\\"1\\\",\\\"browseType\\\":\\\"2\\\",\\\"nativePages\\\":{},\\\"countdownIndicator\\\":{\\\"descTextColor\\\":\\\"#FFFFFF\\\",\\\"progressColor\\\":\\\"#6B5FF2\\\",\\\"iconUrl\\\":\\\"https://img.assets.example/imgextra/i4/O1CN01ut587M1VE0Om3V7EU_!!6000000002620-2-tps-286-323.png\\\",\\\"descText\\\":\\\"Scroll and browse\\\"},\\\"effectNextPage\\\":false,\\\"urlPath\\\":\\\"bkw1641190438\\\"}\",\n" +
              "  \"description\": \"Explore CNY Coin Deals for 15s & earn 5 coins\",\n" +
              "  \"endTime\": \"1644940799875\",\n" +
              "  \"extraParam\": {},\n" +
              "  \"lifecycleType\": \"2\",\n" +
              "  \"missionTemplateId\": \"3779\",\n" +
              "  \"priority\": \"88\",\n" +
              "  \"progress\": {\n" +
              "    \"current\": \"0\",\n" +
              "    \"total\": \"1\"\n" +
              "  },\n" +
              "  \"startTime\": \"1641139200908\",\n" +
              "  \"status\": \"1\",\n" +
              "  \"subMissionProgress\": {\n" +
              "    \"current\": \"0\",\n" +
              "    \"total\": \"1\"\n" +
              "  },\n" +
              "  \"title\": \"Explore Valentine's Coin Deals for 15s\",\n" +
              "  \"trackingInfo\": \"{\\\"bizCode\\\":\\\"0\\\",\\\"missionTemplateId\\\":3779,\\\"missionType\\\":\\\"BROWSE_PAGE\\\"}\",\n" +
              "  \"type\": \"BROWSE_PAGE\",\n" +
              "  \"typeNo\": \"21\"\n" +
              "}";

          // Parsed into MissionsBean rather than TrafficflowBean. The hover-styling keys are
          // absent from this payload, and the proxy used further down is CommonHoverViewProxy.
          MissionsBean missionsBean = JSON.parseObject(dataJsonStr, MissionsBean.class);

          MissionBrowseReminder reminder = new MissionBrowseReminder();
          reminder.missionsBean = (missionsBean);

          // If the parsed condition or its countdownIndicator comes back null, the getter calls
          // below throw. The catch then drops the click with no view shown.
          CountDownIndicator countdownIndicator = missionsBean.getMissionCondition().getCountDownIndicator();

          // The indicator's iconUrl becomes the reminder's background image, and its text and
          // colors are copied as-is. With this payload that gives descText "Scroll and browse",
          // descTextColor #FFFFFF and progressColor #6B5FF2.
          reminder.backgroundImg = (countdownIndicator.getIconUrl());
          reminder.indicatorDescriptionText = (countdownIndicator.getDescText());
          reminder.indicatorDescTextColor = (countdownIndicator.getDescTextColor());
          reminder.indicatorProgressColor = (countdownIndicator.getProgressColor());

          CommonHoverViewProxy hoverProxy = new CommonHoverViewProxy();
          // The proxy is given the activity and the filled reminder before createView builds the
          // HoverView2. The same proxy is then passed to show.
          hoverProxy.setReminder(TestMissionActivity.this, reminder);
          HoverView2 hv = hoverProxy.createView(TestMissionActivity.this);

          hv.show(reminder, hoverProxy);

          Handler handler = new Handler(Looper.getMainLooper());
          // The task receives the shown view and the same main-looper handler. It runs 17000 ms
          // after show, which is two seconds past the 15 in the payload's duration and in its "for
          // 15s" title.
          handler.postDelayed(new ShowBrowseReminderTask(hv, handler), 17000);
        } catch (Throwable ignored) {
        }

      }
    });


    // Shows a times-type browse reminder and schedules a follow-up 2000 ms later. Unlike the
    // duration button, no indicator fields are copied onto the reminder.
    findViewById(R.id.buttonCommonTimes).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // This conditionConfig has "times":3 with "indicatorType":"0" and no countdownIndicator
          // block, and progress runs from 0 of 3. That is why nothing here reads
          // getCountDownIndicator.
          String dataJsonStr ="{\n" +
              "        \"benefits\": [\n" +
              "          {\n" +
              "            \"actionUrl\": \"https://pages.shop.my.example/wow/i/my/gamecenter/coin-history?hybrid=1&wh_showError=true&wx_navbar_transparent=true\",\n" +
              "            \"iconUrl\": \"https://gw.assets.example/imgextra/i2/O1CN01gOOYKh1GL8SwuyyL4_!!6000000000605-2-tps-48-48.png\",\n" +
              "            \"name\": \"2 Coins\",\n" +
              "            \"isBackUp\": \"false\",\n" +
              "            \"type\": \"8\",\n" +
              "            \"value\": \"2\"\n" +
              "          }\n" +
              "        ],\n" +
              "        \"conditionConfig\": \"{\\\"effectEntry\\\":\\\"Coins\\\",\\\"shortTitle\\\":\\\"XView % times333\\\",\\\"times\\\":3,\\\"pageType\\\":2,\\\"urlPathAutoGeneration\\\":true,\\\"indicatorType\\\":\\\"0\\\",\\\"browseType\\\":\\\"1\\\",\\\"nativePages\\\":{\\\"Store\\\":[\\\"LazShopDetailActivity\\\"]},\\\"effectNextPage\\\":false,\\\"urlPath\\\":\\\"bkw1644996645\\\"}\",\n" +
              "        \"endTime\": \"1681401600845\",\n" +
              "        \"extraParam\": {},\n" +
              "        \"lifecycleType\": \"2\",\n" +
              "        \"missionTemplateId\": \"3887\",\n" +
              "        \"priority\": \"80\",\n" +
              "        \"progress\": {\n" +
              "          \"current\": \"0\",\n" +
              "          \"total\": \"3\"\n" +
              "        },\n" +
              "        \"startTime\": \"1644854400841\",\n" +
              "        \"status\": \"1\",\n" +
              "        \"subMissionProgress\": {\n" +
              "          \"current\": \"0\",\n" +
              "          \"total\": \"1\"\n" +
              "        },\n" +
              "        \"title\": \"browse 3 times \",\n" +
              "        \"trackingInfo\": \"{\\\"bizCode\\\":\\\"0\\\",\\\"missionTemplateId\\\":3887,\\\"missionType\\\":\\\"BROWSE_PAGE\\\"}\",\n" +
              "        \"type\": \"BROWSE_PAGE\",\n" +
              "        \"typeNo\": \"21\"\n" +
              "      }";

          MissionsBean missionsBean = JSON.parseObject(dataJsonStr, MissionsBean.class);

          // Declared as the MissionReminder supertype, but the instance is a
          // MissionBrowseReminder. Only missionsBean is set on it.
          MissionReminder reminder =new MissionBrowseReminder();
          reminder.missionsBean = (missionsBean);

          CommonHoverViewProxy commonHoverViewProxy = new CommonHoverViewProxy();
          commonHoverViewProxy.setReminder( TestMissionActivity.this,reminder);
          HoverView2 hv = commonHoverViewProxy.createView(TestMissionActivity.this);

          hv.show(reminder, commonHoverViewProxy);

          Handler handler = new Handler(Looper.getMainLooper());
          // ShowTimedBrowseReminderTask gets the bean, the shown view and the handler, and runs on
          // the main looper 2000 ms after show.
          handler.postDelayed(new ShowTimedBrowseReminderTask(missionsBean, hv, handler), 2000);

        } catch (Throwable ignored) {
        }

      }
    });


    // Shows the same times-type payload as buttonCommonTimes, with the parsed status overridden
    // before the view is built and no follow-up task.
    findViewById(R.id.buttonShowComplete).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          String dataJsonStr ="{\n" +
              "        \"benefits\": [\n" +
              "          {\n" +
              "            \"actionUrl\": \"https://pages.shop.my.example/wow/i/my/gamecenter/coin-history?hybrid=1&wh_showError=true&wx_navbar_transparent=true\",\n" +
              "            \"iconUrl\": \"https://gw.assets.example/imgextra/i2/O1CN01gOOYKh1GL8SwuyyL4_!!6000000000605-2-tps-48-48.png\",\n" +
              "            \"name\": \"2 Coins\",\n" +
              "            \"isBackUp\": \"false\",\n" +
              "            \"type\": \"8\",\n" +
              "            \"value\": \"2\"\n" +
              "          }\n" +
              "        ],\n" +
              "        \"conditionConfig\": \"{\\\"effectEntry\\\":\\\"Coins\\\",\\\"shortTitle\\\":\\\"XView % times333\\\",\\\"times\\\":3,\\\"pageType\\\":2,\\\"urlPathAutoGeneration\\\":true,\\\"indicatorType\\\":\\\"0\\\",\\\"browseType\\\":\\\"1\\\",\\\"nativePages\\\":{\\\"Store\\\":[\\\"LazShopDetailActivity\\\"]},\\\"effectNextPage\\\":false,\\\"urlPath\\\":\\\"bkw1644996645\\\"}\",\n" +
              "        \"endTime\": \"1681401600845\",\n" +
              "        \"extraParam\": {},\n" +
              "        \"lifecycleType\": \"2\",\n" +
              "        \"missionTemplateId\": \"3887\",\n" +
              "        \"priority\": \"80\",\n" +
              "        \"progress\": {\n" +
              "          \"current\": \"0\",\n" +
              "          \"total\": \"3\"\n" +
              "        },\n" +
              "        \"startTime\": \"1644854400841\",\n" +
              "        \"status\": \"1\",\n" +
              "        \"subMissionProgress\": {\n" +
              "          \"current\": \"0\",\n" +
              "          \"total\": \"1\"\n" +
              "        },\n" +
              "        \"title\": \"browse 3 times \",\n" +
              "        \"trackingInfo\": \"{\\\"bizCode\\\":\\\"0\\\",\\\"missionTemplateId\\\":3887,\\\"missionType\\\":\\\"BROWSE_PAGE\\\"}\",\n" +
              "        \"type\": \"BROWSE_PAGE\",\n" +
              "        \"typeNo\": \"21\"\n" +
              "      }";

          // The payload is identical to the buttonCommonTimes literal, so any difference on screen
          // comes from the status override below.
          MissionsBean missionsBean = JSON.parseObject(dataJsonStr, MissionsBean.class);
          MissionReminder reminder =new MissionBrowseReminder();
          reminder.missionsBean = (missionsBean);

          // Replaces the status "1" parsed from the JSON with 2. It runs after the bean is placed
          // on the reminder, but the reminder holds the same bean object, so the change is visible
          // when createView and show read it.
          missionsBean.setStatus(2);

          CommonHoverViewProxy commonHoverViewProxy = new CommonHoverViewProxy();
          commonHoverViewProxy.setReminder(TestMissionActivity.this, reminder);
          HoverView2 hv = commonHoverViewProxy.createView(TestMissionActivity.this);
          hv.show(reminder, commonHoverViewProxy);

        } catch (Throwable ignored) {
        }

      }
    });

    // Same payload and flow as buttonShowComplete, differing only in the status value forced onto
    // the bean.
    findViewById(R.id.buttonShowClaim).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          String dataJsonStr ="{\n" +
              "        \"benefits\": [\n" +
              "          {\n" +
              "            \"actionUrl\": \"https://pages.shop.my.example/wow/i/my/gamecenter/coin-history?hybrid=1&wh_showError=true&wx_navbar_transparent=true\",\n" +
              "            \"iconUrl\": \"https://gw.assets.example/imgextra/i2/O1CN01gOOYKh1GL8SwuyyL4_!!6000000000605-2-tps-48-48.png\",\n" +
              "            \"name\": \"2 Coins\",\n" +
              "            \"isBackUp\": \"false\",\n" +
              "            \"type\": \"8\",\n" +
              "            \"value\": \"2\"\n" +
              "          }\n" +
              "        ],\n" +
              "        \"conditionConfig\": \"{\\\"effectEntry\\\":\\\"Coins\\\",\\\"shortTitle\\\":\\\"XView % times333\\\",\\\"times\\\":3,\\\"pageType\\\":2,\\\"urlPathAutoGeneration\\\":true,\\\"indicatorType\\\":\\\"0\\\",\\\"browseType\\\":\\\"1\\\",\\\"nativePages\\\":{\\\"Store\\\":[\\\"LazShopDetailActivity\\\"]},\\\"effectNextPage\\\":false,\\\"urlPath\\\":\\\"bkw1644996645\\\"}\",\n" +
              "        \"endTime\": \"1681401600845\",\n" +
              "        \"extraParam\": {},\n" +
              "        \"lifecycleType\": \"2\",\n" +
              "        \"missionTemplateId\": \"3887\",\n" +
              "        \"priority\": \"80\",\n" +
              "        \"progress\": {\n" +
              "          \"current\": \"0\",\n" +
              "          \"total\": \"3\"\n" +
              "        },\n" +
              "        \"startTime\": \"1644854400841\",\n" +
              "        \"status\": \"1\",\n" +
              "        \"subMissionProgress\": {\n" +
              "          \"current\": \"0\",\n" +
              "          \"total\": \"1\"\n" +
              "        },\n" +
              "        \"title\": \"browse 3 times \",\n" +
              "        \"trackingInfo\": \"{\\\"bizCode\\\":\\\"0\\\",\\\"missionTemplateId\\\":3887,\\\"missionType\\\":\\\"BROWSE_PAGE\\\"}\",\n" +
              "        \"type\": \"BROWSE_PAGE\",\n" +
              "        \"typeNo\": \"21\"\n" +
              "      }";

          MissionsBean missionsBean = JSON.parseObject(dataJsonStr, MissionsBean.class);
          MissionReminder reminder =new MissionBrowseReminder();
          reminder.missionsBean = (missionsBean);

          // Overrides the parsed status 1 with 3 before the proxy and view are created. This value
          // is the one input that differs from the other two times-type buttons.
          missionsBean.setStatus(3);

          CommonHoverViewProxy commonHoverViewProxy = new CommonHoverViewProxy();
          commonHoverViewProxy.setReminder(TestMissionActivity.this, reminder);
          HoverView2 hv = commonHoverViewProxy.createView(TestMissionActivity.this);
          // No delayed task follows, so the view stays in whatever state show leaves it.
          hv.show(reminder, commonHoverViewProxy);

        } catch (Throwable ignored) {
        }

      }
    });


  }


}

package pt.rocket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.unlogin.MrvUnloginFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.taobao.android.alispeed.SpeedSwitchFacade;
import com.taobao.application.common.AppStateHolder;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.WXSDKEngine;
import com.ut.mini.UTAnalytics;
import com.zaldelio.activities.NewForwardActivity;
import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.activities.StateManager;
import com.zalnotra.android.common.StartupFeatureManager;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.maintab.MainTabActivity;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.MrvAgooFirebaseMessagingService;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.orange.CMLTemplateOrangeManager;
import com.zalnotra.android.homepage.main.LazHomePageMainFragment;
import com.zalnotra.android.homepage.tablayout.MrvTabLayout;
import com.zalnotra.openingscreen.OpeningScreenFragment;
import com.zalnotra.settings.SettingActivity;

import com.zalnotra.android.weex.module.LazadaUserModule;
import com.zalnotra.msg.activity.PushTransitActivity;
import com.zalnotra.nav.Dragon;
import com.zalnotra.shop.LazShopDetailActivity;
import com.zalnotra.shop.adapters.ShopTabPagerAdapter;
import com.zalnotra.shop.views.ShopContentViewPager;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the manifest's Application is created, the launcher opens the onboarding at its
 * opening screen, "Get started" moves it on to the country choice of a fresh install, and a country
 * and language lead to the home tabs, each showing its fragment; the home tab shows the top tabs of
 * the home page answer. A returning user (choice and consent stored) starts straight on the home tabs,
 * and a link opened then goes through the launcher's router to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LazadaApplicationStartTest {

    private static final String HOME_ANSWER = "mtop.arise.ald.homepage.service_1.0.json";
    private static final String CONSENT_TEXT = "mtop.global.legal.authorizedtext.get_1.0.json";
    /** The event id under which the cookie dialog registers its button handler. */
    private static final long LAUNCHER_DIALOG_EVENT = -8947986205175577037L;

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /**
     * A new process (a fresh install here), and none left for the next test: an earlier test may have left a
     * chosen country or its home tabs as the current activity (NewProcess).
     */
    @Before
    @After
    public void freshInstall() throws Exception {
        NewProcess.freshInstall();
    }

    @After
    public void clearBackend() {
        System.clearProperty("mtop.backend.dir");
        System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensOnboardingAndGetStartedShowsCountryChoice() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LazadaApplication);
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container_first));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container_first)
                instanceof OpeningScreenFragment);

        activity.findViewById(R.id.opening_screen_start).performClick();
        idle();

        assertEquals("CountryLanguageFragment", activity.getSupportFragmentManager()
                .getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
                .getName());
    }

    /**
     * A language code the app does not serve, as an earlier version could leave stored: the start keeps the
     * default country and language, shows the onboarding, and "Get started" shows the country choice.
     */
    @Test
    public void unservedStoredLanguageCodeStillLeadsToCountryChoice() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(I18NMgt.I18N_KEY, Context.MODE_PRIVATE).edit()
                .putString("_i18n_code_", "en-GB").commit();
        NewProcess.start();
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container_first)
                instanceof OpeningScreenFragment);

        activity.findViewById(R.id.opening_screen_start).performClick();
        idle();

        assertEquals("CountryLanguageFragment", activity.getSupportFragmentManager()
                .getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1)
                .getName());
        RecyclerView countries = activity.findViewById(R.id.country_list);
        assertEquals("Portugal", ((TextView) countries.getChildAt(1).findViewById(R.id.country_name)).getText());
        I18NMgt i18n = I18NMgt.getInstance(activity);
        assertSame(Country.DEFAULT, i18n.getENVCountry());
        assertSame(Language.DEFAULT, i18n.getENVLanguage());
    }

    @Test
    public void countryAndLanguageLeadToSwitchableHomeTabs() throws Exception {
        answer(HOME_ANSWER);
        Files.write(new File(backend.getRoot(), "mtop.arise.myaccount.getMyAccountInfo_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":{\"support_1\":{\"id\":\"1\",\"tag\":\"support\",\"type\":\"native\",\"fields\":{\"title\":\"Support\","
                + "\"itemList\":[{\"title\":\"Help Center\"},{\"title\":\"Chat with us\"},{\"title\":\"Track parcel\"}]}}},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"support_1\"]}},\"linkage\":{}}}").getBytes("UTF-8"));
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        chooseCountryAndLanguage(activity);

        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertTrue("tab host laid out", tabs.getHeight() > 0 && tabs.getTabContentView().getHeight() > 0);
        for (int i = 0; i < 5; i++) { // each tab has its share of the bar
            assertEquals(tabs.getTabWidget().getWidth() / 5, tabs.getTabWidget().getChildTabViewAt(i).getWidth());
        }
        List<String> shown = new ArrayList<>();
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            idle();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            assertTrue(fragment.isVisible());
            shown.add(fragment.getClass().getSimpleName());
        }
        assertEquals("[CategoryFragment, AriseWishlistFragment, AriseShoppingCartFragment, LazMyAccountFragment,"
                + " LazHomePageMainFragment]", shown.toString());

        // The wishlist tab, signed out: its sign-in page fills the pager; its query has no answer here, so the page
        // shows its retry view.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        settle();
        View wishlistPager = activity.findViewById(R.id.arise_wish_list_view_pager);
        Fragment signIn = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MrvUnloginFragment).findFirst().get();
        assertTrue(signIn.getView().isShown() && signIn.getView().getHeight() == wishlistPager.getHeight());
        assertTrue(withText(signIn.getView(), "Something went wrong").getHeight() > 0);

        // The account tab lists its answer's rows on screen, each as high as its words; its toolbar's gear opens the
        // settings, whose version row reads the build's version and number.
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        settle();
        View accountPage = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        RecyclerView account = accountPage.findViewById(R.id.recycler_view);
        RecyclerView support = account.getChildAt(0).findViewById(R.id.rv_support);
        assertEquals("Help Center", ((TextView) support.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        View parcel = withText(support, "Track parcel");
        int[] row = new int[2];
        int[] list = new int[2];
        parcel.getLocationInWindow(row);
        account.getLocationInWindow(list);
        assertTrue(parcel.isShown() && parcel.getHeight() > 0 && support.getChildAt(2).getHeight() < 100);
        assertTrue(row[1] + parcel.getHeight() <= list[1] + account.getHeight());
        assertTrue(accountPage.findViewById(R.id.toolbar).getHeight() > 0);
        View gear = accountPage.findViewById(R.id.iv_settings);
        assertTrue(gear.isShown() && gear.getWidth() > 0 && gear.getHeight() > 0);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the tabs started before
        }
        gear.performClick();
        idle();
        Intent toSettings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(toSettings, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Activity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        settle();
        TextView version = settings.findViewById(R.id.app_version);
        assertTrue(version.getHeight() > 0);
        assertEquals("1.0.0 (1_1)", version.getText().toString());
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        idle();

        // The home page answer (asked for by the home tab) is drawn as its top tabs.
        for (int i = 0; i < 20 && !new File(backend.getRoot(), "mtop.arise.ald.homepage.service_1.0.request.json").exists(); i++) {
            Thread.sleep(100);
        }
        LazHomePageMainFragment home = (LazHomePageMainFragment) activity.getSupportFragmentManager().findFragmentByTag("HOME");
        MrvTabLayout topTabs = home.getView().findViewById(R.id.tab_layout);
        // Waits up to 20 s for the answer, which the gateway's threads parse and post to the page.
        for (int i = 0; i < 200 && topTabs.getTabCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < topTabs.getTabCount(); i++) {
            titles.add(((TextView) topTabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        }
        assertEquals("[For You, Fashion, Electronics]", titles.toString());
        // Under the top tabs the first tab's module list fills the pager and lays out a full-width row for each of the
        // answer's three modules (the module without data is dropped): two templates, drawn empty by the template
        // stand-in, and the native recommendation pager.
        settle();
        View pages = home.getView().findViewById(R.id.home_vp);
        RecyclerView modules = home.getView().findViewById(R.id.recycler_laz_homepage_v2);
        // Waits up to 10 s more for the three rows: one full run had laid out only one after the wait above.
        for (int i = 0; i < 100 && modules.getChildCount() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(modules.isShown() && modules.getHeight() == pages.getHeight() && modules.getWidth() == pages.getWidth());
        assertEquals(3, modules.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(modules.getWidth(), modules.getChildAt(i).getWidth());
        }
    }

    /**
     * The home page's Just For You list on an answer of one page (three products) under the answer's own title: the
     * list's header reads that title, above the three cards.
     */
    @Test
    public void justForYouHeaderReadsTheAnswersTitle() throws Exception {
        answer(HOME_ANSWER);
        Files.write(new File(backend.getRoot(), "mtop.relationrecommend.LazadaRecommend.recommend_1.0.json").toPath(), ("{\"data\":{"
                + "\"result\":[{\"resultValue\":{\"31504\":{\"paging\":{\"currentPage\":\"0\",\"totalPage\":\"1\"},"
                + "\"title\":{\"mainTitle\":\"Picked for you\"},\"data\":[{\"dataType\":\"skuV2\",\"itemId\":\"1\"},"
                + "{\"dataType\":\"skuV2\",\"itemId\":\"2\"},{\"dataType\":\"skuV2\",\"itemId\":\"3\"}]}}}]}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        chooseCountryAndLanguage(activity);

        View home = activity.getSupportFragmentManager().findFragmentByTag("HOME").getView();
        // Waits up to 20 s for the list's header row, drawn once the answer's cards are in the list.
        for (int i = 0; i < 200 && home.findViewById(R.id.divider_header) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ViewGroup header = (ViewGroup) home.findViewById(R.id.divider_header).getParent();
        TextView title = header.findViewById(R.id.title);
        assertTrue(title.isShown() && title.getHeight() > 0);
        assertEquals("Picked for you", title.getText().toString());
        assertEquals(5, ((RecyclerView) header.getParent()).getAdapter().getItemCount()); // header, 3 cards, footer
    }

    /** The second tab, the category page's, reads as such and not as the wishlist's. */
    @Test
    public void secondTabIsTitledAsTheCategoryPage() throws Exception {
        answer(HOME_ANSWER);
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        chooseCountryAndLanguage(activity);

        TabWidget bar = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();
        assertEquals("Categories", ((TextView) bar.getChildTabViewAt(1).findViewById(R.id.title)).getText().toString());
    }

    /**
     * Once the home tabs are shown and the main looper idles, the home page is interactive: the home tabs
     * hear it (their permission check reports the overlay permission) and the start's after-launch stage is
     * reached (its first group registers the app's Weex modules; the start runs once a process).
     */
    @Test
    public void homeTabsShownAndIdleReachTheAfterLaunchStage() throws Exception {
        AppStateHolder.getTopActivity(); // the APM stand-in follows this test's application
        answer(HOME_ANSWER);
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        settle();
        long checks = permissionChecks();

        chooseCountryAndLanguage(activity);
        settle();
        assertTrue(permissionChecks() > checks);
        for (int i = 0; i < 50 && WXSDKEngine.getModuleClass("user") == null; i++) {
            settle();
        }
        assertEquals(LazadaUserModule.class, WXSDKEngine.getModuleClass("user"));
    }

    /**
     * The start's template config listener: a newer online config with an item that is no template is
     * rejected and keeps the version in use, so the next config (of a lower version) is taken.
     */
    @Test
    public void onlineTemplateConfigAfterARejectedOneIsTaken() throws Exception {
        onlineTemplateConfig("900000002", "\"broken\":\"none\"");
        onlineTemplateConfig("900000001", "\"banner\":{\"name\":\"t\",\"version\":\"1\",\"url\":\"https://t.example/t.zip\"}");

        Map<?, ?> promotion = (Map<?, ?>) CMLTemplateOrangeManager.INSTANCE.getDomainConfigMapCopy().get("promotion");
        assertNotNull(promotion);
        assertTrue(((Map<?, ?>) promotion.get("all")).containsKey("banner"));
    }

    /** A rejected online template config is not stored over the taken one, which the next start loads. */
    @Test
    public void rejectedOnlineTemplateConfigIsNotStored() throws Exception {
        onlineTemplateConfig("900000003", "\"banner\":{\"name\":\"t\",\"version\":\"1\",\"url\":\"https://t.example/t.zip\"}");
        onlineTemplateConfig("900000004", "\"broken\":\"none\"");
        java.util.concurrent.CountDownLatch written = new java.util.concurrent.CountDownLatch(1);
        ((android.os.Handler) field(CMLTemplateOrangeManager.INSTANCE, "localConfigHandler")).post(written::countDown);
        assertTrue(written.await(5, TimeUnit.SECONDS));

        assertTrue(CMLTemplateOrangeManager.INSTANCE.getLocalConfigurationString("promotion").contains("900000003"));
    }

    private void onlineTemplateConfig(String version, String items) throws Exception {
        File config = backend.newFile();
        Files.write(config.toPath(), ("{\"zaldelio_cml_promotion\":{\"configurationVersion\":\"" + version
                + "\",\"templateConfiguration\":{\"all\":{" + items + "}}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        OrangeConfig.getInstance().checkUpdate();
    }

    private static long permissionChecks() {
        return UTAnalytics.getInstance().getSentHits().stream().filter(h -> h.containsValue("laz_permission")).count();
    }

    @Test
    public void secondStartWithStoredChoiceAndConsentOpensHomeTabs() throws Exception {
        returningUser();
        EnterActivity second = Robolectric.buildActivity(EnterActivity.class).setup().get();
        settle();

        assertNull(second.findViewById(R.id.frame_container_first)); // no onboarding
        TabHost tabs = second.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
    }

    @Test
    public void linkOpenedAfterOnboardingOpensItsScreen() throws Exception {
        returningUser();
        String link = "lazada://pt/b/nike"; // a brand link: the brand's search results
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(NewForwardActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name); // the manifest's link filter
        Activity forward = Robolectric.buildActivity(NewForwardActivity.class, view).setup().get();
        Intent toEnter = shadowOf(forward).getNextStartedActivity();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, toEnter).setup().get();
        settle();

        Intent opened = shadowOf(enter).getNextStartedActivity();
        assertEquals("com.zalnotra.android.search.srp.SearchResultActivity", RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(opened, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals(link, Uri.decode(opened.getData().getQueryParameter("__original_url__")));
    }

    /**
     * Tab links of another page's form (the "more" menu's zaldelio form) reach the launcher's five tabs
     * and select the account tab, without sending the link round again, then the category tab.
     */
    @Test
    public void maintabLinkSelectsTheTabOfTheLaunchersTabs() throws Exception {
        returningUser();
        ActivityController<EnterActivity> second = Robolectric.buildActivity(EnterActivity.class).setup();
        settle();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(page, "zaldelio://native.m.zaldelio.com/maintab?tab=ACCOUNT").start();
        idle();
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        second.newIntent(link);
        settle();

        TabHost tabs = second.get().findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("ACCOUNT", tabs.getCurrentTabTag());
        assertTrue(second.get().getSupportFragmentManager().findFragmentByTag("ACCOUNT").isVisible());
        assertNull(shadowOf(second.get()).getNextStartedActivity());
        // the "more" menu's category item: the category tab
        Dragon.navigation(page, "zaldelio://native.m.zaldelio.com/categorypage").start();
        idle();
        second.newIntent(shadowOf(page).getNextStartedActivity());
        settle();
        assertEquals("CategoryFragment", second.get().getSupportFragmentManager()
                .findFragmentByTag(tabs.getCurrentTabTag()).getClass().getSimpleName());
    }

    /**
     * With the entrance state off (the "originalEntrance" switch on), the launcher's router opens the home tabs of
     * MainTabActivity: Home, Cart, Account, Wishlist (no shop-street tab). On the cart tab, a tap on Wishlist opens
     * the wishlist, and a second tap on Cart refreshes the cart (its query goes out again), as a second tap on Account
     * reloads the account.
     */
    @Test
    public void withoutTheEntranceTheRouterOpensMainTabActivityWhoseCartAndWishlistTabsDoTheirOwnTap() throws Exception {
        returningUser();
        File query = new File(backend.getRoot(), "mtop.lazada.carts.ultron.query.arise_1.0.request.json");
        Files.write(new File(backend.getRoot(), "mtop.lazada.carts.ultron.query.arise_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":{\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{\"title\":\"My Cart\","
                + "\"count\":0}},\"empty_1\":{\"id\":\"1\",\"tag\":\"empty\",\"type\":\"native\",\"fields\":{\"title\":\"Nothing here\"}}},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"root_0\",\"empty_1\"]}},\"linkage\":{}}}")
                .getBytes(StandardCharsets.UTF_8));
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        SpeedSwitchFacade.setDefaultSwitches(new HashSet<>(Arrays.asList("preInflate", "originalEntrance")));
        ActivityController<MainTabActivity> tabsScreen = null;
        try {
            assertFalse(StateManager.isEnterEntrance());
            EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
            settle();
            Intent toTabs = shadowOf(enter).getNextStartedActivity();
            assertEquals(MainTabActivity.class.getName(), toTabs.getComponent().getClassName());
            tabsScreen = Robolectric.buildActivity(MainTabActivity.class, toTabs).setup();
            settle();
            TabHost tabs = tabsScreen.get().findViewById(android.R.id.tabhost);
            assertEquals(4, tabs.getTabWidget().getTabCount());
            assertEquals("HOME", tabs.getCurrentTabTag());

            tabs.getTabWidget().getChildTabViewAt(1).performClick(); // Cart
            waitFor(query::exists);
            assertEquals("CART", tabs.getCurrentTabTag());
            settle();
            query.delete();
            tabs.getTabWidget().getChildTabViewAt(3).performClick(); // Wishlist
            settle();
            assertEquals("WISHLIST", tabs.getCurrentTabTag());
            View wishlist = tabsScreen.get().getSupportFragmentManager().findFragmentByTag("WISHLIST").getView();
            assertTrue(wishlist.isShown() && wishlist.getHeight() > 0);
            assertFalse("no cart query for the wishlist's tap", query.exists());
            tabs.getTabWidget().getChildTabViewAt(1).performClick(); // Cart again: shown
            waitFor(query::exists);
            assertEquals("CART", tabs.getCurrentTabTag());
            query.delete();
            tabs.getTabWidget().getChildTabViewAt(1).performClick(); // a second tap on Cart: refreshed
            waitFor(query::exists);
            assertTrue("cart query sent again", query.exists());
            settle(); // the refreshed cart is answered before the tabs close
            File account = new File(backend.getRoot(), "mtop.arise.myaccount.getMyAccountInfo_1.0.request.json");
            tabs.getTabWidget().getChildTabViewAt(2).performClick(); // Account
            settle();
            assertEquals("ACCOUNT", tabs.getCurrentTabTag());
            account.delete();
            tabs.getTabWidget().getChildTabViewAt(2).performClick(); // a second tap on Account: reloaded
            waitFor(account::exists);
            assertTrue("account query sent again", account.exists());
        } finally {
            StartupFeatureManager.getInstance().applyFeatures();
            LazAccountProvider.getInstance().clearAll();
            com.alvavia.android.trade.shopping.structure.CartRepo.clearCartCache();
            if (tabsScreen != null) {
                tabsScreen.pause().stop().destroy();
            }
        }
    }

    /**
     * A push's notification, tapped after the start: its command intent opens the push's screen, which
     * hands the command on ("click" to the notify listeners) and opens the push's link through the
     * link entry and the launcher's router.
     */
    @Test
    public void pushTapOpensItsLinksScreen() throws Exception {
        returningUser();
        Files.write(new File(backend.getRoot(), "mtop.arise.shop.mobile.store.visit_2.0.json").toPath(), ("{\"data\":{\"result\":{"
                + "\"uiVersion\":\"1\",\"moduleData\":{\"shopName\":\"Acme\",\"tabs\":[{\"label\":\"Home\",\"pageName\":\"store_hp\","
                + "\"url\":\"https://www.shop.example/shop/acme/home\"},{\"label\":\"Products\",\"pageName\":\"store_allproduct\","
                + "\"url\":\"https://www.shop.example/shop/acme/all\"}]}}}}").getBytes(StandardCharsets.UTF_8));
        ActivityController<EnterActivity> second = Robolectric.buildActivity(EnterActivity.class).setup();
        settle();
        MrvAgooFirebaseMessagingService service = Robolectric.buildService(MrvAgooFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm").addData("payload", "{\"title\":\"Acme sale\","
                + "\"text\":\"\",\"url\":\"https://www.shop.example/shop/acme/\",\"exts\":{}}").build());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            settle();
        }

        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        idle();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushTransitActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Activity transit = Robolectric.buildActivity(PushTransitActivity.class, tap).setup().get();
        Intent view = shadowOf(transit).getNextStartedActivity();
        assertEquals(NewForwardActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name); // the link entry
        Activity forward = Robolectric.buildActivity(NewForwardActivity.class, view).setup().get();
        second.newIntent(shadowOf(forward).getNextStartedActivity());
        settle();

        Intent opened = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(LazShopDetailActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(opened, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals("https://www.shop.example/shop/acme/?pushtag=1", Uri.decode(opened.getData().getQueryParameter("__original_url__")));
        assertTrue(transit.isFinishing());
        Activity shop = Robolectric.buildActivity(LazShopDetailActivity.class, opened).setup().get();
        settle();
        ShopContentViewPager pager = shop.findViewById(R.id.laz_shop_view_pager);
        assertTrue(pager.isShown() && pager.getHeight() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Products", ((ShopTabPagerAdapter) pager.getAdapter()).getTabInfo(1).label);
        boolean clickHandedOn = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            clickHandedOn |= "click".equals(sent.getStringExtra("click_message_type"))
                    && "message_readed".equals(sent.getStringExtra("command"));
        }
        assertTrue(clickHandedOn);
    }

    /**
     * A returning user: a first start that chose a country and language and accepted the cookies, then
     * the app starts again in a new process, which has only what the first start stored.
     */
    private void returningUser() throws Exception {
        answer(HOME_ANSWER);
        answer(CONSENT_TEXT);
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        ActivityController<EnterActivity> first = Robolectric.buildActivity(EnterActivity.class).setup();
        chooseCountryAndLanguage(first.get());
        // The consent dialog is a template (drawn empty here): its "accept all" button fires this event.
        Object dialog = field(first.get().getPresenter(), "cookieDialog");
        JSONObject acceptAll = new JSONObject();
        acceptAll.put("onButtonIndex", 1);
        ((Chameleon) field(dialog, "chameleon")).getDXEngine().getEventHandler(LAUNCHER_DIALOG_EVENT)
                .b(null, null, new Object[] {"onDialogButtonClick", acceptAll});
        settle();
        assertTrue(CookieAuthorHelper.isCookieAuthorized());
        first.pause().stop().destroy();

        NewProcess.start();
    }

    /** The shown text view of these words under the view. */
    private static TextView withText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void answer(String name) throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/start/" + name)) {
            Files.copy(in, new File(backend.getRoot(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The onboarding of a fresh install: "Get started", Portugal, English, Next. */
    private static void chooseCountryAndLanguage(FragmentActivity activity) {
        activity.findViewById(R.id.opening_screen_start).performClick();
        idle();
        ((RecyclerView) activity.findViewById(R.id.country_list)).getChildAt(1).performClick(); // Portugal
        idle();
        ((RecyclerView) activity.findViewById(R.id.language_list)).getChildAt(1).performClick(); // English
        idle();
        activity.findViewById(R.id.btn_next).performClick();
        idle();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /** Lets the gateway stand-in's threads answer and the main looper run what they post. */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}

/*
 * Drives a fresh-install start from the opening screen through the country and language choice to
 * the cart tab, then follows the login intent that tab starts into a separately built
 * LoginActivity. The login result is handed back to the entry activity, and the test reads the
 * cart request the gateway recorded. The gateway's canned answers are files in a temporary folder
 * named by the mtop.backend.dir system property. The login answer must exist before the start, and
 * the cart answer only after login. Process-wide singletons are reset around each test by
 * newProcess and tearDown.
 */
package pt.rocket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.login.user.activity.LoginActivity;
import com.alvavia.android.trade.shopping.structure.CartRepo;
import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.homepage.main.preload.PreLoadManager;
import com.zalnotra.android.provider.login.LazAccountProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The gateway's client is set up by the start (no late forced set-up, no "mtop is not init complete"
 * report): a sign-in from the cart tab registers the session, and the cart query that follows
 * carries it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInSessionTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards; it holds both the canned
     * answers and the recorded requests.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /**
     * A fresh install in a new process: no stored choice, and the country/language singleton and the shop manager's
     * and settings' copies of it are made again (so no later test starts with this one's choice).
     */
    @Before
    @After
    public void newProcess() throws Exception {
        // Annotated as both @Before and @After, so it runs on each side of a test; JUnit 4 sets no
        // order between it and tearDown.
        NewProcess.freshInstall();
    }

    @After
    public void tearDown() {
        // Cleared so a later test in the same JVM does not look for answers in this test's deleted
        // folder.
        System.clearProperty("mtop.backend.dir");
        // Signs out both the account provider and the gateway client, so the next test starts
        // signed out.
        LazAccountProvider.getInstance().clearAll();
        MtopProvider.getMtop().logout();
        CartRepo.clearCartCache(); // the cart and home page kept for the process's next start
        PreLoadManager.getInstance().clearAllCaches();
        AppEnvironment.clearCurrentActivity();
    }

    @Test
    public void signInFromCartTabRegistersSessionForTheCartQuery() throws Exception {
        // The name is the API plus its version; S-77 and U5 are the values the cart request's
        // headers are checked against later.
        write("mtop.arise.member.user.login_1.0.json", "{\"data\":{\"sessionId\":\"S-77\",\"refreshToken\":\"R-1\","
                + "\"loginType\":\"email\",\"user\":{\"userId\":\"U5\",\"email\":\"ana@mail.example\"}}}");
        // Set before the activity is built, so the start already sees the folder.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());

        // setup() takes the activity through create, start, postCreate, resume and visible.
        ActivityController<EnterActivity> controller = Robolectric.buildActivity(EnterActivity.class).setup();
        EnterActivity enter = controller.get();
        enter.findViewById(R.id.opening_screen_start).performClick();
        // Runs only the main-looper tasks already due, without moving the clock.
        idle();
        ((RecyclerView) enter.findViewById(R.id.country_list)).getChildAt(1).performClick();
        idle();
        ((RecyclerView) enter.findViewById(R.id.language_list)).getChildAt(1).performClick();
        idle();
        enter.findViewById(R.id.btn_next).performClick();
        // Uses settle rather than idle, because switching to the home tabs waits on delayed posts
        // and other threads.
        settle();
        TabHost tabs = enter.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(3).performClick(); // Cart, signed out: sign in first
        settle();

        // Robolectric does not launch the login screen itself, so its intent is taken here and a
        // LoginActivity is built from a copy; pausing mirrors the entry screen going to the
        // background.
        Intent toLogin = shadowOf(enter).getNextStartedActivity();
        controller.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(toLogin)).setup().get();
        idle();
        // Without the account-login button the sign-up layout is showing, and this click switches
        // to sign-in.
        if (login.findViewById(R.id.tv_account_login) == null) {
            login.findViewById(R.id.ll_no_account).performClick(); // a new user sees sign-up first
            idle();
        }
        ((EditText) login.findViewById(R.id.fiv_input_account).findViewById(R.id.et_text_input)).setText("ana@mail.example");
        ((EditText) login.findViewById(R.id.fiv_input_password).findViewById(R.id.et_text_input)).setText("secret1");
        // Moves the looper clock forward one second, running any delayed tasks, before the login
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.tv_account_login).performClick();
        // At most 50 rounds of settle (about 25 s of real time), stopping as soon as the login
        // screen finishes.
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Back on the cart tab: the cart query goes out with the session and its answer shows.
        write("mtop.lazada.carts.ultron.query.arise_1.0.json", CART);
        // Delivers the login's result intent to the entry activity as onActivityResult, as the
        // system would when returning, and then resumes it.
        shadowOf(enter).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        controller.resume();
        // The gateway writes each sent request beside its answer under this name; only its headers
        // are checked.
        File sent = new File(backend.getRoot(), "mtop.lazada.carts.ultron.query.arise_1.0.request.json");
        TextView title = enter.findViewById(R.id.tv_laz_laz_cart_toolbar_center_title);
        // Polls until the toolbar title shows the cart answer, with the same 50-round limit.
        for (int i = 0; i < 50 && !"My Cart (2)".contentEquals(title.getText()); i++) {
            settle();
        }
        JSONObject headers = JSON.parseObject(new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("headers");
        assertEquals("S-77", headers.getString("x-sid"));
        assertEquals("U5", headers.getString("x-uid"));
        assertEquals("My Cart (2)", title.getText().toString());
        // isShown also requires every ancestor to be visible, and a height above zero means the
        // title was laid out.
        assertTrue(title.isShown() && title.getHeight() > 0);
        // Scans every log line recorded during the test for the gateway's not-initialised error.
        assertEquals(0, ShadowLog.getLogs().stream().filter(l -> String.valueOf(l.msg).contains("mtop_error_init")).count());
    }

    /**
     * A successful cart answer with a root component titled "My Cart" with count 2, which the test
     * expects as "My Cart (2)". page_0 lists root_0 and empty_2 in order.
     */
    private static final String CART = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
            + "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{\"title\":\"My Cart\",\"count\":2}},"
            + "\"empty_2\":{\"id\":\"2\",\"tag\":\"empty\",\"type\":\"native\",\"fields\":{\"title\":\"\"}}},"
            + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"root_0\",\"empty_2\"]}},\"linkage\":{}}}";

    private void write(String name, String text) throws Exception {
        // Creates the file or truncates an existing one.
        Files.write(new File(backend.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each of the 10 rounds sleeps 50 ms so other threads can progress, then runs 100 ms of looper
     * time: about 0.5 s real and 1 s of looper clock per call.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}

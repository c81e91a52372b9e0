/*
 * Tests sign-in against a local mock backend whose folder is named by LocalBackend.DIR_PROPERTY.
 * The backend answers each API from a file named by the API and version, and the tests read back
 * what was sent from a matching ".request.json" file. Requests run on a single-thread executor
 * installed as the mtop request pool. Submitting an empty task, waiting for it, then idling the
 * main looper therefore waits until a request and its callbacks are done. The first test drives
 * SignInPresenter directly through a proxy LoginView; the others build the real login screens and
 * click through them.
 */
package com.alvavia.android.login.user.presenter.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.login.user.view.LoginView;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.intf.LocalBackend;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * Sign in with account and password: the form goes out as the login request, an accepted login
 * stores the session, a refused one shows the server's message, an empty password sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    /**
     * The API name, "_" and its version: the answer file is this plus ".json", and the recorded
     * request is this plus ".request.json".
     */
    private static final String API = "mtop.arise.member.user.login_1.0";

    /**
     * A fresh folder per test, removed afterwards, so answer and request files never carry over.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /**
     * Holds only one thread, so an empty task queued after a request runs only once that request's
     * task has finished.
     */
    private ExecutorService requests;
    /**
     * Names and arguments of the view calls the proxy does not answer itself; tests clear it
     * between steps.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Read by the proxy on every call, so changing it mid-test changes what the presenter reads
     * next.
     */
    private String password = "secret1";
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh install: the sign-in preferences' holder is process-wide and keeps what an earlier test saved.
        java.lang.reflect.Field prefs = com.alvavia.android.login.utils.LoginSPUtils.class.getDeclaredField("instance");
        // Nulling the static instance makes the next use create a new holder, as on a fresh
        // install.
        prefs.setAccessible(true);
        prefs.set(null, null);
        System.setProperty(LocalBackend.DIR_PROPERTY, backend.getRoot().getPath());
        requests = Executors.newSingleThreadExecutor();
        // Installs the single-thread executor as the request pool; the waits in signIn and the
        // cart test depend on requests running there.
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(requests);
        MtopProvider.getMtop();
        // A plain AppCompatActivity, used only as the context the proxy view hands out.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        LazAccountProvider.getInstance().clearAll();
        // The pool is reset before the executor shuts down, so the shut-down executor is not left
        // installed for later tests.
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(null);
        requests.shutdown();
        System.clearProperty(LocalBackend.DIR_PROPERTY);
    }

    /** The sign-in screen: typed fields, and a record of what the presenter shows on it. */
    private LoginView view() {
        // Getters get fixed values or the current password, and hashCode and equals use identity
        // so the proxy behaves in hash-based collections. Any other call is recorded as its name
        // plus Arrays.toString of its arguments and returns null. For example, showLoginFailed
        // with a code and a message becomes "showLoginFailed[FAIL_BIZ_WRONG_PASSWORD, Wrong
        // password]". Returning null only suits methods returning void or an object; a primitive
        // return type would throw NullPointerException on unboxing.
        return (LoginView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {LoginView.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getViewContext": return activity;
                        case "getInputAccount": return "ana@mail.example";
                        case "getInputPassword": return password;
                        case "getMobilePrefix": return "";
                        case "getInputPhone": return "";
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default:
                            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                            return null;
                    }
                });
    }

    private void signIn(LoginView view) throws Exception {
        // A new presenter is made on each call but shares the same view, so the recorded calls
        // build up across calls.
        new SignInPresenter(view).loginWithAccount(null);
        // Waiting on an empty task ensures the login request has run; the idle that follows runs
        // the callbacks it posted to the main thread.
        requests.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptedLoginStoresSessionAndRefusedLoginShowsMessage() throws Exception {
        // The session id, refresh token and user id in this answer are what the provider must hold
        // afterwards.
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"sessionId\":\"S-42\","
                + "\"refreshToken\":\"R-7\",\"loginType\":\"email\",\"user\":{\"userId\":\"U9\","
                + "\"email\":\"ana@mail.example\"}}}").getBytes(StandardCharsets.UTF_8));
        LoginView view = view();
        signIn(view);

        // The request file is JSON whose "data" member is itself a JSON string, so it is parsed
        // twice to reach the sent parameters.
        JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                new File(backend.getRoot(), API + ".request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
        assertEquals("ana@mail.example", sent.getString("loginName"));
        assertEquals("secret1", sent.getString("password"));
        // An account login must carry no phone prefix key.
        assertFalse(sent.containsKey("phonePrefixCode"));
        assertEquals("S-42", LazAccountProvider.getInstance().getSessionId());
        assertEquals("R-7", LazAccountProvider.getInstance().getRefreshToken());
        assertEquals("U9", LazAccountProvider.getInstance().getUserId());
        assertTrue(calls.toString(), calls.contains("dismissLoading"));

        calls.clear();
        // Overwrites the answer with a failure; its "CODE::message" entry must reach
        // showLoginFailed as two arguments.
        Files.write(new File(backend.getRoot(), API + ".json").toPath(),
                "{\"ret\":[\"FAIL_BIZ_WRONG_PASSWORD::Wrong password\"]}".getBytes(StandardCharsets.UTF_8));
        signIn(view);
        assertTrue(calls.toString(), calls.contains("showLoginFailed[FAIL_BIZ_WRONG_PASSWORD, Wrong password]"));

        // An empty password is reported on its field and nothing is sent.
        calls.clear();
        // The earlier request file is deleted, so its absence afterwards proves the empty-password
        // attempt sent nothing.
        new File(backend.getRoot(), API + ".request.json").delete();
        password = "";
        signIn(view);
        assertFalse(new File(backend.getRoot(), API + ".request.json").exists());
        // No loading was shown either, so validation stopped before the request.
        assertFalse(calls.toString(), calls.contains("showLoading"));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("showInvalidPassword")));
    }

    /** Both fields of the sign-in page, laid out in the window as wide as its "Log in" button. */
    private static void fieldsAtAFieldsWidth(android.app.Activity login) {
        // The Log in button's width is the reference, and it must exceed 250 px so a collapsed
        // layout cannot pass with tiny equal widths.
        int width = login.findViewById(com.zaldelio.android.R.id.tv_account_login).getWidth();
        assertTrue(width > 250);
        for (int id : new int[] {com.zaldelio.android.R.id.fiv_input_account, com.zaldelio.android.R.id.fiv_input_password}) {
            android.view.View field = login.findViewById(id);
            assertEquals(width, field.getWidth());
            // Each field's text input must be laid out with a height, not just its container.
            assertTrue(field.findViewById(com.zaldelio.android.R.id.et_text_input).getHeight() > 0);
        }
    }

    /** The half-screen login's sign-up page leads by its "Log in" row to the sign-in fields. */
    @Test
    public void halfScreenLoginShowsTheSignInFields() throws Exception {
        com.alvavia.android.login.user.activity.OmLoginActivity login = Robolectric.buildActivity(
                com.alvavia.android.login.user.activity.OmLoginActivity.class).setup().get();
        // Advances the clock by 1 s, so delayed start-up work on the main thread runs before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The sign-up page's "Log in" row switches the screen to the sign-in fields.
        login.findViewById(com.zaldelio.android.R.id.ll_no_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fieldsAtAFieldsWidth(login);
    }

    /** The phone field's country code list: Ireland's row, confirmed, gives Ireland's dial code. */
    @Test
    public void countryCodeListGivesTheChosenCountrysCode() throws Exception {
        com.alvavia.android.login.user.activity.OmLoginActivity login = Robolectric.buildActivity(
                com.alvavia.android.login.user.activity.OmLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        login.findViewById(com.zaldelio.android.R.id.ll_no_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View code = login.findViewById(com.zaldelio.android.R.id.fiv_input_phone).findViewById(com.zaldelio.android.R.id.view_country_code);
        code.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(com.zaldelio.android.R.id.recycler_view);
        // Rows are visited one position at a time. Scrolling to a position and idling lays it out,
        // since findViewHolderForAdapterPosition only finds holders that are laid out. The loop
        // clicks the first row whose code text ends with " Ireland" and stops.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            android.view.View row = list.findViewHolderForAdapterPosition(p).itemView;
            if (((android.widget.TextView) row.findViewById(com.zaldelio.android.R.id.tv_country_code)).getText().toString().endsWith(" Ireland")) {
                row.performClick();
                break;
            }
        }
        // The choice only reaches the phone field after Confirm.
        dialog.findViewById(com.zaldelio.android.R.id.tv_confirm).performClick();
        assertEquals("+353", ((android.widget.TextView) code.findViewById(com.zaldelio.android.R.id.tv_country_code)).getText().toString());
    }

    /**
     * The cart's sign-in link (a signed-out cart): the login screen opens, "log in" on the
     * sign-in page with an empty password shows the field error and sends nothing; with the
     * password the login request goes out, the session is registered and the screen returns
     * RESULT_OK to the cart; the login screen then offers the kept accounts for one-click login.
     */
    @Test
    public void signInFromTheCartLinkRegistersTheSessionAndReturns() throws Exception {
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"sessionId\":\"S-43\","
                + "\"refreshToken\":\"R-8\",\"loginType\":\"email\",\"user\":{\"userId\":\"U10\","
                + "\"email\":\"ana@mail.example\"}}}").getBytes(StandardCharsets.UTF_8));
        // An answer for the one-click flag record API, written up front so that API is answered if
        // the flow calls it.
        Files.write(new File(backend.getRoot(), "mtop.arise.member.user.oneclick.flag.record.submit_1.0.json").toPath(),
                "{\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        // The intent the router builds for the cart's sign-in link, which the manifest routes to
        // the login screen.
        android.content.Intent intent = new android.content.Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION",
                android.net.Uri.parse("shopapp://native.m.shop.example/login?bizScene=cart"));
        // With the navigation category and the app's own package set, resolveActivity only matches
        // this app's activities; the manifest must send the cart's login link to LoginActivity.
        intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
        intent.setPackage(activity.getPackageName());
        assertEquals("com.alvavia.android.login.user.activity.LoginActivity",
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        com.alvavia.android.login.user.activity.LoginActivity login = Robolectric.buildActivity(
                com.alvavia.android.login.user.activity.LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Which page shows first depends on stored state; a missing sign-in button means the
        // sign-up page is showing.
        if (login.findViewById(com.zaldelio.android.R.id.tv_account_login) == null) {
            // A new user sees sign-up first; its "log in" row leads to sign-in.
            login.findViewById(com.zaldelio.android.R.id.ll_no_account).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The phone field's country code is the app's country's dial code.
        android.view.View phone = login.findViewById(com.zaldelio.android.R.id.fiv_input_phone);
        String dial = ((android.widget.TextView) phone.findViewById(com.zaldelio.android.R.id.tv_country_code)).getText().toString();
        // The code must be a plus sign followed only by digits, such as "+351".
        assertTrue(dial, dial.matches("\\+\\d+"));
        fieldsAtAFieldsWidth(login);
        com.alvavia.android.login.widget.FieldInputView account = login.findViewById(com.zaldelio.android.R.id.fiv_input_account);
        com.alvavia.android.login.widget.FieldInputView password = login.findViewById(com.zaldelio.android.R.id.fiv_input_password);
        ((android.widget.EditText) account.findViewById(com.zaldelio.android.R.id.et_text_input)).setText("ana@mail.example");
        android.view.View logIn = login.findViewById(com.zaldelio.android.R.id.tv_account_login);
        // Only the account field is filled, so this click meets the empty password.
        logIn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView passwordError = password.findViewById(com.zaldelio.android.R.id.tv_label_hint);
        assertEquals(android.view.View.VISIBLE, passwordError.getVisibility());
        assertEquals("This field is required", passwordError.getText().toString());
        assertFalse(new File(backend.getRoot(), API + ".request.json").exists());

        ((android.widget.EditText) password.findViewById(com.zaldelio.android.R.id.et_text_input)).setText("secret1");
        // Advances 1 s before the second click, letting delayed main-thread work from the first
        // click run out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        logIn.performClick();
        // Waits for the login request on the single request thread, then runs its main-thread
        // callbacks.
        requests.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                new File(backend.getRoot(), API + ".request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
        assertEquals("ana@mail.example", sent.getString("loginName"));
        assertEquals("S-43", LazAccountProvider.getInstance().getSessionId());
        // An accepted login finishes the screen and returns RESULT_OK to the caller.
        assertTrue(login.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());

        // The signed-in account is kept for one-click login: next time the login screen lists the
        // answer's accounts, as wide as its "Log in another way".
        Files.write(new File(backend.getRoot(), "mtop.arise.member.user.oneclick.accounts_1.0.json").toPath(), ("{\"data\":{\"accounts\":["
                + "{\"userId\":\"U10\",\"name\":\"Ana\",\"contactEmail\":\"ana@mail.example\",\"token\":\"T1\"},"
                + "{\"userId\":\"U11\",\"name\":\"Bo\",\"phone\":\"+351 900\",\"token\":\"T2\"}]}}").getBytes(StandardCharsets.UTF_8));
        // Three rounds of draining the request thread and idling also let requests started by the
        // callbacks of earlier ones finish.
        for (int i = 0; i < 3; i++) {
            requests.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clearing the session makes the second screen open signed out, as on a later visit.
        LazAccountProvider.getInstance().clearAll();
        com.alvavia.android.login.user.activity.LoginActivity again = Robolectric.buildActivity(
                com.alvavia.android.login.user.activity.LoginActivity.class, intent).setup().get();
        // The same three drain rounds let the second screen's account list request get answered.
        for (int i = 0; i < 3; i++) {
            requests.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        androidx.recyclerview.widget.RecyclerView accounts = again.findViewById(com.zaldelio.android.R.id.oneClickLoginRV);
        android.widget.TextView other = again.findViewById(com.zaldelio.android.R.id.btnLoginWithOtherMethod);
        assertEquals("Log in another way", other.getText().toString());
        assertTrue(other.getWidth() > 250);
        // The account list must be as wide as the "Log in another way" button, which itself must
        // be wider than 250 px.
        assertEquals(other.getWidth(), accounts.getWidth());
        // Both answered accounts must be laid out; the second row must show the second account's
        // nickname.
        assertEquals(2, accounts.getChildCount());
        assertEquals("Bo", ((android.widget.TextView) accounts.getChildAt(1).findViewById(
                com.zaldelio.android.R.id.textAccountNickName)).getText().toString());
    }
}

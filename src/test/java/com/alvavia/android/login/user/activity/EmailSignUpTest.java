/*
 * Runs an e-mail sign-up through three activities against canned gateway answers in a temporary
 * backend directory. Each page is set up visible, so sizes and visibility can be checked after
 * layout. The helpers answer and sent use the same directory, and next waits for the activity each
 * step starts, which feeds the next step. The backend directory must be set before any helper is
 * called. The account provider is cleared in tearDown so the login does not carry over to later
 * tests.
 */
package com.alvavia.android.login.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sign-up with an e-mail as a new user meets it: the sign-up page's "Continue" sends the e-mail
 * code, the code page's box takes the code, and the complete sign-up page's "create account"
 * sends registerByToken with the birthday picked on its wheels; its answer's login signs the user
 * in. Each page is looked at in the window as laid out.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailSignUpTest {

    /**
     * Set at the start of the test method; answer and sent resolve their files under it.
     */
    private File backend;

    @After
    public void tearDown() {
        // The two properties are JVM-wide, and clearAll drops the session this test logs in.
        System.clearProperty("mtop.backend.dir");
        System.clearProperty(com.taobao.orange.OrangeConfig.CONFIG_FILE_PROPERTY);
        LazAccountProvider.getInstance().clearAll();
    }

    /**
     * Writes the data wrapped in an object, so answer("x", "{}") creates x_1.0.json holding
     * {"data":{}}.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(backend, api + "_1.0.json").toPath(), ("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the request file the backend wrote for the API and parses its "data" string as a
     * second JSON object. It throws if that call was never made.
     */
    private JSONObject sent(String api) throws Exception {
        return JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                new File(backend, api + "_1.0.request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
    }

    /**
     * Polls up to 50 times at 100 ms for the next activity this one started, and fails the test if
     * none appears.
     */
    private static Intent next(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    /**
     * The form fields are composite views, so the text goes into their inner et_text_input.
     */
    private static void type(View field, String text) {
        ((EditText) field.findViewById(R.id.et_text_input)).setText(text);
    }

    @Test
    public void emailSignUpSignsTheNewUserIn() throws Exception {
        // Sets the static field instance of LoginSPUtils to null through reflection before the
        // flow runs.
        java.lang.reflect.Field prefs = com.alvavia.android.login.utils.LoginSPUtils.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        backend = Files.createTempDirectory("sign-up").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // Birthdays are collected (remote config).
        File config = new File(backend, "orange.json");
        // birthday_collect "1" under zaldelio_home_config is the setting the inline note ties to
        // birthday collection.
        Files.write(config.toPath(), "{\"zaldelio_home_config\":{\"birthday_collect\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(com.taobao.orange.OrangeConfig.CONFIG_FILE_PROPERTY, config.getAbsolutePath());
        // One canned answer per call, in the order the pages make them: send code, verify code,
        // register.
        answer("mtop.arise.member.user.biz.sendEmailCode", "{}");
        answer("mtop.arise.member.user.biz.verifyEmailCode", "{\"token\":\"T-1\",\"tokenType\":\"EMAIL_REGISTER\"}");
        answer("mtop.arise.member.user.registerByToken", "{\"loginResponseDTO\":{\"sessionId\":\"S-9\",\"refreshToken\":\"R-9\","
                + "\"user\":{\"userId\":\"U5\",\"email\":\"ana@mail.example\"}}}");

        // The internal navigation action with the signin_signup URI is the intent the login page
        // is started with here.
        Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION",
                Uri.parse("shopapp://native.m.shop.example/signin_signup"));
        // visible() attaches the window, so views are measured and laid out and their widths and
        // heights are non-zero.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView proceed = login.findViewById(R.id.tv_send_code);
        assertEquals("Continue", proceed.getText().toString());
        assertTrue(proceed.getWidth() > 0 && proceed.getHeight() > 0);
        // The step asks for the account alone, in a field as wide as the button.
        View accountField = login.findViewById(R.id.fiv_input_account).findViewById(R.id.et_text_input);
        // The account field's container must match the Continue button's width.
        assertEquals(proceed.getWidth(), login.findViewById(R.id.fiv_input_account).getWidth());
        assertTrue(accountField.getHeight() > 0);
        assertEquals(View.GONE, login.findViewById(R.id.fiv_input_password).getVisibility());
        type(login.findViewById(R.id.fiv_input_account), "ana@mail.example");
        proceed.performClick();
        // Continue sends the code and starts the code page; its intent is kept to build that page.
        Intent codePage = next(login);
        assertEquals("ana@mail.example", sent("mtop.arise.member.user.biz.sendEmailCode").getString("email"));

        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, codePage).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = verify.findViewById(R.id.verify_code_view);
        assertTrue(box.getWidth() > 0 && box.getHeight() > 0);
        TextView verifyButton = verify.findViewById(R.id.tv_verify_code);
        assertEquals("Verify", verifyButton.getText().toString());
        assertEquals(box.getWidth(), verifyButton.getWidth());
        // No button is clicked: six digits typed into the box are enough for the page to verify
        // and move on.
        box.setText("123456");
        Intent complete = next(verify);
        // The sent code must be the text typed into the box.
        assertEquals("123456", sent("mtop.arise.member.user.biz.verifyEmailCode").getString("code"));

        CompleteSignUpActivity signUp = Robolectric.buildActivity(CompleteSignUpActivity.class, complete).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView create = signUp.findViewById(R.id.tv_create_account);
        assertEquals("Create account", create.getText().toString());
        assertTrue(create.getWidth() > 0 && create.getHeight() > 0);
        type(signUp.findViewById(R.id.fiv_full_name), "Ana Silva");
        // The birthday row opens its pickers over the page, each showing its value.
        signUp.findViewById(R.id.fl_birthday_input_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each NumberPicker shows its value in the platform's internal numberpicker_input view,
        // found by identifier in the android package. Each must be laid out and hold a positive
        // number.
        for (int id : new int[] {R.id.np_birthday_selector_day, R.id.np_birthday_selector_month, R.id.np_birthday_selector_year}) {
            TextView value = signUp.getWindow().getDecorView().findViewById(id).findViewById(
                    signUp.getResources().getIdentifier("numberpicker_input", "id", "android"));
            assertTrue(value.getText() + " " + value.getHeight(), value.getHeight() > 0 && Integer.parseInt(value.getText().toString()) > 0);
        }
        // The year wheel's value must be 2000.
        assertEquals("2000", ((android.widget.NumberPicker) signUp.getWindow().getDecorView().findViewById(R.id.np_birthday_selector_year)).getValue() + "");
        signUp.getWindow().getDecorView().findViewById(R.id.arise_login_birthday_selector_confirm).performClick();
        String birthday = ((TextView) signUp.findViewById(R.id.tv_label_birthday)).getText().toString();
        // The confirm click writes the birthday label as year-month-day with the year 2000, for
        // example 2000-01-15; the same text is later expected in the register request.
        assertTrue(birthday, birthday.matches("2000-\\d\\d-\\d\\d"));
        type(signUp.findViewById(R.id.fiv_password), "Secret123");
        // Moves the paused main-looper clock one second, so tasks delayed up to then run before
        // Create account is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        create.performClick();
        // Polls until the register answer has logged the user in, at most about five seconds.
        for (int i = 0; i < 50 && !LazAccountProvider.getInstance().isLoggedIn(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject register = sent("mtop.arise.member.user.registerByToken");
        // The token comes from the verify answer, the e-mail from the first page and the birthday
        // from the label, so each page's data reaches the register call.
        assertEquals("T-1", register.getString("token"));
        assertEquals("ana@mail.example", register.getString("email"));
        assertEquals(birthday, register.getString("birthday"));
        assertTrue(LazAccountProvider.getInstance().isLoggedIn());
        // The session and user ids come from the register answer's loginResponseDTO.
        assertEquals("S-9", LazAccountProvider.getInstance().getSessionId());
        assertEquals("U5", LazAccountProvider.getInstance().getUserId());
    }
}

package com.zalnotra.userauthorize.authorize.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.nav.Dragon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The subscription page as the login router opens it after a sign-up (user_authorize_personal,
 * status registerSuccess): it asks for the discount and reads it from content (displayPicture,
 * displayDiscount) and content.displayContent.lastPage3rd (title, boldKey); an answer without
 * that content shows the page without a discount. It asks for the consent items too; this host's
 * A/B answer shows them (layout "a"), read in the window as laid out.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizePersonalPageTest {

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        // The session id set in the test is global, so it is cleared for the tests that follow.
        LazAccountProvider.getInstance().clearAll();
    }

    /**
     * Both answers are written before navigating, so the page's first asks read them; neither body
     * has a "ret".
     */
    private static AuthorizePersonalActivity open(File backend, String content) throws Exception {
        Files.write(new File(backend, "mtop.arise.biz.crm.benefit.discount.query_1.0.json").toPath(),
                ("{\"data\":{\"content\":" + content + "}}").getBytes(StandardCharsets.UTF_8));
        // the consent items the page asks for beside the discount
        Files.write(new File(backend, "mtop.global.legal.authorized.result.get_1.0.json").toPath(),
                ("{\"data\":{\"personalDataAuthorizedText\":{\"registerItemList\":["
                + "{\"titleText\":\"News by e-mail\",\"contentText\":\"Offers and news\"},"
                + "{\"titleText\":\"News by SMS\",\"contentText\":\"Offers by text\"}]}}}").getBytes(StandardCharsets.UTF_8));
        Activity signUp = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("status", "registerSuccess");
        Dragon.navigation(signUp, "shopapp://native.m.shop.example/user_authorize_personal").putExtras(bundle).start();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(signUp).getNextStartedActivity();
        assertNotNull(page);
        // visible() attaches the window, so isShown and the sizes read below are meaningful.
        AuthorizePersonalActivity authorize = Robolectric.buildActivity(AuthorizePersonalActivity.class, page).setup().visible().get();
        TextView title = authorize.findViewById(R.id.edm_title);
        View consents = authorize.findViewById(R.id.cly_content);
        // At most 30 rounds of 100 ms, about 3 s, until the title is filled and the consent items
        // are shown.
        for (int i = 0; i < 30 && (title.length() == 0 || !consents.isShown()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return authorize;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDiscountOfTheAnswerAndNoneForAnEmptyOne() throws Exception {
        // This test has its own directory; the second open reuses it and overwrites the discount
        // answer.
        File backend = Files.createTempDirectory("authorize").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("S-1");

        AuthorizePersonalActivity page = open(backend, "{\"displayDiscount\":\"10%\",\"displayContent\":{\"lastPage3rd\":"
                + "{\"title\":\"Get 10% off your next order\",\"boldKey\":\"10%\"}}}");
        assertEquals(page.getString(R.string.arise_launcher_edm_registered_successfully), text(page, R.id.edm_title));
        assertEquals("Get 10% off your next order", text(page, R.id.edm_subTitle));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_edm_save).getVisibility());
        // this host's A/B answer is layout "a": the consent items, full width, over "Next"; the
        // subscription part stays hidden
        RecyclerView items = page.findViewById(R.id.recycle_personal);
        assertEquals(2, items.getChildCount());
        assertEquals(page.getWindow().getDecorView().getWidth(), items.getWidth());
        TextView next = page.findViewById(R.id.bt_save);
        assertEquals("Next", next.getText().toString());
        assertTrue(next.isShown() && next.getHeight() > 0);
        // Its own visibility is VISIBLE, as asserted above, but a hidden parent keeps it from
        // being shown.
        assertFalse(page.findViewById(R.id.bt_edm_save).isShown());

        // A content with no discount fields gives the page without a discount.
        page = open(backend, "{}");
        assertEquals(page.getString(R.string.arise_launcher_edm_stay_tuned), text(page, R.id.edm_title));
        assertEquals(page.getString(R.string.arise_launcher_edm_subscribe_now), text(page, R.id.bt_edm_save));
    }
}

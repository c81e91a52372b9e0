/*
 * Drives the address form activity under Robolectric against a local mock backend. Each test
 * points the "mtop.backend.dir" property at a fresh temporary folder and writes the answer file an
 * API should return. It then opens the form or a picker screen and checks views, started intents,
 * and the request files the tests expect beside the answers. The render answer is built from JSON
 * components keyed by tag and id, plus a hierarchy that orders them under page_0. Answers arrive
 * while the test keeps running, so tests poll with short sleeps and main-looper idles until the
 * expected rows, dialogs or results appear.
 */
package com.alvavia.android.address.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The address form as the address book's "add new address" opens it: the form's input rows come
 * up from the render answer, and saving with the required name left empty shows the name's field
 * error and sends nothing; the country row opens the country list and shows the country picked
 * there; saving sends the submitted components and an accepted save closes the form.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressFormSaveTest {

    /**
     * Runs after every test, because both the system property and the account provider's session
     * outlive a single test in the same process and would otherwise leak into the next one.
     */
    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    /**
     * Returns one addr_default_input component as a JSON map entry rather than a whole object, so
     * callers join several with commas inside the data map. The key and id both come from n, and
     * the required rule's message is "Please enter the " plus the field name. For example,
     * input(1, "name", "") gives key addr_default_input_1, an empty value and the message "Please
     * enter the name". Quotes inside field or value are not escaped, so arguments must not contain
     * them.
     */
    private static String input(int n, String field, String value) {
        return "\"addr_default_input_" + n + "\":{\"id\":\"" + n + "\",\"tag\":\"addr_default_input\",\"type\":\"native\",\"fields\":{"
                + "\"fieldName\":\"" + field + "\",\"placeholder\":\"" + field + "\",\"value\":\"" + value + "\","
                + "\"reg\":[{\"type\":\"required\",\"errorMsg\":\"Please enter the " + field + "\",\"errorCode\":\"REQUIRED\"}]}}";
    }

    /**
     * Builds its own render answer instead of calling openForm, so it can use the checkout scene
     * extras and an empty linkage.
     */
    @Test
    public void savingWithAnEmptyRequiredFieldShowsItsError() throws Exception {
        File backend = Files.createTempDirectory("address-form").toFile();
        // Set before the form is built, because building it is what sends the render request this
        // folder answers, as the render request file checked at the end shows.
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        // The name row is empty while its rule is required, and the phone row is filled, so on
        // save the name's check is the only one that can fail.
        String render = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"addr_form_root_0\":{\"id\":\"0\",\"tag\":\"addr_form_root\",\"type\":\"root\",\"fields\":{}},"
                + input(1, "name", "") + "," + input(2, "phone", "912345678") + ","
                + "\"addr_form_button_3\":{\"id\":\"3\",\"tag\":\"addr_form_button\",\"type\":\"native\",\"fields\":{\"title\":\"Save\"}}},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"addr_form_root_0\",\"addr_default_input_1\",\"addr_default_input_2\",\"addr_form_button_3\"]}},"
                + "\"linkage\":{}}}";
        // The answer file is named by the API, an underscore, its version and ".json"; the
        // recorded request uses the same base with ".request.json".
        Files.write(new File(backend, "mtop.arise.user.address.render_1.0.json").toPath(), render.getBytes("UTF-8"));
        // The link the address book's "add new address" opens (AddressListPresenter.openCreateAddress).
        Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION",
                Uri.parse("shopapp://native.m.shopapp.example/create_address"));
        // These extras make the form open as it does from checkout's ship-change scene, unlike
        // openForm's "setting" scene.
        intent.putExtra("scene", "checkout_ship_change");
        intent.putExtra("from", "checkout");
        intent.putExtra("mini_checkout_tag", false);
        AddressFormActivity form = Robolectric.buildActivity(AddressFormActivity.class, intent).setup().get();

        RecyclerView rows = form.findViewById(R.id.rv_address_form);
        // Polls at most 50 times, 100 ms apart, giving the rows about 5 s to arrive. Each pass
        // idles the main looper so posted answers get applied, and the loop stops early once the
        // adapter holds two items.
        for (int i = 0; i < 50 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the loop lets layout work posted by the last adapter update run
        // before children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first laid-out child is taken as the name row; its text input must exist for the
        // later error check to be on the right row.
        View name = rows.getChildAt(0);
        assertNotNull(name.findViewById(R.id.et_text_input));

        View save = form.findViewById(R.id.tv_save_address);
        assertNotNull("save button", save);
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = rows.getChildAt(0).findViewById(R.id.tv_label_hint);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please enter the name", error.getText().toString());
        // A visible flag alone would pass on a zero-sized view, so the positive height proves the
        // message was actually laid out.
        assertTrue(error.getHeight() > 0);
        // The render request file exists, so the backend did record requests in this test; that
        // makes the missing submit request proof that save sent nothing.
        assertFalse(new File(backend, "mtop.arise.user.address.submit_1.0.request.json").exists());
        assertTrue(new File(backend, "mtop.arise.user.address.render_1.0.request.json").exists());
    }

    /**
     * Shared setup for the later tests. It writes a render answer holding the root plus the given
     * rows, appends structure after the root's id in page_0, and adds linkage common submitParams
     * "s1", which the save test expects in the submitted request. It returns once the adapter has
     * at least one item, or after about 5 s of polling.
     */
    private AddressFormActivity openForm(File backend, String rows, String structure) throws Exception {
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        String render = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"addr_form_root_0\":{\"id\":\"0\",\"tag\":\"addr_form_root\",\"type\":\"root\",\"fields\":{}}," + rows + "},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"addr_form_root_0\"," + structure + "]}},"
                + "\"linkage\":{\"common\":{\"submitParams\":\"s1\"}}}}";
        Files.write(new File(backend, "mtop.arise.user.address.render_1.0.json").toPath(), render.getBytes("UTF-8"));
        Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION",
                Uri.parse("shopapp://native.m.shopapp.example/create_address"));
        intent.putExtra("scene", "setting");
        intent.putExtra("from", "setting");
        // visible() attaches the window, so views get real sizes and window positions; the width,
        // height and tap checks depend on these.
        AddressFormActivity form = Robolectric.buildActivity(AddressFormActivity.class, intent).setup().visible().get();
        RecyclerView list = form.findViewById(R.id.rv_address_form);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** A finger's tap on the middle of the view, through the window as a user taps. */
    private static void tap(android.app.Activity page, View view) {
        // The touch lands at the view's centre in window coordinates. A view at (100, 200) that is
        // 300 by 40 px is touched at (250, 220). Sending DOWN then UP through the decor view lets
        // the window's own hit testing choose the view that receives it, unlike performClick on a
        // chosen view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View window = page.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP event is stamped 50 ms after DOWN, a short press rather than a long one.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The location row shows its placeholder ("Region / City") at its content's height; a tap on
     * those words opens the location tree, and Save is on the same screen; the tree lists the regions.
     */
    @Test
    public void locationRowOpensTheLocationTreeFromItsWordsAndSaveIsInReach() throws Exception {
        File backend = Files.createTempDirectory("address-location").toFile();
        // The location row's value is empty, so its text shows the placeholder as a hint; the
        // component's countryCode "PT" is what the opened picker must receive.
        AddressFormActivity form = openForm(backend, input(1, "name", "Ana Silva") + "," + input(2, "phone", "912345678") + ","
                + "\"addr_sub_area_select_4\":{\"id\":\"4\",\"tag\":\"addr_sub_area_select\",\"type\":\"native\",\"fields\":{"
                + "\"fieldName\":\"location\",\"placeholder\":\"Region / City\",\"value\":\"\",\"countryCode\":\"PT\"}},"
                + "\"addr_form_button_3\":{\"id\":\"3\",\"tag\":\"addr_form_button\",\"type\":\"native\",\"fields\":{\"title\":\"Save\"}}",
                "\"addr_default_input_1\",\"addr_default_input_2\",\"addr_sub_area_select_4\",\"addr_form_button_3\"");
        RecyclerView list = form.findViewById(R.id.rv_address_form);
        TextView words = form.findViewById(R.id.tv_province_name);
        View row = form.findViewById(R.id.ll_select_sub_area);
        assertEquals("Region / City", words.getHint().toString());
        assertTrue(words.getWidth() > 0 && words.getHeight() > 0);
        // The row must be shorter than a third of the list's height, so it is sized to its content
        // rather than stretched; the failure message shows the real height.
        assertTrue(row.getHeight() + " px", row.getHeight() < list.getHeight() / 3);
        TextView save = form.findViewById(R.id.tv_save_address);
        int[] at = new int[2];
        save.getLocationInWindow(at);
        assertEquals("Save", save.getText().toString());
        // Save needs a height, and its bottom edge (window y plus height) must be at or above the
        // bottom of the decor view, so it is on screen without scrolling.
        assertTrue("Save at " + at[1], save.getHeight() > 0 && at[1] + save.getHeight() <= form.getWindow().getDecorView().getHeight());

        tap(form, words);
        // Robolectric records the activity the form asks to start for a result instead of
        // launching it; the test resolves that intent through the package manager to check which
        // screen it targets.
        Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.alvavia.android.address.provider.SelectSubAreaActivity",
                form.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("PT", next.getStringExtra("countryCode"));

        // the tree lists the country's regions, each row as wide as the window
        Files.write(new File(backend, "mtop.arise.address.location.sublocation_1.0.json").toPath(), ("{\"data\":{\"result\":["
                + "{\"locationId\":\"R1\",\"locationName\":\"Lisboa\",\"level\":1},{\"locationId\":\"R2\",\"locationName\":\"Porto\",\"level\":1}]}}").getBytes("UTF-8"));
        // The tree screen is built directly from a copy of the recorded intent, after its
        // sub-location answer was written, so it loads the two regions.
        android.app.Activity tree = Robolectric.buildActivity(
                com.alvavia.android.address.provider.SelectSubAreaActivity.class, new Intent(next)).setup().visible().get();
        RecyclerView areas = tree.findViewById(R.id.recycler_view);
        // Waits up to about 5 s until at least two rows are laid out.
        for (int i = 0; i < 50 && areas.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Porto", ((TextView) areas.getChildAt(1).findViewById(R.id.tv_area_name)).getText().toString());
        // The decorated measured width includes item decoration insets, so this checks that the
        // row plus its insets spans the window.
        assertEquals(tree.getWindow().getDecorView().getWidth(), areas.getLayoutManager().getDecoratedMeasuredWidth(areas.getChildAt(1)));
    }

    /** The country row ("Portugal") opens the country list; the country picked there shows on the row. */
    @Test
    public void countryRowOpensTheCountryListAndShowsThePick() throws Exception {
        File backend = Files.createTempDirectory("address-country").toFile();
        AddressFormActivity form = openForm(backend, "\"addr_country_select_1\":{\"id\":\"1\",\"tag\":\"addr_country_select\","
                + "\"type\":\"native\",\"fields\":{\"fieldName\":\"country\",\"value\":\"PT\",\"countryName\":\"Portugal\"}}",
                "\"addr_country_select_1\"");
        // The country list answer is written before the row is clicked, so it is ready when the
        // list screen is later built from the recorded intent.
        Files.write(new File(backend, "mtop.arise.address.view.support.country_1.0.json").toPath(),
                ("{\"data\":{\"result\":[{\"countryCode\":\"PT\",\"locationName\":\"Portugal\"},"
                        + "{\"countryCode\":\"ES\",\"locationName\":\"Spain\"}]}}").getBytes("UTF-8"));
        View row = form.findViewById(R.id.ll_select_country);
        TextView name = form.findViewById(R.id.tv_country_name);
        assertEquals("Portugal", name.getText().toString());
        // The name is the row's: a tap on "Portugal" is a tap on the row.
        assertSame(row, name.getParent());
        assertTrue(row.getHeight() > 0 && name.getWidth() > 0);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.alvavia.android.address.provider.SelectCountryActivity",
                form.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("PT", next.getStringExtra("countryCode"));

        com.alvavia.android.address.provider.SelectCountryActivity countries = Robolectric.buildActivity(
                com.alvavia.android.address.provider.SelectCountryActivity.class, new Intent(next)).setup().visible().get();
        RecyclerView list = countries.findViewById(R.id.recycler_view);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Counts laid-out children, not adapter items, so both rows must actually be on screen.
        assertEquals(2, list.getChildCount());
        assertTrue(list.getHeight() > 0);
        // each row (with its divider's insets) as wide as the window; a finger on the row picks it
        int wide = countries.getWindow().getDecorView().getWidth();
        assertEquals(wide, list.getLayoutManager().getDecoratedMeasuredWidth(list.getChildAt(0)));
        assertEquals(wide, list.getLayoutManager().getDecoratedMeasuredWidth(list.getChildAt(1)));
        assertEquals("Spain", ((TextView) list.getChildAt(1).findViewById(R.id.tv_country_name)).getText().toString());
        // The second row is picked through the window's touch path, as a finger would.
        tap(countries, list.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(countries.isFinishing());
        // Robolectric does not pass results between activities by itself, so the list's result
        // code and intent are handed to the form by hand, together with the intent that started
        // the list.
        shadowOf(form).receiveResult(next, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Spain", ((TextView) form.findViewById(R.id.tv_country_name)).getText().toString());
    }

    /** A country list answer with no countries still ends the list's loading. */
    @Test
    public void countryListWithNoCountriesEndsItsLoading() throws Exception {
        File backend = Files.createTempDirectory("address-country-empty").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        Files.write(new File(backend, "mtop.arise.address.view.support.country_1.0.json").toPath(),
                "{\"data\":{\"result\":[]}}".getBytes("UTF-8"));
        // The list screen is started alone with only the countryCode extra, because only its
        // loading is under test.
        Robolectric.buildActivity(com.alvavia.android.address.provider.SelectCountryActivity.class,
                new Intent().putExtra("countryCode", "PT")).setup().visible().get();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof com.zalnotra.android.uikit.view.b_2);
        // Polls up to about 5 s for the dialog to close; the empty result must still end the
        // loading.
        for (int i = 0; i < 50 && loading.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
    }

    /** The phone row's dial code opens the dial code list; the code picked there shows on the row. */
    @Test
    public void phoneRowsDialCodeIsPickedFromItsList() throws Exception {
        File backend = Files.createTempDirectory("address-phone").toFile();
        // The combined row's left part holds the dial code "+351" and its right part the phone
        // input.
        AddressFormActivity form = openForm(backend, "\"addr_combine_input_1\":{\"id\":\"1\",\"tag\":\"addr_combine_input\",\"type\":\"native\","
                + "\"fields\":{\"left\":{\"value\":\"+351\"},\"right\":{\"fieldName\":\"phone\",\"placeholder\":\"Phone\",\"value\":\"\"}}}",
                "\"addr_combine_input_1\"");
        View code = form.findViewById(R.id.v_country_code);
        assertEquals("+351", ((TextView) code.findViewById(R.id.tv_country_code)).getText().toString());
        tap(form, code);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView codes = dialog.findViewById(R.id.recycler_view);
        assertTrue(codes.getChildCount() > 1);
        // The second row must be as wide as the dialog's window.
        assertEquals(dialog.getWindow().getDecorView().getWidth(), codes.getChildAt(1).getWidth());
        // The expected code is the first space-separated word of the second row's text, which the
        // phone row must show after confirming.
        String picked = ((TextView) codes.getChildAt(1).findViewById(R.id.tv_country_code)).getText().toString().split(" ")[0];
        codes.getChildAt(1).performClick();
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals("Confirm", confirm.getText().toString());
        // Clicking a row only selects it; the code reaches the phone row after Confirm.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(picked, ((TextView) code.findViewById(R.id.tv_country_code)).getText().toString());
    }

    /** Typing in the street row sends the search; its suggestions are rows of the drop-down under the row. */
    @Test
    public void streetRowListsTheSearchsSuggestions() throws Exception {
        File backend = Files.createTempDirectory("address-search").toFile();
        // The search answer is written before the form opens; its name matches the API and version
        // in the component's requestConfig.
        Files.write(new File(backend, "mtop.arise.address.search_1.0.json").toPath(), ("{\"data\":{\"result\":["
                + "{\"title\":\"Rua Augusta\"},{\"title\":\"Rua do Carmo\"}]}}").getBytes("UTF-8"));
        AddressFormActivity form = openForm(backend, "\"addr_search_input_1\":{\"id\":\"1\",\"tag\":\"addr_search_input\",\"type\":\"native\","
                + "\"fields\":{\"fieldName\":\"address\",\"value\":\"\",\"requestConfig\":{\"api\":\"mtop.arise.address.search\",\"v\":\"1.0\"}}}",
                "\"addr_search_input_1\"");
        ((TextView) form.findViewById(R.id.et_text_input)).setText("Rua");
        // Runs a fixed 20 rounds of 50 ms (about 1 s), idling each time, instead of waiting on a
        // condition, so work started by the typing has time to bring back its answer.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The drop-down is taken to be the latest popup window the application showed.
        android.widget.PopupWindow drop = shadowOf(form.getApplication()).getLatestPopupWindow();
        RecyclerView suggestions = drop.getContentView().findViewById(R.id.rv_search_result);
        assertEquals(2, suggestions.getChildCount());
        // startsWith allows extra text after the title in the row.
        assertTrue(((TextView) suggestions.getChildAt(1).findViewById(R.id.tv_search_result)).getText().toString().startsWith("Rua do Carmo"));
    }

    /** In a lab form, with location allowed but switched off, typing in the street row still lists the search's suggestions. */
    @Test
    public void labStreetRowWithLocationOffListsTheSearchsSuggestions() throws Exception {
        File backend = Files.createTempDirectory("address-search-lab").toFile();
        Files.write(new File(backend, "mtop.arise.address.search_1.0.json").toPath(), ("{\"data\":{\"result\":["
                + "{\"title\":\"Rua Augusta\"},{\"title\":\"Rua do Carmo\"}]}}").getBytes("UTF-8"));
        AddressFormActivity form = openForm(backend, "\"addr_search_input_1\":{\"id\":\"1\",\"tag\":\"addr_search_input\",\"type\":\"native\","
                + "\"fields\":{\"fieldName\":\"address\",\"value\":\"\",\"lab\":\"true\",\"requestConfig\":{\"api\":\"mtop.arise.address.search\",\"v\":\"1.0\"}}}",
                "\"addr_search_input_1\"");
        // Fine location permission is granted while the location service reports itself off, the
        // case this test covers.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) form.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        ((TextView) form.findViewById(R.id.et_text_input)).setText("Rua");
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.widget.PopupWindow drop = shadowOf(form.getApplication()).getLatestPopupWindow();
        // A missing popup fails here on the assertion instead of with a NullPointerException on
        // the next line.
        assertNotNull(drop);
        RecyclerView suggestions = drop.getContentView().findViewById(R.id.rv_search_result);
        assertEquals(2, suggestions.getChildCount());
    }

    /** Save sends the components the answer marks "submit"; an answer with result true closes the form with its address. */
    @Test
    public void saveSendsTheFormAndAnAcceptedSaveClosesIt() throws Exception {
        File backend = Files.createTempDirectory("address-save").toFile();
        // Inserts "submit":true before each component's fields, marking both rows as ones the save
        // request must carry.
        String name = input(1, "name", "Ana Silva").replace("\"fields\"", "\"submit\":true,\"fields\"");
        String phone = input(2, "phone", "912345678").replace("\"fields\"", "\"submit\":true,\"fields\"");
        AddressFormActivity form = openForm(backend, name + "," + phone + ","
                + "\"addr_form_button_3\":{\"id\":\"3\",\"tag\":\"addr_form_button\",\"type\":\"native\",\"fields\":{\"title\":\"Save\"}}",
                "\"addr_default_input_1\",\"addr_default_input_2\",\"addr_form_button_3\"");
        File submit = new File(backend, "mtop.arise.user.address.submit_1.0.json");
        // The first answer is a failure whose ret entry is a code and a message joined by "::".
        Files.write(submit.toPath(), "{\"ret\":[\"FAIL_BIZ_ADDRESS_LIMIT::Too many addresses\"]}".getBytes("UTF-8"));
        form.findViewById(R.id.tv_save_address).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A refused save leaves the form open and toasts only the message part after "::".
        assertFalse(form.isFinishing());
        assertEquals("Too many addresses", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String sent = new String(Files.readAllBytes(new File(backend, "mtop.arise.user.address.submit_1.0.request.json").toPath()), "UTF-8");
        // The request file is read after the refused save, so it is written for refused requests
        // too; it must hold both typed values and the linkage's "s1".
        assertTrue(sent, sent.contains("Ana Silva") && sent.contains("912345678") && sent.contains("s1"));

        // The same answer file is overwritten with a success carrying an addressId and result
        // true, for the next click to receive.
        Files.write(submit.toPath(), "{\"data\":{\"addressId\":\"A-77\",\"result\":true}}".getBytes("UTF-8"));
        // Advances the main looper clock by 2 s, so delayed work left from the first save runs
        // before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        form.findViewById(R.id.tv_save_address).performClick();
        // Polls up to 50 rounds of 50 ms (about 2.5 s) and stops as soon as the form is finishing.
        for (int i = 0; i < 50 && !form.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(form.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The addressId from the answer must come back in the result intent.
        assertEquals("A-77", shadowOf(form).getResultIntent().getStringExtra("addressId"));
    }
}

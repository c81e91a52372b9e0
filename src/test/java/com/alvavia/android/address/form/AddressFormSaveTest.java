package com.alvavia.android.address.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * error and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressFormSaveTest {

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    private static String input(int n, String field, String value) {
        return "\"addr_default_input_" + n + "\":{\"id\":\"" + n + "\",\"tag\":\"addr_default_input\",\"type\":\"native\",\"fields\":{"
                + "\"fieldName\":\"" + field + "\",\"placeholder\":\"" + field + "\",\"value\":\"" + value + "\","
                + "\"reg\":[{\"type\":\"required\",\"errorMsg\":\"Please enter the " + field + "\",\"errorCode\":\"REQUIRED\"}]}}";
    }

    @Test
    public void savingWithAnEmptyRequiredFieldShowsItsError() throws Exception {
        File backend = Files.createTempDirectory("address-form").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        String render = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"addr_form_root_0\":{\"id\":\"0\",\"tag\":\"addr_form_root\",\"type\":\"root\",\"fields\":{}},"
                + input(1, "name", "") + "," + input(2, "phone", "912345678") + ","
                + "\"addr_form_button_3\":{\"id\":\"3\",\"tag\":\"addr_form_button\",\"type\":\"native\",\"fields\":{\"title\":\"Save\"}}},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"addr_form_root_0\",\"addr_default_input_1\",\"addr_default_input_2\",\"addr_form_button_3\"]}},"
                + "\"linkage\":{}}}";
        Files.write(new File(backend, "mtop.arise.user.address.render_1.0.json").toPath(), render.getBytes("UTF-8"));
        // The link the address book's "add new address" opens (AddressListPresenter.openCreateAddress).
        Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION",
                Uri.parse("shopapp://native.m.shopapp.example/create_address"));
        intent.putExtra("scene", "checkout_ship_change");
        intent.putExtra("from", "checkout");
        intent.putExtra("mini_checkout_tag", false);
        AddressFormActivity form = Robolectric.buildActivity(AddressFormActivity.class, intent).setup().get();

        RecyclerView rows = form.findViewById(R.id.rv_address_form);
        for (int i = 0; i < 50 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View name = rows.getChildAt(0);
        assertNotNull(name.findViewById(R.id.et_text_input));

        View save = form.findViewById(R.id.tv_save_address);
        assertNotNull("save button", save);
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        TextView error = rows.getChildAt(0).findViewById(R.id.tv_label_hint);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please enter the name", error.getText().toString());
        assertFalse(new File(backend, "mtop.arise.user.address.submit_1.0.request.json").exists());
        assertTrue(new File(backend, "mtop.arise.user.address.render_1.0.request.json").exists());
    }
}

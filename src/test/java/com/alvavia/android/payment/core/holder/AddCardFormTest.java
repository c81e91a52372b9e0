package com.alvavia.android.payment.core.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.payment.core.component.AddCardComponent;
import com.alvavia.android.payment.payment.ArisePaymentEngine;
import com.alvavia.android.payment.payment.IPaymentPage;
import com.alvavia.android.payment.payment.ultron.CashierEngine;
import com.zaldelio.android.R;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Payment, add a new card: saving checks the card number (brand and Luhn), the name, the expiry
 * against the server's current month and limit year, and the CVV length; each bad field shows its
 * error and nothing is sent; a correct card goes on to tokenisation.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCardFormTest {

    private View form;

    private void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private boolean errorShown(int id) {
        return form.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether the view or one of its children shows the text (the app's toast is a snackbar over the page). */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void badFieldsShowTheirErrorsAndGoodCardGoesToTokenisation() throws Exception {
        // The card BIN rules are asked for when the form is shown; with no answer the brand checks apply.
        ExecutorService requests = Executors.newSingleThreadExecutor();
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(requests);
        try {
            fillForm(requests);
        } finally {
            MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(null);
            requests.shutdown();
        }
    }

    /** A payment engine for the activity, as the payment page makes it. */
    private ArisePaymentEngine engine(AppCompatActivity activity) {
        LazGlobal.application = activity.getApplication();
        MtopProvider.getMtop();
        IPaymentPage page = (IPaymentPage) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IPaymentPage.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPageContext": return activity;
                        case "getTradeBizName": return "payment";
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
        builder.setUltronEngine(new CashierEngine());
        return new ArisePaymentEngine(page, new TradeEngineConfig(builder));
    }

    private void fillForm(ExecutorService requests) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArisePaymentEngine engine = engine(activity);

        AddCardComponent card = new AddCardComponent(JSON.parseObject("{\"tag\":\"addCard\",\"type\":\"biz\","
                + "\"id\":\"1\",\"fields\":{\"cardBrandList\":[{\"name\":\"VISA\"},{\"name\":\"AMEX\"}],"
                + "\"subServiceOption\":\"CARD\",\"bindCardMod\":\"arise\","
                + "\"currentYear\":\"26\",\"currentMonth\":\"12\",\"limitYear\":\"46\"}}"));
        AddCardViewHolder holder = new AddCardViewHolder(activity, engine, AddCardComponent.class);
        form = holder.obtainView(new FrameLayout(activity));
        holder.setData(card);
        requests.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        List<AddCardComponent> added = new ArrayList<>();
        // A Visa number failing the Luhn check, a one-word digits-only name, last month, short CVV.
        type(R.id.payment_card_number_edit, "4111 1111 1111 1112");
        type(R.id.payment_card_name_edit, "1234");
        type(R.id.payment_exp_date_edit, "11/26");
        type(R.id.payment_cvv_edit, "12");
        holder.saveCard(card, null, added::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(errorShown(R.id.payment_card_number_error_tip));
        assertEquals("Please enter a valid value",
                ((TextView) form.findViewById(R.id.payment_card_number_error_tip)).getText().toString());
        assertTrue(errorShown(R.id.payment_card_name_error_tip));
        assertTrue(errorShown(R.id.payment_exp_date_error_tip));
        assertTrue(errorShown(R.id.payment_cvv_error_tip));
        assertFalse(shows(activity.getWindow().getDecorView(), activity.getString(R.string.invalid_card_tip)));

        // An Amex card takes a four-digit CVV; an expiry in the current month is valid.
        type(R.id.payment_card_number_edit, "3782 822463 10005");
        type(R.id.payment_card_name_edit, "Ana Silva");
        type(R.id.payment_exp_date_edit, "12/26");
        type(R.id.payment_cvv_edit, "1234");
        holder.saveCard(card, null, added::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(errorShown(R.id.payment_card_number_error_tip));
        assertFalse(errorShown(R.id.payment_card_name_error_tip));
        assertFalse(errorShown(R.id.payment_exp_date_error_tip));
        assertFalse(errorShown(R.id.payment_cvv_error_tip));
        // No token server is named by this component, so tokenisation reports the card as refused.
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.invalid_card_tip)));

        // After the limit year.
        type(R.id.payment_exp_date_edit, "01/47");
        holder.saveCard(card, null, added::add);
        assertTrue(errorShown(R.id.payment_exp_date_error_tip));
        assertEquals(0, added.size());
    }

    /** A card form that names no card brands comes up, and a card number typed and cleared there leaves no brand icons. */
    @Test
    public void formWithNoBrandListTakesAndClearsANumber() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AddCardComponent card = new AddCardComponent(JSON.parseObject("{\"tag\":\"addCard\",\"type\":\"biz\","
                + "\"id\":\"1\",\"fields\":{\"subServiceOption\":\"CARD\",\"bindCardMod\":\"arise\"}}"));
        AddCardViewHolder holder = new AddCardViewHolder(activity, engine(activity), AddCardComponent.class);
        form = holder.obtainView(new FrameLayout(activity));
        holder.setData(card);
        shadowOf(Looper.getMainLooper()).idle();

        type(R.id.payment_card_number_edit, "4111");
        type(R.id.payment_card_number_edit, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) form.findViewById(R.id.payment_card_number_edit)).getText().toString());
        assertEquals(0, ((android.view.ViewGroup) form.findViewById(R.id.payment_card_number_image_layout)).getChildCount());
    }
}

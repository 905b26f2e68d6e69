/*
 * Pays through CreditCardActivity against a local PaymentServer, whose address replaces the
 * payment URL before each test. pay() starts the screen with an order id and a total, fills the
 * CardForm and taps pay. await() then polls, because the server answers on another thread and the
 * reply reaches the screen only when the main looper runs.
 */
package com.norlero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.braintreepayments.cardform.view.CardForm;
import com.norlero.R;
import com.norlero.constant_class.JSON_Names;
import com.norlero.constant_class.URL_Class;
import com.norlero.stubs.PaymentServer;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreditCardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PaymentServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reports.
        server = new PaymentServer(0);
        // Set before any activity is built, so that its request reaches this server.
        URL_Class.mMoyasarCreatePaymentURL = "http://127.0.0.1:" + server.port() + "/v1/payments";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private CreditCardActivity pay(String number, String cvv, String name) {
        Intent order = new Intent(app, CreditCardActivity.class)
                .putExtra(JSON_Names.KEY_CONFIRMATION_ORDER_ID, "1001")
                .putExtra(JSON_Names.KEY_CONFIRMATION_ORDER_TOTALS, "250");
        CreditCardActivity screen = Robolectric.buildActivity(CreditCardActivity.class, order).setup().get();
        CardForm form = screen.findViewById(R.id.card_form);
        form.getCardEditText().setText(number);
        form.getExpirationDateEditText().setText("1230");
        form.getCvvEditText().setText(cvv);
        form.getCardholderNameEditText().setText(name);
        screen.findViewById(R.id.paymentBtn).performClick();
        return screen;
    }

    /** Runs the main looper, where Volley delivers, until the answer shows. */
    private static <T> T await(Supplier<T> answer) throws InterruptedException {
        T shown = answer.get();
        // Polls at most 250 rounds of 20 ms, about five seconds, before returning null.
        for (int i = 0; i < 250 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the HTTP thread time to answer between looper drains.
            Thread.sleep(20);
            shown = answer.get();
        }
        return shown;
    }

    @Test
    public void aFilledFormOpensThePaymentPage() throws Exception {
        CreditCardActivity screen = pay("4111111111111111", "123", "Jhon Smith");
        assertFalse("no second tap while paying", screen.findViewById(R.id.paymentBtn).isEnabled());
        Intent page = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(ActivityPaymentWeb.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("paymentURL");
        // The server builds the page URL from the request's Host header, so it carries the test
        // port and the new payment id.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:" + server.port() + "/v1/payments/[0-9a-f-]+/page"));
        assertTrue(screen.isFinishing());

        ActivityPaymentWeb web = Robolectric.buildActivity(ActivityPaymentWeb.class, page).setup().get();
        // The content view's first child is the WebView that ActivityPaymentWeb set as its
        // content.
        assertEquals(url, shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void errorsAreShown() throws Exception {
        // An empty CVV is expected to stop at a toast, before any request is sent.
        pay("4111111111111111", "", "Jhon Smith");
        assertEquals(app.getString(R.string.fill_required_field), ShadowToast.getTextOfLatestToast());

        // A digit in the cardholder name is expected to put this error on the name field.
        CardForm form = pay("4111111111111111", "123", "Jhon 5mith").findViewById(R.id.card_form);
        assertEquals("Enter a valid name. E.g: Jhon Smith", form.getCardholderNameEditText().getTextInputLayoutParent().getError());

        // Reset so that await cannot return an earlier toast.
        ShadowToast.reset();
        // Luhn from the right: the undoubled digits give 2 + 7 = 9 and the doubled ones 7 × 2 + 8
        // = 22, a sum of 31, so the server answers 400 with this message and the button is
        // expected to be enabled again.
        CreditCardActivity refused = pay("4111111111111112", "123", "Jhon Smith");
        assertEquals("Card number is invalid", await(ShadowToast::getTextOfLatestToast));
        assertTrue(refused.findViewById(R.id.paymentBtn).isEnabled());

        // With no active network, NetworkConnection reports offline, and the no-connection screen
        // is expected instead of a request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CreditCardActivity offline = pay("4111111111111111", "123", "Jhon Smith");
        assertEquals(ActivityNoInternetConnection.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());

        // Started without the order extras, the screen is expected to show a toast and close.
        CreditCardActivity noOrder = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        assertEquals("Retry Later", ShadowToast.getTextOfLatestToast());
        assertTrue(noOrder.isFinishing());
    }
}

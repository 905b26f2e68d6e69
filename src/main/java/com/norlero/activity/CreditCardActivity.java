/*
 * Collects card details for an existing order, sends them as a form POST to a payment endpoint and
 * passes the returned transaction URL to a web screen. The order ID and total arrive as intent
 * extras. The button handler checks that every card field is filled, that the name is valid and
 * that a connection exists before createPaymentAPI runs. The request combines API settings read
 * from preferences with the card fields, and the button stays disabled until the server answers.
 */
package com.norlero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlero.R;
import com.norlero.constant_class.JSON_Names;
import com.norlero.constant_class.URL_Class;
import com.norlero.mechanism.Methods;
import com.norlero.network_checker.NetworkConnection;
import com.braintreepayments.cardform.view.CardForm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreditCardActivity extends AppCompatActivity {


    CardForm cardForm;
    ProgressBar progressBar;
    Button paymentBtn;
    RequestQueue requestQueue;

    /**
     * Both come from the launching intent and are sent as order_id and amount; an absent extra
     * yields null.
     */
    String orderID = "";
    String totalAmmount = "";
    /**
     * Set each time a payment starts and sent as orderdate.
     */
    String currentTime = "";
    /**
     * Snapshot of the form taken on each button press; getParams reads these fields when the
     * request body is built.
     */
    String cardHolderNameST, cardNumberST, expMonthST, expYearST, ccvST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);

        progressBar = findViewById(R.id.pb_loader);
        progressBar.setVisibility(View.GONE);
        cardForm = findViewById(R.id.card_form);
        paymentBtn = findViewById(R.id.paymentBtn);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            orderID = bundle.getString(JSON_Names.KEY_CONFIRMATION_ORDER_ID);
            totalAmmount = bundle.getString(JSON_Names.KEY_CONFIRMATION_ORDER_TOTALS);

        } else {
            // Without extras there is no order to pay for, so the screen closes.
            Methods.toast("Retry Later");
            CreditCardActivity.this.finish();
        }

        // All four inputs are marked required and the action label reads Purchase; setup binds the
        // form to this activity.
        cardForm.cardRequired(true)
                .expirationRequired(true)
                .cvvRequired(true)
                .cardholderName(CardForm.FIELD_REQUIRED)
                .actionLabel("Purchase")
                .setup(CreditCardActivity.this);

        paymentBtn.setOnClickListener(v -> {
            cardHolderNameST = cardForm.getCardholderName();
            cardNumberST = cardForm.getCardNumber();
            expMonthST = cardForm.getExpirationMonth();
            expYearST = cardForm.getExpirationYear();
            ccvST = cardForm.getCvv();

            // The empty-field check runs first, then the name format, then connectivity; the
            // request is sent only when all three pass.
            if (!cardHolderNameST.isEmpty() && !cardNumberST.isEmpty() && !expMonthST.isEmpty() && !expYearST.isEmpty() && !ccvST.isEmpty()) {
                if (!Methods.isValidName(cardHolderNameST)) {
                    cardForm.setCardholderNameError("Enter a valid name. E.g: Jhon Smith");
                    return;
                }
                if (NetworkConnection.connectionChecking(getApplicationContext())) {
                    createPaymentAPI();
                } else {
                    NoConnectionIntentTransfer();
                }
            } else {
                Methods.toast(getResources().getString(R.string.fill_required_field));
            }

        });
    }

    /**
     * Posts the card data to the payment endpoint and opens the returned transaction URL.
     */
    private void createPaymentAPI() {
        // 24-hour pattern formatted in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentTime = sdf.format(Calendar.getInstance().getTime());
        progressBar.setVisibility(View.VISIBLE);
        // No second payment while this one is in flight; either answer enables the button again.
        paymentBtn.setEnabled(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_Class.mMoyasarCreatePaymentURL,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    paymentBtn.setEnabled(true);
                    Log.e("Respose Data", "" + response);
                    try {
                        JSONObject obj = new JSONObject(response);

                        // A source object means the payment was created; when it carries a
                        // transaction_url the web screen opens it and this screen finishes. With a
                        // source but no URL, nothing further happens.
                        if (!obj.isNull("source")) {
                            // In the case of success operation
                            if (!obj.getJSONObject("source").isNull("transaction_url")) {
                                String transactionURL = obj.getJSONObject("source").getString("transaction_url");
                                Intent intent = new Intent(CreditCardActivity.this, ActivityPaymentWeb.class);
                                intent.putExtra("paymentURL", transactionURL);
                                startActivity(intent);
                                finish();
                            }
                        } else if (!obj.isNull("message")) {
                            Methods.toast(obj.getString("message"));
                        }

                    } catch (Exception e) {
                        // Malformed JSON is only logged; the button was already enabled again
                        // above, so the user can retry.
                        Log.e("Parsing-Error", "Payment Parsing Error : " + e.toString());
                    }

                }, error -> {

            progressBar.setVisibility(View.GONE);
            paymentBtn.setEnabled(true);
            try {
                // Error bodies are read as JSON with a message field; an error that has no
                // networkResponse, such as a timeout, ends in the catch and is only logged.
                String jsonString = new String(error.networkResponse.data, "UTF-8");
                JSONObject jsonObject = new JSONObject(jsonString);
                if (!jsonObject.isNull("message")) {
                    Methods.toast(jsonObject.getString("message"));
                }

            } catch (Exception e) {
                Log.e("VolleyERR", error.toString());

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form-encoded body, after createPaymentAPI
                // has set currentTime and the button handler has set the card fields. The amount
                // is sent as given in the intent, with the currency fixed to SAR.
                Map<String, String> params = new HashMap<>();
                params.put("publishable_api_key", Methods.getPref("publishable_api_key",CreditCardActivity.this));
                params.put("callback_url", Methods.getPref("callback_url",CreditCardActivity.this));
                params.put("order_id", orderID);
                params.put("orderdate", currentTime);
                params.put("currency", "SAR");
                params.put("amount", totalAmmount);
                params.put("description", "Order ID # " + orderID);
                params.put("source[type]", "creditcard");
                params.put("source[3ds]", "true");
                params.put("source[name]", cardHolderNameST);
                params.put("source[number]", cardNumberST);
                params.put("source[month]", expMonthST);
                params.put("source[year]", expYearST);
                params.put("source[cvc]", ccvST);
                return params;
            }
        };

        // Adding request to request queue
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(CreditCardActivity.this);
        // 5000 ms first timeout, the default retry count and a backoff of 3: each retry adds three
        // times the current timeout, so a retry waits 5000 + 5000 × 3 = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 3f));
        // The queue is created on the first press and reused for later ones; onDestroy stops it.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so pending requests do not run after the
        // screen is gone.
        if (requestQueue != null)
            requestQueue.stop();
    }

    /**
     * Opens the no-connection screen without finishing this one, so the user can come back and
     * retry.
     */
    private void NoConnectionIntentTransfer() {
        startActivity(new Intent(getApplicationContext(), ActivityNoInternetConnection.class));
    }
}

/*
 * String keys shared by preferences and intent extras; the two confirmation keys carry the order
 * id and total that CreditCardActivity is started with in the payment test.
 */
package com.norlero.constant_class;

public class JSON_Names {

    /** Preference holding the left drawer's menu as JSON text: [{"name": ..., "type": ...}, ...]. */
    public static final String KEY_NAVIGATION_DATA = "navigation_data";
    /** Int extra of ActivityProductList: the type of products it lists (33 is Offers). */
    public static final String KEY_TYPE_SHARED_PREFERENCE = "product_type";
    public static final String KEY_CONFIRMATION_ORDER_ID = "order_id";
    public static final String KEY_CONFIRMATION_ORDER_TOTALS = "order_totals";
}

/*
 * The property value needs a trailing slash, because "v1/payments" is appended directly; tests
 * overwrite this mutable field.
 */
package com.norlero.constant_class;

public class URL_Class {

    /** On the app's server, whose address the system property norlero.server sets. */
    public static String mMoyasarCreatePaymentURL = System.getProperty("norlero.server", "http://localhost:8080/") + "v1/payments";
}

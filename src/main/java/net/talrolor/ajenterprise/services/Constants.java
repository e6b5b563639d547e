/*
 * Holds two URL strings: the merchant server base path, also hardcoded in RetrofitClient, and the
 * transaction-initiation address.
 */
package net.talrolor.ajenterprise.services;

public class Constants {
    /*User Side URL*/
    public static final String MERCHANT_SERVER_URL = "http://merchant.example/app/";
    public static final String CCAVENUE_URL = "https://secure.ccavenue.com/transaction/transaction.do?command=initiateTransaction";
}

/*
 * Declares an empty public class with no fields or methods.
 */
package net.talrolor.ajenterprise.paypackage;

public class CcAvenuePayment {
}

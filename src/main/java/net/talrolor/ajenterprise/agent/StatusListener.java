package net.talrolor.ajenterprise.agent;

/**
 * Row callback: s is the new status, id the booking id, previous the status s replaces.
 */
public interface StatusListener {
    void deliveryStatus(String s,String id,String previous);
}

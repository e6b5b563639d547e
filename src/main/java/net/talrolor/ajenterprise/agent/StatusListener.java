package net.talrolor.ajenterprise.agent;

/**
 * Row callback: the new status, the booking it belongs to and the status it replaces.
 */
public interface StatusListener {
    void deliveryStatus(String status,String bookingId,String previous);
}

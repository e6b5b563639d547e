package net.talrolor.ajenterprise;

/**
 * Callback that receives the offer id of the slider image that was tapped.
 */
public interface SlidingImageListener {

    void imageClick(String offerId);
}

package net.talrolor.ajenterprise;

/**
 * Callback that receives the URL of the slider image that was tapped.
 */
public interface SlidingImageListener {

    void imageClick(String imageUrl);
}

package net.talrolor.ajenterprise.Utils;

import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small helpers: e-mail check, the product-id part of a UnitpId, and animated show/hide of a view.
 */
public class Utility {
    private static final long ANIMATION_DURATION = 200;

    /**
     * False for null or empty text, otherwise whether it matches Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A UnitpId is "<UnitId>/<ProductId>"; this returns the text after the last '/', that is the
     * product id. Text without a '/' comes back whole, and null gives "".
     */
    public static String splitSlashvallue(String unitPId) {
        if (unitPId == null) {
            return "";
        }
        return unitPId.substring(unitPId.lastIndexOf('/') + 1);
    }

    /**
     * Shows the view. The visibility is set at once; the change in height of the layout around it
     * is animated, so the view is VISIBLE even when the animation never runs.
     */
    public static void expand(View view) {
        animateHeightChange(view);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view. The visibility is set at once; the change in height of the layout around it
     * is animated, so the view is GONE even when the animation never runs.
     */
    public static void collapse(View view) {
        animateHeightChange(view);
        view.setVisibility(View.GONE);
    }

    /**
     * Starts a short transition over the whole view tree: the next layout pass moves and resizes
     * the affected views (ChangeBounds) from their old bounds to their new ones, and fades the view
     * that appears or disappears. The layout itself is final at once; only the drawing is animated.
     */
    private static void animateHeightChange(View view) {
        View root = view.getRootView();
        if (root instanceof ViewGroup) {
            TransitionSet transition = new TransitionSet();
            transition.addTransition(new ChangeBounds());
            transition.addTransition(new Fade());
            transition.setDuration(ANIMATION_DURATION);
            TransitionManager.beginDelayedTransition((ViewGroup) root, transition);
        }
    }
}

/*
 * Callback for a tap or a long press on a list row, receiving the row's view and its position.
 */
package net.talrolor.ajenterprise;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}

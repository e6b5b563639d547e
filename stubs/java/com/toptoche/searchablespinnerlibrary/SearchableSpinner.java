// Stand-in for the SearchableSpinner library (com.toptoche.searchablespinnerlibrary), which no
// registry here serves. A plain framework Spinner; setTitle keeps the title as the spinner's
// prompt (readable with getPrompt()).
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setPrompt(title);
    }
}

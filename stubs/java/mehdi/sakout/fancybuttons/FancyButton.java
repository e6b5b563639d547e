// Stand-in for the FancyButtons library (mehdi.sakout.fancybuttons), which no registry here serves.
// A plain framework Button with text; layouts set it up with android: attributes only.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

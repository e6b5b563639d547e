// Stand-in for the ElegantNumberButton library (com.cepheuen.elegantnumberbutton), which no
// registry here serves. A RelativeLayout holding three TextViews in a row: "-", the number and
// "+". The range is 0 .. Integer.MAX_VALUE and the number starts at 0. A tap on "-" or "+" moves
// the number by one within the range and tells the OnValueChangeListener the old and new value;
// setNumber(String) only sets the number and tells nobody.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ElegantNumberButton extends RelativeLayout {

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    private static final int MIN_NUMBER = 0;
    private static final int MAX_NUMBER = Integer.MAX_VALUE;

    private TextView minusView;
    private TextView numberView;
    private TextView plusView;
    private int number = MIN_NUMBER;
    private OnValueChangeListener onValueChangeListener;

    public ElegantNumberButton(Context context) {
        super(context);
        init(context);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        // The attributes go only to RelativeLayout. The library reads settings such as
        // initialNumber and finalNumber from them, but this stub ignores them and always keeps the
        // range 0 .. Integer.MAX_VALUE and its own layout.
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        minusView = new TextView(context);
        minusView.setId(View.generateViewId());
        minusView.setText("-");
        minusView.setGravity(Gravity.CENTER);
        LayoutParams minusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        minusParams.addRule(ALIGN_PARENT_LEFT);
        minusParams.addRule(CENTER_VERTICAL);
        addView(minusView, minusParams);

        numberView = new TextView(context);
        numberView.setId(View.generateViewId());
        numberView.setGravity(Gravity.CENTER);
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.addRule(RIGHT_OF, minusView.getId());
        numberParams.addRule(CENTER_VERTICAL);
        addView(numberView, numberParams);

        plusView = new TextView(context);
        plusView.setId(View.generateViewId());
        plusView.setText("+");
        plusView.setGravity(Gravity.CENTER);
        LayoutParams plusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        plusParams.addRule(RIGHT_OF, numberView.getId());
        plusParams.addRule(CENTER_VERTICAL);
        addView(plusView, plusParams);

        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        minusView.setPadding(padding, padding, padding, padding);
        numberView.setPadding(padding, padding, padding, padding);
        plusView.setPadding(padding, padding, padding, padding);

        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number > MIN_NUMBER) {
                    changeNumber(number - 1);
                }
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number < MAX_NUMBER) {
                    changeNumber(number + 1);
                }
            }
        });

        showNumber();
    }

    private void changeNumber(int newNumber) {
        int oldNumber = number;
        number = newNumber;
        showNumber();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldNumber, newNumber);
        }
    }

    private void showNumber() {
        numberView.setText(String.valueOf(number));
    }

    public void setNumber(String number) {
        int value = Integer.parseInt(number);
        if (value < MIN_NUMBER) {
            value = MIN_NUMBER;
        }
        this.number = value;
        showNumber();
    }

    public String getNumber() {
        return String.valueOf(number);
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }
}

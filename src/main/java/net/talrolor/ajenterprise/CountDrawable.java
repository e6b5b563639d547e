/*
 * Draws a filled white circle with a black count near the top-right of its bounds, for use as a
 * badge over an icon. setCount stores the text, turns drawing off when the count is "0" and asks
 * for a redraw. draw then sizes the circle from the bounds and the length of the text, and any
 * count longer than two characters is drawn as "99+".
 */
package net.talrolor.ajenterprise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class CountDrawable extends Drawable {

    private Paint mBadgePaint;
    private Paint mTextPaint;
    private Rect mTxtRect = new Rect();

    /**
     * mWillDraw starts false, so nothing is drawn until setCount has been called with a value
     * other than "0".
     */
    private String mCount = "";
    private boolean mWillDraw;

    public CountDrawable(Context context) {
        float mTextSize = context.getResources().getDimension(R.dimen.badge_count_textsize);

        mBadgePaint = new Paint();
        mBadgePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), android.R.color.white));
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right quadrant of the icon.
        float radius = (Math.max(width, height) / 2) / 2;
        // For bounds of 48 by 48: radius = 48/2/2 = 12, centerX = 48-12-1+5 = 40 and centerY =
        // 12-5 = 7. The circle's radius is cast to an int, so it is 17 for up to two characters
        // and 18 for more.
        float centerX = (width - radius - 1) + 5;
        float centerY = radius - 5;
        if (mCount.length() <= 2) {
            // Draw badge circle.
            canvas.drawCircle(centerX, centerY, (int) (radius + 5.5), mBadgePaint);
        } else {
            // Draw badge circle.
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), mBadgePaint);
        }
        // Draw badge count text inside the circle.
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        // The baseline is half the text height below the centre, which centres the digits
        // vertically. The bounds are measured on mCount even when "99+" is drawn.
        float textBaseline = centerY + (textHeight / 2f);

        // For example, "100" and "1234" are both drawn as "99+".
        if (mCount.length() > 2) {
            canvas.drawText("99+", (centerX), textBaseline, mTextPaint);
        } else {
            canvas.drawText(mCount, (centerX), textBaseline, mTextPaint);
        }

    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        // UNKNOWN tells the framework nothing about transparency.
        return PixelFormat.UNKNOWN;
    }

    /**
     * count must not be null, because equalsIgnoreCase is called on it; only "0", in any case,
     * hides the badge.
     */
    public void setCount(String count) {
        mCount = count;

        // Only draw a badge if there are notifications.
        mWillDraw = !count.equalsIgnoreCase("0");
        // Asks the host to redraw so that the new count or the hidden state appears.
        invalidateSelf();
    }
}

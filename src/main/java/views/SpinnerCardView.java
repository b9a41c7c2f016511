/*
 * A MaterialCardView that adds nothing; its constructors only forward, so it can be built in code
 * or inflated with or without a style attribute.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;

/**
 * The card that the layouts draw around a spinner.
 */
public class SpinnerCardView extends MaterialCardView {

    public SpinnerCardView(Context context) {
        super(context);
    }

    public SpinnerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

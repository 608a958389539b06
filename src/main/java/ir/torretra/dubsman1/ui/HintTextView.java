/*
 * Gives a TextView the app's hint colour from a colour resource. It takes an AttributeSet, so
 * layout XML can use it, and HintLabel builds on it with no attributes.
 */
package ir.torretra.dubsman1.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import ir.torretra.dubsman1.R;

/**
 * Text in the hint colour.
 */
public class HintTextView extends TextView {

    public HintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(ContextCompat.getColor(context, R.color.text_hint));
    }
}

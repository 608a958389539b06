/*
 * Builds the hint row that list adapters show for an empty list: hint-coloured text, centred, with
 * 20 dp of padding on every side, turned into pixels once when it is built.
 */
package ir.torretra.dubsman1.ui;

import android.content.Context;
import android.view.Gravity;

/**
 * Centered hint row, shown by list adapters when their list is empty.
 */
public class HintLabel extends HintTextView {

    public HintLabel(Context context) {
        super(context, null);
        int padding = ViewUtils.dpToPx(20.0F);
        setGravity(Gravity.CENTER);
        setPadding(padding, padding, padding, padding);
    }
}

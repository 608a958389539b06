/*
 * Compares the typed price with the gem count on each edit and picks a color for the gem text. The
 * gem layout shakes when price and count differ, and afterTextChanged then fades the text from
 * that color.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import ir.torretra.dubsman1.ui.TextAnimator;
import ir.torretra.dubsman1.ValueUtils;

class PriceTextWatcher implements TextWatcher {

    final Transfer transfer;
    /**
     * Starts white and keeps the color from the latest onTextChanged until afterTextChanged
     * applies it.
     */
    private int priceColor = Color.WHITE;


    PriceTextWatcher(Transfer transfer) {
        this.transfer = transfer;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // The color chosen in onTextChanged is applied here.
        TextAnimator.fadeToWhite(transfer.gemText, priceColor);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the text after the edit is applied.
        int price = ValueUtils.parseIntSafe(s.toString());
        int gems = Shop.readGemCount();

        // With 50 gems, a typed 30 gives green, 80 gives red, and 50 gives white with no shake.
        if (gems > price) {
            priceColor = Color.GREEN;
        } else if (gems < price) {
            priceColor = Color.RED;
        } else {
            priceColor = Color.WHITE;
        }

        if (priceColor != Color.WHITE) {
            transfer.gemLayout.startAnimation(TextAnimator.shakeAnimation);
        }

    }


}

/*
 * Animates the gem balance whenever its text changes. beforeTextChanged records the old number,
 * and afterTextChanged compares it with the new one to shake the gem layout and flash the text
 * green or red.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import ir.torretra.dubsman1.ValueUtils;
import ir.torretra.dubsman1.ui.TextAnimator;

class ShopPriceTextWatcher implements TextWatcher {

    final Shop shop;
    /**
     * Set by beforeTextChanged, which runs before afterTextChanged for the same edit.
     */
    private int previousScore;

    ShopPriceTextWatcher(Shop shop) {
        this.shop = shop;
        this.previousScore = 0;
    }

    @Override
    public void afterTextChanged(Editable newEdit) {
        int newScore = ValueUtils.parseIntSafe(newEdit.toString());
        int anim;
        // For example, 120 to 150 flashes green, 150 to 100 flashes red, and an equal value keeps
        // BLACK, which skips the animation.
        if(newScore > previousScore) {
            anim = Color.GREEN;
        } else if(newScore < previousScore) {
            anim = Color.RED;
        } else {
            anim = Color.BLACK;
        }
        // Do animation
        if(anim != Color.BLACK) {
            shop.gemLayout.startAnimation(TextAnimator.shakeAnimation);
            TextAnimator.fadeToBlack(shop.gemCountText, anim);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        previousScore = ValueUtils.parseIntSafe(charSequence.toString());
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Nothing
    }
}

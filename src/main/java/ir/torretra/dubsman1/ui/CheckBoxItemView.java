/*
 * Horizontal LinearLayout built entirely in code. It holds a weighted text column with the title
 * above the hint, and a check box that stays hidden until setShowCheckBox(true).
 * setOnCheckedChangeListener attaches to the box itself, so taps on the box and taps on the row
 * both reach the listener.
 */
package ir.torretra.dubsman1.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.R;

/**
 * Settings row: title and hint, with a check box the whole row toggles when shown.
 */
public class CheckBoxItemView extends LinearLayout implements View.OnClickListener {
    private final TextView titleText;
    private final TextView hintText;
    private final CheckBox checkBox;

    public CheckBoxItemView(Context context) {
        super(context);
        // 15 dp on the sides and 10 dp at the top and bottom.
        int padding = ViewUtils.dpToPx(15.0F);
        int smallPadding = ViewUtils.dpToPx(10.0F);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, smallPadding, padding, smallPadding);
        setBackgroundResource(R.drawable.button_white_gray);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        titleText = new TextView(context);
        TextViewCompat.setTextAppearance(titleText, android.R.style.TextAppearance_Medium);
        hintText = new TextView(context);
        TextViewCompat.setTextAppearance(hintText, android.R.style.TextAppearance_Small);
        hintText.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
        textLayout.addView(titleText);
        textLayout.addView(hintText);
        // Width 0 with weight 1 lets the text column take all the space the check box leaves.
        addView(textLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));

        checkBox = new CheckBox(context);
        // Starts gone, so a plain row ignores clicks until the box is shown.
        checkBox.setVisibility(GONE);
        addView(checkBox);
        // The row is its own click listener, so a click anywhere on it goes to onClick.
        setOnClickListener(this);
    }

    public void setTitle(int resourceId) {
        titleText.setText(resourceId);
    }

    public void setHint(int resourceId) {
        hintText.setText(resourceId);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setShowCheckBox(boolean show) {
        checkBox.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onClick(View view) {
        // toggle flips the state and fires the check listener. A hidden box stays unchanged.
        if (checkBox.getVisibility() == VISIBLE) checkBox.toggle();
    }
}

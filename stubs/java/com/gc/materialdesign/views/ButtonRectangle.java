package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

// Stand-in for MaterialDesign's ButtonRectangle: a plain Button whose getText() is a String.
public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getText() {
        return super.getText().toString();
    }
}

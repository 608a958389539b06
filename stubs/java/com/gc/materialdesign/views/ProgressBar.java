package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

// Stand-in for MaterialDesign's ProgressBar: a plain indeterminate android ProgressBar.
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

// Stand-in for MaterialDesign's ProgressBarIndeterminate: a plain indeterminate android ProgressBar.
public class ProgressBarIndeterminate extends android.widget.ProgressBar {

    public ProgressBarIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

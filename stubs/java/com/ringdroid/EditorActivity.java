package com.ringdroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

// Stand-in for Ringdroid's editor: started with extra "M4aPath", it only shows the song's file name.
public class EditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(new File(getIntent().getStringExtra("M4aPath")).getName());
        setContentView(text);
    }
}

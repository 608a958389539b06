/*
 * run executes on the worker thread FontDialog starts and touches only its own names list; every
 * view change is left to FontLoadDone, which it posts to the main thread.
 */
package ir.torretra.dubsman1.activity;

import android.content.Context;
import android.content.res.AssetManager;

import com.gc.materialdesign.views.ProgressBar;

import ir.torretra.dubsman1.App;

    /**
     * Lists font assets off the main thread into names, then posts FontLoadDone to the main
     * thread, which hands them to the list.
     */
    class FontLoader implements Runnable {
        final FontDialog owner;
        final java.util.ArrayList<String> names = new java.util.ArrayList<String>();
        private final Context context;
        private final ProgressBar progressBar;

        FontLoader(FontDialog dialog, Context ctx, ProgressBar progressBar) {
            owner = dialog;
            context = ctx;
            this.progressBar = progressBar;
        }

        @Override
        public void run() {
            try {
                AssetManager manager = context.getAssets();
                String[] files = manager.list("fonts");
                for (String file : files) {
                    // The test is contains on the fixed name rather than equals, so that exact
                    // file is skipped along with any file name that is a substring of it.
                    if (!"Billabong (Instagram).ttf".contains(file)) {
                        names.add(file);
                    }
                }
            } catch (Exception e) {
            }
            App.postOnMainThread(new FontLoadDone(this, progressBar));
        }
    }

/*
 * Main-thread half of font loading. It copies the names FontLoader collected into the dialog's
 * list, clears the adapter's loading flag, refreshes the list and hides the progress bar.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import com.gc.materialdesign.views.ProgressBar;

    class FontLoadDone implements Runnable {
        final FontLoader loader;
        private final ProgressBar progressBar;

        FontLoadDone(FontLoader loader, ProgressBar progressBar) {
            this.loader = loader;
            this.progressBar = progressBar;
        }

        @Override
        public void run() {
            loader.owner.fontNames.addAll(loader.names);
            loader.owner.adapter.loading = false;
            loader.owner.adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    }

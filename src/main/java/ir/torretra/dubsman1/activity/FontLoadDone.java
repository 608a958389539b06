package ir.torretra.dubsman1.activity;

import android.view.View;

import com.gc.materialdesign.views.ProgressBar;

    /**
     * Runs on the main thread to refresh the list once loading is done.
     */
    class FontLoadDone implements Runnable {
        final FontLoader loader;
        private final ProgressBar progressBar;

        FontLoadDone(FontLoader loader, ProgressBar wait) {
            this.loader = loader;
            progressBar = wait;
        }

        @Override
        public void run() {
            loader.owner.fontNames.addAll(loader.names);
            loader.owner.adapter.showEmptyView = false;
            loader.owner.adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    }

/*
 * Click handler that opens the download address for the lowercased Shop.market value through
 * FileUtils, then ends the app with App.exitApp.
 */
package ir.torretra.dubsman1;

import android.content.Context;
import android.view.View;

import ir.torretra.dubsman1.activity.Shop;

class ServerClickListener implements View.OnClickListener {
    private final Context context;
    /**
     * Stored by the constructor but not used by onClick.
     */
    final UpdateDialog dialog;

    ServerClickListener(UpdateDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        FileUtils.openUrlInApp(context, "http://downloads.example/Apps/Dubsman-" + Shop.market.toLowerCase() + ".apk", null);
        App.exitApp(context);
    }
}

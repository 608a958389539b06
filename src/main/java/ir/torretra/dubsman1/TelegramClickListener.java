/*
 * Update-dialog click handler that opens a tg resolve link through FileUtils.openUrlInApp and then
 * ends the app with App.exitApp.
 */
package ir.torretra.dubsman1;

import android.content.Context;
import android.view.View;

class TelegramClickListener implements View.OnClickListener {
    private final Context context;
    final UpdateDialog dialog;

    TelegramClickListener(UpdateDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        FileUtils.openUrlInApp(context, "tg://resolve?domain=exampledev", null);
        App.exitApp(context);
    }
}

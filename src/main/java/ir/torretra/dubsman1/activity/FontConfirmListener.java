/*
 * Handles Yes on the font change prompt. It shows a non-cancelable wait dialog and stores the font
 * name under the "MGfe3gK==" setting, the same key FontDialog.applyMonospaceFont reads. It then
 * starts a RestartCountdown of 1500 ms with 700 ms ticks and hands it that dialog.
 */
package ir.torretra.dubsman1.activity;

import android.content.DialogInterface;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ThemedProgressDialog;

    class FontConfirmListener implements DialogInterface.OnClickListener {
        final FontDialog owner;
        private final String fontName;

        FontConfirmListener(FontDialog dialog, String font) {
            owner = dialog;
            fontName = font;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ThemedProgressDialog progressDialog = new ThemedProgressDialog(owner.context);
            progressDialog.setTitle(R.string.PleaseWait);
            progressDialog.setMessageResource(R.string.FontChangeMessage1);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Setting.putString("MGfe3gK==", fontName);
            new RestartCountdown(this, 1500, 700, progressDialog).start();
        }
    }

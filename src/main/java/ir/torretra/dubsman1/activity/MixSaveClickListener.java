/*
 * Starts saving the mix when its button is clicked. It first makes sure storage write permission
 * is held, then checks the item count and opens a RenameDialog whose MixSaveCallback builds the
 * mix at the chosen path.
 */
package ir.torretra.dubsman1.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;

class MixSaveClickListener implements View.OnClickListener {
    final Mix activity;

    MixSaveClickListener(Mix activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 is used; this click ends here and saves nothing.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            // Counts below 2 and above 10 both show the MixListMin error; 2 to 10 items proceed.
            if (activity.items.size() < 2)
                App.showErrorResource(activity, R.string.MixListMin);
            else if (activity.items.size() > 10)
                App.showErrorResource(activity, R.string.MixListMin);
            else
                new RenameDialog(activity, R.string.MixSaveTitle, activity.items.get(0).path, new MixSaveCallback(this));
        }
    }
}

/*
 * Play button for the package named in instagramPackage. If that package is installed, it is
 * launched; otherwise its store page opens through Contact.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

class InstagramClickListener implements View.OnClickListener {

    final SocialFragment fragment;

    InstagramClickListener(SocialFragment socialFragment) {
        fragment = socialFragment;
    }


    @Override
    public void onClick(View v) {
        if (App.isPackageInstalled(fragment.instagramPackage)) {
            try {
                // Any exception while building or starting the launch intent ends in a warning
                // toast instead of a crash.
                Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(fragment.instagramPackage);
                fragment.startActivity(intent);
            } catch (Exception ex) {
                Toaster.showWarning(R.string.SdCardActionError, Toast.LENGTH_SHORT);
            }
        } else {
            Contact.openStorePage(fragment.getActivity(), fragment.instagramPackage);
        }
    }


}

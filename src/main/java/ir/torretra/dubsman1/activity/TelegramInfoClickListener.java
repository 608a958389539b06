/*
 * Shows an info dialog with the Tab4MsgTelegram text and a single OK button.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.SafeAlertBuilder;

class TelegramInfoClickListener implements View.OnClickListener {

    final SocialFragment fragment;

    TelegramInfoClickListener(SocialFragment socialFragment) {
        fragment = socialFragment;
    }


    @Override
    public void onClick(View v) {
        SafeAlertBuilder builder = new SafeAlertBuilder(fragment.getActivity());
        builder.setIcon(R.drawable.ic_info);
        builder.setTitle(R.string.Tab4MsgTitle);
        builder.setMessage(R.string.Tab4MsgTelegram);
        // A null listener means OK only closes the dialog.
        builder.setPositiveButton(R.string.Ok, null);
        builder.show();
    }


}

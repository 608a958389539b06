/*
 * Click handler for a mix list row's delete control. It asks for confirmation in an alert, and on
 * Yes it hands the row's position to DeleteConfirmListener, which removes the item.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.SafeAlertBuilder;

class ItemDeleteListener implements View.OnClickListener {
    final MixAdapter adapter;
    private final String title;
    private final int position;

    ItemDeleteListener(MixAdapter adapter, String title, int pos) {
        this.adapter = adapter;
        this.title = title;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        SafeAlertBuilder builder = new SafeAlertBuilder(adapter.activity);
        builder.setIcon(R.drawable.ic_delete);
        builder.setTitle(R.string.Delete);
        // replace swaps every '#' in the MixListDelete string for the quoted title, so a title "A"
        // produces "A" in double quotes inside the message.
        builder.setMessage(adapter.activity.getString(R.string.MixListDelete).replace("#", "\"" + title + "\""));
        builder.setPositiveButton(R.string.Yes, new DeleteConfirmListener(this, position));
        // No has no listener attached, so choosing it leaves the list untouched.
        builder.setNegativeButton(R.string.No, null);
        builder.show();
    }
}

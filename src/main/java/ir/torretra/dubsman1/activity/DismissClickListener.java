/*
 * Click handler that closes the InfoDialog it was built with; InfoDialog attaches it to its OK
 * button.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final InfoDialog dialog;

    DismissClickListener(InfoDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}

/*
 * Click handler for the fragment's info button; creating an InfoDialog is enough because its
 * constructor shows it.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class InfoClickListener implements View.OnClickListener
{
    final VideoTabFragment fragment;

    InfoClickListener(VideoTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        new InfoDialog(fragment);
    }
}

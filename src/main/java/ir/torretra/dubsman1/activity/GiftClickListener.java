/*
 * Handles a tap on the gift button. It always hides the gift layout first. A premium user's stored
 * gift day is then removed. Anyone else gets Transfer opened with a gift amount, and the server
 * day is stored so the gift is not offered again for that day.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.view.View;

import ir.torretra.dubsman1.App;

class GiftClickListener implements View.OnClickListener {

    final GiftDateCallback giftDateCallback;
    private final String date;


    GiftClickListener(GiftDateCallback giftDateCallback, String serverDate) {
        this.giftDateCallback = giftDateCallback;
        this.date = serverDate;
    }


    @Override
    public void onClick(View v) {
        giftDateCallback.fragment.giftLayout.setVisibility(View.GONE);

        if (Setting.getBoolean("Premium", false)) {
            Setting.remove("G0x4MQ==");
        } else {
            Intent intent = new Intent(giftDateCallback.fragment.getActivity(), Transfer.class);
            // The amount is a multiple of ten drawn from App.randomInt(1, 4); for example, a draw
            // of 3 sends 30.
            intent.putExtra("Gift", App.randomInt(1, 4) * 10);
            giftDateCallback.fragment.startActivity(intent);

            Setting.putString("G0x4MQ==", date);
        }
    }


}

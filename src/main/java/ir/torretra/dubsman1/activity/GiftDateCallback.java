/*
 * Reads the server's date reply and, when its day differs from the stored lastDate, attaches a
 * GiftClickListener to the gift button and shows the gift layout.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import org.json.JSONObject;

import ir.torretra.dubsman1.StringCallback;

class GiftDateCallback implements StringCallback {

    final SocialFragment fragment;
    private final String lastDate;


    GiftDateCallback(SocialFragment socialFragment, String lastDate) {
        this.fragment = socialFragment;
        this.lastDate = lastDate;
    }


    @Override
    public void onResult(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);

            // Splits on '/' and keeps element 2, so a/b/c yields c. Fewer than three parts or bad
            // JSON throws and is ignored, which leaves the gift hidden.
            String serverDate = jsonObj.getString("Date").split("\\/")[2];

            if (!lastDate.equals(serverDate)) {
                fragment.giftButton.setOnClickListener(new GiftClickListener(this, serverDate));
                fragment.giftLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            // نادیده بگیر
        }
    }


}

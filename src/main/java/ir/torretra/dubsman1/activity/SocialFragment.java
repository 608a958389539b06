/*
 * Tab fragment with two app panels, one for each of telegramPackage and instagramPackage, each
 * with info and play buttons. It also shows snow views in winter and a daily gift panel for
 * non-premium users. onViewCreated binds the views, enlarges them on tablets, attaches the click
 * listeners and checks the stored gift day. The gift panel is later shown by GiftDateCallback and
 * hidden by GiftClickListener. onResume refreshes the play icons by install state, and
 * setUserVisibleHint starts or stops the snow.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.DeviceUtils;
import ir.torretra.dubsman1.Network;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ViewUtils;
import ir.torretra.dubsman1.ui.snow.SnowView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SocialFragment extends Fragment {

    /**
     * Package-private so GiftDateCallback and GiftClickListener can show, hide and wire them.
     */
    LinearLayout giftLayout;
    RelativeLayout giftButton;

    private RelativeLayout telegramLayout, instagramLayout;
    private ImageButton telegramInfoButton, telegramPlayButton, instagramInfoButton, instagramPlayButton;
    private SnowView snowView1, snowView2;

    /**
     * Read by the click listeners for the install check, the launch intent and the store page.
     */
    String telegramPackage = "ir.torretra.telegram";
    String instagramPackage = "ir.torretra.instagram";


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab4, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a user who became premium since the view was created no
        // longer sees the gift panel.
        if (Setting.getBoolean("Premium", false)) {
            giftLayout.setVisibility(View.GONE);
        }

        // Chosen on each resume so installing or removing an app while away is reflected: the play
        // icon when installed, the android icon when a tap opens the store.
        telegramPlayButton.setImageResource(App.isPackageInstalled(telegramPackage) ? R.drawable.ic_video_play : R.drawable.ic_android);
        instagramPlayButton.setImageResource(App.isPackageInstalled(instagramPackage) ? R.drawable.ic_video_play : R.drawable.ic_android);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        telegramLayout = (RelativeLayout) getView().findViewById(R.id.tab4_laye_telegram);
        instagramLayout = (RelativeLayout) getView().findViewById(R.id.tab4_laye_instagram);
        giftLayout = (LinearLayout) getView().findViewById(R.id.tab4_laye_gift);
        giftButton = (RelativeLayout) getView().findViewById(R.id.tab4_button_gift);
        telegramInfoButton = (ImageButton) getView().findViewById(R.id.tab4_button_info_telegram);
        telegramPlayButton = (ImageButton) getView().findViewById(R.id.tab4_button_play_telegram);
        instagramInfoButton = (ImageButton) getView().findViewById(R.id.tab4_button_info_instagram);
        instagramPlayButton = (ImageButton) getView().findViewById(R.id.tab4_button_play_instagram);
        snowView1 = (SnowView) getView().findViewById(R.id.tab4_snowView1);
        snowView2 = (SnowView) getView().findViewById(R.id.tab4_snowView2);

        // On tablets, both panels get a fixed 450 by 290 dp size, and each of the four buttons
        // grows by 10 dp in width and height; a 48 dp button becomes 58 dp.
        if (DeviceUtils.isTablet()) {
            int width = ViewUtils.dpToPx(450);
            int height = ViewUtils.dpToPx(290);
            telegramLayout.getLayoutParams().width = width;
            telegramLayout.getLayoutParams().height = height;
            instagramLayout.getLayoutParams().width = width;
            instagramLayout.getLayoutParams().height = height;

            int extraSize = ViewUtils.dpToPx(10);
            telegramInfoButton.getLayoutParams().width += extraSize;
            telegramInfoButton.getLayoutParams().height += extraSize;
            telegramPlayButton.getLayoutParams().width += extraSize;
            telegramPlayButton.getLayoutParams().height += extraSize;
            instagramInfoButton.getLayoutParams().width += extraSize;
            instagramInfoButton.getLayoutParams().height += extraSize;
            instagramPlayButton.getLayoutParams().width += extraSize;
            instagramPlayButton.getLayoutParams().height += extraSize;
        }

        // Snow is only made visible here; its animation runs from setUserVisibleHint.
        if (TriangleBackground.isWinterSeason()) {
            snowView1.setVisibility(View.VISIBLE);
            snowView2.setVisibility(View.VISIBLE);
        }

        telegramInfoButton.setOnClickListener(new TelegramInfoClickListener(this));
        telegramPlayButton.setOnClickListener(new TelegramClickListener(this));
        instagramInfoButton.setOnClickListener(new InstagramInfoClickListener(this));
        instagramPlayButton.setOnClickListener(new InstagramClickListener(this));


        // The stored gift value is the day of the month as "dd". Empty means first run: today is
        // stored and no request is made. The same day does nothing. A different day asks the
        // server for its date, which GiftDateCallback compares with the stored day.
        if (!Setting.getBoolean("Premium", false)) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
            String currentDate = sdf.format(new Date());

            String gift = Setting.getString("G0x4MQ==", "");

            if (gift.equals("")) {
                Setting.putString("G0x4MQ==", currentDate);
            } else if (!currentDate.equals(gift)) {

                Network.postAsync("http://api.videoapp.example/dubsman/Time.php", null,
                        new GiftDateCallback(this, gift));

            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed guard keeps this from touching the snow views before onViewCreated has set
        // them. Snow starts when the tab becomes visible and stops when it is hidden.
        if (isVisibleToUser && isResumed()) {
            snowView1.start();
            snowView2.start();
        } else if (!isVisibleToUser && isResumed()) {
            snowView1.stop();
            snowView2.stop();
        }
    }


}

/*
 * Dialog for ordering dubs for a post described by a JSON node. It shows the owner's username, a
 * thumbnail and a formatted view count, and lets the user pick a duration from priceTable with a
 * seek bar and minus/plus buttons. DurationSeekListener, DecreaseDurationListener and
 * IncreaseDurationListener all work through the package-visible durationSeekBar, buyView,
 * priceView and priceTable fields. The constructor builds, wires and shows the dialog, so callers
 * only construct it. OrderOkListener is attached to the OK button.
 */
package ir.torretra.dubsman1.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;

import ir.torretra.dubsman1.ImageLoader;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ValueUtils;

import java.io.File;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class OrderDubsDialog extends Dialog {
    private ImageView thumbnailView;
    private TextView userNameView;
    private TextView viewCountView;
    SeekBar durationSeekBar;
    TextView buyView;
    TextView priceView;
    private ImageButton minusButton;
    private ImageButton plusButton;
    private ButtonRectangle okButton;

    /**
     * Each row is {days, price}. The seek bar's progress selects a row, so the labels can show
     * only rows 0 to 2.
     */
    final int[][] priceTable = new int[][]{{1, 2000}, {3, 5000}, {7, 8000}};

    public OrderDubsDialog(Context context, JSONObject itemNode) {
        super(context, R.style.DialogTheme);
        setTitle(R.string.OrderDubsTitle);
        setContentView(R.layout.dialog_order_dubs);

        thumbnailView = (ImageView)findViewById(R.id.order_dubs_image_thum);
        userNameView = (TextView)findViewById(R.id.order_dubs_text_user_name);
        viewCountView = (TextView)findViewById(R.id.order_dubs_text_view);
        buyView = (TextView)findViewById(R.id.order_dubs_text_buy);
        priceView = (TextView)findViewById(R.id.order_dubs_text_dollar);
        minusButton = (ImageButton)findViewById(R.id.order_dubs_button_negative);
        plusButton = (ImageButton)findViewById(R.id.order_dubs_button_plus);
        durationSeekBar = (SeekBar)findViewById(R.id.order_dubs_seekBar);
        okButton = (ButtonRectangle)findViewById(R.id.order_dubs_button_ok);

        // The node must contain owner.username, shortcode and video_view_count. owner.id and id
        // are read and their values dropped, but a missing one still throws and ends the block
        // early.
        try {
            itemNode.getJSONObject("owner").getLong("id");
            String userName = itemNode.getJSONObject("owner").getString("username");
            itemNode.getString("id");
            String videoCode = itemNode.getString("shortcode");
            int viewCount = itemNode.getInt("video_view_count");

            // The thumbnail is cached under a path derived from the shortcode. The cached file is
            // used if it exists; otherwise ImageLoader loads the image from display_url.
            String imageFileName = ImageLoader.getImagePath(videoCode);
            File imageFile = new File(imageFileName);

            if (imageFile.exists()) {
                thumbnailView.setImageURI(Uri.parse(imageFileName));
            } else {
                ImageLoader.loadImage(videoCode, thumbnailView, itemNode.getString("display_url"));
            }

            userNameView.setText(userName);
            viewCountView.setText(ValueUtils.formatThousands(viewCount));
        } catch (Exception e) { }

        // The initial labels match row 0, "1 Day" and 2000, which is the row the seek bar's
        // progress 0 selects.
        buyView.setText(priceTable[0][0] + " Day");
        priceView.setText(priceTable[0][1] + " " + getContext().getString(R.string.ShopToman));

        // SRC_IN paints each drawable in the single given colour while keeping its alpha: the
        // track turns gray and the thumb turns blue.
        durationSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN));
        durationSeekBar.getThumb().setColorFilter(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN));

        durationSeekBar.setOnSeekBarChangeListener(new DurationSeekListener(this));
        minusButton.setOnClickListener(new DecreaseDurationListener(this));
        plusButton.setOnClickListener(new IncreaseDurationListener(this));
        okButton.setOnClickListener(new OrderOkListener(this));

        show();
    }

    @Override
    public void onBackPressed() {
        this.dismiss();
    }
}

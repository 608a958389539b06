/*
 * Activity that lists gem packages in a horizontal RecyclerView and shows the gem count, or an
 * unlimited label when the "Premium" setting is true. The count is stored encrypted as JSON in
 * gem.db and is read and written by the static readGemCount and writeGemCount, which Transfer also
 * calls. Billing work is split among listener objects that are given this activity. onCreate ends
 * with startCountdown, and disposeBilling releases the helper on destroy.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.torretra.dubsman1.AesCrypto;
import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Gem shop: the gem count, the packages and the purchase flow through the market's billing.
 */
public class Shop extends AppCompatActivity implements View.OnClickListener {

    /**
     * Chooses which market package isMarketInstalled checks. BAZAAR falls through to the last
     * branch.
     */
    public static String market = "BAZAAR";
    /**
     * Built by plain concatenation, so filesDirPath must end with a separator.
     */
    public static File gemFile = new File(FileUtils.filesDirPath + "gem.db");

    // {gems (0 = no limit), old gems (0 = hidden), price, icon}; the last row is premium
    final int[][] gemPackages = { { 100, 0, 1000, R.drawable.ic_shop },
                                  { 350, 300, 3000, R.drawable.ic_shop },
                                  { 700, 500, 5000, R.drawable.ic_shop },
                                  { 0, 0, 15000, R.drawable.ic_star } };

    com.a.a.a.d billingHelper;
    final com.a.a.a.o purchaseListener = new ShopMarketResponseListener(this);
    final com.a.a.a.k inventoryListener = new ShopBalanceResponseListener(this);
    final com.a.a.a.m consumeListener = new ShopPurchaseResponseListener(this);
    /**
     * Loaded from gem.db in onCreate and shown unless the user is premium.
     */
    int gemCount;
    /**
     * 10 dp in pixels, computed when the activity object is constructed.
     */
    int tooltipWidth = ViewUtils.dpToPx(10);
    TextView gemCountText, infoText;
    View gemLayout, progressBar, infoImage, refreshButton, moveLeftButton, moveRightButton;
    private RecyclerView packageList;

    public static boolean isMarketInstalled() {
        // MYKET and PLAY_STORE each check their own package, and any other value checks the Bazaar
        // package.
        if (market == "MYKET") {
            return App.isPackageInstalled("ir.mservices.market");
        } else if (market == "PLAY_STORE") {
            return App.isPackageInstalled("com.android.vending");
        }
        return App.isPackageInstalled("com.farsitel.bazaar");
    }

    public static String getLicenseKey() {
        // No key is shipped
        return "";
    }

    /**
     * Returns 0 on every failure: a missing file, a failed decrypt, bad JSON or no "Gem" key. A
     * first run therefore starts at zero.
     */
    public static int readGemCount() {
        try {
            FileInputStream inputStream = new FileInputStream(gemFile);
            byte[] buffer = new byte[(int) gemFile.length()];
            inputStream.read(buffer);
            inputStream.close();
            return new JSONObject(AesCrypto.decrypt("u76MY89i", new String(buffer, "UTF-8"))).getInt("Gem");
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Overwrites gem.db with the count, encrypted with the same key readGemCount uses. Returns
     * false instead of throwing when anything fails.
     */
    public static boolean writeGemCount(int count) {
        try {
            JSONObject gemObject = new JSONObject();
            gemObject.put("Gem", count);
            FileOutputStream outputStream = new FileOutputStream(gemFile);
            outputStream.write(AesCrypto.encrypt("u76MY89i", gemObject.toString()).getBytes("UTF-8"));
            outputStream.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Each call creates its own player and gives it to MediaCompletionListener. MediaPlayer.create
     * returns null when the sound cannot be prepared, and then nothing plays.
     */
    static void playGemSound() {
        MediaPlayer player = MediaPlayer.create(App.appContext, R.raw.gem);
        if (player != null) {
            player.setOnCompletionListener(new MediaCompletionListener(player));
            player.start();
        }
    }

    /**
     * The field is set to null after disposal, so a second call does nothing.
     */
    final void disposeBilling() {
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Stores the state so a later onCreate picks it up, and hides the info text that
     * startCountdown showed.
     */
    final void setPremButton(boolean premium) {
        Setting.putBoolean("Premium", premium);
        infoText.setVisibility(View.GONE);
        if (premium) {
            gemCountText.setText(R.string.ShopNoLimit);
        } else {
            gemCountText.setText(gemCount + "");
        }
    }

    /**
     * Shows the wait state, then starts ShopMarketCountDownTimer with 1000 and 1000 as its
     * arguments.
     */
    final void startCountdown() {
        progressBar.setVisibility(View.VISIBLE);
        infoImage.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        infoText.setText(R.string.PleaseWait);
        new ShopMarketCountDownTimer(this, 1000, 1000).start();
    }

    @Override
    public void onClick(View view) {
        // Each arrow scrolls half the list's width. With an 800 px list, left moves -400 and right
        // moves +400.
        int step = packageList.getWidth() / 2;
        // Any view other than moveLeftButton scrolls to the right.
        packageList.smoothScrollBy(view == moveLeftButton ? -step : step, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        setTitle(R.string.ShopTitle);
        gemLayout = findViewById(R.id.shop_laye_gem);
        gemCountText = (TextView) findViewById(R.id.shop_text_gem);
        infoText = (TextView) findViewById(R.id.shop_text_info);
        progressBar = findViewById(R.id.shop_progressBar);
        infoImage = findViewById(R.id.shop_image_info);
        refreshButton = findViewById(R.id.shop_button_refresh);
        moveLeftButton = findViewById(R.id.shop_button_left);
        moveRightButton = findViewById(R.id.shop_button_right);
        packageList = (RecyclerView) findViewById(R.id.shop_recyclerView);

        // The count is set before the text watcher is attached, so the first setText does not
        // reach ShopPriceTextWatcher.
        gemCount = readGemCount();
        if (Setting.getBoolean("Premium", false)) {
            gemCountText.setText(R.string.ShopNoLimit);
        } else {
            gemCountText.setText(gemCount + "");
        }
        gemCountText.addTextChangedListener(new ShopPriceTextWatcher(this));
        packageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        packageList.setAdapter(new ShopAdapter(this));
        packageList.addOnScrollListener(new ShopScrollListener(this));
        moveLeftButton.setOnClickListener(this);
        moveRightButton.setOnClickListener(this);
        refreshButton.setOnClickListener(new ShopRefreshClickListener(this));
        // Called last, after every view it changes has been looked up.
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing helper if one was created.
        disposeBilling();
    }
}

/*
 * Shows the result of an update check and offers ways to get a newer build. With check true the
 * constructor starts a network check whose answer arrives through UpdateCheckCallback; otherwise
 * it parses a string kept in Setting and shows it at once. showUpdateResult compares the installed
 * version code with latestVersion and minVersion, reveals the install rows, and locks the dialog
 * when the installed code is below minVersion. The action button's label is shared state:
 * ButtonClickListener reads it to choose between closing and rerunning checkForUpdate, so label
 * changes here and in UpdateCheckCallback steer what a tap does.
 */
package ir.torretra.dubsman1;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.views.ProgressBar;

import ir.torretra.dubsman1.activity.Setting;
import ir.torretra.dubsman1.activity.Shop;

public class UpdateDialog extends Dialog {
    /**
     * Comes from App.getVersionCode, which gives 0 when the lookup fails; 0 is below any real
     * latestVersion.
     */
    private final int currentVersion;
    /**
     * Stays null while an online check is pending, which onBackPressed accounts for.
     */
    UpdateInfo updateInfo;
    TextView messageText;
    ButtonRectangle actionButton;
    ProgressBar progressBar;
    private ImageView marketIcon;
    private Button marketButton, serverButton, telegramButton;
    private RelativeLayout noInstallLayout, marketLayout, serverLayout, telegramLayout;
    private View divider;

    public UpdateDialog(final Context context, boolean check) {
      	super(context, R.style.DialogTheme);
        currentVersion = App.getVersionCode();
    		setContentView(R.layout.dialog_update);
    		// find view
        noInstallLayout = (RelativeLayout) findViewById(R.id.update_laye_market_no_inestall);
        marketLayout = (RelativeLayout) findViewById(R.id.update_laye_market);
        serverLayout = (RelativeLayout) findViewById(R.id.update_laye_server);
        telegramLayout = (RelativeLayout) findViewById(R.id.update_laye_telegram);
        marketButton = (Button) findViewById(R.id.update_button_market);
        serverButton = (Button) findViewById(R.id.update_button_server);
        telegramButton = (Button) findViewById(R.id.update_button_telegram);
        actionButton = (ButtonRectangle) findViewById(R.id.update_button);
        progressBar = (ProgressBar) findViewById(R.id.update_progressBar);
        messageText = (TextView) findViewById(R.id.update_textView);
        marketIcon = (ImageView) findViewById(R.id.update_image_market);
        divider = findViewById(R.id.update_view_line);
        // Set onClick listeners
        marketButton.setOnClickListener(new MarketClickListener(this, context));
        serverButton.setOnClickListener(new ServerClickListener(this, context));
        telegramButton.setOnClickListener(new TelegramClickListener(this, context));
        actionButton.setOnClickListener(new ButtonClickListener(this, context));
        // ####### Init manual check
        if ( check ) {
            setTitle(R.string.UpdateCheck);
            checkForUpdate();
        } else {
            setTitle(R.string.UpdateTitle);
            String json  = Setting.getString("u2iXHzW==", "");
            updateInfo = UpdateChecker.parseUpdateInfo(json);
            showUpdateResult();
        }
        // The dialog shows itself, so callers only construct it.
        show();
    }
    /**
     * The Cancel label lets a tap close the dialog while the request runs; without a network the
     * refresh label lets the user try again.
     */
    final void checkForUpdate() {
        if ( Network.isNetworkAvailable() ) {
            progressBar.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.Cancel);
            messageText.setText(ValueUtils.getString(R.string.NetworkConnecting) + "\n" + ValueUtils.getString(R.string.PleaseWait));
            // async check
            UpdateChecker.checkUpdate(new UpdateCheckCallback(this));
        } else {
        	messageText.setText(ValueUtils.getString(R.string.NetworkNoInternet));
	        actionButton.setText(R.string.UpdateButtonRefresh);
            DeviceUtils.vibrate(100);
        }
    }

    /**
     * Requires updateInfo to be set. With installed 10, latest 12 and min 11 the update is forced:
     * the dialog cannot be cancelled, and the action button is hidden so only the install rows
     * remain. With min 5 it is optional. With installed 12 and latest 12 it reports that no update
     * was found and the button reads Ok, which closes the dialog.
     */
    final void showUpdateResult() {
        if ( currentVersion < updateInfo.latestVersion ) {
            if ( currentVersion < updateInfo.minVersion ) {
                // Force to update
            	setCancelable(false);
            	setCanceledOnTouchOutside(false);
            	actionButton.setVisibility(View.GONE);
            }
            messageText.setText(R.string.UpdateInfoNew);
            if ( Shop.isMarketInstalled() ) {
                // Each supported market gets its package name and an ARGB tint for the button text
                // and divider.
                String packageName = null;
                int color = Color.BLACK;
                if ( Shop.market == "BAZAAR" ) {
                    packageName = "com.farsitel.bazaar";
                    color = 0xffa78444;
                } else if ( Shop.market == "MYKET" ) {
                    packageName = "ir.mservices.market";
                    color = 0xff00affe;
                } else if ( Shop.market == "PLAY_STORE" ) {
                    packageName = "com.android.vending";
                    color = 0xffffbf00;
                }
                try {
                    // Get icon of market
                    PackageManager packageManager = App.appContext.getPackageManager();
                    PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                    Drawable icon = info.applicationInfo.loadIcon(packageManager);
                    CharSequence label = info.applicationInfo.loadLabel(packageManager);
                    marketButton.setText(ValueUtils.getString(R.string.UpdateGetMarket) + " " + label);
                    marketButton.setTextColor(color);
                    marketIcon.setImageDrawable(icon);
                    divider.setBackgroundColor(color);
                    marketLayout.setVisibility(View.VISIBLE);
                } catch ( Exception e ) {
                }
            }
            if ( "Dubsman" != null ) {
                serverLayout.setVisibility(View.VISIBLE);
                telegramLayout.setVisibility(View.VISIBLE);
            }
            // The fallback row appears only when none of the three install rows was made visible.
            if ( marketLayout.getVisibility() != View.VISIBLE && serverLayout.getVisibility() != View.VISIBLE && telegramLayout.getVisibility() != View.VISIBLE ) {
                noInstallLayout.setVisibility(View.VISIBLE);
            }
        } else {
            messageText.setText(R.string.UpdateNotFound);
            actionButton.setText(R.string.Ok);
        }
    }
    @Override
    public void onBackPressed() {
        // For example, installed 10 with minVersion 11 keeps the dialog open, while no info yet,
        // or installed 11 or higher, lets back close it.
        if ( updateInfo == null || currentVersion >= updateInfo.minVersion ) {
            dismiss();
        } // else a forced update: back is ignored
    }
}

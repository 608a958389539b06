/*
 * Runs the app's main screen: a navigation drawer, a tab strip over a view pager, a gem counter
 * and the start of in-app billing. onCreate builds the views and listeners, shows a forced-update
 * dialog when needed, and asks for storage permission. initShopState, which touches files on
 * external storage, runs only once write access is held, either at once or from
 * onRequestPermissionsResult. The gem label is redrawn on every resume from the "Premium" setting.
 * Activity results and permission results are passed on to every attached fragment. The billing
 * helper is created once when a market app is present, and disposed on destroy.
 */
package ir.torretra.dubsman1.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.iab.util.BillingHelper;

import ir.torretra.dubsman1.AesCrypto;
import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.UpdateChecker;
import ir.torretra.dubsman1.UpdateDialog;
import ir.torretra.dubsman1.ui.SafeAlertBuilder;
import ir.torretra.dubsman1.ui.Toaster;
import ir.torretra.dubsman1.ui.sliding.SlidingTabLayout;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONObject;

public class Main extends AppCompatActivity
{
    private RelativeLayout backgroundLayout;
    private ImageButton homeButton;
    LinearLayout updateButton;
    DrawerLayout drawerLayout;
    private ListView drawerList;
    private TextView bannerText;
    TextView versionText;
    private TextView gemText;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Adapter for the drawer list, built with this activity.
     */
    MenuAdapter drawerAdapter = new MenuAdapter(this);

    BillingHelper billingHelper;

    /**
     * Time in milliseconds of the last back press, used by the exit-without-confirm path; it
     * starts at 0, so the first press never exits.
     */
    private long lastBackPressTime = 0;
    /**
     * Created as the object is built, using this activity's support fragment manager.
     */
    private MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

    /**
     * Sets up the gem count from files on external storage, so it must run only once storage
     * permission is granted.
     */
    private void initShopState()
    {
        File dataDir = new File(FileUtils.externalStoragePath + "/Android/data/com.android.vending", "sappfile.db");

        // Control gem file
        if (Shop.gemFile.exists()) // Data gem file has already been imported
        {
            // Once the gem file exists, the external data file is no longer needed and is deleted.
            FileUtils.deleteRecursively(dataDir);
        }
        else if (dataDir.exists()) // Data gem file is exists
        {
            try
            {
                FileInputStream fileInputStream = new FileInputStream(dataDir);
                // The buffer is the file's full length, and the bytes are read as UTF-8 text
                // holding encrypted data.
                byte[] buffer = new byte[(int)dataDir.length()];
                fileInputStream.read(buffer);
                fileInputStream.close();
                String gemData = new String(buffer, "UTF-8");

                gemData = AesCrypto.decrypt("u76MY89i", gemData);

                // Import gem value
                JSONObject gemObject = new JSONObject(gemData);
                // The decrypted text must be JSON with an integer "Gem" field; that value becomes
                // the stored gem count.
                Shop.writeGemCount(gemObject.getInt("Gem"));

                FileUtils.deleteRecursively(dataDir);
            }
            catch (Exception ex) { /* IGNORE */ }
        }

        // Premium users see the unlimited label whatever the gem count.
        if (Setting.getBoolean("Premium", false))
        {
            updateGemLabel(true);
        }
        else
        {
            // Create gem file (first runtime)
            if (!Shop.gemFile.exists())
            {
                // Initial gem count is 30 or 40
                int gemCount = App.randomInt(3, 4) * 10;
                Shop.writeGemCount(gemCount);
            }

            updateGemLabel(false);
        }
    }

    /**
     * setTextAppearance resets the text color from the style, which is why the color is set again
     * at the end.
     */
    final void updateGemLabel(boolean premium)
    {
        if (premium)
        {
            TextViewCompat.setTextAppearance(gemText, android.R.style.TextAppearance_Small);
            gemText.setText(R.string.ShopNoLimit);
        }
        else
        {
            TextViewCompat.setTextAppearance(gemText, android.R.style.TextAppearance_Large);
            // Non-premium users see the stored gem count in large text, read again from Shop on
            // each call.
            gemText.setText(String.valueOf(Shop.readGemCount()));
        }

        gemText.setTextColor(Color.WHITE);
    }

    /**
     * Nulling the helper makes repeated calls no-ops.
     */
    final void releaseBilling()
    {
        if (billingHelper != null)
        {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Every attached fragment gets the result, so a fragment that started a request is reached
        // wherever it sits; null entries in the list are skipped.
        List<android.support.v4.app.Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null)
        {
            for (android.support.v4.app.Fragment fragment : fragments)
            {
                if (fragment != null)
                {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Manage drawer state
        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
        {
            // An open drawer takes the back press, and the app does not exit on the same press.
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        else
        {
            // The setting key is used as it stands; a true value, also the default, means exit
            // needs confirming in a dialog.
            boolean confirm = Setting.getBoolean("th4fhumf2dr4==", true);

            // Exit with exit confirm
            if (confirm)
            {
                SafeAlertBuilder alertBuilder = new SafeAlertBuilder(this);
                alertBuilder.setIcon(R.drawable.ic_warning);
                alertBuilder.setTitle(R.string.Exit);
                alertBuilder.setMessage(R.string.AppExitMsg);
                alertBuilder.setNeutralButton(R.string.AppExitButtonStar, new RateExitClickListener(this));
                alertBuilder.setPositiveButton(R.string.Yes, new ExitConfirmListener(this));
                // A null listener on "No" just dismisses the dialog.
                alertBuilder.setNegativeButton(R.string.No, null);

                alertBuilder.show();
            }
            // Exit without confirm
            else
            {
                long currentTime = System.currentTimeMillis();

                // Two presses within 2000 ms exit. A press at 10000 stores 10000, so a second at
                // 11500 exits (12000 > 11500) while one at 12500 only shows the toast again.
                if (lastBackPressTime + 2000 > currentTime)
                {
                    App.exitApp(this);
                }
                else
                {
                    Toaster.showWarning(R.string.AppExitToast, Toast.LENGTH_SHORT);
                }

                // Stored after every press, so each press that only shows the toast starts a new
                // 2000 ms window.
                lastBackPressTime = currentTime;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Load view elements
        setContentView(R.layout.main_root);

        backgroundLayout = (RelativeLayout)findViewById(R.id.main_laye_background);
        homeButton = (ImageButton)findViewById(R.id.main_button_home);
        updateButton = (LinearLayout)findViewById(R.id.main_drawer_button_update);
        drawerLayout = (DrawerLayout)findViewById(R.id.main_drawerLayout);
        drawerList = (ListView)findViewById(R.id.main_drawer_listView);
        bannerText = (TextView)findViewById(R.id.main_drawer_text_banner);
        versionText = (TextView)findViewById(R.id.main_drawer_text_version);
        gemText = (TextView)findViewById(R.id.main_drawer_text_gem);
        tabLayout = (SlidingTabLayout)findViewById(R.id.main_action_bar);
        viewPager = (ViewPager)findViewById(R.id.main_viewPager);

        // Init background
        backgroundLayout.setBackground(TriangleBackground.createTriangleBackground(this));

        // Init drawer
        bannerText.setTypeface(FontDialog.loadTypeface("Billabong (Instagram).ttf"));

        drawerLayout.setDrawerShadow(R.drawable.ic_shadow_left, Gravity.LEFT);
        drawerList.setAdapter(drawerAdapter);

        // Init view pager
        viewPager.setAdapter(pagerAdapter);
        // Keeping as many off-screen pages as there are pages keeps every tab's fragment alive
        // when switching.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The pager opens on the second page, index 1.
        viewPager.setCurrentItem(1);

        // Init tab layout
        tabLayout.setViewPager(viewPager);
        tabLayout.setCustomTabColorizer(new TabColors(this));

        // Init listener
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        drawerLayout.addDrawerListener(new MainDrawerListener(this));
        homeButton.setOnClickListener(new DrawerOpenClickListener(this));
        updateButton.setOnClickListener(new OpenDialogClickListener(this));

        if (UpdateChecker.needsForcedUpdate())
        {
            new UpdateDialog(this, false);
        }

        // Check permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int permissionRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionRead != PackageManager.PERMISSION_GRANTED || permissionWrite != PackageManager.PERMISSION_GRANTED)
            {
                // Both storage permissions are asked for under code 10; initShopState waits for
                // the answer in onRequestPermissionsResult.
                requestPermissions(
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10
                );
            }
            else
            {
                initShopState();
            }
        }
        else
        {
            // Below Android M, permissions are granted at install, so the shop state is set up at
            // once.
            initShopState();
        }

        // Start billing
        if (billingHelper == null && Shop.isMarketInstalled())
        {
            billingHelper = new BillingHelper(this, Shop.getLicenseKey());
            billingHelper.startSetup(new PremiumCheckListener(this));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        releaseBilling();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 10)
        {
            // Recheck permissions
            boolean loadDates = false;

            for (int index = 0; index < permissions.length; index++)
            {
                String permission = permissions[index];
                int result = grantResults[index];

                if (result == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    shouldShowRequestPermissionRationale(permission);
                }

                // Only a granted write permission triggers setup; read alone is not enough.
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && result == PackageManager.PERMISSION_GRANTED)
                {
                    loadDates = true;
                }
            }

            // Update the data
            if (loadDates)
            {
                initShopState();
            }
        }

        // Forced fragments to handle the requested permission result
        List<android.support.v4.app.Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null)
        {
            for (android.support.v4.app.Fragment fragment : fragments)
            {
                if (fragment != null)
                {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Update gem label
        updateGemLabel(Setting.getBoolean("Premium", false));
    }
}

/*
 * Tests the gem economy end to end through the real activities. It covers moving an old encrypted
 * gem file into the app and the drawer's count or premium text. It also covers the shop's package
 * list, scroll arrows and purchase outcomes, the market-missing and failure messages with refresh,
 * the social cards' store or launch actions, and the daily gift that opens Transfer. Each test
 * launches Main from the launcher, reaches screens by clicking real views, and follows started
 * activities with TestUtil.next. The helpers at the end read alert messages, write the old file,
 * register installed packages and open the shop or the social page.
 */
package ir.torretra.dubsman1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.a.d;

import ir.torretra.dubsman1.AesCrypto;
import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.TestUtil;
import ir.torretra.dubsman1.ui.TextAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GemsTest {

    /**
     * Runs both before and after each test, so gems from one test never reach the next or a later
     * test class.
     */
    @Before
    @After
    public void freshInstall() {
        // The gem file's path is kept in a static, which outlives each test's files folder
        Shop.gemFile.delete();
        d.reset();
    }

    @Test
    public void oldGemFileImportedOnceAndPremiumShowsNoLimit() throws Exception {
        // Written before launch. The asserts below show the app leaves it alone until storage
        // permission arrives.
        File old = new File(FileUtils.externalStoragePath + "/Android/data/com.android.vending", "sappfile.db");
        writeOldGemFile(old, 77);
        Main main = (Main) TestUtil.launch();
        // Without storage permission, the first launch asks for it with request code 10 instead of
        // importing.
        assertEquals(10, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(old.exists());
        String[] storage = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        TestUtil.grant(storage);
        // Delivers the answer by hand, as the system would after the user allows both permissions;
        // 0 is PERMISSION_GRANTED.
        main.onRequestPermissionsResult(10, storage, new int[] { 0, 0 });
        assertEquals("77", drawerGems(main));
        // A successful import deletes the old file.
        assertFalse(old.exists());

        // A second old file, holding 5 gems, must neither add to nor replace the count. The drawer
        // keeps 77, yet this file is still removed.
        writeOldGemFile(old, 5);
        assertEquals("77", drawerGems((Main) TestUtil.launch()));
        assertFalse(old.exists());

        // With the Premium setting on, the drawer shows the no-limit text in place of a number.
        Setting.putBoolean("Premium", true);
        assertEquals(string(R.string.ShopNoLimit), drawerGems((Main) TestUtil.launch()));
    }

    @Test
    public void shopListsPackagesAndAnUnpaidPurchaseCreditsNothing() throws Exception {
        Shop shop = openShopWithMarket();
        // Captured before any purchase; later asserts compare against this text.
        String gems = shop.gemCountText.getText().toString();
        assertEquals(String.valueOf(Shop.readGemCount()), gems);
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.shop_recyclerView);
        // Four packages are listed, and the shown rows must include these amount and price texts.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(TestUtil.texts(list).toString(), TestUtil.texts(list).containsAll(java.util.Arrays.asList(
                "100 Gems", "350 Gems", "300 Gems", "3,000 Toman")));
        // At the start of the list the left arrow is hidden. Clicking right, at most five times
        // with a second allowed for each scroll, must reach the end, where only the left arrow
        // shows.
        assertEquals(View.GONE, shop.moveLeftButton.getVisibility());
        for (int i = 0; i < 5 && shop.moveRightButton.getVisibility() == View.VISIBLE; i++) {
            shop.moveRightButton.performClick();
            TestUtil.advance(1000);
        }
        assertEquals(View.GONE, shop.moveRightButton.getVisibility());
        assertEquals(View.VISIBLE, shop.moveLeftButton.getVisibility());

        // Item 0 is clicked with no setPurchase call before it.
        click(shop, 0);
        // waitFor is used rather than idle, because the answer comes back while the app's own
        // threads work.
        TestUtil.waitFor("the purchase's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The alert message is the ShopError text, a newline, then the ShopResponse1 text.
        assertEquals(string(R.string.ShopError) + "\n" + string(R.string.ShopResponse1), latestMessage());
        // Neither the shown count nor the stored one changes.
        assertEquals(gems, shop.gemCountText.getText().toString());
        assertEquals(gems, String.valueOf(Shop.readGemCount()));
    }

    @Test
    public void paidGemPackCreditedOnceReusedTokenRefusedPremiumHasNoLimit() throws Exception {
        Shop shop = openShopWithMarket();
        int gems = Shop.readGemCount();
        // A random token makes this purchase unique to the run, so the second click below truly
        // reuses the first click's token.
        String token = "gems-" + UUID.randomUUID();

        d.setPurchase("DubsMan-Gem3000", token);
        click(shop, 1);
        // Waits on the screen text, so the check covers the UI update as well as the stored count;
        // item 1 must add exactly 350.
        TestUtil.waitFor("the credit", () -> shop.gemCountText.getText().toString().equals(String.valueOf(gems + 350)));
        assertEquals(gems + 350, Shop.readGemCount());
        // The ShopTanks toast is expected after the credit.
        assertEquals(string(R.string.ShopTanks), ShadowToast.getTextOfLatestToast());

        // The same product and the same token again: the app must answer with the
        // NetworkErrorConnect alert and leave both counts at the credited value.
        d.setPurchase("DubsMan-Gem3000", token);
        click(shop, 1);
        TestUtil.waitFor("the refusal", () -> string(R.string.NetworkErrorConnect).equals(latestMessage()));
        assertEquals(gems + 350, Shop.readGemCount());
        assertEquals(String.valueOf(gems + 350), shop.gemCountText.getText().toString());

        // Item 3 with a fresh token turns Premium on. After one idle, the counter shows the
        // no-limit text and the setting is stored.
        d.setPurchase("Premium", "premium-" + UUID.randomUUID());
        click(shop, 3);
        TestUtil.idle();
        assertEquals(string(R.string.ShopNoLimit), shop.gemCountText.getText().toString());
        assertTrue(Setting.getBoolean("Premium", false));
    }

    @Test
    public void missingOrFailingMarketShowsWhyAndRefreshChecksAgain() throws Exception {
        Main main = (Main) TestUtil.launch();
        // No market package is installed yet, so after a second the shop shows the not-installed
        // text with its image.
        Shop shop = openShop(main);
        TestUtil.advance(1000);
        assertEquals(string(R.string.ShopMarketNotInstall), shop.infoText.getText().toString());
        assertEquals(View.VISIBLE, shop.infoImage.getVisibility());

        installPackage("com.farsitel.bazaar");
        // With the market package installed and d.setFailure(3) called, the reopened shop must
        // show the ShopResponse3 text and offer refresh.
        d.setFailure(3);
        shop = openShop(main);
        TestUtil.advance(1000);
        assertEquals(string(R.string.ShopResponse3), shop.infoText.getText().toString());
        assertEquals(View.VISIBLE, shop.refreshButton.getVisibility());
        // Refresh checks again; after it, both the info text and the refresh button are hidden.
        shop.refreshButton.performClick();
        TestUtil.advance(1000);
        assertEquals(View.GONE, shop.infoText.getVisibility());
        assertEquals(View.GONE, shop.refreshButton.getVisibility());
    }

    @Test
    public void socialCardsOpenStorePageOrLaunchAppAndShowInfo() throws Exception {
        // Only this component is registered, with a MAIN/LAUNCHER filter. Its package therefore
        // counts as installed and launchable, while the other card's package stays absent.
        ComponentName instagram = new ComponentName("ir.torretra.instagram", "ir.torretra.instagram.Start");
        ShadowPackageManager packages = shadowOf(TestUtil.app().getPackageManager());
        packages.addActivityIfNotPresent(instagram);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(instagram, launcher);
        Main main = (Main) TestUtil.launch();
        View tab = socialTab(main);

        ImageButton telegram = (ImageButton) tab.findViewById(R.id.tab4_button_play_telegram);
        // The card for an app that is not installed shows the Android icon. Its button opens that
        // app's details page through the market package.
        assertEquals(R.drawable.ic_android, shadowOf(telegram.getDrawable()).getCreatedFromResId());
        telegram.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("bazaar://details?id=ir.torretra.telegram", store.getDataString());
        assertEquals("com.farsitel.bazaar", store.getPackage());

        ImageButton play = (ImageButton) tab.findViewById(R.id.tab4_button_play_instagram);
        // The card for an installed app shows the play icon. Its button starts that app's launcher
        // activity.
        assertEquals(R.drawable.ic_video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(instagram, shadowOf(main).getNextStartedActivity().getComponent());

        // Each info button shows its own message in an alert.
        tab.findViewById(R.id.tab4_button_info_telegram).performClick();
        assertEquals(string(R.string.Tab4MsgTelegram), latestMessage());
        tab.findViewById(R.id.tab4_button_info_instagram).performClick();
        assertEquals(string(R.string.Tab4MsgInstagram), latestMessage());
    }

    @Test
    public void giftOnServerDayChangeOpensTransferWhichCreditsAndColours() throws Exception {
        // Today's day of the month as two digits, which must match what the app stores under the
        // setting key.
        String today = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
        socialTab((Main) TestUtil.launch());
        // Opening the social page on a normal launch stores today's day under that key.
        assertEquals(today, Setting.getString("G0x4MQ==", ""));

        // "00" matches no real day, since days run from 01 to 31, so the next launch sees a day
        // change.
        Setting.putString("G0x4MQ==", "00");
        Main main = (Main) TestUtil.launch();
        View banner = socialTab(main).findViewById(R.id.tab4_laye_gift);
        // The banner is not visible at once, so the test waits for it.
        TestUtil.waitFor("the gift banner", () -> banner.getVisibility() == View.VISIBLE);
        int gems = Shop.readGemCount();
        banner.findViewById(R.id.tab4_button_gift).performClick();
        // Clicking hides the banner and stores today, so the gift is given once for that day.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(today, Setting.getString("G0x4MQ==", ""));

        Transfer transfer = TestUtil.next(main, Transfer.class);
        int gift = transfer.getIntent().getIntExtra("Gift", 0);
        // The gift is 10, 20, 30 or 40 gems. It is passed to Transfer in the Gift extra and is
        // already added to the stored count.
        assertTrue(String.valueOf(gift), gift >= 10 && gift <= 40 && gift % 10 == 0);
        assertEquals(gems + gift, Shop.readGemCount());
        assertEquals(String.valueOf(gems + gift), transfer.gemText.getText().toString());

        EditText price = (EditText) transfer.findViewById(R.id.transfer_editText_price);
        // The balance here is gems + gift. A price far above it turns the count red and shakes its
        // layout. A price of 1 is below it, because the gift alone is at least 10, and turns the
        // count green. The exact balance leaves it white.
        price.setText("100000");
        assertEquals(Color.RED, transfer.gemText.getCurrentTextColor());
        assertSame(TextAnimator.shakeAnimation, transfer.gemLayout.getAnimation());
        price.setText("1");
        assertEquals(Color.GREEN, transfer.gemText.getCurrentTextColor());
        price.setText(String.valueOf(gems + gift));
        assertEquals(Color.WHITE, transfer.gemText.getCurrentTextColor());
        // The back button finishes Transfer.
        transfer.findViewById(R.id.transfer_button_back).performClick();
        assertTrue(transfer.isFinishing());
    }

    private static String string(int id) {
        return TestUtil.app().getString(id);
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown yet. String.valueOf turns a CharSequence message into
        // a String that can be compared.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void writeOldGemFile(File file, int gems) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writes the old format: a JSON object with a Gem count, encrypted by AesCrypto under a
        // fixed key and stored as UTF-8 text.
        out.write(AesCrypto.encrypt("u76MY89i", "{\"Gem\":" + gems + "}").getBytes("UTF-8"));
        out.close();
    }

    private static String drawerGems(Main main) {
        return ((TextView) main.findViewById(R.id.main_drawer_text_gem)).getText().toString();
    }

    private static void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // Registers only a package record, enough for a check that looks up the package by name.
        shadowOf(TestUtil.app().getPackageManager()).installPackage(info);
    }

    /** The drawer's first row, Shop. */
    private static Shop openShop(Main main) {
        ListView rows = (ListView) main.findViewById(R.id.main_drawer_listView);
        // Row 0 of the drawer list opens the Shop, and the click goes to the row's first child.
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        row.getChildAt(0).performClick();
        return TestUtil.next(main, Shop.class);
    }

    private static Shop openShopWithMarket() throws Exception {
        TestUtil.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installPackage("com.farsitel.bazaar");
        Shop shop = openShop((Main) TestUtil.launch());
        TestUtil.advance(1000);
        assertEquals(View.GONE, shop.infoText.getVisibility());
        return shop;
    }

    private static void click(Shop shop, int position) {
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.shop_recyclerView);
        // Scrolls and lays out first, because RecyclerView has view holders only for shown rows;
        // an off-screen position would give null.
        list.scrollToPosition(position);
        TestUtil.idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_shop_laye).performClick();
        // Runs the click's immediate effects before returning.
        TestUtil.idle();
    }

    private static View socialTab(Main main) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_action_bar);
        // The fourth child of the action bar is the tab for page 3, and the assert below checks
        // that the pager moved there.
        tabs.getChildAt(3).performClick();
        TestUtil.idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
        assertEquals(3, pager.getCurrentItem());
        // Asks the adapter for the page-3 item, which must be a SocialFragment, and returns its
        // view.
        return ((SocialFragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
    }
}

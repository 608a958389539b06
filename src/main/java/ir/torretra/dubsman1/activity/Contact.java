/*
 * Activity that shows the app version and a list of changes, and wires buttons to helpers for
 * rating, store pages, support email and other links. The helpers are static and take any Context,
 * so listeners and other screens can call them. Every launch goes through startIntent, which turns
 * a missing handler into a warning toast. showChanges starts a ContactChangesTimer at most once
 * per activity, and onDestroy cancels it.
 */
package ir.torretra.dubsman1.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

/**
 * About screen: version, list of changes and the contact, rate and share buttons.
 */
public class Contact extends AppCompatActivity {

    View progressBar;
    LinearLayout listLayout;
    ContactChangesTimer changesTimer;

    private static void startIntent(Context context, Intent intent) {
        try {
            // ActivityNotFoundException, thrown when no installed app handles the intent, is
            // caught and shown as a warning instead of crashing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toaster.showWarning(R.string.SdCardActionError, Toast.LENGTH_SHORT);
        }
    }

    private static Intent bazaarIntent(String action, String url) {
        Intent intent = new Intent(action, Uri.parse(url));
        // Pinned to one store app's package, so the intent fails with ActivityNotFoundException
        // when that app is missing instead of opening another handler.
        intent.setPackage("com.farsitel.bazaar");
        return intent;
    }

    public static void rateApp(Context context) {
        // Uses ACTION_EDIT on this app's own package id rather than a fixed id.
        startIntent(context, bazaarIntent(Intent.ACTION_EDIT, "bazaar://details?id=" + context.getPackageName()));
    }

    public static void openDeveloperPage(Context context) {
        startIntent(context, bazaarIntent(Intent.ACTION_VIEW, "bazaar://collection?slug=by_author&aid=torretra"));
    }

    public static void openStorePage(Context context, String packageName) {
        startIntent(context, bazaarIntent(Intent.ACTION_VIEW, "bazaar://details?id=" + packageName));
    }

    public static void sendSupportEmail(Context context, String subject, String text, Uri attachment) {
        // SENDTO with a mailto Uri limits the handlers to email apps. Subject, body and the
        // attachment Uri travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@studio-site.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, attachment);
        startIntent(context, intent);
    }

    final void showChanges() {
        // A non-null changesTimer means a load has already begun, so repeated taps on the version
        // text do not restart it.
        if (changesTimer == null) {
            listLayout.removeAllViews();
            progressBar.setVisibility(View.VISIBLE);
            // Full-width, content-height params are built here and passed to the timer together
            // with a fresh TextView.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The timer spans 1000 ms with a 1000 ms interval.
            changesTimer = new ContactChangesTimer(this, 1000, 1000, new TextView(this), params);
            changesTimer.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setTitle(R.string.ContactTitle);
        progressBar = findViewById(R.id.contact_progressBar);
        listLayout = (LinearLayout) findViewById(R.id.contact_laye_list);
        TextView versionText = (TextView) findViewById(R.id.contact_text_version);
        versionText.setText(App.getAppVersionText());
        versionText.setOnClickListener(new ContactChangesListener(this));
        findViewById(R.id.contact_button_update).setOnClickListener(new ContactUpdateListener(this));
        findViewById(R.id.contact_button_email).setOnClickListener(new ContactEmailListener(this));
        findViewById(R.id.contact_button_rate).setOnClickListener(new ContactRateListener(this));
        findViewById(R.id.contact_button_developer).setOnClickListener(new ContactDeveloperListener(this));
        findViewById(R.id.contact_button_share).setOnClickListener(new ShareAppListener(this));
        findViewById(R.id.contact_button_telegram).setOnClickListener(new TelegramListener(this));
        findViewById(R.id.contact_button_website).setOnClickListener(new WebsiteListener(this));
        // The list loads as soon as the screen opens; tapping the version text calls the same
        // method.
        showChanges();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changesTimer != null) {
            // Cancelling keeps a pending timer from touching the views of a destroyed activity.
            changesTimer.cancel();
        }
    }
}

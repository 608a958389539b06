/*
 * Application subclass that publishes the process-wide context, a main-thread Handler and
 * Resources as static fields, plus static helpers that other classes call. attachBaseContext sets
 * appContext first, and onCreate then fills the rest, so the helpers only work once onCreate has
 * run. Threading helpers route work through mainHandler, version helpers query the PackageManager
 * and fall back to defaults on any error, and the dialog helpers build SafeAlertBuilder alerts on
 * the supplied context.
 */
package ir.torretra.dubsman1;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import ir.torretra.dubsman1.activity.FontDialog;
import ir.torretra.dubsman1.ui.SafeAlertBuilder;

import java.util.Random;

public class App extends Application {
    /**
     * Read by classes whose static initializers run at class load, so this must be non-null before
     * any of them is touched.
     */
    public static volatile Context appContext;
    // Handler tied to the UI Thread
    public static volatile Handler mainHandler;
    /**
     * Set in onCreate; DeviceUtils.isTablet reads it, so calling that earlier would throw
     * NullPointerException.
     */
    public static Resources resources;

    public static int randomInt(int min, int max) {
        Random random = new Random();
        // The result is inclusive at both ends: min 1 and max 6 give nextInt(6), which is 0..5,
        // plus 1, so 1..6. If max is below min, the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return random.nextInt((max - min) + 1) + min;
    }

    public static String getAppVersionText() {
        return getVersionText(appContext.getPackageName());
    }

    public static void exitApp(Context context) {
        // finishAffinity closes this task's activities before System.exit ends the process; a
        // context that is not an Activity skips straight to the exit.
        if ( context instanceof Activity ) ((Activity) context).finishAffinity();
        System.exit(0);
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void cancelMainThreadTask(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void showErrorResource(Context context, int resourceId) {
        showErrorMessage(context, ValueUtils.getString(resourceId));
    }

    public static void postOnMainThread(Runnable runnable) {
        postOnMainThreadDelayed(runnable, 0);
    }

    public static boolean isPackageInstalled(String packageName) {
        boolean found = true;
        try {
            // Any exception, not only a missing package, is counted as not installed.
            appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
           found = false;
        }
        return found;
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long time) {
        // A zero delay uses post, which still queues the runnable behind pending messages rather
        // than running it inline.
        if ( time == 0 ) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable, time);
        }
    }

    public static int getVersionCode() {
        return getVersionCodeOf(appContext.getPackageName());
    }

    public static void showErrorMessage(Context context, String message) {
        SafeAlertBuilder builder = new SafeAlertBuilder(context);
        builder.setIcon(R.drawable.ic_warning);
        builder.setTitle(R.string.AppErrorTitle);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.Ok, null);
        builder.show();
        // The message is also written to a file named after the context's class, and FileLogger
        // replaces that file's contents on every write.
        FileLogger.writeLog(context.getClass().getName(), message);
    }

    public static String getVersionText(String packageName) {
        // Returned unchanged when the package cannot be found or the lookup fails.
        String versionText = "Version: (Unknown)";
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionText = "Version: " + info.versionName;
        } catch ( Exception e ) {
        }
        return versionText;
    }

    /**
     * Expects an Activity as context because of the cast below, and expects permissions and
     * grantResults to have the same length, as supplied to onRequestPermissionsResult.
     */
    public static void showPermissionDenied(Context context, String[] permissions, int[] grantResults) {
        String permText = "";
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if ( grantResults[i] != PackageManager.PERMISSION_GRANTED ) {
                // Only denied permissions for which no rationale should be shown are listed here,
                // because those can now only be granted from the settings screen.
                if ( !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission) ) {
                    String group = "Unknown";
                    try {
                        PackageManager manager = context.getPackageManager();
                        PermissionInfo info = manager.getPermissionInfo(permission, 0);
                        PermissionGroupInfo groupInfo = manager.getPermissionGroupInfo(info.group, 0);
                        group = groupInfo.loadLabel(manager).toString();
                    } catch ( Exception e ) {
                    }
                    // Group labels are joined with a quote-And-quote separator and de-duplicated
                    // by substring, so several permissions in one group, or several lookups that
                    // fell back to Unknown, appear only once.
                    if (!permText.contains(group)) permText += group + "\" And \"";
                }
            }
        }
        if (!TextUtils.isEmpty(permText)) {
            SafeAlertBuilder builder = new SafeAlertBuilder(context);
            builder.setIcon(R.drawable.ic_setting);
            builder.setTitle(R.string.PermissionTitle);
            // The trailing separator is stripped and the whole list is wrapped in quotes before it
            // replaces the # placeholder. For example, with Camera and Storage, the collected text
            // Camera" And "Storage" And " becomes "Camera" And "Storage".
            builder.setMessage(ValueUtils.getString(R.string.PermissionMsg).replace("#", "\"" + permText.replaceAll("\\\" And \\\"$", "") + "\""));
            builder.setPositiveButton(R.string.SettingTitle, new SettingsClickListener(context));
            builder.setNegativeButton(R.string.Cancel, null);
            builder.show();
        }
    }

    public static int getVersionCodeOf(String packageName) {
        // Stays 0 when the lookup fails, so 0 means unknown version to callers.
        int versionCode = 0;
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionCode = info.versionCode;
        } catch ( Exception e ) {
        }
        return versionCode;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Manifest receivers such as Network read appContext when their class loads
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context replaces the early value set in attachBaseContext; the Handler
        // is bound to the main looper so posted runnables always run on the UI thread.
        appContext = getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());
        resources = getResources();
        // Runs after the statics above are set, so these calls may rely on them.
        FontDialog.applyMonospaceFont();
        registerActivityLifecycleCallbacks(new AppLifecycleListener(this));
    }
}

/*
 * Helpers for app file paths and for handing files or URLs to other apps through intents. openFile
 * and shareFile build the same kind of URI and show a warning toast when anything fails, while
 * scanMediaFile fails silently. Paths are computed once in a static block that reads
 * App.appContext, so that context must exist before this class is first used.
 */
package ir.torretra.dubsman1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

import ir.torretra.dubsman1.ui.Toaster;

public class FileUtils {
    public static final String externalStoragePath;
    public static final String filesDirPath;
    public static final String dubsManDir;
    public static final String cacheDirPath;

    static {
        externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        dubsManDir = externalStoragePath + "/ExampleSoft/DubsMan/";
        filesDirPath = App.appContext.getFilesDir().getPath() + File.separator;
        cacheDirPath = App.appContext.getCacheDir().getPath() + File.separator;
    }

    public static String formatFileSize(long bytes) {
        // Units step by 1024; for example, 1536 bytes gives 1536 / 1024 = 1.5, printed as "1.5 KB"
        // with the default locale's decimal mark.
        if (bytes < 1024) {
            return String.format("%d B", bytes);
        }
        if (bytes < 1048576) {
            return String.format("%.1f KB", bytes / 1024.0f);
        }
        if (bytes < 1073741824) {
            return String.format("%.1f MB", (bytes / 1024.0f) / 1024.0f);
        }
        return String.format("%.1f GB", ((bytes / 1024.0f) / 1024.0f) / 1024.0f);
    }

    public static void openFile(Context context, File file, String mimeType) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, App.appContext.getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            if (uri != null) {
                if (mimeType == null) {
                    mimeType = context.getContentResolver().getType(uri);
                }
                i.setDataAndType(uri, mimeType);
                context.startActivity(i);
                // Returning here skips the warning; every failure path, including a thrown
                // exception, falls through to it.
                return;
            }
        } catch (Exception e) {
        }
        Toaster.showWarning(R.string.SdCardActionError, Toast.LENGTH_SHORT);
    }

    public static void openUrlInApp(Context context, String url, String packageName) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // Limiting the intent to one package makes startActivity throw when that app is
            // absent, which shows the warning.
            i.setPackage(packageName);
            context.startActivity(i);
        } catch (Exception e) {
            Toaster.showWarning(R.string.SdCardActionError, Toast.LENGTH_SHORT);
        }
    }

    public static void deleteRecursively(File file) {
        // Children are deleted first because a non-empty directory cannot be removed; listFiles
        // returns null on an I/O error, and that case is skipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        } else if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    public static boolean isValidFileName(String fileName) {
        // Rejects characters reserved in common file systems and shows a warning as a side effect;
        // a null name throws.
        if (fileName.contains("<") || fileName.contains(">") || fileName.contains("/") || fileName.contains("\\") || fileName.contains("?") || fileName.contains(":") || fileName.contains("*") || fileName.contains("|") || fileName.contains("\"")) {
            Toaster.showWarning(R.string.SdCardFileNameError, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public static void shareFile(Context context, File file, String mimeType) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, App.appContext.getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            if (uri != null) {
                if (mimeType == null) {
                    mimeType = context.getContentResolver().getType(uri);
                }
                shareIntent.setType(mimeType);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share by " + context.getString(R.string.AppName));
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser lets the user pick the receiving app; the subject line uses the app
                // name resource.
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.SdCardActionTitle)));
                return;
            }
        } catch (Exception e) {
        }
        Toaster.showWarning(R.string.SdCardActionError, Toast.LENGTH_SHORT);
    }

    public static void scanMediaFile(File file) {
        try {
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scanner reads only file URIs, on every API level.
            i.setData(Uri.fromFile(file));
            // Any failure is swallowed with no toast, unlike the open and share helpers.
            App.appContext.sendBroadcast(i);
        } catch (Exception e) {
        }
    }
}

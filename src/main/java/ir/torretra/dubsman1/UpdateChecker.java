/*
 * Fetches update metadata from a server, keeps the last good JSON response in Setting, and answers
 * version questions from that copy. startCheck and checkUpdate each run a fetch on a new thread;
 * the first is guarded by the checking flag and the second reports through a callback. Callers
 * treat a zero minVersion from parseUpdateInfo as a failed fetch.
 */
package ir.torretra.dubsman1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ir.torretra.dubsman1.activity.Setting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateChecker extends BroadcastReceiver {
    static boolean checking = false;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static synchronized void startCheck() {
        synchronized (UpdateChecker.class) {
            // DailyUpdateTask clears checking, so overlapping calls start at most one daily
            // thread.
            if (!checking) {
                checking = true;
                new Thread(new DailyUpdateTask()).start();
            }
        }
    }

    public static void checkUpdate(UpdateCallback callback) {
        new Thread(new UpdateFetchTask(callback)).start();
    }

    static UpdateInfo parseUpdateInfo(String json) {
        UpdateInfo info = new UpdateInfo();
        try {
            JSONObject rootObj = new JSONObject(json);
            info.minVersion = rootObj.getInt("VersionUpdate");
            info.latestVersion = rootObj.getInt("VersionNew");
            // A missing or null Working field reads as false instead of throwing.
            info.available = !rootObj.isNull("Working") && rootObj.getBoolean("Working");
        } catch (Exception e) {
        }
        return info;
    }

    public static boolean hasNewVersion() {
        // Reads the cached response, so the answer reflects the last successful fetch rather than
        // the server's current state.
        return App.getVersionCode() < parseUpdateInfo(Setting.getString("u2iXHzW==", "")).latestVersion;
    }

    public static boolean needsForcedUpdate() {
        return App.getVersionCode() < parseUpdateInfo(Setting.getString("u2iXHzW==", "")).minVersion;
    }

    public static UpdateInfo fetchUpdateInfo() {
        String response;
        List<NameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("AppName", App.appContext.getPackageName()));
        postData.add(new BasicNameValuePair("Vx6Ui9sAT==", String.valueOf(App.getVersionCode())));
        response = Network.post("https://api.examplesoft.example/updates/", postData);
        UpdateInfo info = parseUpdateInfo(response);
        // A zero minVersion from the first endpoint triggers one retry against an address built
        // from the base URI's scheme and host.
        if (info.minVersion == 0 && "https://api.examplesoft.example/dubsman/" != null) {
            Uri baseUri = Uri.parse("https://api.examplesoft.example/dubsman/");
            response = Network.post(baseUri.getScheme() + "://" + baseUri.getHost() + (baseUri.getHost().contains("api.") ? "" : "/api") + "/updates/", postData);
            info = parseUpdateInfo(response);
        }
        // Caching only nonzero results keeps a failed fetch from overwriting the last good
        // response.
        if (info.minVersion != 0) {
            Setting.putString("u2iXHzW==", response);
        }
        return info;
    }
}

/*
 * Shared HTTP POST client and network-availability checks, and also a broadcast receiver that
 * starts UpdateChecker when connectivity returns. post blocks and returns the body or null;
 * postAsync runs it on a new thread and hands the result to a callback on the main thread through
 * NetworkRequestTask and ResponseDeliver. Both static fields are built at class load from
 * App.appContext.
 */
package ir.torretra.dubsman1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Network extends BroadcastReceiver {
    final static String keyStoreAsset = null;
    final static String keyStorePassword = null;
    /**
     * Resolved once at class load and reused by every isNetworkAvailable call.
     */
    private static ConnectivityManager connectivityManager = (ConnectivityManager) App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    private static DefaultHttpClient httpClient = createHttpClient();

    /**
     * One client serves every request in the process; the thread-safe connection manager lets
     * concurrent postAsync threads share it. Plain requests use port 80 and TLS requests port 443.
     */
    private static DefaultHttpClient createHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, registry), httpParams);
    }

    /**
     * Blocks until the response is read, so it must run off the main thread. params is
     * form-encoded as UTF-8, and null sends an empty POST. The body is returned whatever the HTTP
     * status is, and any exception gives null.
     */
    public static String post(String url, List params) {
        String response = null;
        try {
            HttpPost request = new HttpPost(url);
            if ( params != null ) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                request.setEntity(entity);
            }
            org.apache.http.HttpResponse httpResponse = httpClient.execute(request);
            // Extracting Response String from Response Object
            response = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
        } catch (Exception e) {
            // In this case the response stays null
        }
        return response;
    }

    /**
     * Starts a new thread per call; the callback, if any, later receives the body or null on the
     * main thread.
     */
    public static void postAsync(String url, ArrayList params, StringCallback callback) {
        NetworkRequestTask task = new NetworkRequestTask(url, params, callback);
        new Thread(task).start();
    }

    public static boolean isNetworkAvailable() {
        // Starts true, so an exception thrown by the checks below leaves the answer as available.
        boolean available = true;
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // If there is no network connected
            if ( networkInfo == null || !networkInfo.isConnectedOrConnecting() && !networkInfo.isAvailable() ) {
                // check for data connection
                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // If no data connection
                if ( networkInfo == null || !networkInfo.isConnectedOrConnecting() ) {
                    // check for wifi connection
                    networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if ( networkInfo == null || !networkInfo.isConnectedOrConnecting() ) {
                        // Reached only when the active, mobile and wifi checks all failed.
                        available = false;
                    }
                }
            }
        } catch ( Exception e ) {
        }
        return available;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Network Broadcast Event Receiver
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) { // #Old
            // Before API 21 the general connectivity broadcast is used; the branch below listens
            // for wifi state changes instead. In both cases an update check starts only if a
            // network is usable.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if ( isNetworkAvailable() ) {
                    UpdateChecker.startCheck(); // force on connected
                }
            }
        } else { // #New api 21
            if (intent != null && intent.getAction() != null && intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                if ( isNetworkAvailable() ) {
                    UpdateChecker.startCheck(); // force on connected
                }
            }
        }
    }
}

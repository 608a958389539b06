/*
 * Shows toasts from any thread. Each call wraps the text and duration in a Toaster, which runs at
 * once on the main thread or is posted there from any other thread. It always uses the application
 * context, so no activity is kept.
 */
package ir.torretra.dubsman1.ui;

import android.os.Looper;
import android.widget.Toast;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.ValueUtils;

/**
 * Shows a toast on the application context, from any thread.
 */
public class Toaster implements Runnable {
    private final String text;
    private final int duration;

    private Toaster(String text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    public static void showWarning(int resourceId, int duration) {
        showWarning(ValueUtils.getString(resourceId), duration);
    }

    public static void showWarning(String text, int duration) {
        show(new Toaster(text, duration));
    }

    public static void showInfo(int resourceId, int duration) {
        show(new Toaster(ValueUtils.getString(resourceId), duration));
    }

    private static void show(Toaster toaster) {
        // Comparing the current looper with the main one tells whether the caller is on the main
        // thread. Either way, the toast is made on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) toaster.run();
        else App.postOnMainThread(toaster);
    }

    @Override
    public void run() {
        Toast.makeText(App.appContext, text, duration).show();
    }
}

/*
 * Background job started by UpdateChecker.startCheck that fetches update info once per day, then
 * clears checking so startCheck can launch it again.
 */
package ir.torretra.dubsman1;

import ir.torretra.dubsman1.activity.Setting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DailyUpdateTask implements Runnable {
    @Override
    public void run() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        if (!Setting.getString("UXi9jHP==", "").equals(today)) {
            UpdateInfo info = UpdateChecker.fetchUpdateInfo();
            // A zero minVersion marks a failed fetch, so the day is saved only after a successful
            // one.
            if (info.minVersion != 0) {
                Setting.putString("UXi9jHP==", today);
            }
        }
        UpdateChecker.checking = false;
    }
}

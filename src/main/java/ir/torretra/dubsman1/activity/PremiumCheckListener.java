/*
 * When its callback a runs, it calls a on the main activity's billingHelper with false, null and a
 * new PremiumQueryListener.
 */
package ir.torretra.dubsman1.activity;

import com.a.a.a.n;
import com.a.a.a.p;

class PremiumCheckListener implements n {
    final Main activity;

    PremiumCheckListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void a(p result) {
        activity.billingHelper.a(false, null, new PremiumQueryListener(this));
    }
}

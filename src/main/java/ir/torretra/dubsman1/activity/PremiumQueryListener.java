/*
 * Handles the billingHelper's reply. When result.c() is true, it stores inventory.a("Premium") as
 * the Premium setting and passes it to updateGemLabel. It calls releaseBilling in every case.
 */
package ir.torretra.dubsman1.activity;

import com.a.a.a.o;
import com.a.a.a.p;
import com.a.a.a.q;

class PremiumQueryListener implements o {
    final PremiumCheckListener parent;

    PremiumQueryListener(PremiumCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(p result, q inventory) {
        if (result.c()) {
            boolean purchased = inventory.a("Premium");
            Setting.putBoolean("Premium", purchased);
            parent.activity.updateGemLabel(purchased);
        }
        parent.activity.releaseBilling();
    }
}

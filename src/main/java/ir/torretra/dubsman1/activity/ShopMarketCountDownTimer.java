/*
 * One-shot timer behind the shop's market check. Only onFinish does anything: it creates a billing
 * helper and connects it when the market app is installed, and otherwise shows a not-installed
 * message. ShopRefreshClickListener restarts it through shop.startCountdown().
 */
package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;
import android.view.View;

import ir.torretra.dubsman1.R;

class ShopMarketCountDownTimer extends CountDownTimer {

    final Shop shop;

    ShopMarketCountDownTimer(Shop shop, long milliseconds, long tick) {
        super(milliseconds, tick);
        this.shop = shop;
    }

    @Override
    public void onTick(long l) {
        // Nothing
    }

    @Override
    public void onFinish() {
        if(Shop.isMarketInstalled()) {
            // A helper that still exists means a flow is in progress, so the timer does nothing
            // and no second helper is created.
            if(shop.billingHelper == null) {
                // First run
                shop.billingHelper = new com.a.a.a.d(shop, Shop.getLicenseKey());
                shop.billingHelper.a(new ShopMarketConnectListener(this));
            }
        } else {
            // Market not install
            shop.progressBar.setVisibility(View.GONE);
            shop.infoImage.setVisibility(View.VISIBLE);
            shop.infoText.setText(R.string.ShopMarketNotInstall);
        }
    }
}

/*
 * After shop.billingHelper calls back, it calls the helper's three-argument a(...) with the shop's
 * purchaseListener, whatever result it received.
 */
package ir.torretra.dubsman1.activity;

class ShopMarketConnectListener implements com.a.a.a.n {

    final ShopMarketCountDownTimer timer;

    ShopMarketConnectListener(ShopMarketCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void a(com.a.a.a.p result) {
        timer.shop.billingHelper.a(false, null, timer.shop.purchaseListener);
    }
}

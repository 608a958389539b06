/*
 * Picks the product id for the clicked shop row once the billing helper connects, then passes it
 * to the helper's purchase call.
 */
package ir.torretra.dubsman1.activity;

class ShopPurchaseConnectListener implements com.a.a.a.n {

    final ShopItemClickListener parent;
    private final int position;

    ShopPurchaseConnectListener(ShopItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void a(com.a.a.a.p result) {
        // The last package is premium, the others are gem packages
        String id;
        // The last row is always the "Premium" product. The other ids append column 2 of the row,
        // so a row whose column 2 is 3000 yields "DubsMan-Gem3000".
        if (position == parent.adapter.shop.gemPackages.length - 1) {
            id = "Premium";
        } else {
            id = "DubsMan-Gem" + parent.adapter.shop.gemPackages[position][2];
        }
        parent.adapter.shop.billingHelper.a(parent.adapter.shop, id, 10001, parent.adapter.shop.consumeListener, "");
    }
}

/*
 * Shows or hides the shop's left and right scroll buttons from the list's horizontal scroll
 * position, with shop.tooltipWidth as a margin at each end.
 */
package ir.torretra.dubsman1.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ShopScrollListener extends RecyclerView.OnScrollListener {

    final Shop shop;

    ShopScrollListener(Shop shop) {
        super();
        this.shop = shop;
    }

    @Override
    public void onScrolled(RecyclerView view, int direction1, int direction2) {
        super.onScrolled(view, direction1, direction2);
        // Offset, visible extent and total range are all in the same scroll units, so they can be
        // compared directly.
        int position = view.computeHorizontalScrollOffset();
        int count = view.computeHorizontalScrollExtent();
        int total = view.computeHorizontalScrollRange();
        // The left button hides while the offset is within tooltipWidth of the start.
        if(position <= shop.tooltipWidth) {
            shop.moveLeftButton.setVisibility(View.GONE);
        } else {
            shop.moveLeftButton.setVisibility(View.VISIBLE);
        }
        // For example, with range 1000, extent 400 and tooltipWidth 20, an offset of 590 gives 990
        // >= 980, so the right button hides.
        if(position + count >= total - shop.tooltipWidth) {
            shop.moveRightButton.setVisibility(View.GONE);
        } else {
            shop.moveRightButton.setVisibility(View.VISIBLE);
        }
    }
}

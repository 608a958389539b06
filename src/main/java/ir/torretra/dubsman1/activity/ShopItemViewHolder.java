/*
 * Holds the child views of one item_shop row so ShopAdapter can bind them without looking them up
 * again. The fields are package-private because ShopAdapter writes them directly.
 */
package ir.torretra.dubsman1.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.R;

class ShopItemViewHolder extends RecyclerView.ViewHolder {

    final ShopAdapter adapter;
    LinearLayout layout;
    ImageView icon;
    TextView titleText, dollarText, offText;

    public ShopItemViewHolder(ShopAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        layout = (LinearLayout) view.findViewById(R.id.item_shop_laye);
        icon = (ImageView) view.findViewById(R.id.item_shop_image);
        titleText = (TextView) view.findViewById(R.id.item_shop_text);
        offText = (TextView) view.findViewById(R.id.item_shop_text_off);
        dollarText = (TextView) view.findViewById(R.id.item_shop_text_dollar);
    }
}

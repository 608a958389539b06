/*
 * Binds the shop's gem packages into a RecyclerView, one item_shop row per entry of
 * shop.gemPackages. Column 0 is the gem count, 1 the old amount, 2 the price and 3 the icon
 * drawable id. Each row gets a ShopItemClickListener that holds its position.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ValueUtils;

class ShopAdapter extends RecyclerView.Adapter<ShopItemViewHolder> {

    final Shop shop;

    ShopAdapter(Shop shop) {
        super();
        this.shop = shop;
    }

    @Override
    public ShopItemViewHolder onCreateViewHolder(ViewGroup group, int position) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_shop, group, false);
        return new ShopItemViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ShopItemViewHolder holder, int position) {
        holder.titleText.setText(shop.gemPackages[position][0] + " " + shop.getString(R.string.ShopGem));
        holder.offText.setText(shop.gemPackages[position][1] + " " + shop.getString(R.string.ShopGem));
        // The price goes through ValueUtils.formatThousands before the currency label is added.
        holder.dollarText.setText(ValueUtils.formatThousands(shop.gemPackages[position][2]) + " " + shop.getString(R.string.ShopToman));
        holder.icon.setImageResource(shop.gemPackages[position][3]);
        // Hide the old amount when there is none, else strike it through
        if(shop.gemPackages[position][1] == 0) {
            holder.offText.setVisibility(View.INVISIBLE);
        } else {
            holder.offText.setVisibility(View.VISIBLE);
            // The strike-through flag is ORed onto the existing paint flags rather than replacing
            // them.
            holder.offText.setPaintFlags(holder.offText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // No limit
        if(shop.gemPackages[position][0] == 0) {
            holder.titleText.setText(R.string.ShopNoLimit);
        }
        // A new listener is attached on each bind, so a recycled holder always carries its current
        // position.
        holder.layout.setOnClickListener(new ShopItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return shop.gemPackages.length;
    }
}

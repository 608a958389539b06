/*
 * Feeds the mix screen's list from the Mix activity's items. Each item gets a newly inflated row
 * with its details, a 1-based number, a delete button and a thumbnail loaded off the main thread.
 * An empty list shows a single hint row instead.
 */
package ir.torretra.dubsman1.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.CircleTextView;
import ir.torretra.dubsman1.ui.HintLabel;

import org.apache.commons.io.FilenameUtils;

class MixAdapter extends BaseAdapter {
    final Mix activity;

    MixAdapter(Mix activity) {
        this.activity = activity;
    }

    private View createItemView(int index) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_mix, null);
        ImageView imageViewThumbnail = (ImageView) itemView.findViewById(R.id.item_mix_image_thum);
        TextView nameView = (TextView) itemView.findViewById(R.id.item_mix_text_name);
        TextView lengthView = (TextView) itemView.findViewById(R.id.item_mix_text_length);
        TextView frameView = (TextView) itemView.findViewById(R.id.item_mix_text_frame);
        TextView bitRateView = (TextView) itemView.findViewById(R.id.item_mix_text_bit_rate);
        CircleTextView circleView = (CircleTextView) itemView.findViewById(R.id.item_mix_circleTextView);
        ImageButton deleteButton = (ImageButton) itemView.findViewById(R.id.item_mix_button_delete);
        MixItem item = activity.items.get(index);
        String baseName = FilenameUtils.getBaseName(item.path);
        // Each call starts a new thread for this row's thumbnail; ThumbnailLoader hands the bitmap
        // back to the main thread.
        new Thread(new ThumbnailLoader(this, item, imageViewThumbnail)).start();
        nameView.setText(baseName);
        lengthView.setText(item.lengthText);
        frameView.setText(item.frameText);
        bitRateView.setText(item.bitRateText);
        // Rows are numbered from 1: index 0 shows "1" and index 2 shows "3".
        circleView.setText(Integer.toString(index + 1));
        // The delete listener gets the base name and the row index; for "/x/clip.mp4" the base
        // name is "clip".
        deleteButton.setOnClickListener(new ItemDeleteListener(this, baseName, index));
        return itemView;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, so getView can place the hint label there.
        return activity.items.isEmpty() ? 1 : activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not selectable; interaction goes through each row's delete button.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        // Emptiness is checked again here, so the single row reported by getCount becomes the
        // MixNoVideo hint.
        if (activity.items.isEmpty()) {
            HintLabel emptyLabel = new HintLabel(activity);
            result = emptyLabel;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyLabel.setText(R.string.MixNoVideo);
            emptyLabel.setLayoutParams(params);
        } else
            result = createItemView(position);
        return result;
    }
}

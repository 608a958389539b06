/*
 * Supplies the rows of the settings list. Each row has a title and hint and a checkbox bound to a
 * stored boolean, followed by a thin grey divider. Rows come from a fixed table, and each one's
 * checkbox state is read from Setting when the row is built. Toggling a checkbox writes the new
 * value through a per-row listener under the same key.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.CheckBoxItemView;
import ir.torretra.dubsman1.ui.ViewUtils;

class SettingAdapter extends BaseAdapter {

    /**
     * Each entry is a title string id and a hint string id. Table order is list order, and
     * getCount returns the table length.
     */
    private final int settingRows[][] = { { R.string.AppExitSettingTitle, R.string.AppExitSettingHint },
                                          { R.string.CameraSettingTitle, R.string.CameraSettingHint },
                                          { R.string.VideoOnlineSettingTitle, R.string.VideoOnlineSettingHint }
    };

    /**
     * The Setting activity is also used as the Context for every view this adapter creates.
     */
    final Setting setting;

    SettingAdapter(Setting setting) {
        this.setting = setting;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Any position passed in must be below getCount(), or this index fails.
        int title = settingRows[position][0];
        int hint = settingRows[position][1];

        // A new row is built on every call and the recycled view argument is ignored. Each row
        // therefore always reflects the currently stored values.
        LinearLayout layout = new LinearLayout(setting);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);

        CheckBoxItemView itemView = new CheckBoxItemView(setting);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setTitle(title);
        itemView.setHint(hint);

        // The row type is chosen by its title id. The stored defaults differ: app exit starts
        // checked (true), while camera and online video start unchecked (false).
        if(title == R.string.AppExitSettingTitle) {
            // App Exit
            itemView.setChecked(Setting.getBoolean("th4fhumf2dr4==", true));
            itemView.setShowCheckBox(true);
            itemView.setOnCheckedChangeListener(new AppExitCheckListener(this));
        } else if(title == R.string.FontTitle) {
            // Font
            itemView.setOnClickListener(new FontSettingClickListener(this));
        } else if(title == R.string.CameraSettingTitle) {
            // Camera
            itemView.setChecked(Setting.getBoolean("FMwqzX4Q==", false));
            itemView.setShowCheckBox(true);
            itemView.setOnCheckedChangeListener(new CameraCheckListener(this));
        } else if(title == R.string.VideoOnlineSettingTitle) {
            // VideoOnline
            itemView.setChecked(Setting.getBoolean("nC6Hm3Lh9oQ==", false));
            itemView.setShowCheckBox(true);
            itemView.setOnCheckedChangeListener(new VideoOnlineCheckListener(this));
        }
        layout.addView(itemView, itemParams);

        View line = new View(setting);
        // The divider is 0.5 dp high, converted to pixels with ViewUtils.dpToPx.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(0.5f));
        line.setBackgroundResource(R.drawable.line_gray);
        layout.addView(line, lineParams);

        return layout;
    }

    @Override
    public int getCount() {
        return settingRows.length;
    }

    @Override
    public Object getItem(int i) {
        // Items carry no data of their own, so both the item and its id are just the position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}

package ir.torretra.dubsman1.activity;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.CircleTextView;
import ir.torretra.dubsman1.ui.ViewUtils;

class MenuAdapter extends BaseAdapter {
    /**
     * Sizes are converted from dp to pixels once, when the adapter is created.
     */
    private final int smallPadding = ViewUtils.dpToPx(10.0F);
    private final int mediumPadding = ViewUtils.dpToPx(15.0F);
    private final int iconSize = ViewUtils.dpToPx(40.0F);
    /**
     * Each row is {icon resource, title resource}; the title resource also decides the click
     * action in MenuItemClickListener, so reordering rows changes only their position.
     */
    private final int[][] menuItems = new int[][]{{R.drawable.ic_shop, R.string.ShopTitle}, {R.drawable.ic_love, R.string.FavoriteTitle}, {R.drawable.ic_music_edit, R.string.EditMusicTitle}, {R.drawable.ic_setting, R.string.SettingTitle}, {R.drawable.ic_contact, R.string.ContactTitle}, {R.drawable.ic_help, R.string.HelpTitle}, {R.drawable.ic_star, R.string.ContactButtonStar}};
    final Main activity;

    MenuAdapter(Main activity) {
        this.activity = activity;
    }

    /**
     * The badge is centered vertically and pinned to the right edge.
     */
    private void addBadge(RelativeLayout container, int count) {
        // The count is shown as decimal text, so 1 becomes "1". The badge is added after the
        // label, so it draws over anything it overlaps.
        CircleTextView textView = new CircleTextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView.setText(Integer.toString(count));
        container.addView(textView, params);
    }

    @Override
    public int getCount() {
        return menuItems.length + 2;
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
        // The list treats no row as selectable; clicks reach MenuItemClickListener through the
        // listener set on each menu row's content view.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With the seven current rows, position 0 to 6 selects a menu row.
        if (position <= menuItems.length - 1) {
            int iconRes = menuItems[position][0];
            int titleRes = menuItems[position][1];
            LinearLayout container = new LinearLayout(activity);
            convertView = container;
            // The divider stacks under the content.
            AbsListView.LayoutParams containerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(containerParams);
            RelativeLayout content = new RelativeLayout(activity);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The padding is set after setBackgroundResource because a background drawable with
            // padding would otherwise replace it.
            content.setBackgroundResource(R.drawable.button_white_gray);
            content.setPadding(mediumPadding, smallPadding, mediumPadding, smallPadding);
            content.setOnClickListener(new MenuItemClickListener(this, titleRes));
            container.addView(content, contentParams);
            ImageView icon = new ImageView(activity);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            icon.setImageResource(iconRes);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            content.addView(icon, iconParams);
            TextView label = new TextView(activity);
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            label.setText(titleRes);
            label.setPadding(smallPadding, 0, 0, 0);
            // The left margin equals the icon width, so the label starts right after the icon, and
            // its left padding adds a smallPadding gap.
            labelParams.setMargins(iconSize, 0, 0, 0);
            labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            content.addView(label, labelParams);
            if (titleRes == R.string.ContactButtonStar) {
                // The badge number is read from that setting, defaulting to 1 when it was never
                // written; MenuItemClickListener writes 0 when this row is clicked.
                addBadge(content, Setting.getInt("niS6yZ4==", 1));
            }
            View divider = new View(activity);
            // The divider is a 0.5 dp high line across the full width.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(0.5F));
            divider.setBackgroundResource(R.drawable.line_gray);
            container.addView(divider, dividerParams);
        } else {
            if (position == menuItems.length) {
                ImageView logo = new ImageView(activity);
                convertView = logo;
                AbsListView.LayoutParams logoParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                logo.setImageResource(R.drawable.im_torretra);
                logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // 30 dp of top padding separates the logo from the last menu row.
                logo.setPadding(0, ViewUtils.dpToPx(30.0F), 0, 0);
                logo.setLayoutParams(logoParams);
            } else {
                if (position == menuItems.length + 1) {
                    int padding = ViewUtils.dpToPx(5.0F);
                    int color = ContextCompat.getColor(activity, R.color.text_hint);
                    TextView copyright = new TextView(activity);
                    convertView = copyright;
                    AbsListView.LayoutParams copyrightParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextViewCompat.setTextAppearance(copyright, android.R.style.TextAppearance_Small);
                    copyright.setTextColor(color);
                    copyright.setText(R.string.ContactCopyright);
                    copyright.setGravity(Gravity.CENTER);
                    copyright.setPadding(padding, padding, padding, padding);
                    copyright.setShadowLayer(10.0F, 0.0F, 0.0F, color);
                    copyright.setLayoutParams(copyrightParams);
                } else
                    convertView = new View(activity);
            }
        }
        return convertView;
    }
}

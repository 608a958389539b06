/*
 * Supplies the main activity's four tab pages. One row of tabIcons per tab gives the icon, and
 * getItem builds a new fragment for the position each time the pager asks.
 */
package ir.torretra.dubsman1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ir.torretra.dubsman1.R;

/***
 * Provide the fragment for each tab.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Each row is {icon resource, title resource}, where a title of 0 means no title. Every row
     * has 0, so for positions 0 to 3 getPageTitle returns "". For example, position 1 reads 0 and
     * yields "".
     */
    private final int[][] tabIcons;
    final Main activity;

    public MainPagerAdapter(Main activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        tabIcons = new int[][]{{R.drawable.ic_video, 0}, {R.drawable.ic_tab3, 0}, {R.mipmap.ic_launcher, 0}, {R.drawable.ic_transfer, 0}};
        this.activity = activity;
    }

    public int getIconRes(int position) {
        return tabIcons[position][0];
    }

    @Override
    public int getCount() {
        return tabIcons.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new VideoTabFragment();
        } else {
            if (position == 1) {
                fragment = new VideoListFragment();
            } else {
                // getCount is 4, so only a position outside 0 to 3 reaches the PlaceholderFragment
                // branch.
                if (position == 2)
                    fragment = new SnowTabFragment();
                else if (position == 3)
                    fragment = new SocialFragment();
                else
                    fragment = new PlaceholderFragment(this);
            }
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleRes = tabIcons[position][1];
        return titleRes == 0 ? "" : activity.getString(titleRes);
    }
}

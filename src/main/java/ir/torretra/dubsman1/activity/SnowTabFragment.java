/*
 * Second tab fragment showing a DubsAdapter list, with snow animations on both sides during
 * winter. onViewCreated picks three columns on tablets or two otherwise and derives one column's
 * width from the screen width; setUserVisibleHint starts the two SnowViews when the tab becomes
 * visible while resumed and stops them when it is hidden. The other lifecycle overrides only call
 * through to the superclass.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.DeviceUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ViewUtils;
import ir.torretra.dubsman1.ui.snow.SnowView;

public class SnowTabFragment extends Fragment {
    private ListView listView;
    /**
     * Starts as the full screen width in pixels and is replaced in onViewCreated by the width of
     * one column.
     */
    int width = App.resources.getDisplayMetrics().widthPixels;
    private SnowView snowLeft;
    private SnowView snowRight;
    private DubsAdapter adapter = new DubsAdapter(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.tab2, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView)getView().findViewById(R.id.tab2_listView);
        snowLeft = (SnowView)getView().findViewById(R.id.tab2_snowView1);
        snowRight = (SnowView)getView().findViewById(R.id.tab2_snowView2);
        if (DeviceUtils.isTablet()) {
            adapter.columns = 3;
            adapter.notifyDataSetChanged();
            // Removes 80 dp of spacing and splits the rest in three; a 1200 px screen at 2 px per
            // dp gives (1200 - 160) / 3 = 346 px.
            width = (width - ViewUtils.dpToPx(80.0F)) / 3;
        }
        else
            width = (width - ViewUtils.dpToPx(60.0F)) / 2;
        listView.setAdapter(adapter);
        if (TriangleBackground.isWinterSeason()) {
            snowLeft.setVisibility(View.VISIBLE);
            snowRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed checks keep both branches from reaching the SnowViews before the fragment
        // is resumed, since the hint can arrive before onViewCreated assigns them.
        if (isVisibleToUser && isResumed()) {
            // Snow starts only if onViewCreated made it visible in winter; stopping has no such
            // check.
            if (snowLeft.getVisibility() == View.VISIBLE) {
                snowLeft.start();
                snowRight.start();
            }
        }
        else if (!isVisibleToUser && isResumed()) {
            snowLeft.stop();
            snowRight.stop();
        }
    }
}

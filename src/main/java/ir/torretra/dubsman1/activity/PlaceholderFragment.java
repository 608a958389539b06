package ir.torretra.dubsman1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/***
 * A placeholder fragment containing a simple view.
 */
class PlaceholderFragment extends Fragment {
    /**
     * Holds the pager only to reach its activity as the Context for the empty view.
     */
    final MainPagerAdapter pager;

    PlaceholderFragment(MainPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns a blank View with no content or layout params.
        return new View(pager.activity);
    }
}

package ir.torretra.dubsman1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/***
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {
    /**
     * The pager that made it; null when the system restores the fragment.
     */
    final MainPagerAdapter pager;

    PlaceholderFragment(MainPagerAdapter pager) {
        this.pager = pager;
    }

    /**
     * The system restores a fragment through this constructor.
     */
    public PlaceholderFragment() {
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns a blank View with no content or layout params.
        return new View(getActivity());
    }
}

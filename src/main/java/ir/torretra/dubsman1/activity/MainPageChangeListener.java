/*
 * Page-change listener for Main's pager that keeps a reference to Main. It overrides no callback,
 * so the inherited empty handlers run for every page event.
 */
package ir.torretra.dubsman1.activity;

import android.support.v4.view.ViewPager;

/**
 * Page changes of Main's pager; each tab starts and stops its own work in setUserVisibleHint.
 */
class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final Main activity;

    MainPageChangeListener(Main activity) {
        this.activity = activity;
    }
}

/*
 * Draws a strip of equal-width icon tabs for a ViewPager's pages and paints an indicator bar along
 * its bottom edge. setViewPager builds the tabs from the adapter and registers for page events.
 * Scroll callbacks store the page position and offset, and onDraw reads them to slide the bar and
 * blend its colour between two tabs. Selection dims every tab except the current one to half
 * opacity, and tapping a tab moves the pager to that tab's index.
 */
package ir.torretra.dubsman1.ui.sliding;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.torretra.dubsman1.activity.MainPagerAdapter;
import ir.torretra.dubsman1.ui.ViewUtils;

/**
 * Tab strip for a ViewPager: one icon tab per page, an indicator under the selected tab that
 * follows the page scroll, and a tap on a tab selects its page.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final Paint indicatorPaint = new Paint();
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private final int indicatorHeight = ViewUtils.dpToPx(3.0F);
    private ViewPager viewPager;
    private TabColorProvider colorizer;
    /**
     * The left page of the current scroll, and the fraction of the way to the next page. Together
     * they place the indicator.
     */
    private int scrollPosition;
    private float scrollOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default. Without this call the indicator would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setCustomTabColorizer(TabColorProvider colorizer) {
        this.colorizer = colorizer;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        // The pager's adapter must be a MainPagerAdapter, because the icons come from its
        // getIconRes. Any other adapter type fails this cast.
        MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
        int padding = ViewUtils.dpToPx(10.0F);
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(adapter.getIconRes(i));
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(this);
            // Zero width with weight 1 splits the strip equally among the tabs.
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
        }
        viewPager.addOnPageChangeListener(this);
        scrollPosition = viewPager.getCurrentItem();
        // Applies the dimming and places the indicator for the pager's current page now, because
        // the listener only hears later changes.
        onPageSelected(scrollPosition);
    }

    private int getTabColor(int position) {
        return colorizer == null ? Color.WHITE : colorizer.getColor(position);
    }

    @Override
    public void onClick(View view) {
        // The child index equals the page index, because the tabs are added in page order and
        // nothing else is added.
        viewPager.setCurrentItem(indexOfChild(view));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1.0F : 0.5F);
        }
        // The indicator moves on selection only while no scroll offset is pending. During a swipe,
        // onPageScrolled keeps placing it instead.
        if (scrollOffset == 0.0F) scrollPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers drawing before setViewPager, when there are no tabs and the position is 0.
        if (scrollPosition >= getChildCount()) return;
        View tab = getChildAt(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        int color = getTabColor(scrollPosition);
        if (scrollOffset > 0.0F && scrollPosition < getChildCount() - 1) {
            View nextTab = getChildAt(scrollPosition + 1);
            // For example, with an offset of 0.25 between tabs spanning 0 to 100 and 100 to 200,
            // the bar spans 25 to 125. Its colour is then a quarter of the way to the next tab's
            // colour.
            left += (nextTab.getLeft() - left) * scrollOffset;
            right += (nextTab.getRight() - right) * scrollOffset;
            color = (Integer) colorEvaluator.evaluate(scrollOffset, color, getTabColor(scrollPosition + 1));
        }
        indicatorPaint.setColor(color);
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}

package ir.torretra.dubsman1.activity;

import android.view.ViewTreeObserver;

import ir.torretra.dubsman1.ui.ViewUtils;

/**
 * One-shot layout listener that places the info button relative to the video view.
 */
class ButtonPositionListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final VideoTabFragment fragment;

    ButtonPositionListener(VideoTabFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout()
    {
        // Place the info button so it overlaps the bottom edge of the video view
        fragment.infoButton.setY(fragment.videoView.getMeasuredHeight() - ViewUtils.dpToPx(10.0F));
        // Removed after the first pass so later layouts do not move the button again.
        fragment.videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}

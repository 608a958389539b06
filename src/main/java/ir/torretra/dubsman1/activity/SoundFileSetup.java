/*
 * Hands a com.ringdroid SoundFile to the CameraView's waveform and sets the waveform's density
 * from the window's display metrics. It then copies the waveform's measured width, total width and
 * offset into the view's fields. Because it reads the measured width, the waveform must already be
 * laid out.
 */
package ir.torretra.dubsman1.activity;

import android.util.DisplayMetrics;

class SoundFileSetup implements Runnable {

	final CameraView view;

	private final com.ringdroid.SoundFile sf;

	SoundFileSetup(CameraView view, com.ringdroid.SoundFile sf) {

		this.view = view;
		this.sf = sf;
	}

	public void run() {
		view.waveform.setSoundFile(sf);
		final DisplayMetrics metrics = new DisplayMetrics();
		view.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		view.waveform.setDensity(metrics.density);
		view.viewWidth = view.waveform.getMeasuredWidth();
		view.totalWidth = view.waveform.getTotalWidth();
		view.scrollOffset = view.waveform.getOffset();
	}
}

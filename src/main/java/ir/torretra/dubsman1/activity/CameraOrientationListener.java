/*
 * Maps raw orientation degrees to one of four offsets (0, 90, 180, 270), stores it in
 * CameraView.orientationOffset and rotates the recording controls to match. Rotation is reapplied
 * only when the offset changes. Readings in the gaps between bands keep the previous offset, so
 * values near a boundary don't flip it back and forth.
 */
package ir.torretra.dubsman1.activity;

class CameraOrientationListener extends android.view.OrientationEventListener
{
	final CameraView cameraView;

	CameraOrientationListener(CameraView cameraView, android.content.Context context, int rate)
	{
		super(context, rate);
		this.cameraView = cameraView;
	}

	private void applyRotation()
	{
		// The rotation used for every control is taken from getControlRotation, not from
		// orientationOffset directly.
		int degree = cameraView.getControlRotation(cameraView.orientationOffset);
		cameraView.recLayout.setRotation(degree);
		cameraView.timerText.setRotation(degree);
		cameraView.timerButton.setRotation(degree);
		cameraView.flashButton.setRotation(degree);
		cameraView.switchButton.setRotation(degree);
		cameraView.recButton.setRotation(degree);
	}

	@Override
	public void onOrientationChanged(int orientation)
	{
		// ORIENTATION_UNKNOWN is reported when the device lies about flat, so the current offset
		// is kept.
		if(orientation != ORIENTATION_UNKNOWN)
		{
			// Readings above 340 or below 30 count as upright (0). Inside 30..340 only 71..129,
			// 151..209 and 241..299 change the offset; a reading of 45 or 220 leaves it as it was.
			if(orientation <= 340 && orientation >= 30)
			{
				if(orientation < 300 && orientation > 240)
				{
					if(cameraView.orientationOffset != 270)
					{
						cameraView.orientationOffset = 270;
						applyRotation();
					}
				}
				else if(orientation < 210 && orientation > 150)
				{
					if(cameraView.orientationOffset != 180)
					{
						cameraView.orientationOffset = 180;
						applyRotation();
					}
				}
				else if(orientation > 70 && orientation < 130)
				{
					if(cameraView.orientationOffset != 90)
					{
						cameraView.orientationOffset = 90;
						applyRotation();
					}
				}
			}
			else
			{
				if(cameraView.orientationOffset != 0)
				{
					cameraView.orientationOffset = 0;
					applyRotation();
				}

			}
		}
	}
}

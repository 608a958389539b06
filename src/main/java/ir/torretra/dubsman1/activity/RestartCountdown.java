/*
 * Countdown used by FontConfirmListener. Partway through it swaps the progress dialog's message.
 * When it finishes it calls FontDialog.applyMonospaceFont, closes the dialog and relaunches the
 * app's launch activity.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.R;

class RestartCountdown extends android.os.CountDownTimer
{
	final FontConfirmListener helper;
	private final ir.torretra.dubsman1.ui.ThemedProgressDialog dialog;

	RestartCountdown(FontConfirmListener helper, long millisInFuture, long countDownInterval, ir.torretra.dubsman1.ui.ThemedProgressDialog dialog)
	{
		super(millisInFuture, countDownInterval);
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public void onFinish()
	{
		FontDialog.applyMonospaceFont();
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
		// The launch intent for the app's own package opens its entry activity;
		// FLAG_ACTIVITY_CLEAR_TOP clears the activities above it if it is already running.
		android.content.Intent intent = helper.owner.context.getPackageManager().getLaunchIntentForPackage(helper.owner.context.getPackageName());
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
		helper.owner.context.startActivity(intent);
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// Integer division means the message changes on any tick with 700 to 1399 ms remaining;
		// for example, 1200 / 700 is 1.
		if(millisUntilFinished / 700L == 1L)
			dialog.setMessage(ir.torretra.dubsman1.ValueUtils.getString(R.string.FontChangeMessage2));
	}
}

/*
 * Ends the fingerprint dialog with a result: action 0 reports 1001, any other action reports 1002,
 * and either way the dialog is dismissed.
 */
package finger.dialog;

public final class FingerDismissTask implements Runnable
{
	public final int                     action;
	public final FingerprintAuthCallback owner;

	public FingerDismissTask(FingerprintAuthCallback listener, int action)
	{
		this.action = action;
		this.owner  = listener;
	}

	@Override
	public final void run()
	{
		switch (action)
		{
			// owner.owner must be a FingerDialog; otherwise the cast throws ClassCastException.
			case 0:
			{
				((FingerDialog) owner.owner).resultSink.onResult(1001);
				((FingerDialog) owner.owner).dismiss();
				break;
			}

			default:
			{
				((FingerDialog) owner.owner).resultSink.onResult(1002);
				((FingerDialog) owner.owner).dismiss();
				break;
			}
		}
	}
}

/*
 * Finishes the activity held in DialogManager.appContext whenever the dialog it is attached to is
 * cancelled.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.app.Activity;
import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		((Activity)DialogManager.appContext).finish();
	}

}

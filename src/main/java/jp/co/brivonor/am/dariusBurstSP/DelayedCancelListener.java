/*
 * On cancel, sleeps 500 ms on the calling thread, then stores dialog result 999 in DialogManager;
 * an interrupt is only printed.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class DelayedCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		try{Thread.sleep(500);}catch (InterruptedException e)
		{e.printStackTrace();}
        DialogManager.setDialogResult(999);
	}

}

/*
 * On any click, sleeps 500 ms on the calling thread, then stores dialog result 1 in DialogManager;
 * an interrupt is only printed.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class DelayedChoiceOneListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{Thread.sleep(500);}catch (InterruptedException e)
		{e.printStackTrace();}
        DialogManager.setDialogResult(1);
	}

}

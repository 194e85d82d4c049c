/*
 * Stores dialog result 2 in DialogManager on any click, whichever button was pressed.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class ChoiceTwoListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
        DialogManager.setDialogResult(2);
	}

}

/*
 * Negative button handler for the two-button alert; it sets result 2, which isDialogCancelled
 * reports.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class ResultTwoClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    DialogManager.setDialogResult(2);
  }
}

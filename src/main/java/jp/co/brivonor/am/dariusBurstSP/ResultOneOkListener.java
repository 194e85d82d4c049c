/*
 * OK button handler for the single-button alert; it sets result 1, so isDialogOk turns true.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class ResultOneOkListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    DialogManager.setDialogResult(1);
  }
}

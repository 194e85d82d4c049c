/*
 * Dialog button handler that sets DialogManager's result to 1, which isDialogOk then reports.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class ResultOneClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    DialogManager.setDialogResult(1);
  }
}

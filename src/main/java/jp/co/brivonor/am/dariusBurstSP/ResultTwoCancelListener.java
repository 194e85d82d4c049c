/*
 * Dialog button handler that sets DialogManager's result to 2, so isDialogCancelled returns true.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class ResultTwoCancelListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    DialogManager.setDialogResult(2);
  }
}

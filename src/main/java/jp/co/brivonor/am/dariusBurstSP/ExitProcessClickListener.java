/*
 * Dialog button handler that logs the choice and ends the process with exit status 0.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class ExitProcessClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    DebugLog.logDebug("gameExit:Exit");
    System.exit(0);
  }
}

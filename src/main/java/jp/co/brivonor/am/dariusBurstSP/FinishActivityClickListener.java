/*
 * Dialog button handler that logs, then finishes the activity held as DialogManager's context, so
 * that context must be an Activity.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    DebugLog.logDebug("gameExit:Exit");
    ((Activity)DialogManager.appContext).finish();
  }
}

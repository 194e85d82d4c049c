/*
 * Dialog button handler that does nothing, so pressing its button only closes the dialog.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
  }
}

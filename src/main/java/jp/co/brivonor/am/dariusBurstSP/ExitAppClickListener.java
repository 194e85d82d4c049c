/*
 * Dialog button handler that ends the whole process with exit status -1.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.DialogInterface;

class ExitAppClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    System.exit(-1);
  }
}

/*
 * Debug output that does nothing unless the static enabled flag, false at start, is set. Text goes
 * to the log at warn level under Dbg.java or a given tag, and showDebugToast also shows a short
 * Toast.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DebugLog
{
  public static boolean enabled = false;

  public static void logMessage(Context context, String text)
  {
    // Routes through showDebugToast under the Dbg.java tag, so the text is both logged and
    // toasted.
    if (enabled)
      showDebugToast(context, "Dbg.java", text);
  }

  public static void showDebugToast(Context context, String tag, String text)
  {
    if (enabled)
    {
      logDebugTagged(tag, "<Toast> " + text);
      Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
  }

  public static void logDebug(String text)
  {
    if (enabled)
      Log.w("Dbg.java", text);
  }

  public static void logDebugTagged(String tag, String text)
  {
    if (enabled)
      Log.w(tag, text);
  }

  public static void logDebugFormat(String format, Object... args)
  {
    if (enabled)
      Log.w("Dbg.java", String.format(format, args));
  }
}

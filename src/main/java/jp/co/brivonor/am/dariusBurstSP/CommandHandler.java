/*
 * Applies commands that arrive as Messages: codes 50 and 51 set and clear the game's pause flag,
 * 40 and 41 turn the exit prompt on and off, and 42 shows the exit confirmation.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.os.Handler;
import android.os.Message;

class CommandHandler extends Handler
{
  final DariusBurst game;

  CommandHandler(DariusBurst game)
  {
    this.game = game;
  }

  public void handleMessage(Message message)
  {
    // Only arg1 is read; GameRenderer puts the command code there, for example 42 after an input
    // lock.
    switch (message.arg1)
    {
    case 50:
      this.game.mPause = true;
      break;
    case 51:
      this.game.mPause = false;
      break;
    case 40:
      DebugLog.logDebug("NATIVE_CMD_QUITMENU_ENABLE: " + message);
      DialogManager.enableExitPrompt();
      break;
    case 41:
      DebugLog.logDebug("NATIVE_CMD_QUITMENU_DISABLE: " + message);
      DialogManager.disableExitPrompt();
      break;
    case 42:
      DebugLog.logDebug("NATIVE_CMD_QUITMENU_DISP_REQ: " + message);
      DialogManager.showExitConfirm();
      break;
    default:
      DebugLog.logDebug("UNKNOWN COMMAND: " + message);
    }
  }
}

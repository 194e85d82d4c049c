/*
 * Renders each frame through JNILib and acts on the commands it returns. Every frame it refreshes
 * the keyguard state, posts the given task while input is not locked, turns a pending input lock
 * into an exit-confirmation request, and merges the int chunks queued in GameSurfaceView into one
 * array for JNILib.onDrawFrame. The returned array is a stream of command codes with inline
 * arguments. Achievement and leaderboard codes go to DariusBurst.c_pManager; the others become
 * Messages with the code in arg1, sent to the handler.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.app.KeyguardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer
  implements GLSurfaceView.Renderer
{
  /**
   * Receives both the per-frame task and the command Messages.
   */
  Handler handler;
  Runnable postTask;
  /**
   * Translate the native achievement and leaderboard numbers into the ids passed to c_pManager.
   */
  private AchievementIdMap achievements = new AchievementIdMap();
  private LeaderboardIdMap leaderboards = new LeaderboardIdMap();

  /**
   * Also sets GameSurfaceView's shared keyguard fields, which onDrawFrame reads every frame.
   */
  public GameRenderer(Context context, Handler handler, Runnable task)
  {
    this.handler = handler;
    this.postTask = task;
    GameSurfaceView.keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    GameSurfaceView.keyguardLocked = GameSurfaceView.keyguardManager.inKeyguardRestrictedInputMode();
  }

  /**
   * Mode -1 picks the overall board whatever type and zone are. Otherwise type picks a row and
   * zone an index in it; mode 1, type 0, zone 2 gives leaderboard_sp__legend_zero_zone_j. Any
   * other mode, or a type outside 0 to 3, makes get return null and throws; a zone outside 0 to 3
   * throws ArrayIndexOutOfBoundsException.
   */
  private int getLeaderboardStringId(int mode, int type, int zone)
  {
    int stringId;
    if (mode == -1)
    {
      stringId = R.string.leaderboard_overall_score;
    }
    else
    {
      SparseArray<int[]> zones = getLeaderboardZones(mode);
      stringId = zones.get(type)[zone];
    }
    return stringId;
  }

  /**
   * Builds a new table on each call, with key type 0 to 3 and value four zone ids; any mode other
   * than 0 or 1 gives an empty table.
   */
  SparseArray<int[]> getLeaderboardZones(int mode)
  {
    SparseArray<int[]> zones = new SparseArray<int[]>();
    if (mode == 0)
    {
      zones.put(3, new int[] { R.string.leaderboard_original__assault_zone_w, R.string.leaderboard_original__assault_zone_x, R.string.leaderboard_original__assault_zone_y, R.string.leaderboard_original__assault_zone_z });
      zones.put(0, new int[] { R.string.leaderboard_original__legend_zero_zone_w, R.string.leaderboard_original__legend_zero_zone_x, R.string.leaderboard_original__legend_zero_zone_y, R.string.leaderboard_original__legend_zero_zone_z });
      zones.put(1, new int[] { R.string.leaderboard_original__next_zero_zone_w, R.string.leaderboard_original__next_zero_zone_x, R.string.leaderboard_original__next_zero_zone_y, R.string.leaderboard_original__next_zero_zone_z });
      zones.put(2, new int[] { R.string.leaderboard_original__origin_zone_w, R.string.leaderboard_original__origin_zone_x, R.string.leaderboard_original__origin_zone_y, R.string.leaderboard_original__origin_zone_z });
    }
    else if (mode == 1)
    {
      zones.put(3, new int[] { R.string.leaderboard_sp__assault_zone_h, R.string.leaderboard_sp__assault_zone_i, R.string.leaderboard_sp__assault_zone_j, R.string.leaderboard_sp__assault_zone_k });
      zones.put(0, new int[] { R.string.leaderboard_sp__legend_zero_zone_h, R.string.leaderboard_sp__legend_zero_zone_i, R.string.leaderboard_sp__legend_zero_zone_j, R.string.leaderboard_sp__legend_zero_zone_k });
      zones.put(1, new int[] { R.string.leaderboard_sp__next_zero_zone_h, R.string.leaderboard_sp__next_zero_zone_i, R.string.leaderboard_sp__next_zero_zone_j, R.string.leaderboard_sp__next_zero_zone_k });
      zones.put(2, new int[] { R.string.leaderboard_sp__origin_zone_h, R.string.leaderboard_sp__origin_zone_i, R.string.leaderboard_sp__origin_zone_j, R.string.leaderboard_sp__origin_zone_k });
    }
    return zones;
  }

  public void onDrawFrame(GL10 gl)
  {
    GameSurfaceView.keyguardLocked = GameSurfaceView.keyguardManager.inKeyguardRestrictedInputMode();
    if (!GameSurfaceView.keyguardLocked)
      this.handler.post(this.postTask);
    // The lock is consumed once and becomes arg1 42, the code CommandHandler maps to the exit
    // confirmation.
    if (DialogManager.isInputLocked())
    {
      DialogManager.unlockInput();
      Message exitMessage = new Message();
      exitMessage.arg1 = 42;
      this.handler.sendMessage(exitMessage);
    }
    // Join the queued command chunks into one array for the native side.
    int count = GameSurfaceView.drawCommands.size();
    int total = 0;
    for (int k = 0; k < count; k++)
      total += GameSurfaceView.drawCommands.get(k).length;
    int[] commands = new int[total];
    // Copies from the last chunk backwards and lowers total to each chunk's start, so queue order
    // is kept: chunks [1,2] and [3] give total 3, [3] goes to offset 2, [1,2] goes to 0, and the
    // result is [1,2,3].
    for (; count > 0; count--)
    {
      int[] chunk = GameSurfaceView.drawCommands.get(count - 1);
      total -= chunk.length;
      System.arraycopy(chunk, 0, commands, total, chunk.length);
    }
    // Cleared after copying, so each queued chunk reaches native code in exactly one frame.
    GameSurfaceView.drawCommands.clear();
    int[] results = JNILib.onDrawFrame(gl, commands);
    // Null means no commands. Otherwise pos must step past exactly each code's arguments, or later
    // codes are misread: [5, 1, 0, 2, 20, 7] shows leaderboard mode 1, type 0, zone 2, then
    // unlocks achievement 7.
    if (results != null)
    {
      int pos = 0;
      while (pos < results.length)
      {
        Message message = new Message();
        int command = results[pos];
        pos++;
        DebugLog.logDebugFormat("RecieveCommandsFrom C++: %d", command);
        switch (command)
        {
        case 0:
          DebugLog.logDebug("NATIVE_CMD_NULL");
          break;
        // Takes no arguments.
        case 4:
          DariusBurst.c_pManager.showAchievements();
          break;
        case 5:
        {
          int mode = results[pos];
          int type = results[pos + 1];
          int zone = results[pos + 2];
          pos += 3;
          DebugLog.logDebugFormat("leaderboard mode: %d, type: %d, zone: %d", mode, type, zone);
          DariusBurst.c_pManager.showLeaderboard(getLeaderboardStringId(mode, type, zone));
          break;
        }
        // Takes one argument; arg2 only carries it for the log, and this message is never sent.
        case 20:
          message.arg2 = results[pos];
          DebugLog.logDebugFormat("achievement unlock: %d", message.arg2);
          DariusBurst.c_pManager.unlockAchievement(this.achievements.toResourceId(message.arg2));
          pos++;
          break;
        // Takes a leaderboard number and then a score; after submitting, the same message, with
        // what and arg2 filled in, also goes to the handler.
        case 21:
          message.arg1 = 21;
          message.what = results[pos];
          pos++;
          message.arg2 = results[pos];
          pos++;
          DebugLog.logDebugFormat("leaderboard id: %d score: %d", message.what, message.arg2);
          DariusBurst.c_pManager.submitScore(this.leaderboards.toResourceId(message.what), message.arg2);
          this.handler.sendMessage(message);
          break;
        // Codes 40, 41, 50 and 51 take no arguments and are forwarded unchanged in arg1.
        case 40:
          message.arg1 = 40;
          this.handler.sendMessage(message);
          break;
        case 41:
          message.arg1 = 41;
          this.handler.sendMessage(message);
          break;
        case 50:
          message.arg1 = 50;
          this.handler.sendMessage(message);
          break;
        case 51:
          message.arg1 = 51;
          this.handler.sendMessage(message);
          break;
        // An unknown code is logged and only its own entry is skipped.
        default:
          Log.e("onDrawFrame", "onDrawFrame param error:" + String.valueOf(command));
        }
      }
    }
  }

  /**
   * Surface size changes and creation go straight to native code along with the GL handle.
   */
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    JNILib.onSurfaceChanged(gl, width, height);
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    JNILib.onSurfaceCreated(gl, config);
  }
}

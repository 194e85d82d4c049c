/*
 * GL view that installs a GameRenderer and holds the static state that renderer reads: the
 * keyguard manager and lock flag, and the queue of int chunks that addDrawCommand appends to and
 * each frame drains.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.app.KeyguardManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class GameSurfaceView extends GLSurfaceView
{
  static KeyguardManager keyguardManager;
  static List<int[]> drawCommands = new ArrayList<int[]>();
  static boolean keyguardLocked = false;

  public GameSurfaceView(Context context, Handler handler, Runnable task)
  {
    super(context);
    setRenderer(new GameRenderer(context, handler, task));
  }

  public static void addDrawCommand(int... commands)
  {
    drawCommands.add(commands);
  }
}

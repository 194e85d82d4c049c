/*
 * Passes double taps and long presses, with their x and y, to native code, then lets the base
 * listener supply its default result.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener
{
  final DariusBurst game;

  GestureListener(DariusBurst game)
  {
    this.game = game;
  }

  public boolean onDoubleTap(MotionEvent event)
  {
    JNILib.onDoubleTap(event.getX(), event.getY());
    return super.onDoubleTap(event);
  }

  public void onLongPress(MotionEvent event)
  {
    JNILib.onLongPress(event.getX(), event.getY());
    super.onLongPress(event);
  }
}

/*
 * Tracks the pointers currently touching, keyed by pointer id and updated from each MotionEvent.
 * handleTouchAction adds or refreshes points on down and move, removes the lifted pointer on up,
 * clears all of them on cancel, and returns the masked action so the caller can react to it.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.view.MotionEvent;

import java.util.Hashtable;
import java.util.Set;

public class TouchTracker
{
  private Hashtable<Integer, TouchPoint> touchPoints = new Hashtable<Integer, TouchPoint>();

  public int getPointCount()
  {
    return this.touchPoints.size();
  }

  public TouchPoint getPoint(int pointerId)
  {
    return this.touchPoints.get(pointerId);
  }

  /**
   * Each pointer gets a new TouchPoint, so an object returned earlier by getPoint keeps its old
   * values.
   */
  public void recordPointers(MotionEvent event)
  {
    int count = event.getPointerCount();
    for (int index = 0; index < count; index++)
    {
      TouchPoint point = new TouchPoint();
      point.x = event.getX(index);
      point.y = event.getY(index);
      point.pressure = event.getPressure(index);
      this.touchPoints.put(event.getPointerId(index), point);
    }
  }

  public int handleTouchAction(MotionEvent event)
  {
    int action = event.getAction();
    // The low byte is the action; the next byte is the index of the pointer that changed.
    int actionMasked = action & MotionEvent.ACTION_MASK;
    switch (actionMasked)
    {
    // At the final up only one pointer is left, at index 0.
    case MotionEvent.ACTION_UP:
      this.touchPoints.remove(event.getPointerId(0));
      break;
    case MotionEvent.ACTION_CANCEL:
      // A cancelled gesture ends every pointer that is down.
      this.touchPoints.clear();
      break;
    // All pointers are refreshed first, then the lifted one is removed; action 0x0106 is
    // POINTER_UP for index 1.
    case MotionEvent.ACTION_POINTER_UP:
      recordPointers(event);
      int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      this.touchPoints.remove(event.getPointerId(pointerIndex));
      break;
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_MOVE:
    case MotionEvent.ACTION_POINTER_DOWN:
      recordPointers(event);
    }
    return actionMasked;
  }

  /**
   * Returns the table's live key view, which changes as touches arrive and leave.
   */
  public Set<Integer> getPointerIds()
  {
    return this.touchPoints.keySet();
  }
}

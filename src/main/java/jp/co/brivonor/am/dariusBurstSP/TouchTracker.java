package jp.co.brivonor.am.dariusBurstSP;

import android.view.MotionEvent;

import java.util.Hashtable;
import java.util.Set;

/**
 * Keyed by pointer id, which stays fixed while a finger is down, unlike the pointer index.
 */
public class TouchTracker
{
  private Hashtable touchPoints = new Hashtable();

  public int getPointCount()
  {
    return this.touchPoints.size();
  }

  public TouchPoint getPoint(int pointerId)
  {
    return (TouchPoint)this.touchPoints.get(Integer.valueOf(pointerId));
  }

  public void recordPointers(MotionEvent event)
  {
    int i = event.getPointerCount();
    for (int j = 0; j < i; j++)
    {
      TouchPoint point = new TouchPoint();
      point.x = event.getX(j);
      point.y = event.getY(j);
      point.pressure = event.getPressure(j);
      this.touchPoints.put(Integer.valueOf(event.getPointerId(j)), point);
    }
  }

  public int handleTouchAction(MotionEvent event)
  {
    int i = event.getAction();
    // The low byte is the action (0 down, 1 up, 2 move, 3 cancel, 5 pointer down, 6 pointer up).
    // The next byte is the index of the pointer that changed.
    int j = i & 0xFF;
    switch (j)
    {
    case 1:
      this.touchPoints.remove(Integer.valueOf(event.getPointerId(0)));
      break;
    case 3:
      // A cancelled gesture ends every pointer that is down.
      this.touchPoints.clear();
      break;
    case 6:
      // Every pointer is refreshed first, then the lifted one is dropped.
      recordPointers(event);
      int k = (i & 0xFF00) >> 8;
      this.touchPoints.remove(Integer.valueOf(event.getPointerId(k)));
      break;
    case 0:
    case 2:
    case 5:
      recordPointers(event);
    }
    return j;
  }

  public Set getPointerIds()
  {
    // Hashtable's key set is a live view that changes as pointers come and go.
    return this.touchPoints.keySet();
  }
}

/*
 * Plain holder for one pointer's position and pressure as read from a MotionEvent.
 */
package jp.co.brivonor.am.dariusBurstSP;

public class TouchPoint
{
  public float x;
  public float y;
  public float pressure;
}

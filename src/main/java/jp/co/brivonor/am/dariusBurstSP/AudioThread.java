/*
 * Runs native audio on its own thread: it sets the game's mAdx2Running flag, passes the sound file
 * and loop flag to JNILib.adx2Drive, then idles.
 */
package jp.co.brivonor.am.dariusBurstSP;

class AudioThread extends Thread
{
  final DariusBurst game;
  private final String soundFile;
  private final boolean loop;

  public AudioThread(DariusBurst game, String soundFile, boolean loop)
  {
    this.game = game;
    this.soundFile = soundFile;
    this.loop = loop;
  }

  public void run()
  {
    this.game.mAdx2Running = true;
    JNILib.adx2Drive(this.soundFile, this.loop);
    // The loop never ends, and an interrupt is only printed, so the thread lives as long as the
    // process.
    while (true)
    {
      try
      {
        sleep(16L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
}

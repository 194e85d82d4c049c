/*
 * Shared helpers for the Robolectric tests of Boot, the game activity and Play Games. waitFor
 * idles the main looper until a condition holds, because other threads post to it, and answer
 * builds on it to wait for a titled dialog, press a button and wait for it to close. resetBoot and
 * startGame clear the static state that would otherwise carry from one test to the next.
 * captureErr tees System.err into a buffer that tests search.
 */
package jp.co.brivonor.am.dariusBurstSP;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Waits, dialogs, the native stand-in's lines and the statics that outlive a test. */
final class TestSupport
{
    /** Runs the main looper until condition holds, as the app's threads post to it. */
    static void waitFor(BooleanSupplier condition)
    {
        // The 15-second deadline is on the wall clock, because the threads being waited for are
        // real.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean())
        {
            // Idling first runs whatever other threads posted to the main looper since the last
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out in download state " + ResourceDownloader.state);
            try
            {
                Thread.sleep(5);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    static boolean dialogShows(int titleRes)
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Titles are compared as text; String.valueOf turns a null title into "null", which
        // matches no resource string.
        return dialog != null && dialog.isShowing()
                && RuntimeEnvironment.getApplication().getString(titleRes).equals(String.valueOf(shadowOf(dialog).getTitle()));
    }

    /** Waits for the dialog with that title, then presses one of its buttons. */
    static void answer(int titleRes, int button)
    {
        waitFor(() -> dialogShows(titleRes));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Waiting for it to close keeps a following answer with the same title from pressing this
        // dialog again.
        waitFor(() -> !dialog.isShowing());
    }

    static void answerYes(int titleRes)
    {
        answer(titleRes, DialogInterface.BUTTON_POSITIVE);
    }

    static Intent launcherIntent()
    {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jp.co.brivonor.am.dariusBurstSP");
    }

    /** Ends the download threads of earlier Boots and clears the licence, download state and boot count. */
    static void resetBoot() throws InterruptedException
    {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            for (int i = 0; i < 200 && thread instanceof DownloadStateThread && thread.isAlive(); i++)
            {
                Boot.bLicenseChecked = true;
                ResourceDownloader.setFinished();
                thread.join(10);
            }
        Boot.bLicenseChecked = false;
        Boot.licenseResponseCode = 0;
        Boot.licenseErrorCode = null;
        ResourceDownloader.state = 0;
        ResourceDownloader.downloading = false;
        ResourceDownloader.downloadAttempts = 0;
        // mBootcount is private, so it is reset through reflection.
        ReflectionHelpers.setStaticField(Boot.class, "mBootcount", 0);
    }

    /** Starts the game screen as Boot does, with a new Play Games manager and empty records. */
    static ActivityController<DariusBurst> startGame()
    {
        // Clearing the singleton makes the activity build a new GPGSManager rather than reuse one
        // from an earlier test.
        ReflectionHelpers.setStaticField(GPGSManager.class, "instance", null);
        com.google.android.gms.games.c.unlocked.clear();
        com.google.android.gms.games.c.scores.clear();
        GameSurfaceView.drawCommands.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DariusBurst.class).putExtra("TEXT", "FirstBoot");
        return Robolectric.buildActivity(DariusBurst.class, intent).setup();
    }

    /** Everything printed on System.err from now on, the native stand-in's lines among it. */
    static ByteArrayOutputStream captureErr()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.err;
        // Autoflushing; only println(String) is also echoed to the old System.err, and other
        // writes reach just the buffer.
        System.setErr(new PrintStream(out, true)
        {
            @Override
            public void println(String line)
            {
                super.println(line);
                original.println(line);
            }
        });
        return out;
    }
}

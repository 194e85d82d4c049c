/*
 * Starts the game activity as Boot would and checks, through the JNILib lines echoed to
 * System.err, that window setup, touches, gestures, pause and resume reach the engine. Frames are
 * drawn by calling the GLSurfaceView's renderer directly on the test thread, with commands queued
 * through GameSurfaceView. The main looper is idled after each frame so work posted back from it
 * runs. Command results are read from the activity's started intents, the unlocked and scores
 * lists, and DialogManager's exit prompt.
 */
package jp.co.brivonor.am.dariusBurstSP;

import static jp.co.brivonor.am.dariusBurstSP.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.api.p;
import com.google.android.gms.games.c;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
    private ByteArrayOutputStream err;
    private ActivityController<DariusBurst> controller;
    private DariusBurst game;
    private GLSurfaceView.Renderer renderer;

    @Before
    public void setUp()
    {
        // Captured before startGame so the lines printed during onCreate are kept.
        err = captureErr();
        controller = startGame();
        game = controller.get();
        // GLSurfaceView keeps its renderer in the private mRenderer field; holding it lets the
        // test draw frames itself without a GL thread.
        renderer = (GLSurfaceView.Renderer) ReflectionHelpers.getField(game.mView, "mRenderer");
        waitFor(() -> game.mAdx2Running);
    }

    /** One frame, as the GL thread draws it, with the commands queued for it. */
    private void frame(int... commands)
    {
        if (commands.length > 0)
            GameSurfaceView.addDrawCommand(commands);
        renderer.onDrawFrame(null);
        // Idling afterwards runs what the frame posted to the main thread, such as started screens
        // and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean printed(String line)
    {
        // Searches everything captured since setUp, so a line from an earlier step still matches;
        // tests call err.reset() where only new lines count.
        return err.toString().contains(line);
    }

    private static MotionEvent touch(int action, float... xy)
    {
        // x and y alternate, so each pair is one pointer; ids run from 0 to count - 1 and every
        // pressure is 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++)
        {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void startSetsUpTheGameScreen()
    {
        int flags = game.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertSame(game.mView, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        String appDir = Environment.getExternalStorageDirectory() + "/dariusburst";
        assertTrue(printed("JNILib.create assetsPath=" + appDir + "/Resource isRetina=1 dirPath=" + appDir + " language="));
        assertTrue(printed("region=ja isHD=0"));
        waitFor(() -> printed("JNILib.adx2Drive assetsPath=" + appDir + "/Resource isRetina=1"));
        assertTrue(((p) ReflectionHelpers.getField(DariusBurst.c_pManager, "apiClient")).d());
    }

    @Test
    public void touchesAndGesturesReachTheEngine()
    {
        game.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        assertTrue(printed("JNILib.onTouch action=0 numPointers=1 [id=0 x=10 y=20 pressure=1]"));
        // ACTION_POINTER_DOWN with pointer index 1 in the bits from 8 up; the printed action=5
        // shows the index is masked off before the engine sees it.
        game.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 20, 30, 40));
        assertTrue(printed("action=5 numPointers=2"));
        game.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
        assertTrue(printed("[id=1 x=31 y=41 pressure=1]"));
        game.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 12, 22, 32, 42));
        // Two pointers go in, one (id 0) is printed, and the newline shows nothing follows it: the
        // lifted pointer is dropped.
        assertTrue(printed("JNILib.onTouch action=6 numPointers=1 [id=0 x=12 y=22 pressure=1]\n"));
        game.onTouchEvent(touch(MotionEvent.ACTION_UP, 12, 22));
        assertTrue(printed("JNILib.onTouch action=1 numPointers=0\n"));
        game.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 12, 22));
        game.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 12, 22));
        assertTrue(printed("JNILib.onTouch action=3 numPointers=0\n"));

        // A second's idle is longer than the double-tap and long-press timeouts, so earlier taps
        // are not paired with the next gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 60));
        game.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 60));
        // 100 ms from the first up to the second down is within the double-tap timeout, so the
        // double tap is reported at the first tap's point, 50,60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        game.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 51, 61));
        assertTrue(printed("JNILib.onDoubleTap x=50 y=60"));
        game.onTouchEvent(touch(MotionEvent.ACTION_UP, 51, 61));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 70, 80));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(printed("JNILib.onLongPress x=70 y=80"));
    }

    @Test
    public void frameHandsCommandsToTheEngineAndRunsItsResults()
    {
        frame();
        // Two command lists are queued ahead of the frame's own; the asserts below show their
        // effects together.
        GameSurfaceView.addDrawCommand(20, 1383862);
        GameSurfaceView.addDrawCommand(21, 997816, 12345);
        frame(5, 1, 3, 0);
        assertEquals(game.getString(R.string.achievement_high_score_30000000), c.unlocked.get(0));
        assertEquals(Long.valueOf(12345), c.scores.get(game.getString(R.string.leaderboard_sp__assault_zone_h)));
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1, screen.requestCode);
        assertEquals(game.getString(R.string.leaderboard_sp__assault_zone_h), screen.intent.getStringExtra(c.EXTRA_LEADERBOARD_ID));

        // With -1 in place of 1 as the second value, the overall score board is shown instead of
        // the assault-zone board.
        frame(5, -1, 0, 0);
        screen = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(game.getString(R.string.leaderboard_overall_score), screen.intent.getStringExtra(c.EXTRA_LEADERBOARD_ID));

        frame(4);
        screen = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(0, screen.requestCode);
        assertEquals(c.ACTION_ACHIEVEMENTS, screen.intent.getAction());

        // 40 and 50 together raise the exit prompt and pause the game; 41 and 51 with a queued 40
        // clear both.
        frame(40, 50);
        assertTrue(DialogManager.isExitPromptActive());
        assertTrue(game.mPause);
        GameSurfaceView.addDrawCommand(40);
        frame(41, 51);
        assertFalse(DialogManager.isExitPromptActive());
        assertFalse(game.mPause);
    }

    @Test
    public void backKeyAsksToQuitOnlyWhileTheQuitMenuIsOn()
    {
        // With 40 the quit menu is on, so the consumed back key raises the exit question on the
        // next frame.
        frame(40);
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        frame();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogShows(R.string.gameExitTitle));
        answer(R.string.gameExitTitle, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        frame(41);
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        frame();
        // With 41 the menu is off: back is still consumed, but no new dialog appears and the
        // earlier one stays closed.
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void pauseAndResumeReachTheEngine()
    {
        frame();
        frame();
        controller.pause();
        assertTrue(printed("JNILib.onPause"));
        err.reset();
        controller.resume();
        frame();
        assertTrue(printed("JNILib.onResume"));
        assertArrayEquals(new int[] { 10010 }, GameSurfaceView.drawCommands.get(0));

        // After 50, a pause and resume print no onResume, though commands are still queued.
        frame(50);
        controller.pause().resume();
        err.reset();
        frame();
        assertFalse(printed("JNILib.onResume"));
        assertNotEquals(0, GameSurfaceView.drawCommands.size());
    }
}

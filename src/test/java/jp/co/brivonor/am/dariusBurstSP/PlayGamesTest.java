/*
 * Checks how GPGSManager drives its api client. What d() reports follows the activity's start and
 * stop, and the Plus client inside survives connect and reconnect calls. A failed connection's
 * resolution is started with request code 9001 and its result decides reconnection. After c(),
 * nothing is recorded, and screen requests bring d() back.
 */
package jp.co.brivonor.am.dariusBurstSP;

import static jp.co.brivonor.am.dariusBurstSP.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.p;
import com.google.android.gms.games.c;
import com.google.android.gms.plus.d;
import com.google.android.gms.plus.internal.PlusSession;
import com.google.android.gms.plus.internal.g;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest
{
    private ActivityController<DariusBurst> controller;
    private DariusBurst game;
    private GPGSManager manager;
    private p client;

    @Before
    public void setUp()
    {
        controller = startGame();
        game = controller.get();
        manager = DariusBurst.c_pManager;
        // apiClient is private in GPGSManager, so it is read by reflection.
        client = (p) ReflectionHelpers.getField(manager, "apiClient");
    }

    @Test
    public void clientConnectsOnStartAndDisconnectsOnStop()
    {
        assertTrue(client.d());
        g plus = (g) client.client(d.c);
        // connect and reconnect on a manager that already holds a client must not rebuild the Plus
        // client, as assertSame checks.
        manager.connect(true);
        manager.reconnect();
        assertSame(plus, client.client(d.c));
        controller.pause().stop();
        assertFalse(client.d());
        // restart().start() runs onRestart and onStart again, after which d() holds once more.
        controller.restart().start();
        assertTrue(client.d());
    }

    @Test
    public void plusClientIsBuiltThroughPlusE()
    {
        PlusSession session = ((g) client.client(d.c)).session;
        assertEquals("jp.co.brivonor.am.dariusBurstSP", session.packageNameForAuth);
        assertEquals("jp.co.brivonor.am.dariusBurstSP", session.callingPackageName);
        // Scope names keep the order they were requested in: plus.login before games.
        assertArrayEquals(new String[] { "plus.login", "games" }, session.scopes);
        assertEquals(0, session.visibleActivities.length);
    }

    @Test
    public void failedConnectionStartsItsResolutionAndOkReconnects()
    {
        Intent signIn = new Intent("sign-in");
        manager.a(new ConnectionResult(4, signIn));
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(9001, started.requestCode);
        assertSame(signIn, started.intent);
        // With no resolution intent, ConnectionResult.a() is false, and nothing is started.
        manager.a(new ConnectionResult(4, null));
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        client.c();
        // A cancelled result leaves d() false; RESULT_OK with the same code brings it back.
        game.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertFalse(client.d());
        game.onActivityResult(9001, Activity.RESULT_OK, null);
        assertTrue(client.d());
    }

    @Test
    public void whileDisconnectedNothingIsSentAndScreensReconnect()
    {
        client.c();
        manager.unlockAchievement(R.string.achievement_origin);
        manager.submitScore(R.string.leaderboard_overall_score, 10);
        assertTrue(c.unlocked.isEmpty());
        assertTrue(c.scores.isEmpty());

        manager.showAchievements();
        assertTrue(client.d());
        client.c();
        manager.showLeaderboard(R.string.leaderboard_overall_score);
        assertTrue(client.d());
        // Neither call started a screen for result; both only brought d() back after c().
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}

// Stand-in for Google Play services (no game service here): the Games API, its scope, the
// achievements (the project's own games.internal.a.a) and the leaderboards. The games client
// records the unlocked achievements and the submitted scores, and gives the screens' intents.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.common.internal.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class c
{
    public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    /** What the game service has been told: unlocked achievement ids, and scores by leaderboard id. */
    public static final List<String> unlocked = new ArrayList<String>();
    public static final Map<String, Long> scores = new HashMap<String, Long>();

    public static final Api c = new Api(new k() {
        public i a(Context context, Looper looper, m clientSettings, Object apiOptions, r connectedListener,
                t connectionFailedListener)
        {
            return new Client();
        }

        public int a()
        {
            return 1;
        }
    });
    public static final Scope b = new Scope("games");
    public static final com.google.android.gms.games.achievement.b g = new com.google.android.gms.games.internal.a.a();
    public static final Leaderboards j = new Leaderboards();

    /** The games client of a connected client. */
    public static Client a(p client)
    {
        return (Client) client.client(c);
    }

    public static final class Client implements i
    {
        /** The achievements screen. */
        public Intent r()
        {
            return new Intent(ACTION_ACHIEVEMENTS);
        }

        public void unlock(String achievementId)
        {
            unlocked.add(achievementId);
        }
    }

    public static final class Leaderboards
    {
        /** The screen of one leaderboard. */
        public Intent a(p client, String leaderboardId)
        {
            // The client argument is ignored here.
            return new Intent(ACTION_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public void a(p client, String leaderboardId, long score)
        {
            // Each score replaces the last even when it is lower, and the client is ignored, while
            // Google Play Games keeps the player's best score.
            scores.put(leaderboardId, score);
        }
    }
}

// Stand-in for Google Play services: the achievements API, which the project's own
// games.internal.a.a implements.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.p;

public interface b
{
    /** The achievements screen. */
    Intent a(p client);

    /** Unlocks an achievement. */
    void a(p client, String achievementId);
}

// Stand-in for Google Play services: the unlock call that a queues on the client, which runs it.
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.p;
import com.google.android.gms.games.c;

final class b implements Runnable
{
    private final p client;
    private final String achievementId;

    b(a achievements, String id, p client, String achievementId)
    {
        this.client = client;
        this.achievementId = achievementId;
    }

    public void run()
    {
        c.a(client).unlock(achievementId);
    }
}

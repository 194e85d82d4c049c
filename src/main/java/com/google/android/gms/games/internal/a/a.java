/*
 * Implements two calls on a Play Games client: one returns r() of the object that c.a gives for
 * the client, and the other queues a new b, built from this object, the id twice and the client,
 * through the client's a method.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

public final class a implements com.google.android.gms.games.achievement.b
{
    @Override
    public Intent a(com.google.android.gms.common.api.p googleApiClient)
    {
        return com.google.android.gms.games.c.a(googleApiClient).r();
    }

    @Override
    public void a(com.google.android.gms.common.api.p googleApiClient, String achievementId)
    {
        googleApiClient.a(new b(this, achievementId, googleApiClient, achievementId));
    }
}

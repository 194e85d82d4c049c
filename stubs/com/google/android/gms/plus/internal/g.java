// Stand-in for Google Play services: the Plus client, holding its session; nothing is sent.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.common.internal.m;

public class g implements i
{
    public final PlusSession session;

    public g(Context context, Looper looper, m clientSettings, PlusSession session, r connectedListener,
            t connectionFailedListener)
    {
        // Only the session is kept, and the other arguments are ignored.
        this.session = session;
    }
}

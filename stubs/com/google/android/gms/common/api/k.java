// Stand-in for Google Play services: builds the client of one API.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.m;

public interface k
{
    i a(Context context, Looper looper, m clientSettings, Object apiOptions, r connectedListener, t connectionFailedListener);

    /** The priority of the client. */
    int a();
}

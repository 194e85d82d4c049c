/*
 * Builds the client object for an API from its connection settings and options. The untyped entry
 * point casts the options to f and forwards to the typed overload. That overload puts the
 * settings, the option strings in b and the package name into a PlusSession, then constructs the g
 * client with the callback Looper and both listeners.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.b.cm;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.common.internal.m;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

final class e implements k
{
    @Override
    public i a(Context context, Looper looper, m clientSettings, Object apiOptions, r connectedListener, t connectionFailedListener)
    {
        // The cast throws ClassCastException if apiOptions is non-null and not an f; a null passes
        // through and is handled by the overload.
        return a(context, looper, clientSettings, (f) apiOptions, connectedListener, connectionFailedListener);
    }

    public com.google.android.gms.plus.internal.g a(Context context, Looper callbackLooper, m clientSettings, f apiOptions,
            r connectedListener, t connectionFailedListener)
    {
        // A null options object is replaced by a fresh default f, so options.b below is always
        // read from a real object.
        f options = apiOptions == null ? new f() : apiOptions;
        // toArray(new String[0]) returns an array sized to the contents of options.b, an empty
        // String array fills the fourth argument, and the package name is passed twice.
        PlusSession plusSession = new PlusSession(clientSettings.b(), cm.a(clientSettings.f()),
                                                  options.b.toArray(new String[0]),
                                                  new String[0], context.getPackageName(),
                                                  context.getPackageName(), null, new PlusCommonExtras());
        return new com.google.android.gms.plus.internal.g(context, callbackLooper, clientSettings, plusSession, connectedListener,
                connectionFailedListener);
    }

    @Override
    public int a()
    {
        return 2;
    }
}

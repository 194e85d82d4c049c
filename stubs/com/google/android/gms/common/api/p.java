// Stand-in for Google Play services (no sign-in or game service here): a client that connects at
// once, building each API's client through that API's builder, then tells the connected listener.
package com.google.android.gms.common.api;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.internal.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class p
{
    private final q settings;
    private final Map<Api, i> clients = new HashMap<Api, i>();

    p(q settings)
    {
        this.settings = settings;
    }

    /** Connects. */
    public void b()
    {
        m clientSettings = new m(null, new ArrayList<Scope>(settings.scopes));
        for (Api api : settings.apis)
            clients.put(api, api.clientBuilder.a(settings.context, Looper.getMainLooper(), clientSettings, null,
                    settings.connectedListener, settings.connectionFailedListener));
        // The listener is called at once, with a null hint, unlike Google Play services, where
        // connecting is asynchronous and onConnected comes later.
        if (settings.connectedListener != null)
            settings.connectedListener.a((Bundle) null);
    }

    /** Disconnects. */
    public void c()
    {
        clients.clear();
    }

    /** Whether it is connected. */
    public boolean d()
    {
        return !clients.isEmpty();
    }

    /** Runs a call on the connected client. */
    public void a(Runnable call)
    {
        call.run();
    }

    /** The client built for api, or null while disconnected. */
    public i client(Api api)
    {
        return clients.get(api);
    }
}

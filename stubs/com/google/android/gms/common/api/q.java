// Stand-in for Google Play services: collects the APIs, scopes and listeners of a client.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class q
{
    final Context context;
    final List<Api> apis = new ArrayList<Api>();
    final Set<Scope> scopes = new LinkedHashSet<Scope>();
    r connectedListener;
    t connectionFailedListener;

    public q(Context context)
    {
        this.context = context;
    }

    public q a(r listener)
    {
        connectedListener = listener;
        return this;
    }

    public q a(t listener)
    {
        connectionFailedListener = listener;
        return this;
    }

    public q a(Api api)
    {
        apis.add(api);
        return this;
    }

    public q a(Scope scope)
    {
        scopes.add(scope);
        return this;
    }

    public p b()
    {
        // There is no check that an API was added, unlike Google Play services, whose builder
        // rejects an empty API list.
        return new p(this);
    }
}

// Stand-in for Google Play services: an API that a client can be built with, and the builder of
// its own client.
package com.google.android.gms.common.api;

public final class Api
{
    final k clientBuilder;

    public Api(k clientBuilder)
    {
        this.clientBuilder = clientBuilder;
    }
}

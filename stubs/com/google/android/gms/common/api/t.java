// Stand-in for Google Play services: told when a connection fails.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface t
{
    void a(ConnectionResult result);
}

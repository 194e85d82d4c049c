// Stand-in for Google Play services: told when the connection is made or suspended.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r
{
    void a(Bundle connectionHint);

    void a(int cause);
}

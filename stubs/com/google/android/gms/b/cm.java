// Stand-in for Google Play services: turns scopes into their names.
package com.google.android.gms.b;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;

public final class cm
{
    public static String[] a(Collection<Scope> scopes)
    {
        String[] names = new String[scopes.size()];
        int index = 0;
        for (Scope scope : scopes)
            names[index++] = scope.uri;
        return names;
    }
}

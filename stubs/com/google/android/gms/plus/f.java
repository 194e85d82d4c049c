// Stand-in for Google Play services: the Plus API's options, the visible activities among them.
package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

public final class f
{
    public final Set<String> b = new HashSet<String>();
}

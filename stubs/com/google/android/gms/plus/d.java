// Stand-in for Google Play services: the Plus API, whose client the project's own plus.e builds,
// and its sign-in scope.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class d
{
    public static final Api c = new Api(new e());
    public static final Scope d = new Scope("plus.login");
}

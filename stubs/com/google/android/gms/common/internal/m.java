// Stand-in for Google Play services: what every API's client is built with.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;

public class m
{
    private final String accountName;
    private final Collection<Scope> scopes;

    public m(String accountName, Collection<Scope> scopes)
    {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    /** The account name, null for the default account. */
    public String b()
    {
        return accountName;
    }

    /** The scopes asked for. */
    public Collection<Scope> f()
    {
        return scopes;
    }
}

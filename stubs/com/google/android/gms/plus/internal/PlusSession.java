// Stand-in for Google Play services: what a Plus client is signed in with.
package com.google.android.gms.plus.internal;

public class PlusSession
{
    public final String accountName;
    public final String[] scopes;
    public final String[] visibleActivities;
    public final String[] requiredFeatures;
    public final String packageNameForAuth;
    public final String callingPackageName;
    public final String applicationName;
    public final PlusCommonExtras extras;

    public PlusSession(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures,
            String packageNameForAuth, String callingPackageName, String applicationName, PlusCommonExtras extras)
    {
        this.accountName = accountName;
        this.scopes = scopes;
        this.visibleActivities = visibleActivities;
        this.requiredFeatures = requiredFeatures;
        this.packageNameForAuth = packageNameForAuth;
        this.callingPackageName = callingPackageName;
        this.applicationName = applicationName;
        this.extras = extras;
    }
}

// Stand-in for Google Play services (a sign-in and game service, not rebuilt here): the outcome
// of a failed connection, with the screen that can resolve it, if any.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult
{
    private final int errorCode;
    private final Intent resolution;

    public ConnectionResult(int errorCode, Intent resolution)
    {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /** Whether a resolution screen exists. */
    public boolean a()
    {
        return resolution != null;
    }

    /** Starts the resolution screen; its result comes back to the activity with requestCode. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException
    {
        if (!a())
            throw new IntentSender.SendIntentException("no resolution");
        // Started as a plain Intent; the library's holds a PendingIntent and starts its
        // IntentSender.
        activity.startActivityForResult(resolution, requestCode);
    }

    @Override
    public String toString()
    {
        return "ConnectionResult{errorCode=" + errorCode + ", resolution=" + resolution + "}";
    }
}

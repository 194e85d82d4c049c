// Stand-in for Google Play services: the client of one API, built when the connection is made.
package com.google.android.gms.common.api;

public interface i
{
}

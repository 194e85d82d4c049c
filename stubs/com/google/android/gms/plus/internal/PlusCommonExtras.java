// Stand-in for Google Play services: extras sent with Plus calls; none are sent here.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras
{
}

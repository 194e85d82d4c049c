/*
 * Builds a client through e().a from the application context, the main looper, an m holding one
 * account and one scope, and an f whose list b holds one activity name. It then checks the session
 * of the resulting g: the account name as given, the scope uri as the one scope name, and f's list
 * b as the visible activities.
 */
package com.google.android.gms.plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.m;
import com.google.android.gms.plus.internal.PlusSession;
import com.google.android.gms.plus.internal.g;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlusClientBuilderTest
{
    @Test
    public void givenOptionsBecomeTheSessionsVisibleActivities()
    {
        f options = new f();
        options.b.add("AddActivity");
        g client = (g) new e().a(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                new m("player@example.com", Collections.singleton(new Scope("plus.login"))), (Object) options, null, null);
        PlusSession session = client.session;
        assertEquals("player@example.com", session.accountName);
        assertArrayEquals(new String[] { "plus.login" }, session.scopes);
        assertArrayEquals(new String[] { "AddActivity" }, session.visibleActivities);
    }
}

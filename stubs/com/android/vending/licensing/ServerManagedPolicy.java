// Stand-in for the store licensing library's policy; the stand-in checker refuses whatever it holds.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy
{
    /**
     * Ignores both; the library's policy keeps cached answers through them.
     */
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator)
    {
    }
}

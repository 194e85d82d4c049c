// Stand-in for the store licensing library's checker. There is no licence server here, so every
// check is refused: the callback hears "not licensed" on the main thread, as a server's answer
// would arrive. No key, policy or setting changes that.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The library's checker keeps these to verify answers; this one drops them.
     */
    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey)
    {
    }

    public void checkAccess(final LicenseCheckerCallback callback)
    {
        handler.post(new Runnable() {
            public void run()
            {
                callback.b();
            }
        });
    }

    /** Ends the checker: answers not yet given are dropped. */
    public void a()
    {
        handler.removeCallbacksAndMessages(null);
    }
}

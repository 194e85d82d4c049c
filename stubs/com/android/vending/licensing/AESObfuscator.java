// Stand-in for the store licensing library's obfuscator of cached answers; nothing is cached here.
package com.android.vending.licensing;

public class AESObfuscator
{
    /**
     * Ignores its arguments; the library's derives an AES key from them.
     */
    public AESObfuscator(byte[] salt, String packageName, String deviceId)
    {
    }
}

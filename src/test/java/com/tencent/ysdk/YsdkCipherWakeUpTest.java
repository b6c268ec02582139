/*
 * Tests two standalone pieces. FileCipher must encrypt a file to the same length, decrypt it back
 * exactly, refuse other cipher modes, and leave no stale bytes when it writes over a longer file.
 * WakeUpConfig.needWakeUp must decide from its switch, a store package's version code and a state
 * provider, and getStateValue must read the provider.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.tencent.ysdk.module.cloud.wakeup.param.StateProvider;
import com.tencent.ysdk.module.cloud.wakeup.param.WakeUpConfig;
import com.tencent.ysdk.module.hades.util.crypto.FileCipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class YsdkCipherWakeUpTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileEncryptedWithAKeyDecryptsBackWithIt() throws Exception {
        byte[] plain = new byte[3000];
        // A fixed seed gives the same 3000 bytes on every run.
        new Random(7).nextBytes(plain);
        File source = folder.newFile("plain.bin");
        Files.write(source.toPath(), plain);
        File sealed = folder.newFile("sealed.bin");
        File opened = folder.newFile("opened.bin");

        FileCipher cipher = new FileCipher();
        assertTrue(cipher.cryptFile(Cipher.ENCRYPT_MODE, source, sealed, "key"));
        // The output length equals the input length, 3000 in and 3000 out, so no padding is added.
        assertEquals(plain.length, sealed.length());
        assertFalse(java.util.Arrays.equals(plain, Files.readAllBytes(sealed.toPath())));
        assertTrue(cipher.cryptFile(Cipher.DECRYPT_MODE, sealed, opened, "key"));
        assertArrayEquals(plain, Files.readAllBytes(opened.toPath()));

        // WRAP_MODE is neither encrypt nor decrypt, and cryptFile returns false for it.
        assertFalse(cipher.cryptFile(Cipher.WRAP_MODE, source, opened, "key"));
    }

    @Test
    public void aFileDecryptedOverALongerOneKeepsNoneOfItsBytes() throws Exception {
        File source = folder.newFile("short.bin");
        Files.write(source.toPath(), "short".getBytes("UTF-8"));
        File sealed = folder.newFile("sealed.bin");
        File opened = folder.newFile("opened.bin");
        // The target holds 64 zero bytes before the decrypt; only the 5 bytes of "short" may
        // remain after it.
        Files.write(opened.toPath(), new byte[64]);

        FileCipher cipher = new FileCipher();
        assertTrue(cipher.cryptFile(Cipher.ENCRYPT_MODE, source, sealed, "key"));
        assertTrue(cipher.cryptFile(Cipher.DECRYPT_MODE, sealed, opened, "key"));
        assertEquals("short", new String(Files.readAllBytes(opened.toPath()), "UTF-8"));
    }

    /**
     * Builds a StateProvider that returns a fixed state and value.
     */
    private static StateProvider state(String state, int value) {
        return new StateProvider() {
            @Override
            public int getStateValue() {
                return value;
            }

            @Override
            public String getState() {
                return state;
            }
        };
    }

    @Test
    public void wakeUpNeedsTheSwitchAFreshEnoughStoreAndAStateBelowTheLimit() {
        PackageInfo store = new PackageInfo();
        // The store's version code 200 is compared with the fourth argument below.
        store.setLongVersionCode(200);
        // Returns false with the switch off, and false with no store package.
        assertFalse(new WakeUpConfig(false, 3, 0, 100, store, null).needWakeUp());
        assertFalse(new WakeUpConfig(true, 3, 0, 100, null, null).needWakeUp());
        // A fourth argument of 300, above the version code 200, returns false; 100 in the next
        // line returns true.
        assertFalse(new WakeUpConfig(true, 3, 0, 300, store, null).needWakeUp());
        assertTrue(new WakeUpConfig(true, 3, 0, 100, store, null).needWakeUp());
        // A non-empty state wakes even with value 9, above the second argument 3. An empty state
        // with value 2 wakes, but a null state with value 3 does not.
        assertTrue(new WakeUpConfig(true, 3, 0, 100, store, state("pending", 9)).needWakeUp());
        assertTrue(new WakeUpConfig(true, 3, 0, 100, store, state("", 2)).needWakeUp());
        assertFalse(new WakeUpConfig(true, 3, 0, 100, store, state(null, 3)).needWakeUp());

        WakeUpConfig config = new WakeUpConfig(true, 3, 5, 100, store, state("", 2));
        // getStateValue reads the provider (2), and gives 0 without one; the third argument 5 does
        // not change it.
        assertEquals(2, config.getStateValue());
        assertEquals(0, new WakeUpConfig(true, 3, 5, 100, store, null).getStateValue());
    }
}

/*
 * Encrypts or decrypts a whole file with AES in CFB mode, using the bytes from Md5Util.md5Bytes of
 * a string as the key. cryptFile streams the source in chunks into the emptied destination and
 * reports the outcome as a boolean instead of throwing.
 */
package com.tencent.ysdk.module.hades.util.crypto;

import com.tencent.ysdk.libware.hash.Md5Util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCipher {
    private static final String TAG = FileCipher.class.getSimpleName();

    /**
     * 将key转换为密钥字节
     */
    private byte[] decodeKey(String key) {
        return Md5Util.md5Bytes(key);
    }

    /**
     * 加密或解密文件
     * @return true 加解密成功否则失败
     */
    public boolean cryptFile(int mode, File sourceFile, File destFile, String key) {

        // A mode other than the two Cipher constants fails before either file is opened.
        if(mode != Cipher.DECRYPT_MODE && mode != Cipher.ENCRYPT_MODE)
            return false;

        FileChannel sourceChannel = null;
        FileChannel destChannel = null;

        try {
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            byte[] bKey = decodeKey(key);

            sourceChannel = new RandomAccessFile(sourceFile, "r").getChannel();
            destChannel = new RandomAccessFile(destFile, "rw").getChannel();
            // Emptying the destination first keeps the tail of older, longer content out of the
            // result.
            destChannel.truncate(0);
            cipher.init(mode, new SecretKeySpec(bKey, "AES"), new IvParameterSpec(new byte[cipher.getBlockSize()]));
            ByteBuffer buffer = ByteBuffer.allocate(1024);
            while (sourceChannel.read(buffer) != -1) {
                buffer.flip();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes, 0, bytes.length);
                // doFinal returns the cipher to its initialized state, so each chunk of up to 1024
                // bytes is transformed on its own from the zero IV. With NoPadding, each output
                // chunk has the same length as its input.
                ByteBuffer destBuffer = ByteBuffer.wrap(cipher.doFinal(bytes));
                destChannel.write(destBuffer);
                buffer.clear();
            }

        } catch (Exception e) {
            // Any failure returns false, and the destination may then hold partial output. An
            // empty source skips the loop and returns true with an empty destination.
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (sourceChannel != null)
                    sourceChannel.close();
                if (destChannel != null)
                    destChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}

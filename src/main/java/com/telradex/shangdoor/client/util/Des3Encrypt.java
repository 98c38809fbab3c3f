/*
 * Builds the key and cipher afresh on each decode call, so nothing is shared between calls. Every
 * failure, such as bad Base64 or bad padding, reaches the caller as an exception, and the
 * decrypted bytes are read as UTF-8.
 */
package com.telradex.shangdoor.client.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/************************************************************************
 * 3DES 解密: 接口返回的内容为 Base64 编码的 DESede/CBC/PKCS5Padding 密文
 */
public class Des3Encrypt
{
    // 密钥与向量, 与服务器约定
    private final static String secretKey = "shangmb@door#service$2016";

    /**
     * Its UTF-8 bytes are the IV; DESede in CBC mode needs exactly eight of them.
     */
    private final static String iv = "01234567";

    private final static String encoding = "utf-8";

    public static String decode(String encryptText) throws Exception
    {
        // DESedeKeySpec takes the first 24 bytes of the key text and rejects a shorter one.
        Key deskey = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(secretKey.getBytes(encoding)));
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, deskey, new IvParameterSpec(iv.getBytes(encoding)));
        return new String(cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT)), encoding);
    }
}

// Stand-in for the app's backend: its reply encoding, the server's one copy of the cipher, key and iv
// that the app's util/Des3Encrypt decodes with (DESede/CBC/PKCS5Padding, Base64 text), using
// java.util.Base64 so that it runs in a plain JVM as well as under Robolectric.
package com.telradex.shangdoor.stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class Codec {
    private static final String KEY = "shangmb@door#service$2016", IV = "01234567";

    public static String encode(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("desede/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return c;
    }
}

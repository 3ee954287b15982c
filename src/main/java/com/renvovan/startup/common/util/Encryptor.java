package com.renvovan.startup.common.util;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * RSA encryption of a password digest before it is sent. The key pair is made on this device
 * by init (once), as no server key ships with the app.
 */
public class Encryptor {

    private static final Encryptor INSTANCE = new Encryptor();
    private static KeyPair keyPair;

    public static Encryptor getInstance() {
        init();
        return INSTANCE;
    }

    public static synchronized void init() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keyPair = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * text's UTF-8 bytes encrypted with the public key, in Base64; call init first.
     */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}

package com.vallenix.android.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts what goes to the account service (passwords, the phone to text) with its public key.
 */
public final class RsaUtils {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCri+tcVvSel3EhQmuyr7wdPpQokNs87Ie0LF7pRIXR"
            + "Bl/43eNODpScjOR9pfndmojX3PMTiDPzhNvFILLlK/EYVtUPdVzlXMHOnc6CNvBHPxQrElv/T8eo1t4IG50vdk+6cAC7zp0CpSKD3fsgkCsslYk2"
            + "Rnc0slPPplorm+HAqQIDAQAB";

    private RsaUtils() {
    }

    /**
     * The text encrypted with RSA/PKCS#1, in Base64.
     */
    public static String encrypt(String text) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}

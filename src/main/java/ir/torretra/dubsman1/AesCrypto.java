/*
 * Turns strings into Base64 text and back using AES in CBC mode with PKCS7 padding. The key is the
 * SHA-256 digest of the caller's passphrase, so a passphrase of any length becomes a 32-byte AES
 * key, and the same passphrase always gives the same key. encrypt runs deriveKey, takes the UTF-8
 * bytes, calls encryptBytes and then Base64-encodes without line breaks; decrypt runs the same
 * steps in reverse order. Both directions pass the one static iv, so decrypt only reverses encrypt
 * when it gets the same passphrase. Encoding failures are rethrown as GeneralSecurityException, so
 * callers catch a single type.
 */
package ir.torretra.dubsman1;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    /**
     * Passed by both encrypt and decrypt, and no shown code writes to it, so the two directions
     * always use matching IV bytes.
     */
    private static final byte[] iv = new byte[16];
    /**
     * Encrypt and encode.
     */
    public static String encrypt(String key, String value) throws GeneralSecurityException {
        String encrypted = null;
        try {
            SecretKeySpec keySpec = deriveKey(key);
            byte[] bytes = value.getBytes("UTF-8");
            bytes = encryptBytes(keySpec, iv, bytes);
            encrypted = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
        return encrypted;
    }

    private static SecretKeySpec deriveKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        SecretKeySpec keySpec;
        // Hashing maps a passphrase of any length to exactly 32 bytes, which is a valid AES key
        // length, so callers never have to pad or trim keys.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] keybytes = key.getBytes("UTF-8");
        digest.update(keybytes, 0, keybytes.length);
        keybytes = digest.digest();
        keySpec = new SecretKeySpec(keybytes, "AES");
        return keySpec;
    }

    public static byte[] encryptBytes(SecretKeySpec secretKeySpec, byte[] ivBytes, byte[] inputBytes)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        Cipher cipher;
        byte[] encrypted;
        // A new Cipher is built on every call, so no cipher state is shared between threads.
        // doFinal pads up to the next multiple of 16 bytes: 20 plaintext bytes give 32 ciphertext
        // bytes, and exactly 16 bytes also give 32.
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
        encrypted = cipher.doFinal(inputBytes);
        return encrypted;
    }

    /**
     * Decode and decrypt.
     */
    public static String decrypt(String key, String value) throws GeneralSecurityException {
        String decrypted = null;
        try {
            SecretKeySpec keySpec = deriveKey(key);
            // NO_WRAP matches the flag used in encrypt. Malformed Base64 makes Base64.decode throw
            // IllegalArgumentException, which is not caught here and reaches the caller.
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            // A wrong passphrase normally fails at this point with BadPaddingException, which
            // propagates as a GeneralSecurityException subtype.
            bytes = decryptBytes(keySpec, iv, bytes);
            decrypted = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
        return decrypted;
    }

    public static byte[] decryptBytes(SecretKeySpec secretKeySpec, byte[] ivBytes, byte[] inputBytes)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
        return cipher.doFinal(inputBytes);
    }
}

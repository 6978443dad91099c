/*
 * Encrypts and decrypts with a CBC block cipher whose key is derived from a passphrase by PBKDF2.
 * Construction does the setup once: it derives the key, builds the IV spec and seeds a
 * SecureRandom from the salt. Each encrypt or decrypt call then builds a fresh Cipher from the
 * stored transformation and runs it in a single doFinal. The string methods wrap the byte methods
 * with Base64Codec text and the charset given at construction. The compress variants put GzipCodec
 * between the text and the cipher: gzip before encrypting, gunzip after decrypting.
 */
package com.evtatix.inesdk.secure;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{
    private static final byte[] DEFAULT_IV =
            {
                    0, 1, 2, 3, 4, 5, 6, 7,
                    8, 9, 10, 11, 12, 13, 14, 15
            };

    // placeholder salt
    private static final byte[] DEFAULT_SALT =
            {
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0
            };

    /**
     * Seeded from the salt in the constructor and passed to every Cipher.init call in doCipher.
     */
    private SecureRandom random;
    private SecretKeySpec keySpec = null;
    private IvParameterSpec ivSpec;
    private String transformation;
    /**
     * The same charset converts text to bytes before encrypting and bytes back to text after
     * decrypting, so both sides must use the same name.
     */
    private String charsetName;

    public AesCipher(String algorithm, String keyAlgorithm, String seedAlgorithm, String paddingMethod,
                     int iterationCount, int keyLength, char[] passphrase, byte[] salt, byte[] iv,
                     String encoding)
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        charsetName = encoding;
        // The IV must be one cipher block long for CBC, which is 16 bytes for AES; otherwise
        // Cipher.init in doCipher throws InvalidAlgorithmParameterException.
        ivSpec = new IvParameterSpec(iv);
        // With the short constructor and "AES" this builds "AES/CBC/PKCS7Padding". An installed
        // provider must support that transformation, otherwise Cipher.getInstance in doCipher
        // throws.
        transformation = algorithm + "/CBC/" + paddingMethod + "Padding";

        // SecureRandom.getInstance throws NoSuchAlgorithmException for an unknown seedAlgorithm,
        // and the constructor passes it on.
        random = SecureRandom.getInstance(seedAlgorithm);
        random.setSeed(salt);

        // keyLength is in bits, so 256 gives a 32-byte key. Passphrase, salt and iterationCount
        // must match on both sides; otherwise a different key is derived and decryption fails or
        // yields garbage.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(passphrase, salt, iterationCount, keyLength);
        SecretKey secret = SecretKeyFactory.getInstance(keyAlgorithm).generateSecret(pbeKeySpec);
        // Only the raw derived bytes are kept, relabelled with the algorithm name so Cipher
        // accepts them as a key for that algorithm.
        keySpec = new SecretKeySpec(secret.getEncoded(), algorithm);
    }

    public AesCipher(String algorithm, String passphrase, String salt, String iv, String encoding)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException
    {
        // Fixes PBKDF2WithHmacSHA1, SHA1PRNG, PKCS7 padding, 100 iterations and a 256-bit key.
        // Salt and iv become bytes with the text encoding, which throws
        // UnsupportedEncodingException for an unknown charset name.
        this(algorithm, "PBKDF2WithHmacSHA1", "SHA1PRNG", "PKCS7", 100, 256,
                passphrase.toCharArray(), salt.getBytes(encoding), iv.getBytes(encoding), encoding);
    }

    /**
     * The factory fixes the algorithm to AES. It builds a new instance each time, so every call
     * repeats the PBKDF2 key derivation.
     */
    public static AesCipher getInstance(String passphrase, String salt, String iv, String encoding)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException
    {
        return new AesCipher("AES", passphrase, salt, iv, encoding);
    }

    public String decrypt(String ciphertext) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException
    {
        // Malformed Base64 makes Base64Codec.decode return null, and Cipher.doFinal rejects that
        // null with IllegalArgumentException.
        return new String(decrypt(Base64Codec.decode(ciphertext)), charsetName);
    }

    public byte[] decrypt(byte[] ciphertext) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        return doCipher(Cipher.DECRYPT_MODE, ciphertext);
    }

    public String decryptAndDecompress(String ciphertext) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException
    {
        // Reverses compressAndEncryptToString step by step: Base64 decode, decrypt, gunzip, then
        // turn the bytes into text with charsetName.
        return new String(GzipCodec.gunzip(decrypt(Base64Codec.decode(ciphertext))), charsetName);
    }

    public byte[] encrypt(byte[] plaintext) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        return doCipher(Cipher.ENCRYPT_MODE, plaintext);
    }

    public String encryptToString(String plaintext) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        return encryptToString(plaintext.getBytes(charsetName));
    }

    public String encryptToString(byte[] plaintext) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        return Base64Codec.encode(encrypt(plaintext));
    }

    public String compressAndEncryptToString(String plaintext) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        // Gzip has to run before encryption, because the ciphertext no longer compresses; the
        // result is the Base64 text of the encrypted gzip bytes.
        return encryptToString(GzipCodec.gzip(plaintext.getBytes(charsetName)));
    }

    private byte[] doCipher(int opMode, byte[] msg) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // A new Cipher per call keeps calls independent, because Cipher objects hold state and are
        // not thread-safe; the key, IV and transformation are only read here.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(opMode, keySpec, ivSpec, random);
        // doFinal adds or strips the padding in one step. For example, 20 plaintext bytes with a
        // 16-byte block encrypt to 32 bytes. Decrypting with a mismatched key or IV usually fails
        // with BadPaddingException.
        return cipher.doFinal(msg);
    }
}

/*
 * Encrypts and decrypts strings with AES/GCM, one key per alias. Each key is made on first use and
 * kept Base64-encoded in a private preferences file. encrypt puts a fresh IV in front of the
 * ciphertext, and decrypt splits it off again, so both must use the same alias.
 */
package e;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM encryption of short strings under an app key kept in private preferences. The result
 * is Base64 of a random 12-byte IV followed by the ciphertext.
 */
public class CryptoHelper {
    private static final String DEFAULT_ALIAS = "default";
    private static final int IV_LENGTH = 12;
    /**
     * Built once by getInstance, so the preferences come from the first context passed.
     */
    private static CryptoHelper instance;

    private final SharedPreferences keys;

    private CryptoHelper(Context context) {
        keys = context.getSharedPreferences("crypto_keys", Context.MODE_PRIVATE);
    }

    public static synchronized CryptoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CryptoHelper(context);
        }
        return instance;
    }

    public String encrypt(String text, String alias) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV for every call means the same text encrypts differently each time; GCM
        // needs a distinct IV for each message under a key.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(alias), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Encrypting "abc" gives 3 bytes plus a 16-byte tag, so 19 sealed bytes. Adding the
        // 12-byte IV makes 31 bytes, which Base64 turns into 44 characters.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String data, String alias) throws Exception {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 decoded bytes are read as the IV. A wrong key, wrong alias or altered data
        // makes doFinal throw instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, key(alias), new GCMParameterSpec(128, in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /** The key under alias (null meaning the default one), made and stored the first time. */
    private synchronized SecretKey key(String alias) throws Exception {
        String name = alias == null ? DEFAULT_ALIAS : alias;
        // apply writes to disk later, but the in-memory map updates at once, so the next call
        // finds the new key.
        String stored = keys.getString(name, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        keys.edit().putString(name, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        return key;
    }
}

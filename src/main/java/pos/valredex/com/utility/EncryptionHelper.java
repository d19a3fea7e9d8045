/*
 * Each encryptText call draws a fresh 16-byte IV, encrypts the text's UTF-8 bytes, and returns the
 * Base64 of the IV followed by the cipher text; decryptKey splits that layout apart again under
 * the same fixed key. Both directions must share KEY, TRANSFORMATION and IV_LENGTH, or texts made
 * by one cannot be read by the other.
 */
package pos.valredex.com.utility;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the request string sent as "requestParams" and decrypts it again. AES-128 in CBC mode
 * with a random IV put in front of the cipher text; the result is Base64 with no line breaks, so
 * it can be placed in a form field or a query. Plain Java, so the server side uses this class too.
 */
public final class EncryptionHelper {
    private static final byte[] KEY = "vR3d#Pos!k9Ley*7".getBytes(StandardCharsets.UTF_8);
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encryptText(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            // String.valueOf turns a null text into the four letters "null" instead of failing.
            // PKCS5 padding rounds up to the next full block: a 5-byte text gives 16 cipher bytes,
            // 32 bytes with the IV, and 44 Base64 characters; a 16-byte text gives 32, 48 and 64.
            byte[] encrypted = cipher.doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return new String(Base64.encode(out), StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException e) {
            // Cipher errors are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inverse of {@link #encryptText(String)}. Throws IllegalArgumentException when the text is
     * not something encryptText made.
     */
    public static String decryptKey(String encryptedText) {
        try {
            byte[] in = Base64.decode(encryptedText.trim());
            // At least one cipher block must follow the IV; 16 bytes or fewer cannot have come
            // from encryptText.
            if (in.length <= IV_LENGTH) {
                throw new IllegalArgumentException("Not an encrypted text");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(in, 0, IV_LENGTH)));
            // Decrypts from offset 16, skipping the IV. Wrong padding, or a length that is not a
            // whole number of blocks, raises GeneralSecurityException, which is reported below as
            // IllegalArgumentException.
            byte[] decrypted = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not an encrypted text", e);
        }
    }

    private EncryptionHelper() {
        throw new AssertionError("No instances.");
    }
}

/*
 * Decrypts card reader credential strings by passing them to EncryptionHelper.decryptKey, so bad
 * input throws the same IllegalArgumentException; the class cannot be instantiated.
 */
package pos.valredex.com.utility;

/**
 * Card reader credentials (user name, password, salt and app keys, reader merchant id) come from
 * the server encrypted with the request cipher of {@link EncryptionHelper}.
 */
public final class CardReaderEncryption {

    public static String decryptCardReader(String encryptedText) {
        return EncryptionHelper.decryptKey(encryptedText);
    }

    private CardReaderEncryption() {
        throw new AssertionError("No instances.");
    }
}

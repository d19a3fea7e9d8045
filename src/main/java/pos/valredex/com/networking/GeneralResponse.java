package pos.valredex.com.networking;

/**
 * A reply that carries only the envelope's outcome and message.
 */
public class GeneralResponse {

    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

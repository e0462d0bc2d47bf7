package unnamed;

/**
 * An answer that could not be read.
 */
public class ApiParseException extends Exception {

    public ApiParseException(Throwable cause) {
        super(cause);
    }
}

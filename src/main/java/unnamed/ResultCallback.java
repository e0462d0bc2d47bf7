package unnamed;

/**
 * Receives the outcome of an operation as a single result.
 */
public interface ResultCallback {  
    void onResult(CallbackResult result);  
}

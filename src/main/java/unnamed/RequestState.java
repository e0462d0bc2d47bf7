/*
 * Holds the state of one request that a screen observes: a status code, a message for a failure
 * and data for a success. Its fields are set once and never change. The success and failed
 * factories each fill one of message and data and leave the other null. getState and isSuccess
 * return the same values as getStatus and isLoaded.
 */
package unnamed;

/**
 * The state of a request a screen waits on: 0 running, 1 done (with its data), 2 failed (with
 * the message to show).
 */
public class RequestState {

    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    private final int status;
    private final String message;
    private final Object data;

    public RequestState(int status, String message, Object data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public static RequestState success(Object data) {
        return new RequestState(SUCCESS, null, data);
    }

    public static RequestState failed(String message) {
        return new RequestState(FAILED, message, null);
    }

    public int getStatus() {
        return status;
    }

    public int getState() {
        return getStatus();
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    /**
     * Only SUCCESS counts as loaded; both LOADING and FAILED give false.
     */
    public boolean isLoaded() {
        return status == SUCCESS;
    }

    public boolean isSuccess() {
        return isLoaded();
    }
}

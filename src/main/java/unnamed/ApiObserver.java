package unnamed;

/**
 * Hears one call of the newer services, under the name the share screen uses; BaseObserver does
 * the work (an error is logged).
 */
public class ApiObserver<T> extends BaseObserver<T> {
}

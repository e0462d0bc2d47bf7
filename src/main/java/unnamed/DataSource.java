package unnamed;

import java.util.List;

/**
 * The items of a list, loaded whole; fetch may block, so it runs off the main thread.
 */
public interface DataSource<T> {
    List<T> fetch() throws Exception;
}

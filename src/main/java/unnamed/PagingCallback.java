package unnamed;

/**
 * Hears the result of loading one page (a LoadCallback by the name the paged lists use).
 */
public interface PagingCallback<T> extends LoadCallback<T> {
}

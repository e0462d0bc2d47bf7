package unnamed;

/**
 * Maps a value to another.
 */
public interface Mapper<A, B> {

    B map(A value);
}

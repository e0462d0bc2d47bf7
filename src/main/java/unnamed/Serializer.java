package unnamed;

/**
 * Writes values of one type; {@link TypeSerializerMap} finds the one for a type.
 */
public interface Serializer<T> {
}

package unnamed;

import com.fasterxml.jackson.databind.JavaType;

/**
 * The key of a serializer in {@link TypeSerializerMap}: a raw class or a full type, looked up
 * typed or untyped. The static hashes give the hash of the key that a lookup is for, so that a
 * lookup by class lands in the slot of the key made for that class.
 */
public final class SerializerKey {

    private final Class<?> rawClass;
    private final JavaType type;
    private final boolean typed;
    private final int hash;

    public SerializerKey(Class<?> rawClass, boolean typed) {
        this.rawClass = rawClass;
        this.type = null;
        this.typed = typed;
        this.hash = typed ? typedClassHash(rawClass) : untypedClassHash(rawClass);
    }

    public SerializerKey(JavaType type, boolean typed) {
        this.rawClass = null;
        this.type = type;
        this.typed = typed;
        this.hash = typed ? typedHash(type) : untypedHash(type);
    }

    public static int typedHash(JavaType type) {
        return type.hashCode() - 1;
    }

    public static int untypedHash(JavaType type) {
        return type.hashCode();
    }

    public static int typedClassHash(Class<?> cls) {
        return cls.getName().hashCode() + 1;
    }

    public static int untypedClassHash(Class<?> cls) {
        return cls.getName().hashCode();
    }

    public boolean isTyped() {
        return typed;
    }

    public Class<?> getRawClass() {
        return rawClass;
    }

    public JavaType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SerializerKey)) {
            return false;
        }
        SerializerKey other = (SerializerKey) o;
        if (other.typed != typed) {
            return false;
        }
        return rawClass != null ? other.rawClass == rawClass : type.equals(other.type);
    }
}

package unnamed;

import com.fasterxml.jackson.databind.JavaType;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only lookup table from type keys to serializers, with separate
 * lookups for typed and untyped keys. Keys that share a slot are chained.
 */
public final class TypeSerializerMap
{
    public final Bucket[] buckets;

    public final int hashMask;

    /**
     * Entries are prepended, so within one slot the most recently added key heads the chain.
     */
    public TypeSerializerMap(Map<SerializerKey, Serializer<Object>> serializers)
    {
        // Table size is a power of 2, so the mask selects the slot
        int size = tableSizeFor(serializers.size());
        // Size is always a power of 2, so the mask keeps the low bits; for example, size 16 gives
        // mask 15.
        hashMask = size-1;
        Bucket[] buckets = new Bucket[size];
        for (Map.Entry<SerializerKey, Serializer<Object>> entry : serializers.entrySet()) {
            SerializerKey key = entry.getKey();
            int slot = key.hashCode() & hashMask;
            // The new entry links to the old head, so no slot is ever overwritten.
            buckets[slot] = new Bucket(buckets[slot], key, entry.getValue());
        }
        this.buckets = buckets;
    }

    public static TypeSerializerMap of(HashMap<SerializerKey, Serializer<Object>> map) {
        return new TypeSerializerMap(map);
    }

    public Serializer<Object> findSerializer(JavaType type)
    {
        // typedHash must equal hashCode() of the matching typed key, or the lookup lands in the
        // wrong slot and returns null.
        Bucket bucket = buckets[SerializerKey.typedHash(type) & hashMask];
        if (bucket == null) {
            return null;
        }
        if (bucket.matchesTyped(type)) {
            return bucket.serializer;
        }
        while ((bucket = bucket.next) != null) {
            if (bucket.matchesTyped(type)) {
                return bucket.serializer;
            }
        }
        return null;
    }

    public Serializer<Object> findSerializerForClass(Class<?> type)
    {
        // Class lookups compare the raw class by identity, and the hash must agree with hashCode()
        // of a typed key for that class.
        Bucket bucket = buckets[SerializerKey.typedClassHash(type) & hashMask];
        if (bucket == null) {
            return null;
        }
        if (bucket.matchesClassTyped(type)) {
            return bucket.serializer;
        }
        while ((bucket = bucket.next) != null) {
            if (bucket.matchesClassTyped(type)) {
                return bucket.serializer;
            }
        }
        return null;
    }

    public Serializer<Object> findUntypedSerializer(JavaType type)
    {
        // Same slot rule as the typed lookup, but only entries stored untyped can match.
        Bucket bucket = buckets[SerializerKey.untypedHash(type) & hashMask];
        if (bucket == null) {
            return null;
        }
        if (bucket.matchesUntyped(type)) {
            return bucket.serializer;
        }
        while ((bucket = bucket.next) != null) {
            if (bucket.matchesUntyped(type)) {
                return bucket.serializer;
            }
        }
        return null;
    }

    public Serializer<Object> findUntypedSerializerForClass(Class<?> type)
    {
        Bucket bucket = buckets[SerializerKey.untypedClassHash(type) & hashMask];
        if (bucket == null) {
            return null;
        }
        if (bucket.matchesClassUntyped(type)) {
            return bucket.serializer;
        }
        while ((bucket = bucket.next) != null) {
            if (bucket.matchesClassUntyped(type)) {
                return bucket.serializer;
            }
        }
        return null;
    }

    /**
     * Number of buckets needed: the smallest power of 2, at least 8,
     * that is not below the padded entry count.
     */
    public static final int tableSizeFor(int size)
    {
        // Worked sizes: 0 gives 8, 5 pads to 10 and gives 16, 64 pads to 128 and gives 128, 100
        // pads to 125 and gives 128.
        if (size <= 64) {
            size = size + size; // guarantee at least double size
        } else {
            size += (size>>2); // otherwise 25% extra
        }
        int n = 8;
        while (n < size) {
            n += n;
        }
        return n;
    }

    /**
     * One entry of a slot's chain.
     */
    public static final class Bucket
    {
        public final Bucket next;

        public final Serializer<Object> serializer;

        /**
         * True if this entry is for a typed lookup; false if for an
         * untyped lookup.
         */
        public final boolean typed;

        /**
         * Raw type of lookup; used for fast accept of Class lookups.
         */
        public final Class<?> rawClass;

        /**
         * Type of lookup; needed for accepting {@link JavaType} lookups.
         */
        public final JavaType javaType;

        public Bucket(Bucket next, SerializerKey key,
                Serializer<Object> ser)
        {
            super();
            this.next = next;
            serializer = ser;
            typed = key.isTyped();
            rawClass = key.getRawClass();
            javaType = key.getType();
        }

        public boolean matchesTyped(JavaType type)
        {
            // The argument must be non-null; equality is checked on the lookup type.
            return typed && type.equals(javaType);
        }

        public boolean matchesClassTyped(Class<?> cls)
        {
            return (rawClass == cls) && typed;
        }

        public boolean matchesUntyped(JavaType type)
        {
            return !typed && type.equals(javaType);
        }
        
        public boolean matchesClassUntyped(Class<?> cls)
        {
            return (rawClass == cls) && !typed;
        }
    }
}

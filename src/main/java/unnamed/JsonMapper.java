package unnamed;

/**
 * JSON text of an object, by the app's serializer (com.vallenix.android.json.JsonMapper).
 */
public final class JsonMapper {

    private JsonMapper() {
    }

    public static String toJson(Object value) {
        return com.vallenix.android.json.JsonMapper.getSerializer().toJson(value);
    }
}

/*
 * Turns the text answer of a StringApi into a JSONObject and passes it to the subclass's
 * parse(JSONObject); any JSONException becomes an ApiParseException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A StringApi whose answer is a JSON object, read by parse(JSONObject).
 */
public abstract class JsonApi extends StringApi {

    protected JsonApi(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected Object parse(String content) throws ApiParseException {
        try {
            // Text that is a JSON array or plain value fails here too, since JSONObject accepts
            // only an object.
            return parse(new JSONObject(content));
        } catch (JSONException e) {
            throw new ApiParseException(e);
        }
    }

    protected abstract Object parse(JSONObject response) throws ApiParseException;
}

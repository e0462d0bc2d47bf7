package unnamed;

import android.app.Activity;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.network.api.AbsGetApi;
import com.vallenix.android.common.util.HttpUtils;

import org.apache.http.HttpResponse;

/**
 * A request whose answer text is read by parse(String) into the caller's result type.
 */
public abstract class StringApi {

    private final String url;

    /**
     * Only GET is used.
     */
    protected StringApi(String url, RequestMethod method) {
        this.url = url;
    }

    protected abstract Object parse(String content) throws ApiParseException;

    /**
     * Runs the request on the calling thread and returns what parse made of the answer. The
     * second argument has no use in this client.
     */
    public Object syncCall(Activity activity, boolean flag) throws ApiException, RequestAbortedException {
        return new AbsGetApi<FbEmptyConst.EMPTY_FORM, Object>(url, FbEmptyConst.EMPTY_FORM_INSTANCE) {
            @Override
            protected Object decodeResponse(HttpResponse response) throws DecodeResponseException {
                try {
                    return parse(HttpUtils.responseToString(response));
                } catch (ApiParseException e) {
                    throw new DecodeResponseException(e);
                }
            }
        }.syncCall(activity);
    }
}

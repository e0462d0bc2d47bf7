package unnamed;

import com.vallenix.android.common.network.form.BaseForm;

/**
 * The query parameters of a request, in the order they were added.
 */
public class RequestParams extends BaseForm {
}

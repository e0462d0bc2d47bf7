/*
 * Loads the interview-review products from the server and exposes them as LiveData. The request
 * runs on an io thread. A list is posted only when the answer is a success with data. A failed
 * answer or an error is only logged, so observers keep whatever list was posted last.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallenix.android.common.util.L;
import com.vallenix.android.module.interview_qa.pay.remark.InterviewRemarkProductInfo;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;

/**
 * The interview-review products on sale ("/android/interview/remark/products").
 */
public class RemarkProductViewModel extends ViewModel {

    private final MutableLiveData<List<InterviewRemarkProductInfo>> products = new MutableLiveData<>();

    public LiveData<List<InterviewRemarkProductInfo>> getProducts() {
        return products;
    }

    /**
     * Each call starts its own request that is not kept, so when two calls overlap, the answer
     * that arrives last is the one posted.
     */
    public void loadProducts() {
        RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .getProducts()
                .subscribeOn(Schedulers.io())
                .subscribe(rsp -> {
                    if (rsp.isSuccess() && rsp.getData() != null) {
                        products.postValue(rsp.getData());
                    } else {
                        L.e(this, "products: " + rsp.getMsg());
                    }
                }, e -> L.e(this, e.toString()));
    }

    interface Service {

        /**
         * The path has no leading slash, so Retrofit resolves it against the base URL's own path;
         * a base ending in "/android/", for example, gives /android/interview/remark/products.
         */
        @GET("interview/remark/products")
        Observable<BaseRsp<List<InterviewRemarkProductInfo>>> getProducts();
    }
}

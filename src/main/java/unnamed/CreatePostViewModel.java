/*
 * Publishes a new community post. On an io thread it uploads the chosen images, puts the result
 * into the request, then sends the post; the outcome is reported on the main thread through
 * LiveData. The community id given at construction overwrites the request's own. Either outcome
 * clears progressText before postSuccess or postError is set, and this class never sets
 * progressText to a non-null value.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.common.util.L;
import com.vallenix.android.moment.post.create.PostRequest;
import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.network.api2.exception.ApiFailException;
import com.vallenix.android.pickimage.Image;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a post to a community: its pictures are uploaded first, then the post. The progress text
 * turns null when it is done; the new post, or the error (an ApiFailException carrying the
 * server's message), comes last.
 */
public class CreatePostViewModel {

    private final int communityId;
    private final MutableLiveData<Post> postSuccess = new MutableLiveData<>();
    private final MutableLiveData<Throwable> postError = new MutableLiveData<>();
    private final MutableLiveData<String> progressText = new MutableLiveData<>();

    public CreatePostViewModel(int communityId) {
        this.communityId = communityId;
    }

    public LiveData<Post> getPostSuccess() {
        return postSuccess;
    }

    public LiveData<Throwable> getPostError() {
        return postError;
    }

    public LiveData<String> getProgressText() {
        return progressText;
    }

    public void submit(final PostRequest request, final List<Image> images, final String pageId) {
        // This is set on the caller's thread before the background work starts, so the request
        // object is changed even if the upload later fails.
        request.setCommunityId(communityId);
        Observable.fromCallable(() -> {
            request.setPics(MomentApis.uploadImages(images));
            BaseRsp<Post> rsp = RetrofitFactory.execute(MomentApis.get().createPostCall(pageId, request));
            // A null or unsuccessful reply becomes an ApiFailException and reaches the error
            // branch the same way a network failure does. With no reply at all, the code is 0 and
            // the message null.
            if (rsp == null || !rsp.isSuccess()) {
                throw new ApiFailException(rsp == null ? 0 : rsp.getCode(), rsp == null ? null : rsp.getMsg());
            }
            // A successful reply without data still counts as success and returns an empty Post,
            // because RxJava's fromCallable must not return null.
            return rsp.getData() == null ? new Post() : rsp.getData();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(post -> {
                    progressText.setValue(null);
                    postSuccess.setValue(post);
                }, error -> {
                    L.e(this, error);
                    progressText.setValue(null);
                    postError.setValue(error);
                });
    }
}

/*
 * addComment sets a progress message, then on an io thread uploads the images and sends the
 * comment in one blocking chain, and posts the outcome to the result holder on the main thread.
 * The holder is taken when the call starts, so a later getCommentResult(true) gets a new holder
 * that this send won't write to.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.moment.comment.data.Comment;
import com.vallenix.android.pickimage.Image;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.common.util.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a comment (on an article, type 1, or on a comment, type 2) with its pictures: the
 * pictures are uploaded first, then the comment. The result state carries the new Comment, or
 * the message of the failure.
 */
public class AddCommentViewModel {

    private final String pageId;
    /**
     * Created lazily and replaced on renew.
     */
    private MutableLiveData<RequestState> commentResult;
    private final MutableLiveData<String> progressMessage = new MutableLiveData<>();

    public AddCommentViewModel(String pageId) {
        this.pageId = pageId;
    }

    /**
     * renew gives a fresh holder, so that an earlier result is not delivered again.
     */
    public LiveData<RequestState> getCommentResult(boolean renew) {
        if (renew || commentResult == null) {
            commentResult = new MutableLiveData<>();
        }
        return commentResult;
    }

    public LiveData<String> getProgressMessage() {
        return progressMessage;
    }

    public void addComment(String comment, List<Image> images, long targetId, int targetType,
                           long referCommentId, long reqId, int topicId, boolean addForward) {
        // The cast holds because the holder is only ever created as a MutableLiveData.
        final MutableLiveData<RequestState> result = (MutableLiveData<RequestState>) getCommentResult(false);
        // setValue needs the main thread, so addComment must be called from it.
        progressMessage.setValue("正在发表");
        Observable.fromCallable(() -> {
            Map<String, Object> body = new HashMap<>();
            body.put("targetId", targetId);
            body.put("targetType", targetType);
            body.put("referCommentId", referCommentId);
            body.put("reqId", reqId);
            body.put("topicId", topicId);
            body.put("addForward", addForward);
            body.put("comment", comment);
            // Runs before the request: the upload's result goes into the body under pics, and if
            // the upload throws, the chain ends in the error branch.
            body.put("pics", MomentApis.uploadImages(images));
            return RetrofitFactory.execute(MomentApis.get().addComment(pageId, body));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseRsp<Comment> rsp) -> {
                    if (rsp.isSuccess()) {
                        result.setValue(RequestState.success(rsp.getData()));
                    } else {
                        result.setValue(RequestState.failed(rsp.getMsg()));
                    }
                }, error -> {
                    L.e(this, error);
                    result.setValue(RequestState.failed(null));
                });
    }
}

/*
 * Declares the Retrofit endpoints of the community features, plus two helpers for picture uploads.
 * get builds the service from RetrofitFactory against ApiConfig's base URL. uploadImages turns
 * each local picture into a multipart part with imagePart, sends it through uploadImage and
 * collects the returned PicRet, stopping with an ApiException at the first failure. Every endpoint
 * but createPost returns a Call; createPost returns an Observable.
 */
package unnamed;

import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.comment.data.Comment;
import com.vallenix.android.moment.community.CommunityInfo;
import com.vallenix.android.moment.notifications.data.NotificationCount;
import com.vallenix.android.moment.post.create.PostRequest;
import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.retrofit.data.BaseRsp;

import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.pickimage.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The community's services on the app server ("/android/moment/..."): the user's community,
 * its topics, posts, comments and their pictures, the counts of unread notifications.
 */
public interface MomentApis {

    static MomentApis get() {
        // The base URL is read from ApiConfig on each call to get, and the factory is asked for a
        // service bound to it.
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), MomentApis.class);
    }

    /**
     * The file part of a picture upload.
     */
    static MultipartBody.Part imagePart(File file) {
        return MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    /**
     * Uploads the picked pictures one by one (on the calling thread) and gives what the server
     * stored for each; a picture that is already an address is not sent again.
     */
    static List<Post.PicRet> uploadImages(List<Image> images) throws Exception {
        // A null list gives an empty result rather than null, so callers can iterate it without a
        // check.
        List<Post.PicRet> pics = new ArrayList<>();
        if (images == null) {
            return pics;
        }
        for (Image image : images) {
            String path = image.getPath();
            // Images with no path are dropped, so the result can be shorter than the input; for
            // example, three images with one empty path give two entries.
            if (path == null || path.isEmpty()) {
                continue;
            }
            if (path.startsWith("http://") || path.startsWith("https://")) {
                pics.add(new Post.PicRet(path));
                continue;
            }
            // Each local picture is its own request made through a new get(), so n pictures mean n
            // round trips in order.
            BaseRsp<Post.PicRet> rsp = RetrofitFactory.execute(get().uploadImage(imagePart(new File(path))));
            if (rsp == null || !rsp.isSuccess() || rsp.getData() == null) {
                // Any failed upload aborts the whole batch, and the pictures uploaded before it
                // are not returned, since pics is lost with the exception.
                throw new ApiException(rsp == null ? "no answer" : rsp.getMsg());
            }
            pics.add(rsp.getData());
        }
        return pics;
    }

    @Multipart
    @POST("moment/images")
    Call<BaseRsp<Post.PicRet>> uploadImage(@Part MultipartBody.Part file);

    @GET("moment/community")
    Call<BaseRsp<CommunityInfo>> getCommunity();

    @GET("moment/topics")
    Call<BaseRsp<List<Topic>>> getTopics(@Query("communityId") int communityId);

    @GET("moment/notifications/count")
    Call<BaseRsp<NotificationCount>> getNotificationCount();

    @POST("moment/community/join")
    Call<BaseRsp<CommunityInfo>> joinCommunity(@Query("communityId") int communityId);

    /**
     * The same POST comes in two forms: createPost for Rx callers, and createPostCall for
     * Call-based callers that also send a pageId query.
     */
    @POST("moment/posts")
    Observable<BaseRsp<Post>> createPost(@Body PostRequest request);

    @POST("moment/posts")
    Call<BaseRsp<Post>> createPostCall(@Query("pageId") String pageId, @Body PostRequest request);

    @GET("moment/articles/review")
    Call<BaseRsp<List<Article>>> getReviewArticles(@Query("offset") int offset, @Query("num") int num);

    @POST("moment/comments")
    Call<BaseRsp<Comment>> addComment(@Query("pageId") String pageId, @Body Map<String, Object> comment);
}

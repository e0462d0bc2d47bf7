package unnamed;

import android.app.Activity;

import com.vallenix.android.pickimage.Image;

import java.util.List;

/**
 * Opens the comment editor (its small form) on an article (type 1) or a comment (type 2), with
 * the draft the user left there.
 */
public final class CommentInputRouter {

    private CommentInputRouter() {
    }

    public static void open(Activity activity, long targetId, int targetType, long reqId, String hint, String pageId,
                            List<Image> images, String content, int requestCode, int topicId, boolean addForward) {
        RouteRequest request = new RouteRequest.Builder()
                .path("/moment/comment/add/small_mode")
                .param("targetId", targetId)
                .param("targetType", targetType)
                .param("reqId", reqId)
                .param("hint", hint)
                .param("pageId", pageId)
                .param("images", images)
                .param("content", content)
                .param("topicId", topicId)
                .param("addForward", addForward)
                .requestCode(requestCode)
                .build();
        Router.getInstance().open(activity, request);
    }
}

/*
 * Opens the large comment editor through the app router and carries over the small editor's state:
 * the target, the draft text and images, the quoted comment, the topic and the forward flag. The
 * route path picks the screen. requestCode is sent with the request so that the calling activity
 * can receive the editor's result.
 */
package unnamed;

import android.app.Activity;

import com.vallenix.android.pickimage.Image;

import java.util.ArrayList;

/**
 * Opens the full-size comment editor with the draft of the small one.
 */
public final class CommentPageLauncher {

    private CommentPageLauncher() {
    }

    public static void openLargeMode(Activity activity, long targetId, int targetType, long reqId, String hint,
                                     String pageId, ArrayList<Image> images, String content, long referCommentId,
                                     int requestCode, int topicId, boolean addForward) {
        // The values travel under these key strings, so the receiving side must look each one up
        // by the same name.
        RouteRequest request = new RouteRequest.Builder()
                .path("/moment/comment/add/large_mode")
                .param("targetId", targetId)
                .param("targetType", targetType)
                .param("reqId", reqId)
                .param("hint", hint)
                .param("pageId", pageId)
                .param("images", images)
                .param("content", content)
                .param("referCommentId", referCommentId)
                .param("topicId", topicId)
                .param("addForward", addForward)
                .requestCode(requestCode)
                .build();
        Router.getInstance().open(activity, request);
    }
}

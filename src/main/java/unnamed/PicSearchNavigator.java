/*
 * Starts the screens around question search: solutions and feedback go through the Router by path,
 * the result and crop screens by explicit intents, and the picture viewer by an implicit
 * ACTION_VIEW intent over a FileProvider URI. The crop screen is named by a class string, so a
 * wrong name fails only when the intent is started.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.vallenix.android.module.ti.model.Question;
import com.vallenix.android.module.ti.search.picSearchResult.PicSearchResultActivity;

import java.io.File;

/**
 * The screens of question search: a found question, the picture search and its cropping, the
 * searched picture itself, and feedback on a result.
 */
public final class PicSearchNavigator {

    /** The cropping screen, named here so that search does not need its image classes. */
    private static final String CLIP_ACTIVITY = "com.vallenix.android.module.ti.search.picClip.PicSearchClipActivity";

    private PicSearchNavigator() {
    }

    public static void openQuestion(Context context, Question question) {
        // e.g. questionId 42 opens "/question/42/solution".
        Router.getInstance().open(context, String.format("/question/%s/solution", question.questionId));
    }

    public static void openPicSearchResult(Context context, String tiCourse, String imagePath) {
        Intent intent = new Intent(context, PicSearchResultActivity.class);
        intent.putExtra("tiCourse", tiCourse);
        intent.putExtra("imagePath", imagePath);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, as there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The crop comes back to the fragment under "pic_path".
     */
    public static void cropImage(Fragment fragment, String imagePath, int requestCode) {
        Intent intent = new Intent().setClassName(fragment.requireContext(), CLIP_ACTIVITY);
        intent.putExtra("originImagePath", imagePath);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showPicture(Activity activity, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider" and must match the app's declared
        // provider; a file outside its configured paths makes getUriForFile throw
        // IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(imagePath)), "image/*");
        // Lets the viewing app read this one content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no app able to view images, nothing happens instead of an
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static void toFeedback(Activity activity, String imagePath, String tiCourse, long questionId) {
        Router.getInstance().open(activity, new RouteRequest.Builder()
                .path("/ti/search/feedback")
                .param("imagePath", imagePath)
                .param("tiCourse", tiCourse)
                .param("questionId", questionId)
                .build());
    }
}

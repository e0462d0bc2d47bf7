/*
 * Builds the Intents that move the user between screens and starts them with a matching
 * transition. Each public to* method fills an Intent with the extras its target screen reads,
 * often adding the course id through buildIntentWithCourseId, and then hands it to one of the
 * protected start helpers near the end of the class. Those helpers store the chosen animation as
 * an extra, start the screen and then apply the matching transition through AnimUtils. Calls whose
 * argument has the static type Context go through the current activity held by UniRuntime, while
 * calls typed Activity start directly on the given activity. Launches that expect a result use
 * fixed request codes that the caller's onActivityResult must match.
 */
package com.vallenix.android.uni.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.vallenix.android.common.DeviceConfig;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.broadcast.intent.KillActivityIntent;
import com.vallenix.android.common.delegate.context.FbContextDelegate;
import com.vallenix.android.common.util.AnimUtils;
import com.vallenix.android.common.util.FbActivityUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.AppConfig;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.activity.addon.ErrorTipActivity;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity;
import com.vallenix.android.uni.activity.addon.RankBrowseActivity;
import com.vallenix.android.uni.activity.addon.SuccessTipActivity;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.uni.activity.guide.InstallGuideActivity;
import com.vallenix.android.uni.activity.guide.PoliticsHotGuideActivity;
import com.vallenix.android.uni.activity.list.ErrorPracticeActivity;
import com.vallenix.android.uni.activity.list.GiantsActivity;
import com.vallenix.android.module.ti.search.home.SearchActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsListActivity;
import com.vallenix.android.uni.activity.list.HistoryDetailActivity;
import com.vallenix.android.uni.activity.mokao.MkdsCountDownActivity;
import com.vallenix.android.uni.activity.mokao.MkdsDetailActivity;
import com.vallenix.android.uni.activity.mokao.MkdsQuestionActivity;
import com.vallenix.android.uni.activity.mokao.MkdsReportActivity;
import com.vallenix.android.uni.activity.mokao.MkdsSolutionActivity;
import com.vallenix.android.uni.activity.mokao.MkdsSubListActivity;
import com.vallenix.android.uni.activity.paper.LabelPapersActivity;
import com.vallenix.android.uni.activity.paper.NewSprintPapersActivity;
import com.vallenix.android.uni.activity.paper.PapersActivity;
import com.vallenix.android.uni.activity.portal.LoginActivity;
import com.vallenix.android.uni.activity.portal.LoginRegisterActivity;
import com.vallenix.android.uni.activity.portal.LoginSetPwdActivity;
import com.vallenix.android.uni.activity.portal.LoginSsoActivity;
import com.vallenix.android.uni.activity.portal.LoginSsoListActivity;
import com.vallenix.android.uni.activity.portal.UniHomeActivity;
import com.vallenix.android.uni.activity.portal.UserReportActivity;
import com.vallenix.android.setting.account.AccountActivity;
import com.vallenix.android.uni.activity.profile.CourseSetSelectActivity;
import com.vallenix.android.uni.activity.profile.FunctionListActivity;
import com.vallenix.android.uni.activity.profile.LogisticsDetailActivity;
import com.vallenix.android.uni.activity.profile.LogisticsListActivity;
import com.vallenix.android.uni.activity.profile.MessageDetailActivity;
import com.vallenix.android.uni.activity.profile.MessagesActivity;
import com.vallenix.android.uni.activity.profile.NickEditActivity;
import com.vallenix.android.uni.activity.profile.ProfileActivity;
import com.vallenix.android.uni.activity.profile.QuizRangeActivity;
import com.vallenix.android.uni.activity.profile.QuizSelectActivity;
import com.vallenix.android.uni.activity.profile.YearRangeActivity;
import com.vallenix.android.uni.activity.question.CollectSolutionActivity;
import com.vallenix.android.uni.activity.question.GiantSolutionActivity;
import com.vallenix.android.uni.activity.question.NoteEditActivity;
import com.vallenix.android.uni.activity.question.NoteSolutionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.activity.question.SearchSolutionActivity;
import com.vallenix.android.uni.activity.question.SolutionActivity;
import com.vallenix.android.uni.activity.question.WrongSolutionActivity;
import com.vallenix.android.uni.activity.register.RegisterMobileActivity;
import com.vallenix.android.uni.activity.register.RegisterMobileVerifyActivity;
import com.vallenix.android.uni.activity.register.ResetPasswordActivity;
import com.vallenix.android.uni.activity.register.RetrieveMobileVerifyActivity;
import com.vallenix.android.uni.activity.scan.CaptureActivity;
import com.vallenix.android.uni.activity.scan.ScanHelpActivity;
import com.vallenix.android.uni.activity.scan.SubmitExerciseActivity;
import com.vallenix.android.uni.activity.sikao.ExerciseKeypointExtensionActivity;
import com.vallenix.android.uni.activity.sikao.ExerciseKeypointExtensionTreeActivity;
import com.vallenix.android.uni.activity.sikao.HistoryKeypointExtensionActivity;
import com.vallenix.android.uni.activity.sikao.HistoryKeypointExtensionTreeActivity;
import com.vallenix.android.uni.activity.webapp.GeneralShareWebAppActivity;
import com.vallenix.android.uni.activity.webapp.RegisterWebAppActivity;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.BaseKeypoint;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.data.LogisticsItem;
import com.vallenix.android.uni.data.course.CourseConfig;
import com.vallenix.android.uni.data.list.SearchResult;
import com.vallenix.android.uni.data.mokao.MkdsCurrent;
import com.vallenix.android.uni.data.mokao.MkdsHistoryJam;
import com.vallenix.android.uni.data.paper.Label;
import com.vallenix.android.uni.data.profile.AppRecommendation;
import com.vallenix.android.uni.data.profile.Quiz;
import com.vallenix.android.uni.data.profile.UserMessage;
import com.vallenix.android.uni.data.protal.SprintMenuItem;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.feature.homework.activity.HomeworkListActivity;
import com.vallenix.android.uni.feature.homework.activity.HomeworkQuestionActivity;
import com.vallenix.android.uni.feature.homework.activity.HomeworkReportActivity;
import com.vallenix.android.uni.feature.pay.activity.PayActivity;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.lotterycard.LotterycardApplyActivity;
import com.vallenix.truman.activity.DownloadLecturesActivity;
import com.vallenix.truman.activity.EpisodeAddTagActivity;
import com.vallenix.truman.activity.EpisodeCommentActivity;
import com.vallenix.truman.activity.EpisodeCommentListActivity;
import com.vallenix.truman.activity.EpisodeJoinQQGroupHelpActivity;
import com.vallenix.truman.activity.EpisodePcCodeActivity;
import com.vallenix.truman.activity.FavoriteEpisodeListActivity;
import com.vallenix.truman.activity.LectureAddTagActivity;
import com.vallenix.truman.activity.LectureDetailActivity;
import com.vallenix.truman.activity.LectureEpisodeListActivity;
import com.vallenix.truman.activity.LectureTagAllActivity;
import com.vallenix.truman.activity.LiveActivity;
import com.vallenix.truman.activity.MaterialEditActivity;
import com.vallenix.truman.activity.MyLectureSearchActivity;
import com.vallenix.truman.activity.OfflinePlayActivity;
import com.vallenix.truman.activity.TagEpisodeListActivity;
import com.vallenix.truman.activity.TeacherEpisodeListActivity;
import com.vallenix.truman.activity.UnionpayActivity;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.data.Teacher;

import java.io.File;
import java.util.ArrayList;

/**
 * Only static members, with no state of its own. The start helpers are chosen by overload
 * resolution on the compile-time type of the first argument. An Activity held in a Context
 * variable is therefore routed through the UniRuntime lookup, not started on that activity
 * directly.
 */
public class ActivityUtils extends FbActivityUtils {

    /**
     * A null title or desc is skipped, not stored. Storing null would still make hasExtra report
     * the key as present on the receiving side. The Context overload of startActivity means the
     * launch runs from UniRuntime's current activity when there is one.
     */
    public static void toErrorTip(Context context, String title, String desc) {
        Intent intent = new Intent(context, ErrorTipActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (desc != null) {
            intent.putExtra("desc", desc);
        }
        startActivity(context, intent, true);
    }

    /**
     * Same null-skipping as toErrorTip, but the heading travels under "bar_title" instead of
     * "title", so the two tip screens read different keys.
     */
    public static void toSuccessTip(Context context, String barTitle, String desc) {
        Intent intent = new Intent(context, SuccessTipActivity.class);
        if (barTitle != null) {
            intent.putExtra("bar_title", barTitle);
        }
        if (desc != null) {
            intent.putExtra("desc", desc);
        }
        startActivity(context, intent, true);
    }

    /**
     * The title is skipped when null, but the url is always written, even when null. The Context
     * overload always asks for the left-right slide.
     */
    public static void toWebBrowse(Context context, String title, String url) {
        Intent intent = new Intent(context, WebBrowseActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("url", url);
        startActivity(context, intent, true);
    }

    /**
     * Forwards its boolean as the animLeftRight argument of the five-argument overload and fixes
     * closeBar at true.
     */
    public static void toWebBrowse(Activity activity, String title, String url, boolean animUpDown) {
        toWebBrowse(activity, title, url, animUpDown, true);
    }

    public static void toWebBrowse(Activity activity, String title, String url, boolean animLeftRight,
            boolean closeBar) {
        Intent intent = new Intent(activity, WebBrowseActivity.class);
        // close_bar is written even when false, so the browser screen always finds the key.
        intent.putExtra("close_bar", closeBar);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("url", url);
        // Activity overload: the launch runs on the given activity and the slide plays only when
        // animLeftRight is true.
        startActivity(activity, intent, animLeftRight);
    }

    /**
     * Opens any app that can pick an image, with request code 10 reported back to the caller.
     */
    public static void toSelectPhoto(Activity activity) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        try {
            // If no picker exists, the exception comes from startActivityForResult inside the
            // helper, so the transition call that follows it never runs and the user sees nothing.
            startActivityForResultAnimLeftRight(activity, photoPickerIntent, 10, true);
        } catch (ActivityNotFoundException e) {
            // no gallery app available, ignore
        }
    }

    public static void toImageForTime(Activity activity,String imageUrl,int cover_color,boolean rotatable,boolean savable) {
         // The target class is looked up from AppConfig rather than named here. The result comes
         // back under request code 15.
         Intent intent = new Intent(activity, AppConfig.getInstance().getImageActivityClass());
         intent.putExtra("url", imageUrl);
         intent.putExtra("cover_color",cover_color);
         intent.putExtra("rotatable",rotatable);
         intent.putExtra("savable",savable);
         startActivityForResultAnimLeftRight(activity, intent, 15, true);
    }

    public static void toImageGallery(Activity activity,
    		                          ImageGalleryActivity.ImageGalleryData data,
    		                          boolean rotatable,
    		                          boolean deletable,
    		                          boolean savable) {
         Intent intent = new Intent(activity, ImageGalleryActivity.class);
         // The gallery data is turned into a JSON string with writeJson, so data must not be null.
         // The receiving screen has to parse it back.
         intent.putExtra("image_gallery_data", data.writeJson());
         intent.putExtra("rotatable", rotatable);
         intent.putExtra("deletable", deletable);
         intent.putExtra("savable", savable);
         
         // Request code 11 lets the caller's onActivityResult tell a gallery return apart from the
         // other screens opened here.
         startActivityForResultAnimLeftRight(activity, intent, 11, true);
    }
    
    public static void toRankBrowse(Activity activity, int courseId, String url,
            String urlChecked, boolean animLeftRight) {
        // Both urls are stored exactly as given, including nulls. The caller decides whether the
        // slide plays.
        Intent intent = buildIntentWithCourseId(activity, RankBrowseActivity.class, courseId);
        intent.putExtra("url", url);
        intent.putExtra("url_checked", urlChecked);
        startActivity(activity, intent, animLeftRight);
    }

    /**
     * Generic entry for screens that need no extras, always with the left-right slide.
     */
    public static void toActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        startActivity(context, intent, true);
    }

    /**
     * Same as toActivity but with "course_id" added by buildIntentWithCourseId.
     */
    public static void toActivityWithCourseId(Context context, Class<?> clazz, int courseId) {
        Intent intent = buildIntentWithCourseId(context, clazz, courseId);
        startActivity(context, intent, true);
    }

    public static void backToActivityWithCourseId(Context context, Class<?> clazz, int courseId) {
        Intent intent = buildIntentWithCourseId(context, clazz, courseId);
        // With CLEAR_TOP, if an instance of clazz is already in the task, every activity above it
        // is finished and that instance comes forward with this intent. Otherwise a new one is
        // started. setFlags overwrites all earlier flags, and the builder sets none.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(context, intent, true);
    }

    public static void toInstallGuide(Activity context) {
        Intent intent = new Intent(context, InstallGuideActivity.class);
        // Needs an Activity because the no-animation transition is applied to the launching
        // activity.
        startActivityWithoutAnim(context, intent);
    }

    public static void toPoliticsHotGuide(
            Context context, int courseId, int type, int sprintId) {
        Intent intent = buildIntentWithCourseId(
                context, PoliticsHotGuideActivity.class, courseId);
        // type and sprint_id are stored as plain ints next to the course id. This method attaches
        // no meaning to them.
        intent.putExtra("type", type);
        intent.putExtra("sprint_id", sprintId);
        startActivity(context, intent, true);
    }

    public static void toGiant(Context context, int courseId) {
        // Thin wrapper over toActivityWithCourseId.
        toActivityWithCourseId(context, GiantsActivity.class, courseId);
    }

    public static void toGiantSolution(Context context, int courseId, Keypoint keypoint) {
        // Passes -1 as from, so the screen always receives that key.
        toGiantSolution(context, courseId, keypoint, -1);
    }

    public static void toGiantSolution(Context context, int courseId, Keypoint keypoint,
            int from) {
        Intent intent = buildIntentWithCourseId(context, GiantSolutionActivity.class,
                courseId);
        // The keypoint is sent as its JSON string, so keypoint must not be null.
        intent.putExtra("keypoint", keypoint.writeJson());
        intent.putExtra("from", from);
        startActivity(context, intent, true);
    }

    public static void toHistoryDetail(
            Context context, int courseId, HistoryDetailActivity.ExerciseType type) {
        Intent intent = buildIntentWithCourseId(context, HistoryDetailActivity.class,
                courseId);
        intent.putExtra("course_id", courseId);
        // The enum is sent by name(), so the receiver can rebuild it with valueOf. Renaming a
        // constant breaks screens that have already stored that name.
        intent.putExtra("type", type.name());
        // CLEAR_TOP returns to an existing HistoryDetailActivity in the task instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(context, intent, true);
    }

    public static void toHistoryDetail(Context context, int courseId, Keypoint category,
            HistoryDetailActivity.ExerciseType type) {
        Intent intent = buildIntentWithCourseId(context, HistoryDetailActivity.class,
                courseId);
        intent.putExtra("course_id", courseId);
        // The category id and the full category JSON travel together. This overload sets no
        // CLEAR_TOP, so it opens on top of the current screen.
        intent.putExtra("category_id", category.getId());
        intent.putExtra("category", JsonMapper.writeValue(category));
        intent.putExtra("type", type.name());
        startActivity(context, intent, true);
    }

    public static void toErrorPractice(Context context, int courseId, Keypoint category) {
        Intent intent = buildIntentWithCourseId(context, ErrorPracticeActivity.class,
                courseId);
        intent.putExtra("course_id", courseId);
        // Sends the same category id and JSON pair that toHistoryDetail uses, so both screens can
        // share the decoding.
        intent.putExtra("category_id", category.getId());
        intent.putExtra("category", JsonMapper.writeValue(category));
        startActivity(context, intent, true);
    }

    public static void toSearch(Activity activity, boolean animUpDown) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // Vertical helper. When animUpDown is false, anim_up_down is still written as false and no
        // transition is applied.
        startActivityAnimUpDown(activity, intent, animUpDown);
    }

    public static void toSearchResult(Context context, SearchResult result) {
        // The course id comes from the search result itself, not from the caller.
        Intent intent = buildIntentWithCourseId(context, SearchSolutionActivity.class,
                result.getCourseId());
        intent.putExtra("search_result", result.writeJson());
        startActivity(context, intent, true);
    }

    public static void toPapers(Context context, int courseId) {
        toActivityWithCourseId(context, PapersActivity.class, courseId);
    }

    public static void toPapers(Context context, int courseId, Keypoint category) {
        Intent intent = buildIntentWithCourseId(context, PapersActivity.class,
                courseId);
        // Like the course-only overload, plus the category id and its JSON for filtering.
        intent.putExtra("category_id", category.getId());
        intent.putExtra("category", JsonMapper.writeValue(category));
        startActivity(context, intent, true);
    }

    public static void toLabelPapers(Context context, int courseId, Label label) {
        Intent intent = buildIntentWithCourseId(
                context, LabelPapersActivity.class, courseId);
        // The label travels as its writeJson output, so label must not be null.
        intent.putExtra("label", label.writeJson());
        startActivity(context, intent, true);
    }

    public static void toSprintPapers(
            Context context, int courseId, SprintMenuItem sprintMenuItem) {
        Intent intent = buildIntentWithCourseId(
                context, NewSprintPapersActivity.class, courseId);
        // The sprint menu item is serialized under the key "sprint".
        intent.putExtra("sprint", sprintMenuItem.writeJson());
        startActivity(context, intent, true);
    }

    public static void toProduct(Activity activity) {
        toProduct(activity, true);
    }

    public static void toProduct(Activity activity, boolean animLeftRight) {
    }

    private static void toLoginRegisterWithoutAnim(Activity context) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        // CLEAR_TASK only works together with NEW_TASK. The pair finishes every activity in the
        // task and makes the login-register screen the new root, so Back cannot return to earlier
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No transition, used on the startup path through afterGuide.
        startActivityWithoutAnim(context, intent);
    }

    public static void toLoginRegisterWithAnim(Activity context) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        // Same task-clearing flags as the private variant, so the back stack is emptied here too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(context, intent, true);
        // Called after the start, so the fade_in and activity_out pair is the last transition
        // requested for this launch.
        context.overridePendingTransition(android.R.anim.fade_in, R.anim.activity_out);
    }

    public static void afterWelcome(Activity context) {
        // afterWelcome and afterGuide both end at the login-register screen without animation.
        afterGuide(context);
    }

    public static void afterGuide(Activity context) {
        toLoginRegisterWithoutAnim(context);
    }

    public static void afterLoginSsoFailed(Activity context) {
        // After a failed single sign-on the user lands on the login-register screen with the fade
        // transition and an emptied task.
        toLoginRegisterWithAnim(context);
    }

    public static void toLogin(Activity context) {
        // All public toLogin overloads feed the private four-argument version, each filling the
        // missing values with null or false.
        toLogin(context, null, null, false);
    }

    public static void toLogin(Activity context, String message) {
        toLogin(context, null, message, false);
    }

    public static void toLogin(Activity context, boolean focusPassword) {
        toLogin(context, null, null, focusPassword);
    }

    public static void toLogin(Activity context, String account, boolean focusPassword) {
        toLogin(context, account, null, focusPassword);
    }

    private static void toLogin(Activity context, String account, String message,
            boolean focusPassword) {
        // Logout runs before the login screen opens, so every toLogin call ends the current
        // session, even if the user then leaves the login screen.
        UserLogic.getInstance().logout();
        Intent intent = new Intent(context, LoginActivity.class);
        if (account != null) {
            intent.putExtra("account", account);
        }
        if (message != null) {
            intent.putExtra("message", message);
        }
        // focus_password is written only when true. getBooleanExtra with a false default reads an
        // absent key the same way.
        if (focusPassword) {
            intent.putExtra("focus_password", true);
        }
        startActivity(context, intent, true);
    }

    public static void toLoginSso(Context context, LoginSsoListActivity.OAUTH_TYPE type) {
        Intent intent = new Intent(context, LoginSsoActivity.class);
        // The enum value goes in as a Serializable extra and must be read back with
        // getSerializableExtra.
        intent.putExtra("type", type);
        startActivity(context, intent, true);
    }

    public static void toLoginSetPwd(Context context, String account) {
        Intent intent = new Intent(context, LoginSetPwdActivity.class);
        // The account is stored even when null, unlike in toLogin, which skips a null account.
        intent.putExtra("account", account);
        startActivity(context, intent, true);
    }

    public static void toHome(Activity context) {
        toHome(context, false);
    }

    public static void toHome(Activity context, boolean noAnim) {
        Intent intent;

        // The home class comes from getHomeActivityClass, so all toHome variants open the same
        // screen.
        intent = new Intent(context, getHomeActivityClass());
        // noAnim picks between the no-transition helper and the left-right slide.
        if (noAnim) {
            startActivityWithoutAnim(context, intent);
        } else {
            startActivity(context, intent, true);
        }
    }

    public static void toHomeWithFinishAll(FbContextDelegate contextDelegate, Activity activity) {
        // The kill broadcast with target "all" is sent before the home screen is started. The home
        // screen then opens without animation and the caller finishes itself explicitly.
        contextDelegate.sendLocalBroadcastSync(new KillActivityIntent("all"));
        toHome(activity, true);
        activity.finish();
    }

    @Deprecated
    public static void toHomeOrSettingWithFinishAll(FbActivity activity) {
    }

    public static void toUserReport(Context context, int courseId) {
        toActivityWithCourseId(context, UserReportActivity.class, courseId);
    }

    public static void toProfile(Activity activity, boolean animLeftRight) {
        // Activity overload: the given activity starts the profile screen, and the caller controls
        // the slide.
        Intent intent = new Intent(activity, ProfileActivity.class);
        startActivity(activity, intent, animLeftRight);
    }

    public static void toMessages(Activity activity) {
        Intent intent = new Intent(activity, MessagesActivity.class);
        // Request code 14 comes back when the messages screen returns.
        startActivityForResultAnimLeftRight(activity, intent, 14, true);
    }

    public static void toMessageDetail(
            final Context activity, UserMessage userMessage) {
        // Despite its name, the parameter is a Context, so the launch goes through UniRuntime's
        // current activity.
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("user_message", userMessage.writeJson());
        startActivity(activity, intent, true);
    }

    public static void toMessageDetail(
            final Context activity, UserMessage userMessage, String courseSetPrefix) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("user_message", userMessage.writeJson());
        // Adds course_set_prefix to the same user_message JSON that the two-argument overload
        // sends.
        intent.putExtra("course_set_prefix", courseSetPrefix);
        startActivity(activity, intent, true);
    }

    public static void toNickEdit(Activity activity) {
        Intent intent = new Intent(activity, NickEditActivity.class);
        // Request code 7 comes back when the nick edit screen finishes.
        startActivityForResultAnimLeftRight(activity, intent, 7, true);
    }

    public static void toQuizSelect(Activity activity, boolean gotoHome,
            boolean canBack) {
        // Sends no quiz extra at all, by passing null to the full overload.
        toQuizSelect(activity, null, gotoHome, canBack);
    }

    public static void toQuizSelect(Activity activity, Quiz quiz, boolean gotoHome,
            boolean canBack) {
        Intent intent = new Intent(activity, QuizSelectActivity.class);
        if (quiz != null) {
            // The quiz is written only when non-null. gotoHome and canBack go under "goto.home"
            // and "back.able", and the result comes back with request code 4.
            intent.putExtra("quiz", quiz.writeJson());
        }
        intent.putExtra("goto.home", gotoHome);
        intent.putExtra("back.able", canBack);
        startActivityForResultAnimLeftRight(activity, intent, 4, true);
    }

    public static void toQuizRange(Activity activity) {
        Intent intent = new Intent(activity, QuizRangeActivity.class);
        // Returns under request code 8.
        startActivityForResultAnimLeftRight(activity, intent, 8, true);
    }

    public static void toYearRange(Activity activity) {
        Intent intent = new Intent(activity, YearRangeActivity.class);
        // Returns under request code 8, the same code toQuizRange uses.
        startActivityForResultAnimLeftRight(activity, intent, 8, true);
    }

    public static boolean toRecommendedApp(
            Activity activity, AppRecommendation app) {
        PackageManager pm = AppConfig.getInstance().getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity.
        Intent intent = pm.getLaunchIntentForPackage(app.getAndroidPackage());
        // The intent is started only when it exists and at least one activity resolves for it.
        // Otherwise nothing is launched and the method returns false.
        if (intent != null && pm.queryIntentActivities(intent, 0).size() > 0) {
            // The "reference" extra carries AppConfig's getAppIndentity value to the launched app.
            intent.putExtra("reference", AppConfig.getInstance().getAppIndentity());
            startActivity(activity, intent, true);
            return true;
        }
        return false;
    }

    public static void toQuestion(Activity activity, int courseId, int exerciseId) {
        // Defaults from to -1.
        toQuestion(activity, courseId, exerciseId, -1);
    }

    public static void toQuestion(Activity activity, int courseId, int exerciseId,
            int from) {
        Intent intent = buildIntentWithCourseId(activity, QuestionActivity.class,
                courseId);
        // The key is the camel-case "exerciseId", unlike the snake_case keys elsewhere. Receivers
        // must use it exactly.
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("from", from);
        startActivity(activity, intent, true);
    }

    public static void toQuestion(Context context, int courseId,
            CreateExerciseApi.CreateExerciseForm form) {
        // Defaults from to -1 for the form-based launch.
        toQuestion(context, courseId, form, -1);
    }

    public static void toQuestion(Context context, int courseId,
            CreateExerciseApi.CreateExerciseForm form, int from) {
        Intent intent = buildIntentWithCourseId(context, QuestionActivity.class,
                courseId);
        // The exercise to create is described by the form's JSON instead of an existing
        // exerciseId.
        intent.putExtra("form", form.writeJson());
        intent.putExtra("from", from);
        startActivity(context, intent, true);
    }

    public static void toQuickQuestion(Activity activity, int courseId) {
        // Builds a fresh keypoint form on every call. Because the Activity is passed as a Context,
        // this launch goes through UniRuntime's current activity rather than the given one.
        toQuestion(activity, courseId, CreateExerciseApi.CreateExerciseApiKeypoint.newForm());
    }

    public static void toReport(Activity activity, int courseId, int exerciseId,
            boolean fromExercise) {
        // Defaults from to -1 and keeps fromExercise as given.
        toReport(activity, courseId, exerciseId, -1, fromExercise);
    }

    public static void toReport(Activity activity, int courseId, int exerciseId,
            int from, boolean fromExercise) {
        Intent intent = buildIntentWithCourseId(activity, ReportActivity.class,
                courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("from", from);
        // from_exercise is written alongside exerciseId and from, so the report screen receives
        // all three keys on every call.
        intent.putExtra("from_exercise", fromExercise);
        startActivity(activity, intent, true);
    }

    public static void toSolution(Activity activity, int courseId, int exerciseId,
            int questionIndex, int mode, int from) {
        Intent intent = buildIntentWithCourseId(activity, SolutionActivity.class,
                courseId);
        // exerciseId, questionIndex, mode and from are passed through unchanged. No range check
        // happens here.
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("questionIndex", questionIndex);
        intent.putExtra("mode", mode);
        intent.putExtra("from", from);
        startActivity(activity, intent, true);
    }

    public static void toNoteEdit(Activity activity, int courseId, Note note,
            String append) {
        Intent intent = buildIntentWithCourseId(activity, NoteEditActivity.class,
                courseId);
        // The note goes in as JSON. append is added only when non-null, and the screen opens
        // upward with request code 12.
        intent.putExtra("note", note.writeJson());
        if (append != null) {
            intent.putExtra("note_append", append);
        }
        startActivityForResultAnimUpDown(activity, intent, 12, true);
    }

    public static void toNoteEdit(Activity activity, int courseId, int questionId,
            String append) {
        Intent intent = buildIntentWithCourseId(activity, NoteEditActivity.class,
                courseId);
        // Identifies the note by questionId instead of a note object. It shares request code 12,
        // so results from both overloads arrive the same way.
        intent.putExtra("questionId", questionId);
        if (append != null) {
            intent.putExtra("note_append", append);
        }
        startActivityForResultAnimUpDown(activity, intent, 12, true);
    }

    public static void toRetrieveMobileVerify(Context context, String phone) {
        Intent intent = new Intent(context, RetrieveMobileVerifyActivity.class);
        // The phone number is stored under "phone_number", the same key the reset and register
        // verify screens use.
        intent.putExtra("phone_number", phone);
        startActivity(context, intent, true);
    }

    public static void toResetPassword(Activity activity, String phone,
            String verification) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("phone_number", phone);
        intent.putExtra("verification_code", verification);
        // Carries the phone number and verification code on to the reset screen. Request code 13
        // comes back to the caller.
        startActivityForResultAnimLeftRight(activity, intent, 13, true);
    }

    public static void toScan(Activity activity, int courseId, boolean animLeftRight) {
        // DeviceConfig is checked first. Without a camera a toast is shown and no screen is
        // started.
        if (DeviceConfig.getInstance().hasCamera()) {
            Intent intent = buildIntentWithCourseId(activity, CaptureActivity.class,
                    courseId);
            startActivity(activity, intent, animLeftRight);
        } else {
            UIUtils.toast(R.string.open_camera_failed);
        }
    }

    public static void toScanHelp(
            Activity activity, int courseId, boolean animLeftRight) {
        Intent intent = buildIntentWithCourseId(
                activity, ScanHelpActivity.class, courseId);
        // Only a caller that is a UniHomeActivity, or a subclass of it, adds from = "from_home".
        // Other callers send no from extra.
        if (activity instanceof UniHomeActivity) {
            intent.putExtra("from", "from_home");
        }
        startActivity(activity, intent, animLeftRight);
    }

    public static void toSubmitExercise(Activity activity, int courseId, int exerciseId) {
        Intent intent = buildIntentWithCourseId(activity, SubmitExerciseActivity.class,
                courseId);
        // Opens the submit screen for one exercise in the given course.
        intent.putExtra("exerciseId", exerciseId);
        startActivity(activity, intent, true);
    }
    
    public static void toPostcardShow(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FbAppConfig.getInstance().getImageActivityClass());
        // Copies every entry of the bundle into the intent's extras. The image class comes from
        // FbAppConfig, whereas toImageForTime asks AppConfig.
        intent.putExtras(bundle);
        startActivity(context, intent, true);
    }
    
    public static Bundle buildPostcardShowBundle(String lotteryCardImageUrl, int lotteryCardType, int lotteryCardAwardId, boolean savable, boolean sharable) {
        // Produces the extras toPostcardShow expects. The card image url goes under "url", next to
        // the card type, award id and the two flags.
        Bundle bundle = new Bundle();
        bundle.putString("url", lotteryCardImageUrl);
        bundle.putInt("lottery_card_type", lotteryCardType);
        bundle.putInt("lottery_card_award_id", lotteryCardAwardId);
        bundle.putBoolean("savable", savable);
        bundle.putBoolean("sharable", sharable);
        return bundle;
    }
    
    public static void toLotteryCardApply(Context context, Bundle bundle) {
        // Copies the bundle from either buildLotteryCardApplyBundle overload into the apply
        // screen's extras.
        Intent intent = new Intent(context, LotterycardApplyActivity.class);
        intent.putExtras(bundle);
        startActivity(context, intent, true);
    }
    
    public static Bundle buildLotteryCardApplyBundle(String applyUrl, int lotteryCardType, int lotteryCardAwardId) {
        // Full form with the card type and award id next to the apply url.
        Bundle bundle = new Bundle();
        bundle.putString("url", applyUrl);
        bundle.putInt("lottery_card_type", lotteryCardType);
        bundle.putInt("lottery_card_award_id", lotteryCardAwardId);
        return bundle;
    }
    
    public static Bundle buildLotteryCardApplyBundle(String applyUrl) {
        // Only the url is set. A receiver calling getInt for the missing type or award id gets 0.
        Bundle bundle = new Bundle();
        bundle.putString("url", applyUrl);
        return bundle;
    }

    public static void toExerciseKeypointExtensionList(
            Context context, int courseId, int exerciseId) {
        Intent intent = buildIntentWithCourseId(
                context, ExerciseKeypointExtensionTreeActivity.class, courseId);
        // Opens the tree view of extension keypoints for one exercise.
        intent.putExtra("exerciseId", exerciseId);
        startActivity(context, intent, true);
    }

    public static void toExerciseKeypointExtension(
            Context context, int courseId, int exerciseId, BaseKeypoint keypoint) {
        Intent intent = buildIntentWithCourseId(
                context, ExerciseKeypointExtensionActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        // Sends the selected keypoint as JSON together with the exercise it belongs to.
        intent.putExtra("keypoint", keypoint.writeJson());
        startActivity(context, intent, true);
    }

    public static void toHistoryKeypointExtensionList(
            Context context, int courseId, ListCategoriesApi.Filter filter, int keypointId) {
        Intent intent = buildIntentWithCourseId(
                context, HistoryKeypointExtensionTreeActivity.class, courseId);
        // The filter travels by its enum name under "category". The keypoint is sent only as an id
        // here.
        intent.putExtra("category", filter.name());
        intent.putExtra("keypoint_id", keypointId);
        startActivity(context, intent, true);
    }

    public static void toHistoryKeypointExtension(
            Context context, int courseId, ListCategoriesApi.Filter filter, BaseKeypoint keypoint) {
        Intent intent = buildIntentWithCourseId(
                context, HistoryKeypointExtensionActivity.class, courseId);
        // Same filter key as the list variant, but with the whole keypoint as JSON.
        intent.putExtra("category", filter.name());
        intent.putExtra("keypoint", keypoint.writeJson());
        startActivity(context, intent, true);
    }

    public static void toRegisterWebApp(Context context) {
        // No extras. The web app screen loads without any input from this class.
        Intent intent = new Intent(context, RegisterWebAppActivity.class);
        startActivity(context, intent, true);
    }

    public static void toGeneralShareWebApp(Context context, String url) {
        Intent intent = new Intent(context, GeneralShareWebAppActivity.class);
        // The url is stored as given and can be null.
        intent.putExtra("url", url);
        startActivity(context, intent, true);
    }

    public static Class getHomeActivityClass() {
        // Single place that names the home screen. The toHome variants and toHomeWithFinishAll
        // rely on it.
        return UniHomeActivity.class;
    }

    public static Intent buildIntentWithCourseId(Context context, Class<?> clazz,
            int courseId) {
        // Starting point for most course-scoped intents. It sets only "course_id", and callers add
        // the rest.
        Intent intent = new Intent(context, clazz);
        intent.putExtra("course_id", courseId);

        return intent;
    }

    protected static void startActivityWithoutAnim(
            Activity activity, Intent intent) {
        // The start happens first, and AnimUtils then suppresses the transition on that activity.
        activity.startActivity(intent);
        AnimUtils.activityWithoutAnim(activity);
    }

    // 底部向上, 顶部向下
    protected static void startActivityAnimUpDown(
            Activity activity, Intent intent, boolean animUpDown) {
        // The flag is stored before the start because the extras are fixed at launch. The upward
        // transition plays only when it is true.
        intent.putExtra("anim_up_down", animUpDown);
        activity.startActivity(intent);

        if (animUpDown) {
            AnimUtils.activityEnterAnimBottomUp(activity);
        }

    }

    // 底部向上, 顶部向下
    protected static void startActivityForResultAnimUpDown(
            Activity activity, Intent intent, int requestCode, boolean animUpDown) {
        // Same as startActivityAnimUpDown, but the result returns to the caller under requestCode.
        intent.putExtra("anim_up_down", animUpDown);
        activity.startActivityForResult(intent, requestCode);
        if (animUpDown) {
            AnimUtils.activityEnterAnimBottomUp(activity);
        }
    }

    // 左右
    protected static void startActivity(
            Activity activity, Intent intent, boolean animLeftRight) {
        // anim_left_right is recorded before the launch so the opened screen receives the chosen
        // value, whether true or false.
        intent.putExtra("anim_left_right", animLeftRight);
        activity.startActivity(intent);
        // Activity切换动画，向左
        if (animLeftRight) {
            AnimUtils.activityEnterAnimLeftRight(activity);
        }
    }

    protected static void startActivity(
            Context context, Intent intent, boolean animLeftRight) {
        // When UniRuntime has a current activity, the launch runs from it with the animation
        // helper. Otherwise the given context starts the intent with no transition and no
        // anim_left_right extra.
        if (UniRuntime.getInstance().getCurrentActivity() != null) {
            startActivity(UniRuntime.getInstance().getCurrentActivity(), intent,
                    animLeftRight);
        } else {
            context.startActivity(intent);
        }
    }

    protected static void startActivityForResultAnimLeftRight(
            Activity activity, Intent intent, int requestCode, boolean animLeftRight) {
        intent.putExtra("anim_left_right", animLeftRight);
        // Android returns a result only for a non-negative requestCode. Every fixed code in this
        // class is non-negative, and the caller-supplied ones are passed through unchecked.
        activity.startActivityForResult(intent, requestCode);
        if (animLeftRight) {
            AnimUtils.activityEnterAnimLeftRight(activity);
        }
    }

    public static void toLive(Activity context, int episodeId) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("episode_id", episodeId);
        // Live playback sends play_type 1, and the offline path defaults to 2.
        intent.putExtra("play_type", 1);
        startActivity(context, intent, true);
    }

    public static void toOfflinePlay(int episodeId) {
        // Defaults play_type to 2.
        toOfflinePlay(episodeId, 2);
    }

    public static void toOfflinePlay(int episodeId, int playType) {
        // The context comes from UniRuntime instead of the caller, so this works without a
        // caller-supplied activity. It is also used for the launch itself.
        Context context = UniRuntime.getInstance().getCurrentActivity();
        Intent intent = new Intent(context, OfflinePlayActivity.class);
        intent.putExtra("episode_id", episodeId);
        intent.putExtra("play_type", playType);
        startActivity(UniRuntime.getInstance().getCurrentActivity(), intent, true);
    }

    public static void toDownload(Activity activity) {
        Intent intent = new Intent(activity, DownloadLecturesActivity.class);
        // No extras. The download screen opens with the slide.
        startActivity(activity, intent, true);
    }

    public static void toLectureDetail(Context context, int lectureId, String from) {
        Intent intent = new Intent(context, LectureDetailActivity.class);
        // Looks the lecture up by id, whereas the other overload passes the whole Lecture object.
        intent.putExtra("lecture_id", lectureId);
        intent.putExtra("from", from);
        startActivity(context, intent, true);
    }

    public static void toLectureDetail(
            Activity context, Lecture lecture, String from) {
        Intent intent = new Intent(context, LectureDetailActivity.class);
        // Passes the Lecture object itself, so the detail screen has it without a lookup by id.
        intent.putExtra("lecture", lecture);
        intent.putExtra("from", from);
        startActivity(context, intent, true);
    }

    public static void toLectureEpisodeList(Activity context, Lecture lecture) {
        // Defaults onlyLiveWait to false.
        toLectureEpisodeList(context, lecture, false);
    }

    public static void toLectureEpisodeList(Activity context, Lecture lecture,
            boolean onlyLiveWait) {
        Intent intent = new Intent(context, LectureEpisodeListActivity.class);
        intent.putExtra("lecture", lecture);
        // onlyLiveWait is stored under "ui.list.wait.only".
        intent.putExtra("ui.list.wait.only", onlyLiveWait);
        startActivity(context, intent, true);
    }

    public static void toFunctionList(
            Activity context, CourseConfig currCourseConfig) {
        Intent intent = new Intent(context, FunctionListActivity.class);
        // The current course configuration object travels under "course_config.curr".
        intent.putExtra("course_config.curr", currCourseConfig);
        startActivity(context, intent, true);
    }

    public static void toMyLectureSearch(Activity activity) {
        Intent intent = new Intent(activity, MyLectureSearchActivity.class);
        // Always opens the search with the upward transition.
        startActivityAnimUpDown(activity, intent, true);
    }

    public static void toAccount(Activity activity) {
        Intent intent = new Intent(activity, AccountActivity.class);
        // Opens the account screen with the slide, with no extras.
        startActivity(activity, intent, true);
    }

    public static void toPayActivity(
            Activity activity, Lecture lecture, String from, int requestCode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("lecture", lecture);
        intent.putExtra("from", from);
        // The caller picks the request code, so its onActivityResult must compare against the
        // value it passed.
        startActivityForResultAnimLeftRight(
                activity, intent, requestCode, true);
    }

    public static void toLogisticsList(Activity activity) {
        Intent intent = new Intent(activity, LogisticsListActivity.class);
        // Opens the logistics list with no extras.
        startActivity(activity, intent, true);
    }

    public static void toLogisticsDetail(Activity activity, LogisticsItem data) {
        Intent intent = new Intent(activity, LogisticsDetailActivity.class);
        // The whole logistics item goes under "data".
        intent.putExtra("data", data);
        startActivity(activity, intent, true);
    }

    public static void toEpisodeComment(Activity activity, int episodeId) {
        Intent intent = new Intent(activity, EpisodeCommentActivity.class);
        intent.putExtra("episode.id", episodeId);
        // Request code 17. The id key is the dotted "episode.id", not "episode_id" as on the
        // playback screens.
        startActivityForResultAnimLeftRight(activity, intent, 17, true);
    }

    public static void toEpisodeCommentList(Activity activity, int episodeId,
            boolean canComment) {
        Intent intent = new Intent(activity, EpisodeCommentListActivity.class);
        intent.putExtra("episode.id", episodeId);
        // comment.able tells the list whether commenting is allowed, and episode.id names the
        // episode.
        intent.putExtra("comment.able", canComment);
        startActivity(activity, intent, true);
    }

    /**
     * Opens a downloaded PDF (a lesson's handout) in the device's PDF viewer.
     */
    public static void openPdf(Activity activity, String filePath) {
        // The authority must match the FileProvider declared for this package. getUriForFile
        // throws IllegalArgumentException for a file outside its configured paths, and that
        // happens before the try, so it is not caught.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Without the read grant, the viewer app cannot open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Started directly, with no animation helper and no anim_left_right extra.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no PDF viewer available, ignore
        }
    }

    public static void toMaterialEdit(Activity activity) {
        Intent intent = new Intent(activity, MaterialEditActivity.class);
        // Opens the material editor with the slide, with no extras.
        startActivity(activity, intent, true);
    }

    public static void toTeacherEpisodeList(
            Activity activity, Teacher teacher) {
        Intent intent = new Intent(activity, TeacherEpisodeListActivity.class);
        // The Teacher object is passed whole under "teacher".
        intent.putExtra("teacher", teacher);
        startActivity(activity, intent, true);
    }

    public static void toCourseSetSelect(
            Activity activity, boolean canBack, boolean gotoHome) {
        Intent intent = new Intent(activity, CourseSetSelectActivity.class);
        // canBack goes under "back", not the "back.able" key that toQuizSelect uses. The result
        // comes back with request code 6.
        intent.putExtra("back", canBack);
        intent.putExtra("goto.home", gotoHome);
        startActivityForResultAnimLeftRight(activity, intent, 6, true);
    }

    public static void toMkdsQuestion(Activity activity, MkdsCurrent.JamsEntity data) {
        Intent intent = new Intent(activity, MkdsQuestionActivity.class);
        // The course id comes from the jam entry, and from is fixed at 10 for this family of
        // screens.
        intent.putExtra("course_id", data.getCourseId());
        intent.putExtra("mkds.data", data);
        intent.putExtra("from", 10);
        startActivity(activity, intent, true);
    }

    public static void toMkdsDetail(Activity activity, MkdsCurrent data) {
        Intent intent = new Intent(activity, MkdsDetailActivity.class);
        // Activity overload: it launches directly on the given activity.
        intent.putExtra("mkds.data", data);
        startActivity(activity, intent, true);
    }

    public static void toMkdsDetail(Context context, MkdsCurrent data) {
        Intent intent = new Intent(context, MkdsDetailActivity.class);
        // Context overload: it goes through UniRuntime's current activity.
        intent.putExtra("mkds.data", data);
        startActivity(context, intent, true);
    }

    public static void toMkdsReport(Activity activity, MkdsHistoryJam data) {
        // Takes the course id and the id from the history jam.
        toMkdsReport(activity, data.getCourseId(), data.getId());
    }

    public static void toMkdsReport(Activity activity, int courseId, int mkdsId) {
        Intent intent = new Intent(activity, MkdsReportActivity.class);
        intent.putExtra("course_id", courseId);
        // The jam id goes under "exerciseId", so the report screen reads it like an exercise id.
        // from is fixed at 10.
        intent.putExtra("exerciseId", mkdsId);
        intent.putExtra("from", 10);
        startActivity(activity, intent, true);
    }

    public static void toMkdsCountDown(
            Activity activity, MkdsCurrent.JamsEntity data, long timeRemainedSecond) {
        Intent intent = new Intent(activity, MkdsCountDownActivity.class);
        // The keys are constants of MkdsCountDownActivity, so sender and receiver share one
        // definition.
        intent.putExtra(MkdsCountDownActivity.KEY_MKDS_DATA, data);
        intent.putExtra(MkdsCountDownActivity.KEY_MKDS_TIME_REMAIN_SECOND,
                timeRemainedSecond);
        startActivity(activity, intent, true);
    }

    public static void toMkdsList(Activity activity) {
        Intent intent = new Intent(activity, MkdsListActivity.class);
        // Activity overload of the list launch.
        startActivity(activity, intent, true);
    }

    public static void toMkdsList(Context context) {
        Intent intent = new Intent(context, MkdsListActivity.class);
        // Context overload, routed through UniRuntime's current activity.
        startActivity(context, intent, true);
    }

    public static void toMkdsSubList(Activity activity, ArrayList jamList) {
        Intent intent = new Intent(activity, MkdsSubListActivity.class);
        // The raw ArrayList goes in as a Serializable extra. Its elements must be serializable
        // when the intent is parceled.
        intent.putExtra(MkdsSubListActivity.KEY_JAM, jamList);
        startActivity(activity, intent, true);
    }

    public static void toMkdsSolution(Activity activity, int courseId,
            int exerciseId, int questionIndex, int mode) {
        Intent intent = buildIntentWithCourseId(activity, MkdsSolutionActivity.class,
                courseId);
        // The same exercise, index and mode keys as toSolution, with from fixed at 10.
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("questionIndex", questionIndex);
        intent.putExtra("mode", mode);
        intent.putExtra("from", 10);

        startActivity(activity, intent, true);
    }

    public static void toHomeworkList(Activity activity) {
        Intent intent = new Intent(activity, HomeworkListActivity.class);
        // No extras. The homework list opens with the slide.
        startActivity(activity, intent, true);
    }

    public static void toHomeworkQuestion(
            Activity activity, int courseId, int exerciseId, long homeworkId, int from) {
        Intent intent = buildIntentWithCourseId(activity,
                HomeworkQuestionActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("from", from);
        // homeworkId is a long, so the receiver must read "id.homework" with getLongExtra.
        intent.putExtra("id.homework", homeworkId);
        startActivity(activity, intent, true);
    }

    public static void toHomeworkQuestion(Context context, int courseId, CreateExerciseApi.CreateExerciseForm form,
            long homeworkId, int from) {
        Intent intent = buildIntentWithCourseId(context, HomeworkQuestionActivity.class, courseId);
        // Form-based variant for creating the homework exercise. It goes through the Context
        // overload.
        intent.putExtra("form", form.writeJson());
        intent.putExtra("from", from);
        intent.putExtra("id.homework", homeworkId);
        startActivity(context, intent, true);
    }


    public static void toHomeworkReport(
            Activity activity, int courseId, int exerciseId, long homeworkId,
            int from, boolean fromExercise) {
        Intent intent = buildIntentWithCourseId(activity,
                HomeworkReportActivity.class, courseId);
        // Sends the exercise id, homework id, from and fromExercise to the report.
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("id.homework", homeworkId);
        intent.putExtra("from", from);
        intent.putExtra("from_exercise", fromExercise);
        startActivity(activity, intent, true);
    }

    public static void toEpisodePcCode(Activity activity, int lectureId) {
        Intent intent = new Intent(activity, EpisodePcCodeActivity.class);
        intent.putExtra("lecture_id", lectureId);
        // Always opens the code screen with the upward transition.
        startActivityAnimUpDown(activity, intent, true);
    }

    public static void toInstallApk(Activity activity, Uri uri, String type) {
        // The caller's Uri and type are used as given, in an ordinary start with no result.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        startActivity(activity, intent, true);

    }

    /*
     * start home activity with the reload flag set
     */
    public static void toHome(Activity activity, String flag) {
        // Activity overload: it launches directly on the given activity.
        Intent intent = new Intent(activity, getHomeActivityClass());
        intent.putExtra("reload_flag", true);
        startActivity(activity, intent, true);
    }


    public static void toAlarmAction(Activity activity, PackageManager pm, String packageName) {
        // Nothing is started when the package has no launch intent, and the caller gets no
        // indication.
        Intent startupIntent = pm.getLaunchIntentForPackage(packageName);
        if (startupIntent != null) {
            startActivity(activity, startupIntent, true);
        }
    }


    public static void toAlarmAlert(Activity activity, PackageManager pm, String packageName) {
        // Behaves the same as toAlarmAction.
        Intent it = pm.getLaunchIntentForPackage(packageName);
        if (it != null) {
            startActivity(activity, it, true);
        }

    }

    public static void toInstallApk(
            Activity activity, String filePath, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant and the FileProvider Uri let the installer open a private file. The Uri
        // is built with the same authority as openPdf.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(filePath));
        intent.setDataAndType(uri, type);
        // Request code 2. An IllegalArgumentException from getUriForFile propagates to the caller.
        startActivityForResultAnimLeftRight(activity, intent, 2, true);
    }

    public static void toBrowser(Activity activity, Uri uri) {
        // Implicit view intent: the system picks any app that handles the Uri.
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(activity, i, true);
    }

    public static void toRegisterMobile(Activity activity, int quizId) {
        Intent intent = new Intent(activity, RegisterMobileActivity.class);
        // quizId is stored under the camel-case "quizId".
        intent.putExtra("quizId", quizId);
        startActivity(activity, intent, true);
    }

    public static void toBrowseSolution(
            final Context context, Class<?> clazz, int courseId, String fromName, int viewId) {
        // The caller chooses the screen class. fromName goes under "keypoint" and viewId under
        // "from".
        Intent intent = new Intent(context, clazz);
        intent.putExtra("course_id", courseId);
        intent.putExtra("keypoint", fromName);
        intent.putExtra("from", viewId);
        startActivity(context, intent, true);
    }

    public static void toRegisterMobileVerify(
            Intent intent, Activity activity, String strMobile,
            String strSmsVerify, String password) {

        // Reuses the caller's Intent. setClass replaces its component but keeps any extras and
        // flags already on it.
        intent.setClass(activity, RegisterMobileVerifyActivity.class);
        intent.putExtra("phone_number", strMobile);
        intent.putExtra("verification_code", strSmsVerify);
        intent.putExtra("password", password);
        startActivity(activity, intent, true);
    }

    public static void toSecurePay(Activity activity, Intent intent) {
        // The caller's intent is started unchanged, on the given activity with the slide.
        startActivity(activity, intent, true);
    }

    public static void toCollectSolution(Activity activity, int courseId,
            String keyPoint, int from) {
        // The keypoint is sent as a plain string here, not as JSON.
        Intent intent = new Intent(activity, CollectSolutionActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("keypoint", keyPoint);
        intent.putExtra("from", from);
        startActivity(activity, intent, true);
    }

    public static void toWrongSolution(
            Activity originActivity, Activity activity, int courseId,
            String keyPoint, int from) {
        // originActivity only provides the package context for the component. activity is the one
        // that launches the screen and plays the slide.
        Intent intent = new Intent(originActivity, WrongSolutionActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("keypoint", keyPoint);
        intent.putExtra("from", from);
        startActivity(activity, intent, true);
    }

    public static void toNoteSolution(
            Activity originActivity, Activity activity, int courseId,
            String keyPoint, int from) {
        // Same split between originActivity and activity as in toWrongSolution.
        Intent intent = new Intent(originActivity, NoteSolutionActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("keypoint", keyPoint);
        intent.putExtra("from", from);
        startActivity(activity, intent, true);
    }

    public static void toMessageDetail(Activity activity, String notifyMeaasge) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        // Sends only a notification message string, not the user_message JSON the other overloads
        // use.
        intent.putExtra("notify.message", notifyMeaasge);
        startActivity(activity, intent, true);
    }

    public static void toAlarm(Context context, Intent intent) {
        // toAlarm, toLockScreen, toHome and toMessageDetail with an Intent all pass the caller's
        // intent through the Context overload.
        startActivity(context, intent, true);
    }

    public static void toMarket(Context context, Uri uri, ResolveInfo resolveInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // The explicit component from ResolveInfo opens the chosen app directly, without a
        // chooser.
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        startActivity(context, intent, true);
    }

    public static void toLockScreen(Context context, Intent intent) {
        startActivity(context, intent, true);
    }

    public static void toHome(Context context, Intent startHomeIntent) {
        startActivity(context, startHomeIntent, true);
    }

    public static void toMessageDetail(Context context, Intent startIntent) {
        startActivity(context, startIntent, true);
    }

    public static void toShareWithOther(Context context, String type, String contentText,
            String packageName, String activityName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_TEXT, contentText); // String content
        // The explicit package and activity skip the share chooser.
        share.setClassName(packageName, activityName);
        startActivity(context, share, true);
    }

    public static void toShareWithOther(Context context, String type, String contentText,
            Uri uri, String packageName, String activityName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_TEXT, contentText); // String content
        // Adds a stream Uri to the text share.
        share.putExtra(Intent.EXTRA_STREAM, uri); // Uri content
        share.setClassName(packageName, activityName);
        startActivity(context, share, true);
    }

    public static void toTakePhoto(Activity activity, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full image to the Uri, and the result returns
        // under request code 9.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResultAnimLeftRight(activity, intent, 9, true);
    }

    public static void toUnionPay(Activity context, String location, int code) {
        Intent intent = new Intent(context, UnionpayActivity.class);
        // The location goes under "url", and the caller chooses the request code.
        intent.putExtra("url", location);
        startActivityForResultAnimLeftRight(context, intent, code, true);
    }

    public static void toCustomService(
            Activity activity, String emailContent, String phoneContent,
            String nick, int chatId, int msgType) {
        Intent intent = new Intent();
        intent.putExtra("message_user_email", emailContent);
        intent.putExtra("message_user_phone_number", phoneContent);
        intent.putExtra("message_user_nick", nick);
        intent.putExtra("message_to", chatId);
        intent.putExtra("message.type", msgType);
        // The target is a LoginActivity named by its full package path. It is a different class
        // from the app's own LoginActivity imported above.
        intent.setClass(activity, com.easemob.helpdeskdemo.ui.LoginActivity.class);
        startActivity(activity, intent, true);
    }

    public static void toCustomServiceWithTrackMsg(
            Activity activity, String emailContent, String phoneContent,
            String nick, int chatId, String lectureName, Float coursePrice,
            int msgType) {
        Intent intent = new Intent();
        intent.putExtra("message_user_email", emailContent);
        intent.putExtra("message_user_phone_number", phoneContent);
        intent.putExtra("message_user_nick", nick);
        intent.putExtra("message_to", chatId);
        intent.putExtra("lecture.title", lectureName);
        // A boxed Float binds to the Serializable putExtra overload, so a null price is stored as
        // null.
        intent.putExtra("lecture.price", coursePrice);
        intent.putExtra("message.type", msgType);
        intent.setClass(activity, com.easemob.helpdeskdemo.ui.LoginActivity.class);
        startActivity(activity, intent, true);
    }

    public static void toJoinQQGroupHelp(
            Activity activity, String qqNumberChainContent) {
        Intent intent = new Intent(activity, EpisodeJoinQQGroupHelpActivity.class);
        intent.putExtra("qq.number", qqNumberChainContent);
        startActivity(activity, intent, true);
    }

    public static void toLectureTagAll(Activity activity, int courseId) {
        Intent intent = new Intent(activity, LectureTagAllActivity.class);
        // courseId is stored under the key "lecture_id".
        intent.putExtra("lecture_id", courseId);
        startActivity(activity, intent, true);
    }

    public static void toAddLectureTag(
            Activity activity, int requestCode, int courseId) {
        Intent intent = new Intent(activity, LectureAddTagActivity.class);
        intent.putExtra("lecture_id", courseId);
        // The caller chooses the request code for the add-tag result.
        startActivityForResultAnimLeftRight(activity, intent, requestCode, true);
    }

    public static void toAddEpisodeTag(
            Activity activity, int courseId, int episodeId) {
        Intent intent = new Intent(activity, EpisodeAddTagActivity.class);
        // Stores the course and episode ids under the keys "lecture_id" and "episode_id".
        intent.putExtra("lecture_id", courseId);
        intent.putExtra("episode_id", episodeId);
        startActivity(activity, intent, true);
    }

    public static void toFavoriteEpisodeList(Activity activity) {
        // Defaults multiSelect to false.
        toFavoriteEpisodeList(activity, false);
    }

    public static void toFavoriteEpisodeList(
            Activity activity, boolean multiSelect) {
        Intent intent = new Intent(activity, FavoriteEpisodeListActivity.class);
        // multiSelect is stored under "ui.list.wait.only".
        intent.putExtra("ui.list.wait.only", multiSelect);
        startActivity(activity, intent, true);
    }

    public static void toTagEpisodeList(
            Activity activity, int courseId, int usersubTagId,
            int lectureTagId, String tagTitle) {
        // Defaults multiSelect to false.
        toTagEpisodeList(activity, courseId, usersubTagId, lectureTagId,
                tagTitle, false);
    }

    public static void toTagEpisodeList(
            Activity activity, int courseId, int usersubTagId,
            int lectureTagId, String tagTitle, boolean multiSelect) {
        Intent intent = new Intent(activity, TagEpisodeListActivity.class);
        // Uses dotted keys: the course id under "lecture.id", the two tag ids under "tag.id" and
        // "tag.virtual.id", and the title under "tag.name".
        intent.putExtra("lecture.id", courseId);
        intent.putExtra("tag.id", usersubTagId);
        intent.putExtra("tag.virtual.id", lectureTagId);
        intent.putExtra("tag.name", tagTitle);
        intent.putExtra("ui.list.wait.only", multiSelect);
        startActivity(activity, intent, true);
    }

}

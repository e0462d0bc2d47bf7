/*
 * A question search page that gets results from a view model chosen by searchType (1 for keyword,
 * otherwise picture) and offers a way to search by photo. Its settings come from the newInstance
 * arguments, or from the saved state after recreation, and onSaveInstanceState writes the same
 * four keys back. search sends queries to the view model and hides the photo entry; refresh clears
 * the results and asks SearchStatusLoader whether to show the entry again. Tapping the entry
 * requests storage and camera permissions and offers capture or album. onActivityResult then sends
 * the picture path to the picture search result screen, cropping album images first.
 */
package com.vallenix.android.module.ti.search.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.module.ti.model.Question;
import com.vallenix.android.module.ti.model.SearchStatus;
import com.vallenix.android.module.ti.net.Api;
import com.vallenix.android.module.ti.search.home.adapter.SearchCommonQuestionAdapter;
import com.vallenix.android.module.ti.search.picSearchResult.PicSearchResultActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionSheet;
import unnamed.UserSession;
import unnamed.CourseManager;
import unnamed.EventLogger;
import unnamed.EventReporter;
import unnamed.R;
import unnamed.PicSearchNavigator;
import unnamed.ClickUtils;
import unnamed.SearchStatusLoader;
import unnamed.SearchQuestionViewModel;
import unnamed.KeywordSearchQuestionViewModel;
import unnamed.PicSearchQuestionViewModel;
import unnamed.ListViewWrapper;
import unnamed.BaseListAdapter;
import unnamed.ListViewHelper;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.KeyboardUtils;
import unnamed.JsonMapper;
import unnamed.PermissionRequester;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UriUtils;
import unnamed.AppHolder;

public class SearchCommonQuestionFragment extends SearchBaseFragment {

    private SearchQuestionViewModel presenter;
    private ListViewHelper<Question, Integer, RecyclerView.ViewHolder> listHelper = new ListViewHelper<>();
    private SearchCommonQuestionAdapter questionAdapter;
    /**
     * The last query sent to the view model; search compares against it to skip repeats, and item
     * clicks log it.
     */
    private String searchContent = "";
    /**
     * Whether the photo entry may be shown; a status result only shows the entry while this is
     * still true, so a search started meanwhile keeps it hidden.
     */
    private boolean showPicSearch = true;
    private PermissionRequester rxPermissions;
    @BindView
    ImageView ivPicSearch;
    @BindView
    View flPicSearch;
    private String tiCourse;
    /**
     * 1 picks keyword search; any other value picks picture search, and 2 also skips the status
     * lookup in updatePicSearch.
     */
    private int searchType;
    private boolean isInitData;

    public static SearchCommonQuestionFragment newInstance(String tiCourse, int searchType, boolean isInitData, String searchContent) {
        Bundle args = new Bundle();
        args.putString("tiCourse", tiCourse);
        args.putInt("searchType", searchType);
        args.putBoolean("isInitData", isInitData);
        args.putString("searchContent", searchContent);
        SearchCommonQuestionFragment fragment = new SearchCommonQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = listHelper.inflate(inflater, container, R.layout.ti_search_question_list);
        listHelper.setListView(new ListViewWrapper(view));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the saved state is read instead of the arguments, so the last query
        // survives rather than the initial text.
        Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;

        this.tiCourse = arguments.getString("tiCourse");
        this.searchContent = arguments.getString("searchContent");
        this.searchType = arguments.getInt("searchType");
        this.isInitData = arguments.getBoolean("isInitData");
        if (this.searchType == 1) {
            presenter = new KeywordSearchQuestionViewModel();
        } else {
            presenter = new PicSearchQuestionViewModel();
        }
        // The adapter is given the view model's loadNext so it can request more results.
        questionAdapter = new SearchCommonQuestionAdapter(getContext(), presenter::loadNext);
        listHelper.bind(this, presenter, questionAdapter).init();
        // A new question id is passed on only when the host is PicSearchResultActivity; the value
        // is cast to Long there.
        presenter.getQuestionIdLiveData().observe(this, this::onQuestionIdChanged);

        showPicSearch = true;
        updatePicSearch(true);

        rxPermissions = new PermissionRequester(this);
        // This page keeps the result count hidden.
        setCountVisible(false);

        questionAdapter.setOnItemClickListener(this::onItemClick);

        // With isInitData true, showLoading true forces the query even though the text equals the
        // stored searchContent.
        if (isInitData) {
            search(searchContent, true);
        }
    }

    private void onQuestionIdChanged(Object questionId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof PicSearchResultActivity) {
            ((PicSearchResultActivity) activity).setQuestionId((Long) questionId);
        }
    }

    private void onItemClick(BaseListAdapter adapter, View v, int pos) {
        Question question = questionAdapter.getItem(pos);
        PicSearchNavigator.openQuestion(getContext(), question);
        // Only keyword searches report the query click event, but every click sends the item's own
        // log URL.
        if (searchType == 1) {
            logClickEvent(searchContent, question.questionId);
        }
        sendLog(question.logUrl);
    }

    private void sendLog(String url) {
        // Subscribed without handlers, so the request is sent and its result and errors are not
        // handled here.
        Api.getInstance().sendLog(url).subscribe();
    }

    /**
     * The query, object type "1", clicked id and current course are serialized to JSON as sign.
     * The map is then cleared and refilled with the user id, timestamp, page id and event id, and
     * both are reported together.
     */
    private void logClickEvent(String query, long questionId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("query", query);
        extras.put("object_type", "1");
        extras.put("click_object_id", questionId + "");
        extras.put("course_id", CourseManager.getInstance().getCurrentCourse());
        String sign = JsonMapper.toJson(extras);
        extras.clear();
        extras.put("uid", UserSession.getInstance().getUserId() + "");
        extras.put("ts", System.currentTimeMillis() + "");
        extras.put("page_id", "tiku_search");
        extras.put("event_id", String.valueOf(40002));
        EventReporter.getInstance().report("", extras, sign);
    }

    @Override
    public void resetSearch() {
        // Clearing the stored text means the next search with the old text is no longer treated as
        // a repeat.
        searchContent = "";
        presenter.clearKeyword();
    }

    @Override
    public void refresh() {
        presenter.clearData();
        showPicSearch = true;
        updatePicSearch(true);
    }

    /**
     * With false the entry is hidden at once. With true, searchType 2 returns and leaves
     * visibility as it is; other types load the status and show the entry only if the status is
     * true and showPicSearch is still set.
     */
    private void updatePicSearch(boolean verifyTicket) {
        if (verifyTicket && searchType == 2) {
            return;
        }
        if (verifyTicket) {
            SearchStatusLoader.getInstance().load(this, CourseManager.getInstance().getCurrentCourse(), tiCourse, new SearchStatusLoader.Callback() {
                @Override
                public void onResult(SearchStatus searchStatus) {
                    if (searchStatus.status && showPicSearch) {
                        flPicSearch.setVisibility(View.VISIBLE);
                        EventLogger.log(10010210L, new Object[]{"tiCourse", tiCourse});
                    } else {
                        flPicSearch.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            flPicSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tiCourse", tiCourse);
        outState.putString("searchContent", searchContent);
        outState.putInt("searchType", searchType);
        outState.putBoolean("isInitData", isInitData);
    }

    @Override
    public void search(String searchContent, boolean showLoading) {
        // searchContent must not be null. Example: with "abc" stored, search("abc", false) from a
        // tab switch does nothing, while search("abc", true) from a submit runs again.
        if (!searchContent.equals(this.searchContent) || showLoading) {
            // The photo entry is hidden while results are shown; refresh shows it again.
            showPicSearch = false;
            updatePicSearch(false);
            presenter.search(tiCourse, searchContent);
            this.searchContent = searchContent;
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        // Rapid repeat taps are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        KeyboardUtils.hideSoftInput(ivPicSearch.getContext(), ivPicSearch);
        // The permission request starts 200 ms after the keyboard is told to hide, posted through
        // a Handler on the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                        .subscribe(granted -> {
                            if (granted) {
                                showPicSourceDialog(view);
                                EventLogger.log(10010211L, new Object[]{"tiCourse", tiCourse});
                            } else {
                                ToastUtils.showLong(R.string.ti_please_allow_permission);
                            }
                        });
            }
        }, 200);
    }

    private void showPicSourceDialog(View view) {
        new ActionSheet().addItem(getString(R.string.ti_capture))
                .addItem(getString(R.string.ti_select_album))
                .setCancelText(AppHolder.getApp().getString(R.string.cancel))
                .setOnItemClickListener(this::onPicSourceSelected)
                .show(view);
    }

    private void onPicSourceSelected(int which, ActionSheet.Item item) {
        // 0 and 1 follow the order the two items were added: capture, then album; any other index
        // does nothing.
        switch (which) {
            case 0:
                navigateToCapture();
                break;
            case 1:
                pickImageFromAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 1 sends the capture screen's result to the first branch of onActivityResult.
     */
    protected void navigateToCapture() {
        RouteRequest nextRoute = new RouteRequest.Builder()
                .uri("/ocr/search/ti")
                .requestCode(1)
                .build();
        Router.getInstance()
                .openFromFragment(this, nextRoute);
    }

    private void pickImageFromAlbum() {
        // Request code 2 sends the picked image to the crop branch of onActivityResult.
        final int REQUEST_CODE_PICK_IMAGE = 2;
        Intent i;
        // Below API 19 the picker asks for any image content; from 19 on it picks from the
        // external media store's images.
        if (Build.VERSION.SDK_INT < 19) {
            i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
        } else {
            i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent arguments) {
        super.onActivityResult(requestCode, resultCode, arguments);
        // Results are ignored unless OK with data. Code 1 reads the captured path and opens the
        // result screen. Code 2 turns the album uri into a file path and starts cropping with code
        // 3. Code 3 reads the cropped path and opens the result screen. An empty path stops
        // without navigating.
        if (resultCode == Activity.RESULT_OK && null != arguments) {
            if (requestCode == 1) {
                String picPath = arguments.getStringExtra("pic_path");
                if (StringUtils.isEmpty(picPath)) {
                    return;
                }
                PicSearchNavigator.openPicSearchResult(getContext(), tiCourse, picPath);
            } else if (requestCode == 2 && null != arguments.getData()) {
                String picPath = UriUtils.toFile(arguments.getData()).getPath();
                PicSearchNavigator.cropImage(this, picPath, 3);
            } else if (requestCode == 3) {
                String picPath = arguments.getStringExtra("pic_path");
                if (StringUtils.isEmpty(picPath)) {
                    return;
                }
                PicSearchNavigator.openPicSearchResult(getContext(), tiCourse, picPath);
            }
        }
    }
}

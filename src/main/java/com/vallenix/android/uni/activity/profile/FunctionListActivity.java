/*
 * Builds a function menu screen for the current course: fixed entries that open practice, papers,
 * history, error, collection and note lists, plus a block of sprint entries whose labels, click
 * behavior and visibility come from a home menu fetched through GetHomeMenuApi. onCreate reads an
 * optional CourseConfig from the intent, binds views and fills the sprint id map in initView, then
 * loadData shows a cached menu or requests one. renderFunctionData runs again when the request
 * succeeds, filling counts and sprint entries. Every click goes through onClick, which records an
 * analytics event and then navigates; sprint clicks are resolved against the loaded menu by menu
 * id.
 */
package com.vallenix.android.uni.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.util.ViewUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.activity.guide.TemplatePracticeGuideActivity;
import com.vallenix.android.uni.activity.list.ErrorPracticeActivity;
import com.vallenix.android.uni.activity.list.HistoryDetailActivity;
import com.vallenix.android.uni.api.portal.GetHomeMenuApi;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.course.CourseConfig;
import com.vallenix.android.uni.data.protal.HomeMenu;
import com.vallenix.android.uni.data.protal.SprintMenuItem;
import com.vallenix.android.uni.feature.homework.logic.HomeworkNotifyLogic;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.logic.CommonLogic;
import com.vallenix.android.uni.logic.CourseManager;
import com.vallenix.android.uni.logic.RemoteConfigLogic;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.bar.BackBar;
import com.vallenix.android.uni.ui.profile.ProfileItem;
import com.vallenix.android.uni.util.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页的功能菜单
 */
public class FunctionListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sprint menu ids: initView maps each to its ProfileItem so a SprintMenuItem's getMenuId()
	 * finds its row, and onClick passes them to toSprintDetail.
	 */
	public final static int ID_MI = 10;
	public final static int ID_RE = 11;
	public final static int ID_GANG = 12;
	public final static int ID_MING = 13;
    public final static int ID_PIN = 14;
    public final static int ID_ZHUAN = 15;

	BackBar titleBar;

    ProfileItem funcErrorPractice;

	ProfileItem funcGiant;

	ProfileItem funcPractice;
	
	ProfileItem funcTemplate;
	
    ProfileItem funcMkds;

	ProfileItem funcHomework;

	ProfileItem funcHistory;

    ProfileItem funcErrorList;

	ProfileItem funcCollect;

    ProfileItem funcNote;

	ProfileItem funcMi;

	ProfileItem funcRe;

	ProfileItem funcDaGang;

	ProfileItem funcMing;

    ProfileItem funcPin;

    ProfileItem funcZhuan;

	ViewGroup sprintItemBlock;

	private CourseConfig config;
	/**
	 * Intent extra key for the CourseConfig parcelable; if the extra is absent, config stays null,
	 * the giant entry is hidden and sprint navigation falls back to CourseManager's course id.
	 */
	public static final String KEY_CURR_COURSE_CONFIG = "course_config.curr";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before initView, which reads config to decide whether the giant entry is shown.
        config = (CourseConfig) getIntent().getParcelableExtra(KEY_CURR_COURSE_CONFIG);
        // initView has to come before loadData: renderFunctionData writes to the bound views and
        // looks rows up in sprintIdItemMap, both set up in initView.
        initView();
		loadData();
	}

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the homework reminder each time the screen returns to the foreground, not only
        // at creation.
        renderHomeworkItem();
    }

	@Override
	protected int getLayoutId() {
		return R.layout.activity_function_list;
	}

	private void loadData() {
		// The anonymous subclass stores the fetched menu and re-renders when the request succeeds.
		GetHomeMenuApi api = new GetHomeMenuApi(getCurrentCourseId()) {
			@Override
			protected void onSuccess(HomeMenu homeMenu) {
				super.onSuccess(homeMenu);
				functionData = homeMenu;
				renderFunctionData();
			}
		};

        // A cached menu is shown at once and no request is made; without a cache the fields render
        // blank now and are filled later by onSuccess.
        functionData = api.getCachedResult();
        if (functionData == null) {
            api.call(getActivity());
        }
		renderFunctionData();
	}

    private int getCurrentCourseId() {
        return CourseManager.getInstance().getCurrentCourseId();
    }

    private void renderFunctionData() {
        // With no menu yet, the four counters are cleared and the sprint block keeps the
        // visibility it was given in the layout.
        if (functionData == null) {
            funcHistory.setDesc("");
            funcErrorList.setDesc("");
            funcCollect.setDesc("");
            funcNote.setDesc("");
            return;
        }

        // Counts are shown as plain decimal text, e.g. an error count of 0 becomes "0".
        funcHistory.setDesc(String.valueOf(functionData.getExerciseCount()));
        funcErrorList.setDesc(String.valueOf(functionData.getErrorCount()));
        funcCollect.setDesc(String.valueOf(functionData.getCollectCount()));
        funcNote.setDesc(String.valueOf(functionData.getNoteCount()));

        // sprints
        if (functionData.getSprints() == null || functionData.getSprints().length == 0) {
            // No sprints at all hides the whole block.
            sprintItemBlock.setVisibility(View.GONE);
            return;
        }

        // current user is paid?
        final boolean userPaid = !UserLogic.getInstance().isUserExpired();

        boolean hasVisibleProfileItem = false;
        ProfileItem lastProfileItem = null;
        for (int i = 0; i < functionData.getSprints().length; i++) {
            SprintMenuItem sprintMenuItem = functionData.getSprints()[i];
            ProfileItem curProfileItem = sprintIdItemMap.get(sprintMenuItem.getMenuId());

            // Open sprint: a free sprint or a paying user gets the shared onClick; a paid sprint
            // for an expired user is dimmed and instead shows SprintNotPaidDialog with the
            // sprint's name. Closed sprint: dimmed, given a no-op listener, relabeled and hidden.
            if (sprintMenuItem.isOpen()) {
                if(sprintMenuItem.isFree() || userPaid) {
                    curProfileItem.setOnClickListener(this);
                } else {
                    // Final copy so the anonymous listener can use this loop iteration's item.
                    final SprintMenuItem tmpSprintMenuItem = sprintMenuItem;
                    curProfileItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mContextDelegate.showDialog(SprintNotPaidDialog.class,
                                    SprintNotPaidDialog.newBundle(tmpSprintMenuItem.getName()));
                        }
                    });
                    ViewUtils.setAlphaDisabled(curProfileItem);
                }
                curProfileItem.setName(sprintMenuItem.getName());
                curProfileItem.setVisibility(View.VISIBLE);
                hasVisibleProfileItem = true;
                // Tracks the last open sprint in array order; e.g. sprints [MI open, RE closed]
                // leave funcMi as the last visible row.
                lastProfileItem = curProfileItem;
            } else {
                curProfileItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // do nothing
                    }
                });
                ViewUtils.setAlphaDisabled(curProfileItem);
                curProfileItem.setName("即将上线");
                curProfileItem.setVisibility(View.GONE);
            }
        }

        if (lastProfileItem != null) {
            // The last visible sprint row drops its divider.
            lastProfileItem.showDivider(false);
        }

        // The block shows only if at least one sprint was open, so a list of closed sprints hides
        // it just like an empty list.
        if (hasVisibleProfileItem) {
            sprintItemBlock.setVisibility(View.VISIBLE);
        } else {
            sprintItemBlock.setVisibility(View.GONE);
        }
    }


	/**
	 * Null until a cached result or a successful request supplies it; toSprintDetail does nothing
	 * while it is null.
	 */
	private HomeMenu functionData;
	/**
	 * Filled in initView; renderFunctionData uses it to find the row for each sprint's menu id.
	 */
	private Map<Integer, ProfileItem> sprintIdItemMap = new HashMap<Integer, ProfileItem>();

    private void initView() {
        titleBar = (BackBar) findViewById(R.id.titleBar);
        funcErrorPractice = (ProfileItem) findViewById(R.id.funcErrorPractice);
        funcGiant = (ProfileItem) findViewById(R.id.funcGiant);
        funcPractice = (ProfileItem) findViewById(R.id.funcPractice);
        funcTemplate = (ProfileItem) findViewById(R.id.funcTemplate);
        funcMkds = (ProfileItem) findViewById(R.id.funcMkds);
        funcHomework = (ProfileItem) findViewById(R.id.funcHomework);
        funcHistory = (ProfileItem) findViewById(R.id.funcHistory);
        funcErrorList = (ProfileItem) findViewById(R.id.funcErrorList);
        funcCollect = (ProfileItem) findViewById(R.id.funcCollect);
        funcNote = (ProfileItem) findViewById(R.id.funcNote);
        funcMi = (ProfileItem) findViewById(R.id.funcMi);
        funcRe = (ProfileItem) findViewById(R.id.funcRe);
        funcDaGang = (ProfileItem) findViewById(R.id.funcDaGang);
        funcMing = (ProfileItem) findViewById(R.id.funcMing);
        funcPin = (ProfileItem) findViewById(R.id.funcPin);
        funcZhuan = (ProfileItem) findViewById(R.id.funcZhuan);
        sprintItemBlock = (ViewGroup) findViewById(R.id.sprint_item_block);

        funcErrorPractice.setOnClickListener(this);
		funcGiant.setOnClickListener(this);
		funcPractice.setOnClickListener(this);
		funcTemplate.setOnClickListener(this);
		funcMkds.setOnClickListener(this);
		funcHistory.setOnClickListener(this);
        funcErrorList.setOnClickListener(this);
		funcCollect.setOnClickListener(this);
        funcNote.setOnClickListener(this);

		funcHomework.setOnClickListener(this);
		
		// The giant entry is shown only when a course config was passed in and reports hasGiant().
		if (config != null && config.hasGiant()) {
			funcGiant.setVisibility(View.VISIBLE);
		} else {
			funcGiant.setVisibility(View.GONE);
		}

		sprintIdItemMap.put(ID_MI, funcMi);
		sprintIdItemMap.put(ID_RE, funcRe);
		sprintIdItemMap.put(ID_GANG, funcDaGang);
		sprintIdItemMap.put(ID_MING, funcMing);
        sprintIdItemMap.put(ID_PIN, funcPin);
        sprintIdItemMap.put(ID_ZHUAN, funcZhuan);

        // Remote config decides whether the mkds and homework entries appear.
        boolean mkdsEnable = RemoteConfigLogic.getInstance().isMkdsEnable();
        boolean homeworkEnable = RemoteConfigLogic.getInstance().isHomeworkEnable();
        visibleItem(funcMkds, mkdsEnable);
        visibleItem(funcHomework, homeworkEnable);

        // The last visible row of this group drops its divider: homework wins over mkds, and
        // template is the fallback; e.g. homework off and mkds on leaves funcMkds without a
        // divider.
        ProfileItem lastItem = funcTemplate;
        if (homeworkEnable) {
            lastItem = funcHomework;
        } else if (mkdsEnable) {
            lastItem = funcMkds;
        }
        lastItem.showDivider(false);

        renderHomeworkItem();
	}

	/**
	 * Maps a flag to VISIBLE or GONE, so a hidden item takes no space.
	 */
	private void visibleItem(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void renderHomeworkItem() {
		funcHomework.showRemind(HomeworkNotifyLogic.getInstance().showNotification());
	}

	@Override
	public void onClick(View v) {
        // Most destinations use CourseManager's current course, not the id in the passed config.
        int courseId = getCurrentCourseId();
		switch (v.getId()) {
			case R.id.funcErrorPractice:
                MobclickAgent.onEvent(getBaseContext(), "wrong_pratice");
                ActivityUtils.toActivityWithCourseId(getActivity(), ErrorPracticeActivity.class, courseId);
                return;

			case R.id.funcGiant:
				MobclickAgent.onEvent(getBaseContext(), "func_list_giant");
				ActivityUtils.toGiant(getActivity(), courseId);
				return;

			case R.id.funcPractice:
				MobclickAgent.onEvent(getBaseContext(), "past_paper_test");
				ActivityUtils.toPapers(getActivity(), courseId);
				return;

			case R.id.funcTemplate:
				MobclickAgent.onEvent(getBaseContext(), "group_test");
				// Until the user has acknowledged the template guide, the guide screen opens
				// instead of the practice.
				if (!CommonLogic.getInstance().isTemplatePracticeGuideIKnow()) {
					ActivityUtils.toActivityWithCourseId(getActivity(), TemplatePracticeGuideActivity.class, courseId);
				} else {
					// 5: template exercise type
					ActivityUtils.toQuestion(getActivity(), courseId,
							CreateExerciseApi.CreateExerciseApiTemplate.newForm(), 5);
				}
				return;
				
			case R.id.funcMkds:
				MobclickAgent.onEvent(getBaseContext(), "func_list_mkds");
                ActivityUtils.toMkdsList(getActivity());
				return;

			case R.id.funcHomework:
				MobclickAgent.onEvent(getBaseContext(), "func_list_homework");
				ActivityUtils.toHomeworkList(getActivity());
				return;

			// Sprint rows only reach this switch when renderFunctionData gave them the shared
			// listener, which means they are open and either free or the user is paid.
			case R.id.funcMi:
				MobclickAgent.onEvent(getBaseContext(), "func_list_mijuan");
				toSprintDetail(ID_MI);
				return;

			case R.id.funcRe:
				MobclickAgent.onEvent(getBaseContext(), "func_list_redian");
				toSprintDetail(ID_RE);
				return;

			case R.id.funcDaGang:
				MobclickAgent.onEvent(getBaseContext(), "func_list_dagang");
				toSprintDetail(ID_GANG);
				return;

			case R.id.funcMing:
				MobclickAgent.onEvent(getBaseContext(), "func_list_mingshi");
				toSprintDetail(ID_MING);
				return;

            case R.id.funcPin:
                MobclickAgent.onEvent(getBaseContext(), "func_list_pin");
                toSprintDetail(ID_PIN);
                return;

            case R.id.funcZhuan:
                MobclickAgent.onEvent(getBaseContext(), "func_list_zhuan");
                toSprintDetail(ID_ZHUAN);
                return;

			// The four list entries share one screen and differ only by ExerciseType.
			case R.id.funcHistory:
				MobclickAgent.onEvent(getBaseContext(), "pratice_history");
                toHistoryDetail(HistoryDetailActivity.ExerciseType.History);
				return;

            case R.id.funcErrorList:
                MobclickAgent.onEvent(getBaseContext(), "wrong_topic");
                toHistoryDetail(HistoryDetailActivity.ExerciseType.Error);
                return;

			case R.id.funcCollect:
				MobclickAgent.onEvent(getBaseContext(), "collect_topic");
                toHistoryDetail(HistoryDetailActivity.ExerciseType.Collect);
				return;

            case R.id.funcNote:
                MobclickAgent.onEvent(getBaseContext(), "topic_note");
                toHistoryDetail(HistoryDetailActivity.ExerciseType.Note);
                return;

			default:
				break;
		}
	}

    private void toHistoryDetail(HistoryDetailActivity.ExerciseType type) {
        ActivityUtils.toHistoryDetail(getActivity(), getCurrentCourseId(), type);
    }

    private void toSprintDetail(int menuId) {
		// Sprint details need the loaded menu to find the item for the tapped id.
		if(functionData == null) {
			return;
		}
		// A course config from the intent takes priority over the current course.
		int courseId = config != null ? config.getId() : getCurrentCourseId();
		// Scans every sprint and acts on each whose menu id matches.
		for(SprintMenuItem item : functionData.getSprints()) {
			if(menuId != item.getMenuId()) {
				continue;
			}

			if(item.isPaperType()) {
                // This uses config.getId() when the intent carried a course config, otherwise
                // getCurrentCourseId().
                ActivityUtils.toSprintPapers(getActivity(), courseId, item);
			} else if(item.isKeypointType()) {
                // For a keypoint sprint with this exact name, a guide is shown until the user
                // acknowledges it; other keypoint sprints go straight to a question session built
                // from the item's type and id.
                if ("热点常识".equals(item.getName()) && !CommonLogic.getInstance().isPoliticsHotGuideIKnow()) {
                    ActivityUtils.toPoliticsHotGuide(getActivity(), courseId, item.getType(), item.getId());
                } else {
                    ActivityUtils.toQuestion(getActivity(), courseId,
                            CreateExerciseApi.CreateExerciseForm.genSprintForm(item.getType(), item.getId()));
                }
            }
        }
    }

    /**
     * Message dialog for a paid sprint the user can't open; its text comes from the name argument
     * written by newBundle.
     */
    public static final class SprintNotPaidDialog extends AlertDialogFragment {
        @Override
        protected String getMessage() {
            // The "name" key must match the one written in newBundle.
            String name = getArguments().getString("name");
            return name + "为付费模块，请续费后使用~";
        }

        @Override
        protected String getNegativeButtonLabel() {
            return null;
        }

        public static Bundle newBundle(String name) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            return bundle;
        }
    }

}

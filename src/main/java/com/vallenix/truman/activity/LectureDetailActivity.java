/*
 * Shows one lecture and runs its purchase flow. readIntent takes a Lecture parcel or a bare id,
 * and the views and detail fragment are built by initView, either at once or after the first
 * LectureDetailApi reload, which runs on every onStart. Buying goes one of two ways: free lectures
 * without an address are bought by PayFreeTask, whose handler messages drive the dialogs, while
 * other lectures go to the pay screen and come back through onActivityResult. Both paths end in
 * buySucc, which also updates the cached "lecture.mine" list. A consult confirmation is handled
 * through the DIALOG_BUTTON_CLICKED broadcast.
 */
package com.vallenix.truman.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.feature.pay.activity.PayActivity;
import com.vallenix.android.uni.feature.pay.api.PayFreeApi;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.fragment.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.vallenix.android.uni.logic.EasemobManager;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.android.uni.util.TransModuleDataUtils;
import com.vallenix.truman.api.LectureDetailApi;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.fragment.LectureDetailFragment;
import com.vallenix.truman.ui.adapter.LectureDetailBottomView;
import com.vallenix.truman.ui.adapter.LectureDetailView;
import com.vallenix.truman.ui.bar.BackBar;
import com.vallenix.truman.ui.container.StickyLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LectureDetailActivity extends BaseActivity implements StickyLayout.OnHeaderDismissListener,
        StickyLayout.OnHeaderShowListener {

    private static final String TAG = "LectureDetailActivity";
    /**
     * Intent extra key; its value is appended to the buy analytics event name and passed on to the
     * pay screen. If it is absent, from is null and the event becomes "lecture_buy_null".
     */
    public static final String KEY_FROM = "from";

    /**
     * Request code for the pay screen, checked in onActivityResult. The handler codes below share
     * the value 1, but they travel through Message.what, so the two never meet.
     */
    private static final int REQUEST_CODE_BUY = 1;
    /**
     * Message codes that PayFreeTask sends from its worker thread. They are handled on the looper
     * of the thread that ran initHandler.
     */
    private static final int GEN_ORDER_START = 1;
    private static final int PAY_SUCC = 2;
    private static final int PAY_ERROR = 3;

    private String from;
    private Handler handler;
    @ViewId(R.id.title_bar) private BackBar titleBar;

    // 顶部框
    @ViewId(R.id.sticky_header) private ViewGroup lectureInfoContainer;
    @ViewId(R.id.lecture_buy_info_container) private ViewGroup lectureBuyInfoContainer;

    private LectureDetailBottomView lectureBuyInfoView;
    private LectureDetailView lectureInfoView;

    LectureDetailFragment detailFragment;

    private Lecture mLecture;
    /**
     * 0 means no id. When a Lecture parcel was passed, onCreate copies its id here so reloadData
     * can refetch it.
     */
    private int mLectureId;

    private StickyLayout stickyLayout;
    @ViewId(R.id.btn_go_to_top) private Button btnGoToTop;

    // 是否正在加载数据
    private boolean isLoadingData = false;
    /**
     * Set once the views exist. It decides whether a reload builds the views or only re-renders
     * them, and whether the loading dialog is shown.
     */
    private boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return, so the title is still set even when readIntent gave up.
        readIntent();

        titleBar.setTitle(R.string.lecture_detail_title);
        // With only an id, the views are built later in reloadData's onSuccess, behind the loading
        // dialog.
        if (mLecture != null) {
            mLectureId = mLecture.getId();
            initView();
        }
    }
    
    private void initView() {
        // Set first so that a reload finishing later re-renders the views instead of adding a
        // second set.
        isInit = true;

        lectureInfoView = new LectureDetailView(getActivity());
        lectureBuyInfoView = new LectureDetailBottomView(getActivity());
        lectureInfoContainer.addView(lectureInfoView);
        lectureBuyInfoContainer.addView(lectureBuyInfoView);

        lectureInfoView.render(mLecture);
        lectureBuyInfoView.render(mLecture, true);

        detailFragment = LectureDetailFragment.newInstance(mLecture);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // initView can run from the API callback after the state has been saved, where a plain
        // commit would throw IllegalStateException.
        ft.add(R.id.lecture_detail_container, detailFragment).commitAllowingStateLoss();

        lectureBuyInfoView.getBuyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点购买按扭考量点
                MobclickAgent.onEvent(getActivity(), "lecture_buy");
                MobclickAgent.onEvent(getActivity(), "lecture_buy_" + from);
                // A price of 0 is also counted as a separate "free" buy event.
                if (mLecture.getPrice() == 0) {
                    MobclickAgent.onEvent(getActivity(), "lecture_buy_free");
                }
                if (UserLogic.getInstance().isUserLogin()) {
                    // Only a free lecture with no address skips the pay screen. For example, price
                    // 0 with hasAddress true still opens PayActivity, so an address can be
                    // collected.
                    if (mLecture.getPrice() == 0 && !mLecture.isHasAddress()) {
                        payFree();
                    } else {
                        ActivityUtils.toPayActivity(getActivity(), mLecture, from, REQUEST_CODE_BUY);
                    }
                } else {
                    ActivityUtils.toLogin(getActivity());
                }
            }
        });

        initHandler();
        lectureInfoView.getConsultButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContextDelegate.showDialog(ConsultConfirmDialog.class);
            }
        });

        stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        // The fragment decides when StickyLayout stops intercepting touches and lets its content
        // scroll.
        stickyLayout.setOnGiveUpTouchEventListener(detailFragment);
        stickyLayout.setOnHeaderDismissListener(this);
        stickyLayout.setOnHeaderShowListener(this);

        btnGoToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls whichever tab is showing back to the top, expands the header back to its
                // original height over 500 ms, and hides the button.
                if (detailFragment.isCurrentTabDesc()) {
                    detailFragment.setDescContentViewPosition(0);
                }
                if (detailFragment.isCurrentTabEpisodes()) {
                    detailFragment.setEpisodeContentViewPosition(0);
                }
                if (detailFragment.isCurrentTabTeacher()) {
                    detailFragment.setTeacherContentViewPosition(0);
                }

                stickyLayout.smoothSetHeaderHeight(stickyLayout.getHeaderHeight(),
                        stickyLayout.getmOriginalHeaderHeight(), 500);
                v.setVisibility(View.GONE);
            }
        });

        btnGoToTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isHandled = false;
                // Only the description tab is handled here. The touch is rewritten as ACTION_DOWN
                // and forwarded to its content view. Returning true consumes it, so onClick never
                // fires on that tab. Other tabs return false and fall through to the click
                // listener above.
                if (detailFragment.isCurrentTabDesc()) {
                    event.setAction(MotionEvent.ACTION_DOWN);
                    detailFragment.setDescContentViewOnTouch(event);
                    detailFragment.setDescContentViewPosition(0);
                    stickyLayout.smoothSetHeaderHeight(stickyLayout.getHeaderHeight(),
                            stickyLayout.getmOriginalHeaderHeight(), 500);
                    v.setVisibility(View.GONE);
                    isHandled = true;
                }
                return isHandled;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the login or pay screens, so the price
        // and paid state are refetched.
        reloadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity(), "lecture_detail");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK counts as paid and result code 10 as failed. Any other result, such as a
        // cancel, shows nothing.
        if (REQUEST_CODE_BUY == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                buySucc();
            } else if (10 == resultCode) {
                buyError();
            }
        }
    }

    /**
     * Marks the lecture as paid locally without waiting for a reload, re-renders the bottom bar,
     * and shows PaySuccDialog with the lecture as its argument.
     */
    public void buySucc() {
        mLecture.setPaid(true);
        lectureBuyInfoView.render(mLecture, false);
        Bundle bundle = new Bundle();
        if (mLecture != null) {
            bundle.putParcelable(PaySuccDialog.KEY_LECTURE, mLecture);
        }
        mContextDelegate.showDialog(PaySuccDialog.class, bundle);
        // 购买完成，通知我的课程列表缓存
        notifyBuySucc();
    }

    private void buyError() {
        mContextDelegate.showDialog(PayErrorDialog.class);
    }

    private void readIntent() {
        // The parcel wins; the id extra is read only when no parcel was given.
        mLecture = getIntent().getParcelableExtra("lecture");
        if (mLecture == null) {
            mLectureId = getIntent().getIntExtra("lecture_id", 0);
        }
        // Neither a lecture nor an id: there is nothing to load, so the screen closes.
        if (mLecture == null && mLectureId == 0) {
            finish();
        }

        from = getIntent().getStringExtra(KEY_FROM);
    }

    private void reloadData() {
        if (!isLoadingData) {
            isLoadingData = true;
            if (!isInit) {
                mContextDelegate.showDialog(LoadingDialog.class);
            }

            // The id is captured when the call is made. Before the first load it is the one from
            // readIntent.
            new LectureDetailApi(mLectureId) {
                @Override
                protected void onSuccess(Lecture lecture) {
                    super.onSuccess(lecture);
                    mLecture = lecture;
                    // The first successful load builds the views and closes the loading dialog.
                    // Later loads only re-render the existing views.
                    if (!isInit) {
                        initView();
                        mContextDelegate.dismissDialog(LoadingDialog.class);
                    } else {
                        lectureInfoView.render(lecture);
                        lectureBuyInfoView.render(lecture, false);
                    }
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    isLoadingData = false;
                    // Closes the loading dialog when the first load did not end in onSuccess, such
                    // as after a failure, so the screen is not left blocked.
                    if (!isInit) {
                        mContextDelegate.dismissDialog(LoadingDialog.class);
                    }
                }
            }.call(getActivity());
        }
    }

    /**
     * Keeps the cached "lecture.mine" list in step after a purchase. The list is read, created if
     * missing, and the lecture is put at the front only if its id is not already there. For
     * example, cached ids [5, 7] plus a purchase of 9 give [9, 5, 7], while a purchase of 5 leaves
     * the cache unwritten.
     */
    private void notifyBuySucc() {
        Lecture buyLecture = mLecture;
        if (buyLecture != null) {
            TypeToken<List<Lecture>> typeAction = new TypeToken<List<Lecture>>() {
            };
            List<Lecture> cacheLectures = ApiCacheLogic.getInstance()
                    .getList("lecture.mine", typeAction, true);
            if (cacheLectures == null) {
                cacheLectures = new ArrayList<Lecture>();
            }
            boolean isExists = false;
            for (Lecture lecture : cacheLectures) {
                if (lecture.getId() == buyLecture.getId()) {
                    isExists = true;
                    break;
                }
            }
            if (!isExists) {
                cacheLectures.add(0, buyLecture);
                ApiCacheLogic.getInstance().set("lecture.mine", JsonMapper.getSerializer()
                        .toJson(cacheLectures), true);
            }
        }
    }

    private void initHandler() {
        // Moves PayFreeTask's results onto the UI thread. The order dialog opened by
        // GEN_ORDER_START is closed before the success or error dialog is shown.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean isConsume = true;
                switch (msg.what) {
                    case GEN_ORDER_START: {
                        mContextDelegate.showDialog(PayActivity.GenOrderDialog.class);
                    }
                    break;
                    case PAY_SUCC:
                        mContextDelegate.dismissDialog(PayActivity.GenOrderDialog.class);
                        buySucc();
                        break;

                    case PAY_ERROR:
                        mContextDelegate.dismissDialog(PayActivity.GenOrderDialog.class);
                        buyError();
                        break;

                    // Unknown codes return false so that other handling can still see them.
                    default:
                        isConsume = false;
                        break;
                }
                return isConsume;
            }
        });
    }

    private void payFree() {
        new PayFreeTask().execute();
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Subscribes this activity to both dialog broadcasts. Only button clicks are acted on in
        // onBroadcast.
        return super.onCreateBroadcastConfig().addConfig("DIALOG_CANCELED", this)
                .addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent broadcast = new DialogButtonClickIntent(intent);
            // Reacts only to the button broadcast from this activity's ConsultConfirmDialog. It
            // starts the chat service and opens customer service, passing the first three
            // user-info entries plus the lecture title and price.
            if (broadcast.match(this, ConsultConfirmDialog.class)) {
                MobclickAgent.onEvent(getActivity(), "lecture_customer_service");
                EasemobManager.getInstance().startEasemob(getApplicationContext(),
                        getActivity());
                ArrayList<String> infoList = TransModuleDataUtils.getUserInfoForIntent();
                ActivityUtils.toCustomServiceWithTrackMsg(getActivity(), infoList.get(0),
                        infoList.get(1), infoList.get(2),
                        2,
                        mLecture.getTitle(), mLecture.getPrice(),
                        1);
            }
        }
    }

    /**
     * Shown by the consult button. Its answer comes back as a DIALOG_BUTTON_CLICKED broadcast, not
     * as a callback.
     */
    public static class ConsultConfirmDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.episode_confirm_consult);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(com.vallenix.pdfrender.R.string.yes);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return getString(com.vallenix.pdfrender.R.string.no);
        }
    }

    @Override
    public void doOnHeaderDismiss() {
        btnGoToTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void doOnHeaderShow() {
        btnGoToTop.setVisibility(View.GONE);
        detailFragment.setDescContentViewPosition(0);
    }

    /**
     * A full-screen translucent dialog built from pay_error. Both the close view and the back view
     * only dismiss it.
     */
    public static class PayErrorDialog extends FbDialogFragment {
        @Override
        protected Dialog innerCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getFbActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            View view = LayoutInflater.from(getFbActivity()).inflate(R.layout.pay_error, null);
            dialog.setContentView(view);

            dialog.setCancelable(isCancelable());
            // Applies the same cancelable flag to the fragment and its Dialog, so back-press
            // handling matches.
            setCancelable(isCancelable());
            View.OnClickListener dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
            view.findViewById(R.id.pay_error_close).setOnClickListener(dismissListener);
            view.findViewById(R.id.pay_error_back).setOnClickListener(dismissListener);
            return dialog;
        }
    }

    public static class PaySuccDialog extends FbDialogFragment {
        /**
         * Argument key that buySucc uses to hand the lecture to this dialog.
         */
        private static final String KEY_LECTURE = "lecture";
        private Lecture lecture;

        @Override
        protected Dialog innerCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getFbActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            View view = LayoutInflater.from(getFbActivity()).inflate(R.layout.pay_succ, null);
            dialog.setContentView(view);

            dialog.setCancelable(isCancelable());
            setCancelable(isCancelable());
            // Without a lecture argument, no text or listeners are set, so the close and go-to
            // views do nothing.
            if (getArguments() != null) {
                lecture = getArguments().getParcelable(KEY_LECTURE);
            }
            if (lecture != null) {
                final TextView tipTv = (TextView) view.findViewById(R.id.pay_succ_tip);
                tipTv.setText(
                        getString(R.string.pay_succ_tip, lecture.getTitle()));
                final TextView gotoTip = (TextView) view.findViewById(R.id.pay_succ_goto_tip);
                final TextView gotoBtn = (TextView) view.findViewById(R.id.pay_succ_goto);
                // A lecture that ships goods leads to the logistics list; any other lecture leads
                // to its episode list. The same test picks both the labels and the click target.
                if (lecture.isHasAddress()) {
                    gotoBtn.setText(getString(R.string.pay_succ_to_logistics_btn));
                    gotoTip.setText(getString(R.string.pay_succ_to_logistics));
                } else {
                    gotoBtn.setText(getString(R.string.pay_succ_to_lecture_btn));
                    gotoTip.setText(getString(R.string.pay_succ_to_lecture));
                }
                gotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (lecture.isHasAddress()) {
                            // 进入管理收货页面
                            ActivityUtils.toLogisticsList(getActivity());
                            Statistics.getInstance().onEvent(getFbActivity(), "lecture_buy_success_logistics");
                        } else {
                            // 进入课程章节列表页面
                            ActivityUtils.toLectureEpisodeList(getActivity(), lecture);
                            Statistics.getInstance().onEvent(getFbActivity(), "lecture_buy_success_episode_list");
                        }
                    }
                });
                view.findViewById(R.id.pay_succ_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            return dialog;
        }

    }

    public static class LoadingDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.loading);
        }
    }
    /**
     * Inner class: it reads the activity's handler and mLecture, so initView must have run first.
     * The START message is sent before the blocking free-pay call. Success sends PAY_SUCC and
     * returns; either caught exception falls through to PAY_ERROR.
     */
    public class PayFreeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                handler.sendEmptyMessage(GEN_ORDER_START);
                new PayFreeApi(mLecture.getId()).syncCall(getActivity());
                handler.sendEmptyMessage(PAY_SUCC);
                return null;
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (RequestAbortedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(PAY_ERROR);
            return null;
        }
    }
}

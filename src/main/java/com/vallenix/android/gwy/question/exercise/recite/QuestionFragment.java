/*
 * Shows one question of an exercise, along with its full solution once an answer exists.
 * onActivityCreated reads the arguments written by newInstance and takes the shared data provider
 * from the host activity. It then renders at once if the question is cached, or waits until the
 * load state reports loaded. Choice questions without a finished answer get an interactive option
 * panel. Submitting through the button or by changing the choice saves the answer and rebuilds the
 * page through renderAnswered, which stacks an ordered list of ViewRenders into the container.
 * When removeWhenCorrect is set, a correct answer also calls wrongQuestionDelete and broadcasts
 * question.wrong.changed, and hiding the page is forwarded to the renderers kept in children.
 */
package com.vallenix.android.gwy.question.exercise.recite;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallenix.android.business.question.data.IdName;
import com.vallenix.android.business.question.data.Law;
import com.vallenix.android.business.question.data.UserAnswer;
import com.vallenix.android.business.question.data.accessory.LabelContentAccessory;
import com.vallenix.android.business.question.data.accessory.LawAccessory;
import com.vallenix.android.business.question.data.accessory.TranslationAccessory;
import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.business.question.data.answer.ChoiceAnswer;
import com.vallenix.android.business.question.data.answer.RichTextAnswer;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.gwy.question.common.BaseSolutionFragment;
import com.vallenix.android.question.common.Api;
import com.vallenix.android.question.common.data.Solution;
import com.vallenix.android.question.common.fragment.KeypointFragment;
import com.vallenix.android.question.common.fragment.LawFragment;
import com.vallenix.android.question.common.render.MemberVideoRender;
import com.vallenix.android.question.common.render.MnmsRender;
import com.vallenix.android.question.common.render.SectionRender;
import com.vallenix.android.question.common.view.OptionButton;
import com.vallenix.android.question.common.view.OptionPanel;
import com.vallenix.android.question.common.view.QuestionDescPanel;
import com.vallenix.android.question.common.view.QuestionIndexNewView;
import com.vallenix.android.retrofit.observer.ApiObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

import unnamed.QuestionUtils;
import unnamed.AccessoryUtils;
import unnamed.ChoiceUtils;
import unnamed.AnswerFormatter;
import unnamed.BroadcastHelper;
import unnamed.PageVisibilityListener;
import unnamed.R;
import unnamed.SubmitBar;
import unnamed.ExerciseDataProvider;
import unnamed.ExerciseDataHost;
import unnamed.AnswerSpanHelper;
import unnamed.LifecycleRender;
import unnamed.CardRender;
import unnamed.SolutionAccessoryRender;
import unnamed.QuestionFooterRender;
import unnamed.OptionRender;
import unnamed.QuestionDescRender;
import unnamed.QuestionIndexRender;
import unnamed.ViewRender;
import unnamed.UserAnswerRender;
import unnamed.SimpleViewRender;
import unnamed.IdNameListRender;
import unnamed.TextRender;
import unnamed.RichTextRender;
import unnamed.SectionGroupRender;
import unnamed.QuestionAudioRender;
import unnamed.QuestionTypes;
import unnamed.ViewUtils;
import unnamed.RichTextSource;
import unnamed.DescContentHandler;
import unnamed.SolutionViewUtils;
import unnamed.RetrofitFactory;
import unnamed.RequestState;
import unnamed.FragmentAnimations;
import unnamed.AndroidScheduler;
import unnamed.EmptyChecker;
import unnamed.DimenUtils;
import unnamed.ToastUtils;

/**
 * Implements PageVisibilityListener so the hosting pager can report show and hide; a hide is
 * passed on to every listener held in children.
 */
public class QuestionFragment extends FbFragment implements PageVisibilityListener {
    /**
     * Filled from the arguments in onActivityCreated; courseKey must be non-empty and exerciseId
     * positive, otherwise nothing renders.
     */
    protected String courseKey;
    protected long exerciseId;
    protected String source;
    /**
     * Read from the "correct.remove" argument. When true, a correct answer triggers the
     * wrongQuestionDelete request, and the status line shows the removal notice instead of the
     * correct answer.
     */
    protected boolean removeWhenCorrect;
    /**
     * Taken from the host activity only when that activity is an ExerciseDataHost; every render
     * path reads it.
     */
    ExerciseDataProvider dataProvider;
    /**
     * Millisecond timestamp, reset when data handling starts and on each onPageShow.
     */
    long startTime;
    /**
     * Root vertical layout returned by createContentView; renderSolution and the render methods
     * clear and refill it.
     */
    LinearLayout container;
    /**
     * Receives onPageHide. Each renderAnswered call clears and refills it, and the copy-on-write
     * list lets onPageHide iterate while the list is being replaced.
     */
    List<PageVisibilityListener> children = new CopyOnWriteArrayList<>();

    /**
     * Builds the answer status line. If the user has not answered, it shows the correct answer. If
     * the answer is correct, it shows the correct answer or a removal notice. If the answer is
     * wrong, it shows the correct and user answers compared.
     */
    static class AnswerStatusRender
            extends SimpleViewRender {
        Context context;
        int questionType;
        Answer userAnswer;
        Answer correctAnswer;
        boolean wrongBookRemove;

        public AnswerStatusRender(Context context, int questionType, Answer userAnswer, Answer correctAnswer, boolean wrongBookRemove) {
            this.context = context;
            this.questionType = questionType;
            this.userAnswer = userAnswer;
            this.correctAnswer = correctAnswer;
            this.wrongBookRemove = wrongBookRemove;
        }

        @Override
        public View createView() {
            // A missing correct answer, or one that formats to empty text, yields null, and
            // renderAnswered then skips this renderer without adding a view.
            if (this.correctAnswer == null) {
                return null;
            }
            // The same type-based label goes to the formatter for both the correct and the user
            // answer, so the two read alike in the comparison.
            String answerLabel = AnswerSpanHelper.getLabel(this.questionType);
            String correctText = AnswerFormatter.format(this.questionType, this.correctAnswer, answerLabel);
            if (EmptyChecker.isEmpty(correctText)) {
                return null;
            }
            TextView textView = SolutionViewUtils.createAnswerTextView(this.context);
            // unanswered and isCorrect never both hold; when both are false the user answered
            // wrongly and the last branch builds the comparison.
            boolean unanswered = this.userAnswer == null || !this.userAnswer.isAnswered();
            boolean isCorrect = this.userAnswer != null && this.userAnswer.isAnswered() && this.userAnswer.isCorrect(this.correctAnswer);
            SpannableString spannableString;
            if (unanswered) {
                spannableString = AnswerSpanHelper.correctAnswerText(this.context, correctText);
            } else if (isCorrect) {
                // The removal notice replaces the correct answer only when removeWhenCorrect is
                // set, which matches the delete request sent in onAnswerSubmitted.
                if (this.wrongBookRemove) {
                    spannableString = new SpannableString("做对题目将从错题本移除");
                } else {
                    spannableString = AnswerSpanHelper.correctAnswerText(this.context, correctText);
                }
            } else {
                spannableString = AnswerSpanHelper.compareAnswerText(this.context, correctText,
                        AnswerFormatter.format(this.questionType, this.userAnswer, answerLabel));
            }
            textView.setText(spannableString);
            return textView;
        }
    }

    /**
     * Stores course, id and source through BaseSolutionFragment.createArguments so
     * onActivityCreated can read them back with the ARG_ keys, and adds the removal flag under
     * "correct.remove".
     */
    public static Fragment newInstance(String courseKey, long questionId, String source, boolean removeWhenCorrect) {
        Fragment questionFragment = new QuestionFragment();
        Bundle args = BaseSolutionFragment.createArguments(courseKey, questionId, source);
        args.putBoolean("correct.remove", removeWhenCorrect);
        questionFragment.setArguments(args);
        return questionFragment;
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Built from the parent's context; it must exist before any render runs, because every
        // render path clears it first.
        container = new LinearLayout(viewGroup.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Without arguments the fields keep their defaults (null and 0), which fail the check just
        // below.
        if (getArguments() != null) {
            courseKey = getArguments().getString(BaseSolutionFragment.ARG_COURSE);
            exerciseId = getArguments().getLong(BaseSolutionFragment.ARG_ID);
            source = getArguments().getString(BaseSolutionFragment.ARG_SOURCE);
            removeWhenCorrect = getArguments().getBoolean("correct.remove");
        }
        // Stops with a toast before the data provider is touched, so a bad course or id never
        // renders.
        if (EmptyChecker.isEmpty(courseKey) || exerciseId <= 0) {
            ToastUtils.show("Illegal param!");
            return;
        }
        // Only an ExerciseDataHost supplies the shared data provider; under any other activity the
        // fragment stays empty.
        if (!(getActivity() instanceof ExerciseDataHost)) {
            return;
        }
        startTime = System.currentTimeMillis();
        dataProvider = ((ExerciseDataHost) getActivity()).getDataProvider();
        // A cached question renders immediately. Otherwise the load state is observed with this
        // fragment as lifecycle owner, and rendering waits for a loaded state.
        if (dataProvider.getQuestion(exerciseId) != null) {
            renderSolution(dataProvider.getQuestion(exerciseId), dataProvider.getAnswers().getUserAnswer(exerciseId));
        } else {
            dataProvider.getLoadState().observe(this, state -> onExerciseDataChanged(state));
        }
    }

    private void onExerciseDataChanged(RequestState state) {
        // Any state that is not loaded is ignored, so nothing is drawn until loading finishes.
        if (state.isLoaded()) {
            renderSolution(dataProvider.getQuestion(exerciseId), dataProvider.getAnswers().getUserAnswer(exerciseId));
        }
    }

    @Override
    public void onPageShow() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPageHide() {
        // Reaches the audio, accessory and video renderers registered by the latest renderAnswered
        // call.
        for (PageVisibilityListener hideable : children) {
            hideable.onPageHide();
        }
    }

    private void renderSolution(Solution solution, UserAnswer userAnswer) {
        // Creates a fresh SubmitBar on every render. SolutionViewUtils.render gets two callbacks:
        // one fills the decorated layout through renderByAnswer, and one supplies this bar as the
        // footer.
        container.removeAllViews();
        container.getContext().getResources();
        SubmitBar submitBar = new SubmitBar(container.getContext());
        SolutionViewUtils.render(this, container, solution, false, (decorated) -> renderInto(submitBar, solution, userAnswer, decorated), () -> asSectionHost(submitBar));
    }

    private void renderInto(SubmitBar fragment, Solution question, UserAnswer answer, LinearLayout container) {
        renderByAnswer(fragment, container, question, answer);
    }

    /**
     * The SubmitBar itself is returned as the Footer that SolutionViewUtils.render expects.
     */
    private static SolutionViewUtils.Footer asSectionHost(SubmitBar submitBar) {
        return submitBar;
    }

    private void renderByAnswer(SubmitBar fragment, LinearLayout container, Solution question, UserAnswer answer) {
        // A missing answer, or one not marked done, falls to the unanswered layout, so a partial
        // answer still shows the options.
        if (answer == null || !answer.isDone()) {
            renderUnanswered(fragment, container, question);
        } else {
            renderAnswered(fragment, container, question, answer);
        }
    }

    private void renderUnanswered(SubmitBar fragment, LinearLayout container, Solution question) {
        container.removeAllViews();

        // 增加Question Index
        final QuestionIndexNewView questionIndexNewView = new QuestionIndexNewView(getContext());
        // The index comes from the data provider for this question id, giving the question's
        // position within the exercise.
        questionIndexNewView.render(source, dataProvider.getExercise(), dataProvider.getIndex(question.id), false, false, QuestionIndexNewView.Mode.QUESTION, null);
        ViewUtils.addView(container, questionIndexNewView);

        DimenUtils.dpToPx(10);
        int sectionPadding = DimenUtils.dpToPx(15);

        // The key embeds the question id (id 42 gives practice_42), so each question's description
        // content is handled under its own key.
        DescContentHandler uriRewriter = new DescContentHandler(getActivity(), new DescContentHandler.Key(String.format("practice_%s", question.id)));

        // 追加QuestionDescPanel, 设置QuestionDescPanel边距
        QuestionDescPanel questionDescPanel = new QuestionDescPanel(getContext());
        // The enclosing ScrollView is looked up from the container and passed to the panel.
        questionDescPanel.render(question, uriRewriter, SolutionViewUtils.findScrollView(container));
        ViewUtils.addView(container, questionDescPanel);
        ViewUtils.setMargins(questionDescPanel, sectionPadding, sectionPadding, sectionPadding, 0);

        // 选择类题目显示选项面板，其余题型直接显示解析
        if (QuestionTypes.isChoice(question.getType()) || QuestionTypes.hasOptions(question.getType())) {
            OptionPanel optionPanel = OptionPanel.create(getContext(), question.getType());
            // Restores the saved per-option states for this question; the listener below writes
            // changes back through saveOptionStates, so they survive leaving the page.
            optionPanel.render(question.type, OptionRender.toOptions(question.accessories), dataProvider.getOptionStates(question.id));

            ViewUtils.addView(container, optionPanel);
            optionPanel.setStateChangeListener((states) -> saveOptionStates(question, states));
            ViewUtils.setMargins(optionPanel, sectionPadding, sectionPadding, sectionPadding, 0);

            // Types that need confirmation show the submit button and submit on click. All other
            // types hide the button and submit as soon as the choice changes.
            if (QuestionUtils.needsConfirm(question.getType())) {
                fragment.submitButton.setVisibility(View.VISIBLE);
                fragment.submitButton.setOnClickListener((v) -> onSubmitClicked(optionPanel, fragment, container, question, v));
            } else {
                fragment.submitButton.setVisibility(View.GONE);
                optionPanel.setChoiceChangedListener((choices) -> onChoicesChanged(fragment, container, question, choices));
            }
        } else {
            renderAnswered(fragment, container, question, null);
        }
    }

    private void saveOptionStates(Solution solution, OptionButton.QuestionState[] states) {
        dataProvider.saveOptionStates(solution.id, states);
    }

    private void onSubmitClicked(OptionPanel optionPanel, SubmitBar fragment, LinearLayout container, Solution question, View v) {
        // A null choice array submits a null answer, which is still saved and never counts as
        // correct.
        int[] choices = optionPanel.getChoices();
        onAnswerSubmitted(fragment, container, question, choices != null ? new ChoiceAnswer(ChoiceUtils.toAnswerString(choices)) : null);
    }

    private void onChoicesChanged(SubmitBar fragment, LinearLayout container, Solution question, int[] choices) {
        onAnswerSubmitted(fragment, container, question, new ChoiceAnswer(ChoiceUtils.toAnswerString(choices)));
    }

    private void onAnswerSubmitted(SubmitBar fragment, LinearLayout container, Solution question, Answer answer) {
        // Saves first, then re-renders from the provider's stored user answer, so the answered
        // view reflects what was persisted.
        dataProvider.saveAnswer(question.id, answer);
        renderAnswered(fragment, container, question, dataProvider.getAnswers().getUserAnswer(question.id));

        if (removeWhenCorrect) {
            // Correctness is checked on the submitted answer against question.correctAnswer; a
            // null or unanswered answer never starts the delete request.
            boolean isCorrect = answer != null && answer.isAnswered() && answer.isCorrect(question.correctAnswer);
            if (isCorrect) {
                // The request is both subscribed and observed on the background scheduler. Only on
                // success is the question.wrong.changed broadcast sent.
                RetrofitFactory.getInstance().create(Api.getBaseUrl(courseKey), Api.class)
                        .wrongQuestionDelete(question.id)
                        .subscribeOn(AndroidScheduler.background())
                        .observeOn(AndroidScheduler.background())
                        .subscribe(new ApiObserver<Response<Void>>() {
                            @Override
                            public void onSuccess(Response<Void> response) {
                                BroadcastHelper.getInstance().sendBroadcast("question.wrong.changed");
                            }
                        });
            }
        }
    }

    private void renderAnswered(SubmitBar fragment, LinearLayout container, Solution question, UserAnswer answer) {
        // Rebuilds the whole answered page. It empties the container and children, hides the
        // submit button, collects the renderers in display order, and creates and attaches their
        // views only at the end.
        container.removeAllViews();
        // children is cleared because it is refilled below with this render's audio, accessory and
        // video renderers; renderers left from an earlier render would otherwise still receive
        // onPageHide.
        children.clear();
        fragment.submitButton.setVisibility(View.GONE);

        // 初始化渲染器
        List<ViewRender> renderers = new ArrayList<>();

        DimenUtils.dpToPx(10);
        int sectionPadding = DimenUtils.dpToPx(15);
        int contentPadding = DimenUtils.dpToPx(25);
        ScrollView scrollView = SolutionViewUtils.findScrollView(container);
        // One RichTextSource, keyed by course and question id, serves every rich text section
        // below.
        RichTextSource htmlDataProvider = new RichTextSource(courseKey, question.id);


        // answer is null when renderUnanswered routes a non-choice type here, so every renderer
        // then gets a null user answer.
        Answer userAnswer = answer != null ? answer.getAnswer() : null;
        // Uses the fragment's source argument and falls back to the question's own source when
        // that argument is empty.
        QuestionIndexRender qidRender =
                new QuestionIndexRender(getActivity(), EmptyChecker.isEmpty(source) ? question.source : source, dataProvider.getExercise(), dataProvider.getIndex(question.id), false, false,
                        QuestionIndexRender.getAnswerState(question.type, userAnswer, question.correctAnswer), null);
        renderers.add(qidRender);

        // QuestionDesc
        renderers.add(new QuestionDescRender(getActivity(), question, userAnswer, scrollView));
        // Option Panel
        renderers.add(new OptionRender(getActivity(), question.type, question.accessories, userAnswer, question.correctAnswer)
                .setDecorator(view -> applyPadding(sectionPadding, view)));

        // Spacer strip with the page background colour; applyTopSpacing gives it a 7dp height and
        // a top margin.
        renderers.add(new SimpleViewRender() {
            @Override
            public View createView() {
                final View view = new View(QuestionFragment.this.getContext());
                view.setBackgroundResource(R.color.page_bg);
                return view;
            }
        }.setDecorator(view -> applyTopSpacing(sectionPadding, view)));

        // 答案
        if (question.correctAnswer != null && 203 == question.correctAnswer.getType()) {
            String htmlAnswerContent = ((RichTextAnswer) question.correctAnswer).getAnswer();
            if (!Solution.isEmptyUbb(htmlAnswerContent)) {
                Context context = getContext();
                renderers.add(new CardRender(getContext(),
                        new SectionRender(context, "答案",
                                new RichTextRender(context, htmlAnswerContent, htmlDataProvider, scrollView))));
            }
        } else {
            renderers.add(new AnswerStatusRender(getContext(), question.type, userAnswer, question.correctAnswer, removeWhenCorrect)
                    .setDecorator(view -> applyPaddingPair(sectionPadding, contentPadding, view)));
        }

        // Receives the whole UserAnswer wrapper rather than the unwrapped Answer that the other
        // renderers use.
        renderers.add(new UserAnswerRender(getActivity(), this,
                courseKey, exerciseId, question.type, answer));

        // 参考译文
        TranslationAccessory translationAccessory = AccessoryUtils.findTranslation(question.material);
        if (translationAccessory != null) {
            Context context = getContext();
            renderers.add(new CardRender(getContext(),
                    new SectionRender(context, "参考译文",
                            new RichTextRender(context, translationAccessory.getTranslation(), htmlDataProvider, scrollView),
                            new SectionRender.TranslationStyle(), true, true)));
        }

        // 音频读题
        SectionGroupRender audioRenderer = new SectionGroupRender(getContext(), contentPadding);
        QuestionAudioRender audioControls = new QuestionAudioRender(getActivity(), this, courseKey, exerciseId);
        children.add(audioControls);
        audioRenderer.add(new SectionRender(getContext(), "音频读题", audioControls));
        Context context = getContext();
        LabelContentAccessory stzdAccessory = AccessoryUtils.findLabelContent(question.solutionAccessories, "stzd");
        if (stzdAccessory != null) {
            audioRenderer.add(new SectionRender(context, "名师审题",
                    new RichTextRender(context, stzdAccessory.getContent(), htmlDataProvider, scrollView),
                    new SectionRender.HintStyle(), true, true));
        }
        renderers.add(new LifecycleRender(getContext(), this, new CardRender(getContext(), audioRenderer)));

        MnmsRender mnmsRender = new MnmsRender((FbActivity) getActivity(), this, "gwy", courseKey, 0L, exerciseId);
        renderers.add(new LifecycleRender(getContext(), this, new CardRender(getContext(), mnmsRender)));

        // Registered in children, so it receives onPageHide along with the audio and video
        // renderers.
        SolutionAccessoryRender strategyRenderer =
                new SolutionAccessoryRender(getActivity(), this, question.solutionAccessories, courseKey, question.id, scrollView);
        children.add(strategyRenderer);
        renderers.add(new LifecycleRender(getContext(), this, strategyRenderer));

        // 会员视频
        MemberVideoRender memberVideoRender = new MemberVideoRender(getActivity(), this, courseKey, question.id);
        children.add(memberVideoRender);
        renderers.add(new LifecycleRender(getActivity(), this,
                new CardRender(getContext(), new SectionRender(getContext(), "解析视频", memberVideoRender))));

        // 文字解析
        if (!Solution.isEmptyUbb(question.solution)) {
            renderers.add(new CardRender(getContext(), new SectionRender(getContext(), "解析",
                    new RichTextRender(getContext(), question.solution, htmlDataProvider, scrollView))));
        }

        // 其他标签内容
        final String[] labelNames =
                new String[]{"translate", "expand", "explain", "quickSolution", "thought", "process", "reference", "demonstrate",
                        "materialExplain", "transcript", "wjlj", "dtld", "sdjd", "jjjl", "slzj", "zsqy", "tzys", "xgzt"};
        for (String labelName : labelNames) {
            LabelContentAccessory accessory = AccessoryUtils.findLabelContent(question.solutionAccessories, labelName);
            if (accessory != null && !EmptyChecker.isEmpty(accessory.getContent())) {
                renderers.add(new CardRender(getContext(), new SectionRender(getContext(), LabelContentAccessory.getLabelName(labelName),
                        new RichTextRender(getContext(), accessory.getContent(), htmlDataProvider, scrollView))));
            }
        }

        // Groups kcnl, keypoints, law, the flags description, trick and source into one card with
        // 30dp spacing. The description and source sections are added unconditionally, so this
        // card always has content.
        SectionGroupRender decorationRenderer = new SectionGroupRender(getContext(), DimenUtils.dpToPx(30));
        LabelContentAccessory kcnlAccessory = AccessoryUtils.findLabelContent(question.solutionAccessories, "kcnl");
        if (kcnlAccessory != null) {
            decorationRenderer.add(new SectionRender(getContext(), LabelContentAccessory.getLabelName("kcnl"),
                    new RichTextRender(getContext(), kcnlAccessory.getContent(), htmlDataProvider, scrollView)));
        }

        // Tapping a keypoint opens its detail through showKeypointDetail.
        if (!EmptyChecker.isEmpty(question.keypoints)) {
            decorationRenderer.add(new SectionRender(getContext(), "考点",
                    new IdNameListRender(getContext(), question.keypoints, (it) -> showKeypointDetail(it))));
        }

        // The accessory found by type code 183 is cast to LawAccessory. Only the first primary law
        // is listed, and tapping it opens LawFragment with the whole accessory.
        LawAccessory lawAccessory = (LawAccessory) AccessoryUtils.findByType(question.solutionAccessories, 183);
        if (lawAccessory != null && !EmptyChecker.isEmpty(lawAccessory.getPrimary())) {
            IdName[] lawIdNames = new IdName[1];
            lawIdNames[0] = Law.toIdName(lawAccessory.getPrimary()[0]);
            decorationRenderer.add(
                    new SectionRender(getContext(), "法条", new IdNameListRender(getContext(), lawIdNames, (it) -> showLawDetail(lawAccessory, it))));
        }

        // The text comes from QuestionUtils.describeFlags applied to question.flags.
        decorationRenderer.add(new SectionRender(getContext(), "说明", new TextRender(getContext(), QuestionUtils.describeFlags(question.flags))));
        LabelContentAccessory trickAccessory = AccessoryUtils.findLabelContent(question.solutionAccessories, "trick");
        if (trickAccessory != null) {
            decorationRenderer.add(new SectionRender(getContext(), LabelContentAccessory.getLabelName("trick"),
                    new RichTextRender(getContext(), trickAccessory.getContent(), htmlDataProvider, scrollView)));
        }
        decorationRenderer.add(new SectionRender(getContext(), "来源", new TextRender(getContext(), question.source)));
        renderers.add(new CardRender(getContext(), decorationRenderer));

        renderers.add(new LifecycleRender(getActivity(), this, new QuestionFooterRender(getActivity(), this, courseKey, question.id)));

        // 放入容器
        for (ViewRender renderer : renderers) {
            final View renderedView = renderer.createView();
            if (renderedView != null) {
                if (renderedView.getLayoutParams() != null) {
                    container.addView(renderedView);
                } else {
                    ViewUtils.addView(container, renderedView);
                }

                if (renderer.getDecorator() != null) {
                    renderer.getDecorator().decorate(renderedView);
                }
            }
        }
    }

    /**
     * Sets left, top and right margins with none at the bottom, so stacked sections are spaced
     * only from above.
     */
    private static void applyPadding(int padding, View view) {
        ViewUtils.setMargins(view, padding, padding, padding, 0);
    }

    /**
     * Fixes the height at 7dp and sets only a top margin.
     */
    private static void applyTopSpacing(int padding, View view) {
        ViewUtils.setHeight(view, DimenUtils.dpToPx(7));
        ViewUtils.setMargins(view, 0, padding, 0, 0);
    }

    /**
     * Sets horizontal margins on both sides and a vertical margin only on top; for the status line
     * that is 15dp at the sides and 25dp at the top.
     */
    private static void applyPaddingPair(int horizontalPadding, int verticalPadding, View view) {
        ViewUtils.setMargins(view, horizontalPadding, verticalPadding, horizontalPadding, 0);
    }

    /**
     * Adds the keypoint detail over android.R.id.content, using this fragment's courseKey and the
     * item's id.
     */
    private void showKeypointDetail(IdName item) {
        FragmentAnimations.addFragment(getActivity().getSupportFragmentManager(), KeypointFragment.newInstance(courseKey, item.getId()),
                android.R.id.content, 0, false);
    }

    /**
     * Adds the law detail for the accessory over android.R.id.content with this fragment's
     * courseKey.
     */
    private void showLawDetail(LawAccessory lawAccessory, IdName it) {
        FragmentAnimations.addFragment(getActivity().getSupportFragmentManager(), LawFragment.newInstance(courseKey, lawAccessory),
                android.R.id.content, 0, false);
    }
}

/*
 * Loads an interview room's details and then the full content of its questions for one jam id, as
 * a chain of three requests. The first asks for room info, the second asks for the question list
 * of the jam named in that info, and the third fetches the question bodies from the TikuRepository
 * picked by the first question's tikuPrefix. Room info is posted to its LiveData as soon as it
 * arrives, and the final question result, or null on failure, goes to a second LiveData. Callers
 * observe both, then call loadRoomInfo; the nested factory lets ViewModelProvider build the model
 * with the jam id.
 */
package com.vallenix.android.module.interview_jams.leader_less.view_model;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallenix.android.module.interview_jams.data.InterviewQuestion;
import com.vallenix.android.module.interview_jams.interview.data.InterviewRoomInfo;
import com.vallenix.android.question.common.data.MixQuestionWrapper;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.ApiObserverNew;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import unnamed.BaseViewModel;
import unnamed.CollectionUtils;
import unnamed.InterviewJamApi;
import unnamed.InterviewJamRepository;
import unnamed.QuestionIdsRequest;
import unnamed.TikuRepository;

public class InterviewRoomInfoViewModel extends BaseViewModel {

    /**
     * Only the first request uses this id, and it is fixed at construction.
     */
    private long jamId;
    private MutableLiveData<InterviewRoomInfo> roomInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<MixQuestionWrapper> questionLiveData = new MutableLiveData<>();

    public MutableLiveData<InterviewRoomInfo> getRoomInfoLiveData() {
        return roomInfoLiveData;
    }

    public MutableLiveData<MixQuestionWrapper> getQuestionLiveData() {
        return questionLiveData;
    }

    public InterviewRoomInfoViewModel(long jamId) {
        this.jamId = jamId;
    }

    /**
     * Each call starts a new chain, and results reach observers through postValue, which delivers
     * them on the main thread.
     */
    public void loadRoomInfo() {

        InterviewJamApi interviewJamApi = InterviewJamRepository.getInstance();
        interviewJamApi.getRoomInfo(jamId)
                .flatMap((Function<BaseRsp<InterviewRoomInfo>, ObservableSource<BaseRsp<InterviewQuestion>>>) rsp -> {
                    InterviewRoomInfo interviewRoomInfo = rsp.getData();
                    // Posting here, before the questions are requested, lets the room view show
                    // its info even if a later step fails.
                    roomInfoLiveData.postValue(interviewRoomInfo);

                    // The questions are requested with the jam id from the response, not with the
                    // jamId field.
                    return interviewJamApi.getQuestions(interviewRoomInfo.interviewJam.id);
                })
                .flatMap((Function<BaseRsp<InterviewQuestion>, ObservableSource<MixQuestionWrapper>>) rsp -> {
                    InterviewQuestion interviewQuestion = rsp.getData();
                    if (!CollectionUtils.isEmpty(interviewQuestion.questions)) {
                        // Only the first question's prefix is read, so every id is fetched from
                        // one repository; for questions with tiku ids 12 and 40, qids becomes {12,
                        // 40} in list order.
                        String tikuPrefix = interviewQuestion.questions.get(0).tikuPrefix;
                        int[] qids = new int[interviewQuestion.questions.size()];
                        for (int i = 0; i < qids.length; i++) {
                            qids[i] = interviewQuestion.questions.get(i).tikuQuestionId;
                        }
                        return TikuRepository.of(tikuPrefix).fetchQuestions(QuestionIdsRequest.of(qids));
                    }
                    return null;
                })
                .subscribe(new ApiObserverNew<MixQuestionWrapper>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // Null tells observers the questions could not be loaded, while room info
                        // may already have been posted.
                        questionLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(MixQuestionWrapper mixQuestionWrapper) {
                        questionLiveData.postValue(mixQuestionWrapper);
                    }
                });
    }

    /**
     * Builds InterviewRoomInfoViewModel with the given jam id whatever class is asked for.
     */
    public static class InterviewRoomInfoViewModelFactory implements ViewModelProvider.Factory {

        private final long jamId;

        public InterviewRoomInfoViewModelFactory(long jamId) {
            this.jamId = jamId;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new InterviewRoomInfoViewModel(jamId);
        }
    }
}

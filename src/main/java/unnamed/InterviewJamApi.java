/*
 * Retrofit declarations for two GET calls on a jam id, the interview room's info and its
 * questions, each wrapped in the server's BaseRsp envelope and delivered as an RxJava Observable.
 */
package unnamed;

import com.vallenix.android.module.interview_jams.data.InterviewQuestion;
import com.vallenix.android.module.interview_jams.interview.data.InterviewRoomInfo;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Leaderless-group interviews: the room of an interview and its questions.
 */
public interface InterviewJamApi {

    @GET("interview/jams/{jamId}/room")
    Observable<BaseRsp<InterviewRoomInfo>> getRoomInfo(@Path("jamId") long jamId);

    @GET("interview/jams/{jamId}/questions")
    Observable<BaseRsp<InterviewQuestion>> getQuestions(@Path("jamId") long jamId);
}

/*
 * Share screen for an exam lecture. The route supplies lecture, the preview view is bound to the
 * whole lecture, and the post request carries its id. lecture must be set before the base onCreate
 * builds the preview.
 */
package com.vallenix.android.moment.article.share;

import android.view.View;

import com.vallenix.android.moment.lecture.Lecture;
import com.vallenix.android.moment.lecture.LectureContentView;
import com.vallenix.android.moment.post.create.PostRequest;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

@Route("/moment/share/exam_lecture")
public class ShareExamLectureActivity extends BaseSpecialShareActivity {

    @RequestParam
    public Lecture lecture;

    @Override
    public void fillSpecialFields(PostRequest request) {
        // Reads the lecture's public id field directly; a null lecture would fail here at publish
        // time.
        request.setLectureId(lecture.id);
    }

    @Override
    public View createSpecialContentView() {
        LectureContentView view = new LectureContentView(this);
        view.bind(lecture);
        return view;
    }

}

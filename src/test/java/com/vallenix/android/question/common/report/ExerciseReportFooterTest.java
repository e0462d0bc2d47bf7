/*
 * Checks the exercise report footer: the keypoint rows bind() builds from a report, and the advert
 * shown after it loads. Keypoints are flattened into one panel, each parent followed by its
 * children, and each row's description is built from counts and time. The advert comes from
 * ReportAdvertLogic against a stubbed path and is then passed to loadAdvert. A report with no
 * keypoints hides the panel.
 */
package com.vallenix.android.question.common.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.business.advert.report.ReportAdvertLogic;
import com.vallenix.android.business.question.data.report.ExerciseReport;
import com.vallenix.android.json.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

/**
 * The foot of an exercise report: the keypoint tree of the report and the advert the server
 * gives for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseReportFooterTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Reads the text of one view, by id, inside the panel's index-th row.
     */
    private static String row(ViewGroup panel, int index, int id) {
        return ((TextView) panel.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void keypointTreeAndAdvert() {
        // The first keypoint has question counts and one child; the second has subject and score
        // fields instead, which gives a different description format.
        ExerciseReport report = JsonMapper.getDeserializer().fromJson("{\"keypoints\":[{\"name\":\"言语理解\","
                + "\"questionCount\":9,\"correctCount\":7,\"time\":125,\"children\":[{\"name\":\"片段阅读\","
                + "\"questionCount\":4,\"correctCount\":4,\"time\":40}]},{\"name\":\"申论\",\"subjectCount\":1,"
                + "\"totalScore\":40,\"score\":31.5,\"time\":7300}]}", ExerciseReport.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ExerciseReportFooter footer = new ExerciseReportFooter(activity);

        footer.bind(report);

        ViewGroup panel = footer.findViewById(R.id.capacity_panel);
        // 3 rows: the parent, its child and the score-based keypoint, all in the same panel.
        assertEquals(3, panel.getChildCount());
        assertEquals("言语理解", row(panel, 0, R.id.text_title));
        // 7 of 9 is 77.8%, shown as 78%, so the rate is rounded rather than cut; 125 seconds is
        // shown as 2 minutes.
        assertEquals("共9题，答对7题，正确率78%，用时2分钟", row(panel, 0, R.id.text_desc));
        assertEquals("片段阅读", row(panel, 1, R.id.text_title));
        // 4 of 4 is 100%, and 40 seconds stays in seconds.
        assertEquals("共4题，答对4题，正确率100%，用时40秒", row(panel, 1, R.id.text_desc));
        // Score-based rows show full and earned scores; 7300 seconds exceeds 7200, so time is
        // shown as over 2 hours.
        assertEquals("满分40分，得分31.5分，用时超2小时", row(panel, 2, R.id.text_desc));

        server.backend().put("/android/xingce/report/advert", "{\"title\":\"错题精讲课\",\"jumpUrl\":\"\"}");
        List<ReportAdvertLogic.AdvertInfo> adverts = new ArrayList<>();
        // Loads on the io scheduler and collects the result, and the test waits until it arrives
        // before binding.
        ReportAdvertLogic.with(activity).load(0, "xingce", 12L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(adverts::add);
        BackendRule.await(() -> !adverts.isEmpty());
        // The advert from the stubbed path is shown with its title in the footer's advert
        // container.
        footer.loadAdvert("xingce", adverts.get(0), null);

        FrameLayout advert = footer.findViewById(R.id.report_advert);
        assertEquals(View.VISIBLE, advert.getVisibility());
        assertEquals("错题精讲课", ((TextView) advert.getChildAt(0)).getText().toString());
    }

    @Test
    public void reportWithoutKeypointsHidesThePanel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ExerciseReportFooter footer = new ExerciseReportFooter(activity);

        // An empty keypoint list hides the whole panel rather than showing it empty.
        footer.bind(JsonMapper.getDeserializer().fromJson("{\"keypoints\":[]}", ExerciseReport.class));

        assertEquals(View.GONE, footer.findViewById(R.id.capacity_panel).getVisibility());
    }
}

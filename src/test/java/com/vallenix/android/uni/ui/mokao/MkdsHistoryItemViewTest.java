/*
 * Renders mock-exam history rows into the item view and checks the title, the one-line intro and
 * the closed-room mask. The default time zone is fixed before each test so epoch-millisecond start
 * and end times fall on the same calendar days everywhere. One attended exam shows its day, the
 * number of takers and the share beaten. A missed one is masked and says it was not attended.
 */
package com.vallenix.android.uni.ui.mokao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.mokao.MkdsHistory;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MkdsHistoryItemViewTest {

    private MkdsHistoryItemView view;

    @Before
    public void setUp() {
        // Changes the JVM default zone, so the day each timestamp formats to does not depend on
        // the machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MkdsHistoryItemView(activity);
    }

    /**
     * Reads a child TextView's text by id.
     */
    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void oneAttendedExamShowsDateTakersAndTheShareBeaten() throws Exception {
        // End is 7 200 000 ms, two hours, after start, so the intro shows a single day.
        view.render(JsonMapper.parseJsonObject("{\"subject\":\"行测模考\",\"attended\":true,"
                + "\"startTime\":1457424000000,\"endTime\":1457431200000,"
                + "\"jams\":[{\"id\":7,\"courseId\":1,\"scoreRank\":0.8529,\"totalUser\":1200}]}", MkdsHistory.class));

        assertEquals("行测模考", text(R.id.mkds_title));
        // A scoreRank of 0.8529 is 85.29%, shown as 85.2%, so the decimal is cut rather than
        // rounded.
        assertEquals("2016-03-08，共1200人参加，击败85.2%的考生", text(R.id.mkds_intro));
        assertEquals(View.GONE, view.findViewById(R.id.mkds_list_closed_room_mask).getVisibility());

        // A whole percent drops its zero decimal.
        view.render(JsonMapper.parseJsonObject("{\"subject\":\"申论\",\"attended\":true,\"startTime\":1457424000000,"
                + "\"jams\":[{\"scoreRank\":0.85,\"totalUser\":3}]}", MkdsHistory.class));
        // A scoreRank of 0.85 gives exactly 85, shown without a decimal.
        assertEquals("2016-03-08，共3人参加，击败85%的考生", text(R.id.mkds_intro));
    }

    @Test
    public void missedExamIsMaskedAndSaysSo() throws Exception {
        // End is 172 800 000 ms, two days, after start, so the intro shows a start ~ end range.
        view.render(JsonMapper.parseJsonObject("{\"subject\":\"联考\",\"attended\":false,"
                + "\"startTime\":1457424000000,\"endTime\":1457596800000,"
                + "\"jams\":[{\"id\":1},{\"id\":2}]}", MkdsHistory.class));

        // The two sessions carry no totalUser and the intro shows no count.
        assertEquals("2016-03-08 ~ 2016-03-10，未参加", text(R.id.mkds_intro));
        assertEquals(View.VISIBLE, view.findViewById(R.id.mkds_list_closed_room_mask).getVisibility());

        view.render(JsonMapper.parseJsonObject("{\"subject\":\"联考\",\"attended\":false,\"startTime\":1457424000000,"
                + "\"jams\":[{\"totalUser\":50}]}", MkdsHistory.class));
        // A session with totalUser shows the count even though the exam was missed.
        assertEquals("2016-03-08，共50人参加，未参加", text(R.id.mkds_intro));
    }
}

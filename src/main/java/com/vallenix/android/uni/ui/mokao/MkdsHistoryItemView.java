/*
 * Renders one row of a mock-exam history list: a subject title, an intro line built from the
 * history's dates, participant count and rank, and a mask over rows the user did not attend. Views
 * are bound by Injector from the ViewId annotations after init inflates the layout, so render must
 * come after construction.
 */
package com.vallenix.android.uni.ui.mokao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.mokao.MkdsHistory;
import com.vallenix.truman.util.TimeUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class MkdsHistoryItemView extends FbLinearLayout {

    @ViewId(R.id.mkds_intro)
    private TextView mkdsIntro;

    @ViewId(R.id.mkds_title)
    private TextView mkdsTitle;

    @ViewId(R.id.mkds_list_closed_room_mask)
    private View notAttendMaskView;

    public MkdsHistoryItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.mkds_history_item, this, true);
        // Runs after inflation so the annotated ids exist among the children when injection looks
        // them up.
        Injector.inject(this, this);
    }

    private String fetchString(int id) {
        return getResources().getString(id);
    }

    public void render(MkdsHistory mkdsHistory) {
        if(!mkdsHistory.getAttended()){
            notAttendMaskView.setVisibility(VISIBLE);
        }else{
            notAttendMaskView.setVisibility(GONE);
        }

        mkdsTitle.setText(mkdsHistory.getSubject());
        // Several jams show a date range, with the not-attended suffix added when the user was
        // absent. A single jam shows its date, its participant count and either the not-attended
        // text or the percentage beaten. With no jams the intro text is left unchanged.
        if (mkdsHistory.getJams().size() > 1) {
            mkdsIntro.setText(String.format("%s%s", TimeUtils.formatDatePeriod(mkdsHistory.getStartTime(),
                    mkdsHistory.getEndTime()), (mkdsHistory.getAttended() ? "" : fetchString(R.string.mkds_not_attend_comma)) ));
        } else if (mkdsHistory.getJams().size() == 1) {
            String lastString = fetchString(R.string.mkds_not_attend);
            if(mkdsHistory.getAttended()){
                lastString = String.format("击败%s的考生", formatLastString(mkdsHistory.getJams().get(0).getScoreRank()));
            }
            mkdsIntro.setText(String.format("%s，共%d人参加，%s",
                    TimeUtils.formatDateCommon(mkdsHistory.getStartTime()),
                    mkdsHistory.getJams().get(0).getTotalUser(), lastString));
        }
    }

    /**
     * Formats a fraction as a percent with at least one decimal, rounded down, then drops a zero
     * decimal: 0.8537 becomes 85.3%, while 0.85 gives 85.0% and is trimmed to 85%. The trim
     * assumes the text ends in one digit followed by the percent sign.
     */
    private String formatLastString(double value){
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setRoundingMode(RoundingMode.DOWN);
        nf.setMinimumFractionDigits(1);
        String v = nf.format(value);
        if(Integer.valueOf(v.substring(v.length()-2, v.length()-1))==0){
            v = v.substring(0, v.length()-3)+"%";
        }
        return v;
    }
}

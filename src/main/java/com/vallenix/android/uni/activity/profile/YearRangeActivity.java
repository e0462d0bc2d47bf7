/*
 * Lets the user choose which ranges a quiz covers and saves that choice. On creation it loads the
 * current QuizRange. applyRanges turns the chosen ranges into a set of indices and lays the
 * default ranges out two per list row, and every row item reads and toggles that set through
 * itemDelegate. Any toggle marks the screen as changed. After that, the title bar back button
 * submits (at least three ranges are needed), while the system back key shows a warning dialog
 * whose button broadcast closes the screen. A successful update writes the ranges back into the
 * loaded QuizRange and finishes with RESULT_OK.
 */
package com.vallenix.android.uni.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.data.profile.QuestionRange;
import com.vallenix.android.uni.data.profile.QuizRange;
import com.vallenix.android.uni.data.profile.Range;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.fragment.dialog.ConfirmDialogFragment;
import com.vallenix.android.uni.ui.adapter.ExamRangeItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseListAdapter;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import unnamed.LoadQuizRangeApi;
import unnamed.RangeUtils;
import unnamed.UpdateQuizRangeApi;

public class YearRangeActivity extends BaseActivity {

    @ViewId(2131298510)
    private ListView listView;
    @BindView
    TitleBar titleBar;

    private ExamRangeAdapter adapter;
    private QuizRange quizRange;

    /**
     * Set on the first toggle and never cleared, so turning a range off and back on still counts
     * as a change.
     */
    private boolean rangeChanged;
    /**
     * Indices of the selected ranges. applyRanges replaces the whole set when loading succeeds,
     * and submitRanges converts it back into Range objects.
     */
    private Set<Integer> selectedRanges;

    /**
     * One delegate shared by every row item the adapter creates, so all rows read and write the
     * same selectedRanges.
     */
    private ExamRangeItem.Delegate itemDelegate = new ExamRangeItem.Delegate() {
        @Override
        public boolean isSelected(int rangeIndex) {
            return selectedRanges.contains(rangeIndex);
        }

        @Override
        public void onSelectChanged(int rangeIndex, boolean selected) {
            rangeChanged = true;
            if (selected) {
                selectedRanges.add(rangeIndex);
            } else {
                selectedRanges.remove(rangeIndex);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadQuizRange();

        // Starts empty so the delegate and submitRanges have a set to use until the load result
        // replaces it.
        selectedRanges = new HashSet<Integer>();
    }

    private void initViews() {
        adapter = new ExamRangeAdapter(this);
        listView.setAdapter(adapter);

        titleBar.setBarDelegate(new TitleBar.TitleBarDelegate() {
            @Override
            public void onBackClick() {
                // Unlike the system back key, this button saves pending changes directly instead
                // of asking first. With no changes it falls through to onBackPressed, which then
                // simply closes.
                if (!rangeChanged) {
                    onBackPressed();
                } else {
                    submitRanges();
                }
            }

        });
    }

    private void loadQuizRange() {
        new LoadQuizRangeApi() {
            @Override
            protected void onSuccess(QuizRange range) {
                super.onSuccess(range);
                // Kept so that a later successful submit can write the new ranges into this same
                // object.
                quizRange = range;
                applyRanges(range);
            }

            @Override
            public Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return LoadingQuizRangeDialog.class;
            }
        }.call(getDialogFragmentManager());
    }

    @Override
    public void onBackPressed() {
        if (rangeChanged) {
            // Changes are pending, so ask before leaving. The dialog's button click comes back as
            // a broadcast, which onBroadcast handles.
            dialogHelper.show(ExamRangeExitWarningDialog.class);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BroadcastConfig getReceiverFilter() {
        // Subscribes to dialog button clicks so onBroadcast can react to the exit warning.
        return super.getReceiverFilter().addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent wrapper = new DialogButtonClickIntent(intent);
            // Only a click from the exit warning dialog closes the screen, dropping the unsaved
            // selection. All other broadcasts go on to the base class.
            if (wrapper.match(getDialogFragmentManager(), ExamRangeExitWarningDialog.class)) {
                finish();
                return;
            }
        }
        super.onBroadcast(intent);
    }


    private void submitRanges() {
        // At least three ranges must be chosen. With fewer, a warning is shown and no request is
        // made.
        if (selectedRanges.size() < 3) {
            dialogHelper.show(ExamRangeLimitWarningDialog.class);
            return;
        }

        final Range[] ranges = RangeUtils.toRanges(selectedRanges);
        new UpdateQuizRangeApi(ranges) {
            @Override
            protected void onSuccess(Void data) {
                // Keeps the loaded QuizRange in step with what was just submitted.
                quizRange.setRanges(ranges);

                // RESULT_OK tells the launching screen that the ranges were updated.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return UpdateQuizRangeDialog.class;
            }
        }.call(getDialogFragmentManager());
    }

    @Override
    public int getLayoutId() {
        return 2131492987;
    }

    private void applyRanges(QuizRange range) {
        selectedRanges = RangeUtils.toIndexSet(range.getRanges());
        int itemCount = range.getDefaultRanges().length;
        // Example: with 5 default ranges, rowCount is ceil(2.5) = 3. Rows 0 and 1 hold indices 0-1
        // and 2-3, and the last row holds 5 - 4 = 1 range, index 4. With 4 ranges there are two
        // full rows, and with 0 ranges there are none.
        int rowCount = (int)Math.ceil(itemCount / 2f);

        // Two ranges per row; the last row takes whatever remains.
        List<ExamRangeItem.RowData> itemDataList = new ArrayList<ExamRangeItem.RowData>();
        for (int i = 0; i < rowCount; i++) {
            QuestionRange[] items = new QuestionRange[i == (rowCount-1)?itemCount - i * 2 : 2];
            for (int j = 0; j < items.length; j++) {
                items[j] = range.getDefaultRanges()[i*2+j];
            }
            itemDataList.add(new ExamRangeItem.RowData(items));
        }

        adapter.setItems(itemDataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row view is an ExamRangeItem wired to itemDelegate, and bindView gives it one RowData
     * holding one or two ranges.
     */
    public class ExamRangeAdapter extends BaseListAdapter<ExamRangeItem.RowData> {


        public ExamRangeAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            ExamRangeItem item = new ExamRangeItem(context);
            item.setDelegate(itemDelegate);

            return item;
        }

        @Override
        public void bindView(int position, View itemView) {
            ((ExamRangeItem)itemView).render(getItem(position));
        }

        @Override
        public int getItemViewId() {
            return 2131296362;
        }
    }

    /**
     * Progress dialog shown while the current ranges load, named by the load call's
     * getLoadingDialogClass.
     */
    public static class LoadingQuizRangeDialog extends ProgressDialogFragment {

    }

    /**
     * Progress dialog shown during the update call, with its own message string.
     */
    public static class UpdateQuizRangeDialog extends ProgressDialogFragment {

        @Override
        public String getProgressMessage() {
            return getString(2131690885);
        }
    }

    /**
     * Exit warning shown by onBackPressed when changes are pending. Its button click finishes the
     * activity through onBroadcast.
     */
    public static class ExamRangeExitWarningDialog extends AlertDialogFragment {

        @Override
        public CharSequence getTitle() {
            return getTitleText();
        }

        @Override
        public CharSequence getMessage() {
            return getMessageText();
        }

        protected String getTitleText() {
            return getString(2131690834);
        }

        protected String getMessageText() {
            return getString(2131689811);
        }
    }
    /**
     * Shown by submitRanges when fewer than three ranges are selected. The title string gets 3 as
     * its format argument.
     */
    public static class ExamRangeLimitWarningDialog extends ConfirmDialogFragment {
        @Override
        public CharSequence getTitle() {
            return getTitleText();
        }

        protected String getTitleText() {
            return getString(2131690835, 3);
        }
    }
}

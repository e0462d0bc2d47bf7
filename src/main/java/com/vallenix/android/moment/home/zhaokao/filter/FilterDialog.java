/*
 * Shows the filter options as a dialog, with one FilterGroup per FilterTag stacked in a vertical
 * container. The ArticleTag objects' selected and enabled flags are the state that the groups
 * render and the dialog edits. onCreate inflates the layout, applies the top padding, builds the
 * groups and wires the reset, confirm and mask clicks. Reset puts each group back to its exclusive
 * tags and rebuilds; confirm notifies and dismisses. Each tag selection passes through
 * onTagSelected, which applies a link rule between type 6 and type 7 using lastTagId and then
 * forwards to selectListener.
 */
package com.vallenix.android.moment.home.zhaokao.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.moment.home.zhaokao.data.ArticleTag;
import com.vallenix.android.moment.home.zhaokao.data.FilterTag;
import com.vallenix.android.ui.selectable.SelectableGroup;

import java.util.List;

import unnamed.BaseDialog;
import unnamed.DimenUtils;
import unnamed.R;
import unnamed.StatusBarUtils;
import unnamed.Statistics;
import unnamed.StyleR;

public class FilterDialog extends BaseDialog {

    public interface OnFilterListener {
        void onReset();

        void onConfirm();
    }

    @BindView
    ViewGroup dialogContainer;
    @BindView
    LinearLayout filterContainer;
    @BindView
    View maskView;
    @BindView
    TextView resetView;
    @BindView
    TextView confirmView;

    private final int paddingTop;
    private final List<FilterTag> filterTags;
    private final SelectableGroup.OnSelectedListener<ArticleTag> selectListener;
    private OnFilterListener listener;
    /**
     * Id of the type-6 tag chosen last, or 0 when none is selected; updateLinkedTag compares new
     * selections against it.
     */
    long lastTagId;

    public FilterDialog(Context context, DialogManager dialogManager, int paddingTop, List<FilterTag> filterTags, SelectableGroup.OnSelectedListener<ArticleTag> selectListener) {
        super(context, dialogManager, null, StyleR.style.Fb_Dialog);
        this.paddingTop = paddingTop;
        this.filterTags = filterTags;
        this.selectListener = selectListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guards a null window; a transparent background and zero dim leave all visuals to the
        // inflated layout, including the mask view.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setDimAmount(0.0f);
            StatusBarUtils.makeTransparent(getWindow());
        }
    }

    /**
     * Resets the first group whose type matches: every tag gets the given enabled flag, exclusive
     * tags become selected and the rest unselected. The matching FilterGroup, found by the boxed
     * type stored as its view tag in rebuildGroups, then re-renders.
     */
    public void setTypeEnabled(int type, boolean enabled) {
        // 找到对应的筛选分组
        for (FilterTag filterTag : filterTags) {
            if (filterTag.getType() != type) {
                continue;
            }
            // 设置可用状态，只保留互斥标签为选中状态
            for (ArticleTag tag : filterTag.getTags()) {
                tag.setEnable(enabled);
                if (tag.isExclusive()) {
                    tag.setSelected(true);
                } else {
                    tag.setSelected(false);
                }
            }
            // Only the first group with the requested type is changed.
            break;
        }

        // 刷新布局
        FilterGroup filterGroup = (FilterGroup) filterContainer.findViewWithTag(type);
        if (filterGroup != null) {
            filterGroup.clearSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.moment_zhaokao_filter_dialog, null);
        ButterKnife.bind(this, content);

        // The top padding offsets the dialog content by the amount the caller passed in.
        dialogContainer.setPadding(0, paddingTop, 0, 0);
        // Groups are built after ButterKnife.bind, because filterContainer must already be bound.
        rebuildGroups();

        setContentView(content);
        setCancelable(true);
        resetView.setOnClickListener(this::onResetClick);
        confirmView.setOnClickListener(this::onConfirmClick);
        maskView.setOnClickListener(this::onMaskClick);
    }

    private void onResetClick(View view) {
        // Flags are reset and the groups rebuilt before onReset, so the callback sees the restored
        // selection.
        resetSelections();

        if (listener != null) {
            listener.onReset();
        }
        Statistics.logEvent(30070009L);
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }

        // Dismisses only after onConfirm has run, for both a null and a set listener.
        dismiss();
        Statistics.logEvent(30070008L);
    }

    private void onMaskClick(View view) {
        dismiss();
    }

    private void resetSelections() {
        for (FilterTag filterTag : filterTags) {
            for (ArticleTag tag : filterTag.getTags()) {
                tag.setSelected(tag.isExclusive());
            }
        }

        rebuildGroups();
    }

    /**
     * Rebuilds the groups from the tags' current flags and re-reads lastTagId, so the link rule
     * always compares against the type-6 selection that is actually on screen.
     */
    private void rebuildGroups() {
        filterContainer.removeAllViews();

        lastTagId = findSelectedTagId();

        for (int i = 0; i < filterTags.size(); ++i) {
            FilterTag filterTag = filterTags.get(i);

            FilterGroup filterGroup = new FilterGroup(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first group has no top margin; each later group is spaced 4dp below the one
            // before it.
            layoutParams.topMargin = DimenUtils.dp2px(i == 0 ? 0.0f : 4.0f);
            filterGroup.setLayoutParams(layoutParams);
            filterGroup.setSelectListener(this::onTagSelected);
            filterGroup.bindTags(filterTag.getName(), filterTag.getTags(), filterTag.isMultiChoice());
            // The type stored here is the key that setTypeEnabled uses to find this group.
            filterGroup.setTag(filterTag.getType());
            filterContainer.addView(filterGroup);
        }
    }

    private void onTagSelected(ArticleTag tag, List<ArticleTag> selected) {
        // Runs before lastTagId is overwritten, so it compares against the previous choice: from
        // 0, choosing 4031 disables type 7 and sets lastTagId to 4031; then choosing any other
        // type-6 tag re-enables type 7.
        updateLinkedTag(tag, lastTagId);

        if (tag.getType() == 6) {
            lastTagId = tag.getId();
        }

        if (selectListener != null) {
            selectListener.onSelected(tag, selected);
        }
    }

    // 类型 6 中选中或取消 4031 时，切换类型 7 分组的可用状态
    private void updateLinkedTag(ArticleTag tag, long lastTagId) {
        // Type 7 is disabled only on a move onto 4031 and re-enabled only on a move off it.
        // lastTagId follows the selections of the type-6 group only.
        if (tag.getType() == 6) {
            if (tag.getId() == 4031) {
                // 选中 4031
                if (lastTagId != 4031) {
                    setTypeEnabled(7, false);
                }
            } else {
                if (lastTagId == 4031) {
                    setTypeEnabled(7, true);
                }
            }
        }
    }

    /**
     * Returns the id of the first selected tag in the first type-6 group, or 0 when no such group
     * or no selected tag exists.
     */
    private long findSelectedTagId() {
        for (FilterTag filterTag : filterTags) {
            if (filterTag.getType() != 6) {
                continue;
            }

            for (ArticleTag tag : filterTag.getTags()) {
                if (!tag.isSelected()) {
                    continue;
                }

                return tag.getId();
            }

            break;
        }

        return 0;
    }

    /**
     * With no listener set, reset and confirm still update the tags or dismiss, but no callback
     * runs.
     */
    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }
}

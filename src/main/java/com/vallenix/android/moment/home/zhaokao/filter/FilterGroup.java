/*
 * Shows one labelled grid of selectable tags. initView inflates the group layout into this view
 * and binds the label and the SelectableGroup. bindTags hides the label when the name is empty and
 * sets up the SelectableGroup with three tags per row, 15dp spacing, no auto wrap, and single or
 * multiple choice. It then passes in the tags. Cells come from TagViewHolderFactory, and each
 * TagViewHolder copies its ArticleTag's selected and enabled flags onto the cell and picks the
 * text colour. The select listener is handed over inside bindTags, so it has to be set before that
 * call.
 */
package com.vallenix.android.moment.home.zhaokao.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.moment.home.zhaokao.data.ArticleTag;
import com.vallenix.android.ui.selectable.SelectableGroup;

import java.util.List;

import unnamed.DimenUtils;
import unnamed.ItemViewHolder;
import unnamed.R;
import unnamed.TextUtils;
import unnamed.ViewHolderFactory;

/**
 * 招考筛选组
 */
public class FilterGroup extends FbLinearLayout {

    @BindView
    TextView labelView;
    @BindView
    SelectableGroup<ArticleTag> selectableGroup;

    private SelectableGroup.OnSelectedListener<ArticleTag> selectListener;

    public FilterGroup(Context context) {
        super(context);
    }

    public FilterGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only read in bindTags, so a listener set after that does not reach the SelectableGroup.
     */
    public void setSelectListener(SelectableGroup.OnSelectedListener<ArticleTag> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.initView(context, inflater, attrs);
        // Inflates into this layout as root, so the label and selectable group become direct
        // children before ButterKnife.bind resolves them.
        inflater.inflate(R.layout.moment_zhaokao_filter_group, this);

        ButterKnife.bind(this);
    }

    public void bindTags(String name, List<ArticleTag> tags, boolean multiChoice) {
        // 分组名称
        if (TextUtils.isEmpty(name)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(name);
        }

        SelectableGroup.Config options = new SelectableGroup.Config.Builder()
                .spanCount(3)   // 每行标签数量固定为 3 个
                .horizontalSpacing(DimenUtils.dp2px(15.0f))    // 标签间的间隔大小
                .verticalSpacing(DimenUtils.dp2px(15.0f))    // 行之间的间隔大小
                .multiChoice(multiChoice)     // 是否可多选
                .autoWrap(false) // 是否开启标签自动换行
                .build();
        // A new factory and the current listener are passed on each bindTags call, before setData
        // supplies the tags to render.
        selectableGroup.setup(new FilterGroup.TagViewHolderFactory(R.layout.moment_zhaokao_tag_item), selectListener, options);
        selectableGroup.setData(tags);
    }

    /**
     * Only redraws the cells from the tags' flags; callers such as FilterDialog.setTypeEnabled
     * change the flags first.
     */
    public void clearSelection() {
        selectableGroup.refresh();
    }

    static class TagViewHolderFactory implements ViewHolderFactory<ArticleTag> {
        /**
         * Layout resource that every tag cell inflates.
         */
        private int layoutId;

        private TagViewHolderFactory(int layoutId) {
            this.layoutId = layoutId;
        }

        @Override
        public ItemViewHolder<ArticleTag> createViewHolder(ViewGroup parent) {
            return new FilterGroup.TagViewHolder(parent, layoutId);
        }
    }

    static class TagViewHolder extends ItemViewHolder<ArticleTag> {

        private TagViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        protected void bindTag(ArticleTag tag) {
            // The view's selected and enabled states come straight from the tag, so state-based
            // backgrounds in the cell layout follow the model.
            itemView.setSelected(tag.isSelected());
            itemView.setEnabled(tag.isEnable());

            View view = itemView.findViewById(R.id.title);
            TextView textView = (TextView) view;
            textView.setText(tag.getName());
            // 根据选中状态设置不同的字体颜色
            if (tag.isSelected()) {
                textView.setTextColor(itemView.getResources().getColor(R.color.moment_3c7cfc));
            } else if (!tag.isEnable()) {
                textView.setTextColor(itemView.getResources().getColor(R.color.moment_668a9095));
            } else {
                textView.setTextColor(itemView.getResources().getColor(R.color.moment_8a9095));
            }
        }
    }
}

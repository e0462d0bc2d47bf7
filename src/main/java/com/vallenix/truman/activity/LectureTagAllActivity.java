/*
 * Shows every tag of one lecture as chips in a flow layout, so the user can open a tag's episodes,
 * add tags or delete them. onCreate reads lecture_id from the intent and then either finishes or
 * sets up the views and loads tags through GetLectureTagsApi, and renderAllTag builds one chip per
 * tag. A long press puts all chips into delete mode, tracked by isAllTagActivated. In that mode
 * tapping a chip deletes the tag on the server and then locally, and the title bar's right button
 * becomes a finish button that leaves delete mode. Chip views and tagEntity.getDatas() are kept at
 * matching indexes, which the mode switches and the local delete rely on.
 */
package com.vallenix.truman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.ui.bar.BackAndFinishBar;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.api.DeleteLectureTagApi;
import com.vallenix.truman.api.GetLectureTagsApi;
import com.vallenix.truman.constant.ArgumentConst;
import com.vallenix.truman.data.TagEntity;
import com.vallenix.truman.ui.container.FlowLayout;
import com.umeng.analytics.MobclickAgent;

public class LectureTagAllActivity extends BaseActivity {

    @ViewId(R.id.title_bar)
    private BackAndFinishBar titleBar;
    @ViewId(R.id.all_tag_area)
    private FlowLayout allTagArea;
    @ViewId(R.id.divider)
    private View divider;
    @ViewId(R.id.tip)
    private TextView tipView;
    @ViewId(R.id.tags_container)
    private ViewGroup tagsContainer;


    private int lectureId;
    private TagEntity tagEntity;
    private boolean isAllTagActivated = false;//该值为true表示所有的标签中的删除标识被显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rejected intent closes the screen before any view setup or loading.
        if (!readIntent()) {
            finish();
        } else {
            initViews();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_tag_all;
    }

    private boolean readIntent() {
        boolean readSuccess = true;
        Intent intent = getIntent();
        // -1 is the default that marks a missing lecture id.
        lectureId = intent.getIntExtra("lecture_id", -1);

        if (intent == null || lectureId == -1) {
            readSuccess = false;
            Toast.makeText(this, getString(R.string.illegal_call), Toast.LENGTH_SHORT).show();
        }

        return readSuccess;
    }

    private void initViews() {
        titleBar.setRightText(getResources().getString(R.string.add_new_tag));
        titleBar.rightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In normal mode the right button opens the add-tag screen. Its 0 argument equals
                // the request code that onActivityResult tests before reloading.
                if (!isAllTagActivated) {
                    MobclickAgent.onEvent(getActivity(), "tag_lecture_new");
                    ActivityUtils.toAddLectureTag(getActivity(), 0, lectureId);
                } else {
                    //退出编辑状态，隐藏删除标识
                    for (int i = 0; i < allTagArea.getChildCount(); i++) {
                        ((TextView)allTagArea.getChildAt(i)).setText(tagEntity.getDatas().get(i).getName());
                        // Child i is given back the plain name of data item i, which works only
                        // while the views and the data list stay index-aligned.
                        allTagArea.getChildAt(i).setActivated(false);
                    }
                    isAllTagActivated = false;
                    titleBar.setRightText(getResources().getString(R.string.add_new_tag));
                    // The divider and tip return only when tags remain, because they are
                    // meaningless over an empty list.
                    if (tagEntity.getDatas().size() > 0) {
                        divider.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        divider.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        allTagArea.removeAllViews();
        divider.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        // The loading dialog is dismissed in loadData's onFinish, whatever the result.
        mContextDelegate.showDialog(LoadingDialog.class);
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // The old chips are cleared first because renderAllTag only appends. The reload runs
            // for request code 0 whatever the result code.
            allTagArea.removeAllViews();
            loadData();
        }
    }

    private void loadData() {
        new GetLectureTagsApi(lectureId) {
            @Override
            public void onSuccess(TagEntity content) {
                super.onSuccess(content);
                tagEntity = content;
                
                // A total of 0 shows the empty view instead of chips.
                if (tagEntity.getTotal() == 0) {
                    UIUtils.showEmptyView(tagsContainer, getString(R.string.empty_tip_success));
                } else {
                    renderAllTag();
                }
            }

            @Override
            public void onFailed(ApiException e) {
                super.onFailed(e);
                UIUtils.showEmptyView(tagsContainer, getString(R.string.empty_tip_failed));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDialog.class);
            }
        }.call(getActivity());
    }

    private void renderAllTag() {
        // The loop is bounded by getTotal but reads getDatas(), so it requires getTotal not to
        // exceed the size of the data list.
        for (int i = 0; i < tagEntity.getTotal(); i++) {
            final TextView tagView = (TextView)LayoutInflater.from(this).
                    inflate(R.layout.episode_tag_text, allTagArea, false);
            final TagEntity.DatasEntity entity = tagEntity.getDatas().get(i);
            tagView.setText(entity.getName());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An activated chip means delete mode, so a tap deletes the tag. Otherwise the
                    // tap opens the tag's episode list, with the ids narrowed from long to int.
                    if (tagView.isActivated()) {
                        MobclickAgent.onEvent(getActivity(), "tag_delete");
                        deleteTagFromServer(entity.getId(), entity.getName(), entity.getVirtualTagId());
                    } else {
                        MobclickAgent.onEvent(getActivity(), "tag_episode");
                        ActivityUtils.toTagEpisodeList(getActivity(), lectureId, (int) entity.getId(),
                                (int) entity.getVirtualTagId(), entity.getName());
                    }
                }
            });
            tagView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The first long press on any chip activates every chip and appends " ×" to
                    // its name. Returning true consumes the press, and in delete mode false is
                    // returned instead.
                    if (!isAllTagActivated) {
                        //显示删除按钮
                        for (int i = 0; i < allTagArea.getChildCount(); i++) {
                            ((TextView) allTagArea.getChildAt(i)).setText(tagEntity.getDatas().get(i).getName() + " \u00D7");
                            allTagArea.getChildAt(i).setActivated(true);
                        }
                        isAllTagActivated = true;

                        titleBar.setRightText(getResources().getString(R.string.finish));
                        divider.setVisibility(View.GONE);
                        tipView.setVisibility(View.GONE);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            allTagArea.addView(tagView);
        }
        // The divider and tip show only after the chips have been added.
        divider.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
    }

    private void deleteTagFromLocal(String tagName) {
        int length =  tagEntity.getTotal();
        int index;
        for (index = 0; index < length; index++) {
            // Tags are matched by name, and only the first match is removed. The view and the data
            // item at the same index are removed together to keep them aligned.
            if (tagName.equals(tagEntity.getDatas().get(index).getName())) {
                allTagArea.removeViewAt(index);
                tagEntity.getDatas().remove(index);
                break;
            }
        }
    }

    private void deleteTagFromServer(long tagId, final String tagName, long virtualTagId) {
        // The deleting dialog stays up until onFinish dismisses it, after success or failure.
        mContextDelegate.showDialog(DeletingDialog.class);
        new DeleteLectureTagApi(lectureId, tagId, virtualTagId) {
            @Override
            public void onSuccess(Boolean content) {
                super.onSuccess(content);
                deleteTagFromLocal(tagName);
                UIUtils.toast(getString(R.string.delete_success));

                // When the last tag is deleted, the empty view replaces the container.
                if (tagEntity.getDatas().size() == 0) {
                    UIUtils.showEmptyView(tagsContainer, getString(R.string.empty_tip_success));
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                // The server error code is mapped through TAG_API_ERROR_MSG to a string resource
                // for the toast.
                UIUtils.toast(getString(ArgumentConst.TAG_API_ERROR_MSG.get(errCode)));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(DeletingDialog.class);
            }
        }.call(getActivity());
    }

    /**
     * The dialog classes are passed by class to showDialog and dismissDialog. As Android
     * fragments, they must be public static so the system can recreate them.
     */
    public static class DeletingDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.deleting);
        }
    }

    public static class LoadingDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.loading);
        }
    }
}

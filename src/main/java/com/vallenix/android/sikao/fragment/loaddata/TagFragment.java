/*
 * Shows a tag's name and UBB description for the current course. beforeLoadData pulls the tag id
 * out of a JSON "idName" argument, and getApi then pairs it with getCourseId() to build GetTagApi,
 * so beforeLoadData must run before getApi. Nothing is cached: preloadDataFromCache returns null
 * and saveDataToCache does nothing, so the tag comes only from the API.
 */
package com.vallenix.android.sikao.fragment.loaddata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.JsonException;
import com.vallenix.android.common.network.api.IServerApi;
import com.vallenix.android.common.util.L;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.sikao.R;
import com.vallenix.android.sikao.api.question.solution.GetTagApi;
import com.vallenix.android.business.question.data.IdName;
import com.vallenix.android.question.common.data.Tag;
import com.vallenix.android.uni.ui.UniUbbView;

public class TagFragment extends BaseCourseLoadDataFragment<Tag> {

    @ViewId(R.id.container_bg)
    private View containerBg;

    @ViewId(R.id.label_tag)
    private TextView tagLabel;
    @ViewId(R.id.text_tag)
    private TextView tagText;

    @ViewId(R.id.label_desc)
    private TextView descLabel;
    @ViewId(R.id.ubb_desc)
    private UniUbbView descUbb;

    /**
     * Set only by beforeLoadData; if parsing fails it keeps its default of 0.
     */
    private int tagId;

    @Override
    protected int beforeLoadData() {
        // The argument is an IdName serialized as JSON; only its id is kept, and the name shown
        // comes from the loaded Tag.
        String idName = getArguments().getString("idName");
        try {
            tagId = JsonMapper.parseJsonObject(idName, IdName.class).getId();
        } catch (JsonException e) {
            // A malformed argument is logged, the host activity is closed and -1 is returned
            // instead of the 0 of the success path.
            L.e(this, e);
            getFbActivity().finish();
            return -1;
        }
        return 0;
    }

    @Override
    protected void inflateContent(LayoutInflater inflater, ViewGroup contentContainer) {
        inflater.inflate(R.layout.fragment_tag, contentContainer, true);
    }

    @Override
    protected int getLoaderId() {
        return 22;
    }

    @Override
    protected IServerApi<Tag> getApi() {
        return new GetTagApi(getCourseId(), tagId);
    }

    @Override
    protected Tag preloadDataFromCache() {
        return null;
    }

    @Override
    protected void saveDataToCache(Tag data) {
    }

    @Override
    protected void renderViews(Tag data) {
        // tagLabel and descLabel are static labels; only tagText and descUbb receive loaded data.
        tagText.setText(data.getName());
        descUbb.render(getCourseId(), data.getDesc());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundDrawable(getFbActivity(), containerBg, R.drawable.shape_dialog_bg_noborder);
        // Both labels share one label color, distinct from the content color used for the tag
        // name.
        getThemePlugin().applyTextColor(getFbActivity(), tagLabel, R.color.text_keypoint_dialog_label);
        getThemePlugin().applyTextColor(getFbActivity(), tagText, R.color.text_content);
        getThemePlugin().applyTextColor(getFbActivity(), descLabel, R.color.text_keypoint_dialog_label);
    }
}

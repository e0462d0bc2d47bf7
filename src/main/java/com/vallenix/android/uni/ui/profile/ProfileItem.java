/*
 * A single row of a profile menu, configured from XML attributes: an optional icon, a name and its
 * color, a description, a trailing arrow, a reminder marker and a bottom divider. initAttrs reads
 * the styled attributes into fields. init inflates the row and has initView apply those fields to
 * the child views, so the attributes must be read before init runs. The public setters later
 * change the name, description, arrow image, reminder and divider on the bound views.
 */
package com.vallenix.android.uni.ui.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.uni.R;

public class ProfileItem extends FbRelativeLayout {
    ImageView profileIcon;
    ImageView profileArrow;
    TextView profileName;
    TextView profileDesc;
    ImageView profileRemind;
    View profileDivider;
    boolean isShowDivider;
    int iconId;

    public ProfileItem(Context context) {
        super(context);

    }

    public ProfileItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.profile_item, this, true);

        initView();
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        // Attributes are read by position in the ProfileItem styleable array. Absent ones fall
        // back to an empty name and description, the default name color and arrow, no icon, and a
        // divider, divider margin and arrow that are all shown.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProfileItem, 0, 0);
        int nameId = a.getResourceId(1, 0);
        name = "";
        if (nameId != 0) {
            name = getResources().getString(nameId);
        }
        nameColorId = a.getResourceId(2, R.color.profile_name);
        int descId = a.getResourceId(3, 0);
        desc = "";
        if (descId != 0) {
            desc = getResources().getString(descId);
        }
        iconId = a.getResourceId(0, 0);
        isShowDivider = a.getBoolean(4, true);
        arrowIconId = a.getResourceId(6, R.drawable.arrow_right_function_list);
        marginDivider = a.getBoolean(5, true);
        isArrowVisible = a.getBoolean(7, true);

        // Recycling releases the TypedArray; nothing reads it after this.
        a.recycle();
    }

    /**
     * None of these fields has an initializer, which matters if initAttrs runs from the super
     * constructor: an initializer would overwrite the values it stored.
     */
    boolean marginDivider;
    int arrowIconId;
    String name;
    int nameColorId;
    String desc;
    boolean isArrowVisible;

    private void initView() {
        profileIcon = (ImageView) findViewById(R.id.profileIcon);
        profileName = (TextView) findViewById(R.id.profileName);
        profileRemind = (ImageView) findViewById(R.id.profileRemind);
        profileDesc = (TextView) findViewById(R.id.profileDesc);
        profileArrow = (ImageView) findViewById(R.id.profileArrow);
        profileDivider = findViewById(R.id.profileDivider);

        profileName.setText(name);
        profileName.setTextColor(getResources().getColor(nameColorId));

        // The reminder marker always starts hidden; only the showRemind methods reveal it.
        profileRemind.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(desc)) {
            profileDesc.setText(desc);
        } else {
            profileDesc.setText("");
        }
        // A resource id of 0 means no icon attribute was given, so the icon is removed from the
        // layout.
        if (iconId != 0) {
            profileIcon.setVisibility(View.VISIBLE);
            profileIcon.setImageResource(iconId);
        }else {
            profileIcon.setVisibility(View.GONE);
        }
        if(isArrowVisible){
            profileArrow.setVisibility(View.VISIBLE);
            profileArrow.setImageResource(arrowIconId);
        }else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            profileArrow.setVisibility(View.INVISIBLE);
        }
        renderDivider();
    }

    private void renderDivider() {
        if (isShowDivider) {
            profileDivider.setVisibility(View.VISIBLE);
            //设置分割线
            if (!marginDivider) {
                // The cast requires the divider's parent in profile_item to be a LinearLayout;
                // only the left margin is zeroed and the other margins are kept.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) profileDivider
                        .getLayoutParams();
                layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin,
                        layoutParams.bottomMargin);
            }
        } else {
            profileDivider.setVisibility(View.GONE);
        }
    }

    public void setProfileArrow(int resourceId) {
        profileArrow.setImageResource(resourceId);
    }

    public void setDesc(String desc) {
        this.desc = desc;
        profileDesc.setText(this.desc);
    }

    public void setName(String name) {
        this.name = name;
        profileName.setText(this.name);
    }

    public void showRemind(boolean show) {
        if (show) {
            showRemind();
        } else {
            hideRemind();
        }
    }

    public void showRemind() {
        profileRemind.setVisibility(View.VISIBLE);
    }

    public void hideRemind() {
        profileRemind.setVisibility(View.GONE);
    }

    /**
     * Changes the marker image and then reveals it.
     */
    public void showRemind(int resourceId) {
        profileRemind.setImageResource(resourceId);
        showRemind();
    }

    /**
     * Re-renders the divider at once; the margin setting read from XML still applies.
     */
    public void showDivider(boolean show) {
        this.isShowDivider = show;
        renderDivider();
    }
}

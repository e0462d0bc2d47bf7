/*
 * Builds the vertical menu container of a home screen whose onInflate adds a TopMenuView: a
 * 100-high ViewPager above a centred page-indicator row. getTopMenuCurrPage reads that pager's
 * current index, so it works only after onInflate has created topMenuView. Two public static maps
 * turn string menu keys into drawable ids, one for the main icons and one for secondary icons. The
 * nested ExerciseMenuView and PageIndicator classes only set orientation, colours and size values
 * in their own onInflate. The listener interface declares nothing, and the setter only stores the
 * instance.
 */
package com.vallenix.android.module.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vivo.push.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertHelper;

public class TiHomeMenuView
extends FbLinearLayout {
    /**
     * Holds full-width (-1) params whose height is AlertHelper.dpToPx(10); they are built once in
     * onInflate.
     */
    private ViewGroup.LayoutParams itemLayoutParams;
    private MenuItemListener menuItemListener;
    /**
     * Maps a main menu key string to its drawable resource id. It is built once by an anonymous
     * HashMap subclass whose instance initializer runs the puts. The map is static and shared by
     * all instances, and get on a key not listed here returns null.
     */
    public static Map<String, Integer> menuIconIds = new HashMap<String, Integer>(){
        {
            this.put("u_report", R.drawable.ti_home_icon_year_report);
            this.put("instant", R.drawable.ti_home_icon_instant);
            this.put("pk", R.drawable.ti_home_icon_pk);
            this.put("paper", R.drawable.ti_home_icon_paper_v3);
            this.put("template", R.drawable.ti_home_icon_question_type_home);
            this.put("jam", R.drawable.ti_home_icon_nan_ti_home_v3);
            this.put("forecast", R.drawable.ti_home_icon_exam_predict);
            this.put("giant", R.drawable.ti_home_icon_new);
            this.put("vip", R.drawable.ti_home_icon_vip);
            this.put("etRule", R.drawable.ti_home_icon_training_rule);
            this.put("pian_duan", R.drawable.ti_home_icon_pian_duan);
            this.put("danti_count", R.drawable.ti_home_icon_number_of_exercises);
            this.put("my_teacher", R.drawable.ti_home_icon_teacher);
            this.put("teacher_reviews", R.drawable.ti_home_icon_resource_rule);
            this.put("one_by_one", R.drawable.ti_home_icon_one_by_one);
            this.put("one_by_one_system", R.drawable.ti_home_icon_one_by_one_system);
            this.put("interview_counsel", R.drawable.ti_home_icon_exam_information);
            this.put("vip_perfect", R.drawable.ti_home_icon_refine_vip);
            this.put("home_work", R.drawable.ti_home_icon_home_work);
            this.put("interview_history", R.drawable.ti_home_icon_application_history);
            this.put("jixian_exercise", R.drawable.ti_home_icon_extreme_practice);
            this.put("daily", R.drawable.ti_home_icon_daily);
            this.put("study_room", R.drawable.ti_home_icon_study_room);
            this.put("high_quality_server", R.drawable.ti_home_icon_high_quality_study);
            this.put("high_quality_class", R.drawable.ti_home_icon_high_quality_class);
            this.put("exercise_king", R.drawable.ti_home_icon_exercise_king);
            this.put("u_mini_jam", R.drawable.ti_home_icon_practice);
            this.put("jam_analysis", R.drawable.ti_home_icon_jam_analysis);
            this.put("manual_rule", R.drawable.ti_home_icon_manual_rule);
            // hszg_jam reuses the drawable of jam, so these two keys give the same icon.
            this.put("hszg_jam", R.drawable.ti_home_icon_nan_ti_home_v3);
            this.put("interview_jam", R.drawable.ti_home_icon_interview_jam);
            this.put("keypoint_recite", R.drawable.ti_home_icon_keypoint_recite);
        }
    };
    /**
     * Maps secondary menu keys to drawable ids in the same way as menuIconIds. It is a separate
     * map, so a key can resolve to a different icon here than in the main map.
     */
    public static Map<String, Integer> secondaryMenuIconIds = new HashMap<String, Integer>(){
        {
            this.put("left_count", R.drawable.ti_home_icon_left_count);
            this.put("week", R.drawable.ti_home_icon_week);
            this.put("u_error", R.drawable.ti_home_icon_error);
            this.put("u_collect", R.drawable.ti_home_icon_collect);
            this.put("u_note", R.drawable.ti_home_icon_note);
            this.put("u_history", R.drawable.ti_home_icon_history);
            this.put("u_week_report", R.drawable.ti_home_icon_week_report);
            this.put("u_paper_cache", R.drawable.ti_home_icon_paper_cache);
            // home_work and interview_history are also keys in menuIconIds but map here to other
            // drawables, so the icon a key gets depends on which map is read.
            this.put("home_work", R.drawable.ti_home_icon_home_work_material);
            this.put("interview_history", R.drawable.ti_home_icon_interview_history);
            this.put("u_one_by_one", R.drawable.ti_home_icon_teacher_my_teacher);
            this.put("u_one_by_one_system", R.drawable.ti_home_icon_my_sytem_teacher);
            this.put("u_year_select", R.drawable.ti_home_icon_year_select);
            this.put("u_clear", R.drawable.ti_home_icon_clear);
        }
    };
    private TopMenuView topMenuView;

    public TiHomeMenuView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public TiHomeMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TiHomeMenuView(Context context) {
        super(context);
    }

    @Override
    public void onInflate(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        super.onInflate(context, layoutInflater, attributeSet);
        // The params are built before the orientation is set and the top menu is added; they are
        // only stored here.
        this.itemLayoutParams = new ViewGroup.LayoutParams(-1, AlertHelper.dpToPx(10));
        this.setOrientation(LinearLayout.VERTICAL);
        // The two-argument constructor is passed a null AttributeSet, so the TopMenuView gets no
        // XML attributes and sets its own size in its onInflate.
        this.topMenuView = new TopMenuView(context, null);
        this.addView(this.topMenuView);
    }

    public void setMenuItemListener(MenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    public int getTopMenuCurrPage() {
        // Returns the pager's current item index, counting from 0 for the first page; it needs
        // topMenuView and its pager to exist.
        return this.topMenuView.getCurrentPage();
    }

    /**
     * Declares no methods, so a stored listener has nothing this class can call on it.
     */
    public static interface MenuItemListener {
    }

    static class ExerciseMenuView
    extends FbLinearLayout {
        private ViewGroup.LayoutParams layoutParams;

        public ExerciseMenuView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
        }

        public ExerciseMenuView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        @Override
        public void onInflate(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
            super.onInflate(context, layoutInflater, attributeSet);
            this.setOrientation(LinearLayout.VERTICAL);
            this.setBackgroundColor(this.getResources().getColor(R.color.ti_white));
            // Stores full-width params that are dpToPx(88) high. They are kept in the field and
            // not applied to this view.
            this.layoutParams = new ViewGroup.LayoutParams(-1, AlertHelper.dpToPx(88));
        }
    }

    static class PageIndicator
    extends FbLinearLayout {
        /**
         * The two values hold dpToPx(2) and dpToPx(5) from onInflate, and the shown code sizes no
         * dots from them.
         */
        private int dotPadding;
        private int dotSpacing;

        public PageIndicator(Context context) {
            super(context);
        }

        @Override
        public void onInflate(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
            super.onInflate(context, layoutInflater, attributeSet);
            // The dots sit in a centred row.
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER);
            this.dotSpacing = AlertHelper.dpToPx(5);
            this.dotPadding = AlertHelper.dpToPx(2);
        }
    }

    static class TopMenuView
    extends FbLinearLayout {
        /**
         * These initializers run during construction and read resources from the view's context.
         * backgroundColor holds ti_white, while onInflate paints the view with ti_bg.
         */
        int backgroundColor = this.getResources().getColor(R.color.ti_white);
        PageIndicator indicator;
        ViewPager pager;
        int topMargin = AlertHelper.dpToPx(30);

        public TopMenuView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
        }

        public TopMenuView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public int getCurrentPage() {
            return this.pager.getCurrentItem();
        }

        @Override
        public void onInflate(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
            super.onInflate(context, layoutInflater, attributeSet);
            this.setOrientation(LinearLayout.VERTICAL);
            this.setGravity(Gravity.CENTER);
            this.setBackgroundColor(this.getResources().getColor(R.color.ti_bg));
            // The view sizes itself as full width (-1) by wrap content (-2), so its height comes
            // from the pager plus the indicator.
            this.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            this.pager = new ViewPager(context);
            // The pager fills the width and has a fixed dpToPx(100) height, which keeps the menu
            // pages one size whatever their content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, AlertHelper.dpToPx(100));
            this.addView(this.pager, layoutParams);
            this.indicator = new PageIndicator(context);
            // The indicator wraps its width (-2) and is dpToPx(16) tall. It sits under the pager
            // and is centred by this view's CENTER gravity.
            layoutParams = new LinearLayout.LayoutParams(-2, AlertHelper.dpToPx(16));
            this.addView(this.indicator, layoutParams);
        }
    }

}

/*
 * Shows a tabbed set of lecture entrances, one pager page per entrance, loaded for the tiCourse
 * field inherited from the base class. onCreate links the tabs to the pager, registers an observer
 * on the view model requested with the activity as owner, and then starts the load. A null result
 * shows a toast and closes the screen. Otherwise showEntrance builds the pager and points the
 * title bar's right button at a popup listing service history. Each opening is logged with its
 * source parameter.
 */
package com.vallenix.android.uni.feature.prime_entrance;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.ui.tablayout.TabLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.feature.prime_entrance.data.PrimeEntrance;
import com.vallenix.android.uni.feature.prime_entrance.data.PrimeHistoryEntrance;
import com.vallenix.android.uni.feature.prime_entrance.data.PrimeLectureEntrance;

import java.util.List;

import unnamed.AlertHelper;
import unnamed.CollectionUtils;
import unnamed.DimenUtils;
import unnamed.EntranceTabAdapter;
import unnamed.LinearDividerDecoration;
import unnamed.PrimeEntranceViewModel;
import unnamed.PrimeHistoryAdapter;
import unnamed.ScreenUtils;
import unnamed.StatLogger;
import unnamed.StatusBarUtils;
import unnamed.TabLayoutUtils;
import unnamed.TitleBarHelper;
import unnamed.ViewModelHelper;

public class PrimeEntranceActivity extends BaseCourseActivity {

    /**
     * Router parameter; when it is null or empty, an empty string is logged instead.
     */
    @RequestParam
    private String source;

    @BindView
    TitleBar titleBar;

    @BindView
    TabLayout tabLayout;

    @BindView
    ViewPager viewPager;

    /**
     * Requested with the activity as owner, as PrimeEntranceFragment also does.
     */
    private PrimeEntranceViewModel viewModel;

    private EntranceTabAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return 2131494010;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabLayout();
        // The observer is registered first and the load starts after it, so this load's result
        // reaches onEntranceLoaded.
        initViewModel();
        loadPrimeEntrance();
        // TextUtils.isEmpty covers both null and empty, so the event always carries a non-null
        // string.
        StatLogger.logEvent(10060026L,
                new Object[]{"source", TextUtils.isEmpty(source) ? "" : source});
    }



    private void initTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.setTabMargin(tabLayout,
                getResources().getDimensionPixelOffset(2131165617));
    }

    private void initViewModel() {
        viewModel = ViewModelHelper.of(getActivity(), new PrimeEntranceViewModel.Factory()).get(PrimeEntranceViewModel.class);
        // With this activity as lifecycle owner, delivery stops once the activity is destroyed.
        viewModel.getEntrance().observe(this, entrance -> onEntranceLoaded(entrance));
    }


    private void onEntranceLoaded(PrimeEntrance entrance) {
        if (entrance == null) {
            // A null entrance counts as a failed load: a toast is shown, then the activity closes.
            AlertHelper.showToast("加载失败");
            finish();
        } else {
            showEntrance(entrance);
        }
    }

    private void loadPrimeEntrance() {
        viewModel.load(tiCourse);
    }

    private void showEntrance(PrimeEntrance entrance) {
        // Missing lecture data or an empty entrance list leaves the screen without pages, and no
        // error is raised.
        if (entrance == null || entrance.getPrimeLectureEntrance() == null) {
            return;
        }
        List<PrimeLectureEntrance.Entrance> entranceList = entrance.getPrimeLectureEntrance().getEntrances();
        if (CollectionUtils.isEmpty(entranceList)) {
            return;
        }
        // A single entrance needs no tab strip. INVISIBLE rather than GONE keeps the strip's space
        // in the layout.
        if (entranceList.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.INVISIBLE);
        }
        pagerAdapter =
                new EntranceTabAdapter(getSupportFragmentManager(), entrance.getPrimeLectureEntrance().getEntrances());
        viewPager.setAdapter(pagerAdapter);
        TitleBarHelper.applyImmersive(getWindow(), tabLayout, titleBar, null);

        // The right-button callback is installed only here, after a successful load, and it keeps
        // the entrance it was given.
        titleBar.setCallback(new TitleBar.Callback() {
            @Override
            public void onRightClick() {
                showServiceHistory(entrance.getPrimeServiceHistoryEntrance());
            }
        });
    }

    /**
     * No popup is shown when CollectionUtils reports the history empty. Otherwise a vertical,
     * divided list is anchored under the title bar's right icon, 45 dp to the left and 7.5 dp
     * down.
     */
    private void showServiceHistory(final List<PrimeHistoryEntrance> historyEntrances) {
        if (CollectionUtils.isEmpty(historyEntrances)) {
            return;
        }
        PopupWindow popupWindow = new PopupWindow(this);
        View contentView = getLayoutInflater().inflate(2131494012, null);
        RecyclerView rvServices = contentView.findViewById(R.id.rv_services);
        rvServices.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(this, LinearLayout.VERTICAL);
        dividerDecoration.setDrawable(getResources().getDrawable(2131233301));
        rvServices.addItemDecoration(dividerDecoration);
        rvServices.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildAdapterPosition(view);
                        // Only the last row gets a -1 dp bottom offset; with three entries that is
                        // position 2.
                        if (position == historyEntrances.size() - 1) {
                            outRect.bottom = -DimenUtils.dpToPx(1);
                        }
                    }
                }
        );
        PrimeHistoryAdapter primeHistoryAdapter = new PrimeHistoryAdapter(historyEntrances);
        rvServices.setAdapter(primeHistoryAdapter);
        popupWindow.setContentView(contentView);
        // Being focusable and outside-touchable, with a non-null fully transparent background,
        // lets an outside tap or the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(titleBar.getRightImgageView(),
                -ScreenUtils.dpToPx(45),
                ScreenUtils.dpToPx(7.5f));
    }

    @Override
    public void setupStatusBar() {
        // Base setup runs first, and the immersive transparent status bar is applied after it.
        super.setupStatusBar();
        StatusBarUtils.setImmersive(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
    }
}

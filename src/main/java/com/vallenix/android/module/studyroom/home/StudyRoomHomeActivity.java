/*
 * Hosts three tabs and switches between them. The site and self-service pages are fragments kept
 * in one container and are hidden or shown. The card list lives in a separate goods_page, and its
 * fragment is replaced each time the goods tab or a type label is tapped. The activity-scoped
 * SiteViewModel is observed here: its site name drives the title bar, and its place id picks whose
 * cards are loaded. goodsType remembers the last chosen card type between visits to the goods tab.
 */
package com.vallenix.android.module.studyroom.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.service.SelfServiceFragment;
import com.vallenix.android.module.studyroom.home.site.GoodsListFragment;
import com.vallenix.android.module.studyroom.home.site.StudyRoomSiteFragment;
import com.vallenix.android.router.annotation.Route;

import unnamed.SiteViewModel;
import unnamed.ViewModelHelper;

/**
 * The study-room home: the site page (booking), the cards on sale at that site (by card type)
 * and the self-service page (door and power), one at a time under their tabs. The title is the
 * site's name once the site page has shown one.
 */
@Route("/studysite/home")
public class StudyRoomHomeActivity extends BaseActivity {

    /**
     * Fragment tags indexed by page number. showPage only touches indices 0 and 2. Index 1 is the
     * tag showGoods gives the card fragment in its own container.
     */
    private static final String[] PAGE_TAGS = {"site", "goods", "service"};

    private SiteViewModel viewModel;
    /**
     * The last card type chosen, an index into GoodsListFragment.TYPE_LABELS. It starts at 0, so
     * the first visit to the goods tab shows the first type.
     */
    private int goodsType;

    @Override
    public int getLayoutId() {
        return R.layout.studyroom_home_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelHelper.of(this).get(SiteViewModel.class);
        TitleBar titleBar = findViewById(R.id.title_bar);
        // Observing with the activity as owner updates the title whenever the site name changes
        // and stops when the activity is destroyed.
        viewModel.getSiteName().observe(this, titleBar::setTitle);

        findViewById(R.id.tab_site).setOnClickListener(v -> showPage(0));
        findViewById(R.id.tab_goods).setOnClickListener(v -> showPage(1));
        findViewById(R.id.tab_service).setOnClickListener(v -> showPage(2));

        ViewGroup types = findViewById(R.id.goods_types);
        for (int type = 0; type < GoodsListFragment.TYPE_LABELS.length; type++) {
            // Inflated without attaching, so the label's own layout params are generated from
            // types before addView places it.
            TextView label = (TextView) LayoutInflater.from(this).inflate(R.layout.studyroom_goods_type_item, types, false);
            label.setText(GoodsListFragment.TYPE_LABELS[type]);
            // The click lambda needs an effectively final copy of the loop index.
            final int selected = type;
            label.setOnClickListener(v -> showGoods(selected));
            types.addView(label);
        }
        // After a recreation the fragment manager restores the fragments it had added. Calling
        // showPage here would add a second fragment under the same tag.
        if (savedInstanceState == null) {
            showPage(0);
        }
    }

    @Override
    public String getPageName() {
        return "studyroom.home";
    }

    /**
     * 0: the site page, 1: the cards on sale, 2: self-service. The cards are loaded afresh each
     * time, for the site shown then.
     */
    private void showPage(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Steps by 2, so only the site (0) and self-service (2) fragments are handled. For
        // example, showPage(2) with only the site page added hides "site" and adds a new
        // SelfServiceFragment under "service". A later showPage(0) hides "service" and shows
        // "site" again without recreating it. With index 1, both are hidden.
        for (int i = 0; i < PAGE_TAGS.length; i += 2) {
            Fragment page = manager.findFragmentByTag(PAGE_TAGS[i]);
            if (i == index && page == null) {
                transaction.add(R.id.fragment_container, i == 0 ? new StudyRoomSiteFragment() : new SelfServiceFragment(),
                        PAGE_TAGS[i]);
            } else if (page != null && i == index) {
                transaction.show(page);
            } else if (page != null) {
                transaction.hide(page);
            }
        }
        // commitNow applies the transaction synchronously, so the next tap finds by tag the
        // fragments just added.
        transaction.commitNow();
        // The two containers are swapped by visibility: the card page is shown only for index 1,
        // and the fragment container for the other tabs.
        findViewById(R.id.goods_page).setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.fragment_container).setVisibility(index == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.tab_site).setSelected(index == 0);
        findViewById(R.id.tab_goods).setSelected(index == 1);
        findViewById(R.id.tab_service).setSelected(index == 2);
        if (index == 1) {
            showGoods(goodsType);
        }
    }

    /**
     * Shows the cards of one type (an index of GoodsListFragment.TYPE_LABELS).
     */
    private void showGoods(int type) {
        goodsType = type;
        // replace removes any earlier card fragment in goods_container, so only one type's list
        // exists at a time, always under the same tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.goods_container, goodsFragment(), PAGE_TAGS[1])
                .commitNow();
    }

    private GoodsListFragment goodsFragment() {
        // Until the view model has a place id the value is null, and 0 is passed instead of
        // unboxing null.
        Long placeId = viewModel.getPlaceId().getValue();
        return GoodsListFragment.newInstance(goodsType, placeId == null ? 0 : placeId);
    }
}

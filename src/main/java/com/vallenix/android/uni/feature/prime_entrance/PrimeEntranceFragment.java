/*
 * Renders one page of the entrance pager: a lecture banner chosen by the "position" argument, a
 * horizontal list of the user's ongoing services, and a two-column grid of services on sale. When
 * a host activity exists, it observes the entrance from the view model requested, as in
 * PrimeEntranceActivity, with that activity as owner, and it rebuilds the page on each value. Each
 * list section is hidden with GONE when its data is missing or empty. Tapping the banner navigates
 * to that entrance's jump URL.
 */
package com.vallenix.android.uni.feature.prime_entrance;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.uni.feature.prime_entrance.data.PrimeEntrance;
import com.vallenix.android.uni.feature.prime_entrance.data.PrimeLectureEntrance;

import unnamed.CollectionUtils;
import unnamed.DimenUtils;
import unnamed.DrawableImageTarget;
import unnamed.ImageLoader;
import unnamed.MyPrimeServiceAdapter;
import unnamed.PrimeEntranceViewModel;
import unnamed.PrimeNavigator;
import unnamed.PrimeServiceSaleAdapter;
import unnamed.ResourceTransition;
import unnamed.ViewModelHelper;

public class PrimeEntranceFragment extends FbFragment {

    @BindView
    ImageView imageView;

    @BindView
    ViewGroup myPrimeServiceContainer;

    @BindView
    RecyclerView myPrimeServiceListView;

    @BindView
    ViewGroup primeServiceContainer;

    @BindView
    TextView primeServiceTitleView;

    @BindView
    RecyclerView primeServiceListView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131494011, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a host activity no observer is attached, and the page stays empty.
        if (getActivity() != null) {
            PrimeEntranceViewModel viewModel = ViewModelHelper.of(getActivity(), new PrimeEntranceViewModel.Factory())
                    .get(PrimeEntranceViewModel.class);
            viewModel.getEntrance().observe(this, entrance -> showEntrance(entrance));
        }
    }



    private void showEntrance(PrimeEntrance entrance) {
        // Without lecture data the whole page is left untouched, including both list sections.
        if (entrance == null || entrance.getPrimeLectureEntrance() == null) {
            return;
        }
        // Defaults to the first entrance. List.get throws IndexOutOfBoundsException when the index
        // is past the end of the list.
        int index = getArguments().getInt("position", 0);
        final PrimeLectureEntrance.Entrance lectureEntrance =
                entrance.getPrimeLectureEntrance().getEntrances().get(index);
        String imageUrl = lectureEntrance.getDescImageUrl();
        ImageLoader.with(this)
                .load(imageUrl)
                .into(new DrawableImageTarget<Drawable>(imageView) {
                    // Left empty; the drawable is set in onResourceReady after the height has been
                    // worked out.
                    @Override
                    protected void setResource(Drawable resource) {
                    }

                    @Override
                    public void onResourceReady(final Drawable resource, ResourceTransition<? super Drawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        // Height follows the image's aspect ratio at the view's current width. A
                        // 750 x 300 image gives a ratio of 2.5, so a 1000 px wide view gets a
                        // height of 400. The cast below needs the image's parent to be a
                        // LinearLayout.
                        float widthHeightRatio = resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        int targetWidth = imageView.getWidth();
                        int targetHeight = (int) (targetWidth / widthHeightRatio);
                        layoutParams.height = targetHeight;
                        imageView.setImageDrawable(resource);
                    }
                });
        // The listener captures this page's entrance, so a tap opens that entrance's own jump URL.
        imageView.setOnClickListener(view -> onEntranceClick(lectureEntrance, view));

        // The ongoing-services list is shown only when the group and its services both exist;
        // otherwise its container is GONE.
        if(entrance.getUserProceedPrimeService() != null && !CollectionUtils.isEmpty(entrance.getUserProceedPrimeService().getServices())) {
            MyPrimeServiceAdapter myPrimeServiceAdapter = new MyPrimeServiceAdapter(entrance.getUserProceedPrimeService().getServices());
            myPrimeServiceListView.setNestedScrollingEnabled(false);
            myPrimeServiceListView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            myPrimeServiceListView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every item gets -6 dp at the top and 7 dp at the bottom, which shifts it up
                    // while leaving room below.
                    int offset = DimenUtils.dpToPx(6);
                    outRect.top = -offset;
                    outRect.bottom = DimenUtils.dpToPx(7);
                }
            });
            myPrimeServiceListView.setAdapter(myPrimeServiceAdapter);
            myPrimeServiceContainer.setVisibility(View.VISIBLE);
        } else {
            myPrimeServiceContainer.setVisibility(View.GONE);
        }

        if(entrance.getPrimeServiceSaleEntrance() != null &&
                !CollectionUtils.isEmpty(entrance.getPrimeServiceSaleEntrance().getEntrances())) {
            PrimeServiceSaleAdapter primeServiceSaleAdapter = new PrimeServiceSaleAdapter(entrance.getPrimeServiceSaleEntrance().getEntrances());
            // Two-column grid; the decoration below assumes the same column count of 2.
            primeServiceListView.setLayoutManager(new GridLayoutManager(getContext(),2));
            primeServiceListView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Traced for 5 items: the row count is 3. Even positions form the left column
                    // and odd positions the right. Positions 0 and 1 are the top row, and position
                    // 4 (4 / 2 + 1 = 3) is the bottom row. Left cells get -7.5 dp on the right and
                    // right cells -7.5 dp on the left, which pulls the columns together. Top-row
                    // cells get -3 dp at the top and the others -9 dp; bottom-row cells get -3 dp
                    // at the bottom and the others -9 dp.
                    int pos = parent.getChildAdapterPosition(view);
                    int count = parent.getAdapter().getItemCount();
                    int column = 2;
                    int row = count % column == 0 ? count / column : count / column + 1;
                    boolean bLeftSide = pos == 0 || pos % 2 == 0 ? true : false;
                    boolean bRightSide = (pos +1) % 2 == 0 ? true : false;
                    boolean bTopSide = pos <= column - 1 ? true : false;
                    boolean bBottomSize = row == pos / 2 + 1 ? true : false;
                    if (bLeftSide) {
                        outRect.right = - DimenUtils.dpToPx(7.5f);
                    } else if (bRightSide) {
                        outRect.left =  - DimenUtils.dpToPx(7.5f);
                    } else {
                        outRect.left = - DimenUtils.dpToPx(3.75f);
                        outRect.right = - DimenUtils.dpToPx(3.75f);
                    }

                    if(bTopSide) {
                        outRect.top = - DimenUtils.dpToPx(3);
                    } else {
                        outRect.top = - DimenUtils.dpToPx(9);
                    }

                    if (bBottomSize) {
                        outRect.bottom = - DimenUtils.dpToPx(3);
                    } else {
                        outRect.bottom = - DimenUtils.dpToPx(9);
                    }
                }
            });
            primeServiceListView.setAdapter(primeServiceSaleAdapter);
            primeServiceContainer.setVisibility(View.VISIBLE);
        } else {
            primeServiceContainer.setVisibility(View.GONE);
        }
    }

    private void onEntranceClick(PrimeLectureEntrance.Entrance lectureEntrance, View view) {
        // Hands the host activity and the entrance's jump URL to PrimeNavigator.
        PrimeNavigator.navigate(getActivity(), lectureEntrance.getJumpUrl());
    }
}

/*
 * Displays a compact preview card for a shared article, showing its title, a fixed rounded icon
 * and an optional one-state preface, and routes any tap on the card to the article detail screen.
 * Its view fields are filled by the companion _ViewBinding class through ButterKnife.bind in the
 * constructor, so they must exist in the item view.
 */
package com.vallenix.android.moment.article.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.moment.ui.expandable.AbstractExpandableTextView;
import com.vallenix.android.moment.ui.expandable.HorizontalExpandableTextView;

import java.util.Locale;

import unnamed.CenterCropTransform;
import unnamed.DimenUtils;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.R;
import unnamed.RoundedCornersTransform;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringUtils;

public class MorningReadPostViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.content)
    HorizontalExpandableTextView contentView;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView titleView;

    public MorningReadPostViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Can be called repeatedly on the same holder; each call resets the texts and replaces both
     * listeners.
     */
    public void bind(final long articleId, String title, String preface) {
        titleView.setText(title);
        // The icon is always the same bundled drawable, center-cropped and then rounded with a 5dp
        // corner radius.
        ImageLoader.with(icon)
                .load(R.drawable.moment_article_share_icon)
                .apply(new ImageOptions().transforms(new ImageOptions.Transform[]{new CenterCropTransform(),
                        new RoundedCornersTransform(DimenUtils.dp(5.0F))}))
                .into(icon);
        // An empty or null preface hides the text view completely so the card shows only the title
        // row.
        if (StringUtils.isEmpty(preface)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            // Expansion is turned off so the preface never toggles open; both expandable callbacks
            // just forward the tap to the whole card.
            contentView.setExpandable(false);
            contentView.setText(preface);
            contentView.setOnExpandedListener(new AbstractExpandableTextView.OnExpandedListener() {
                @Override
                public void onTextClick() {
                    itemView.performClick();
                }

                @Override
                public void onExpandStateChanged(boolean isLineCountEnough, boolean isLongText) {
                    itemView.performClick();
                }
            });
        }
        // The article id is captured here, so a rebind with another id replaces the target of the
        // tap.
        itemView.setOnClickListener(view -> openArticleDetail(articleId, view));
    }

    private void openArticleDetail(long articleId, View view) {
        // Locale.ROOT keeps the id formatted as plain ASCII digits regardless of the device
        // locale.
        String url = String.format(Locale.ROOT, "/moment/article/detail/%d",
                articleId);
        RouteRequest request = new RouteRequest.Builder()
                .url(url)
                .requestCode(1993)
                .build();
        Router.getInstance().navigate(itemView.getContext(), request);
    }

}

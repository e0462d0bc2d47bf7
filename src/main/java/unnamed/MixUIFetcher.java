package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.home.feed.data.RecommendInfo;

/**
 * Makes the card of a recommended item (its type and title); a tap opens the item's page and is
 * logged under the page it was shown on.
 */
public class MixUIFetcher {

    private final FbActivity activity;

    public MixUIFetcher(FbActivity activity) {
        this.activity = activity;
    }

    /**
     * Null for an item without a title.
     */
    public View createView(final RecommendInfo info, final String fromPage) {
        if (info == null || StringUtils.isEmpty(info.getTitle())) {
            return null;
        }
        View card = LayoutInflater.from(activity).inflate(R.layout.moment_recommend_card, null);
        ((TextView) card.findViewById(R.id.recommend_type)).setText(RecommendTypes.nameOf(info.getType()));
        ((TextView) card.findViewById(R.id.recommend_title)).setText(info.getTitle());
        card.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(info.getRoute())) {
                Router.getInstance().open(activity, info.getRoute());
            }
            EventLogger.log("fb_recommend_click", new Object[]{"page", fromPage, "type", info.getType()});
        });
        return card;
    }
}

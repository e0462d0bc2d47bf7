/*
 * Shows the teacher's drawing over a keynote page in a StrokeView, which scales relative points to
 * its own size. The episode, keynote, page and latest stroke id are kept in fields and also in the
 * arguments Bundle, so a recreated fragment reads them again in onCreate. Once the view exists,
 * afterViewsInflate loads the page if the keynote and page are both non-negative, and
 * onKeynoteInfo reloads only when the keynote or page changes. Each load makes a new StrokePageApi
 * and keeps it in pageApi, and a reply counts only while its request is still the latest.
 */
package com.vallenix.truman.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.CourseUrl;
import com.vallenix.truman.data.Stroke;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The teacher's strokes over the keynote page. When the page changes the strokes already drawn
 * on it (up to the room's latest stroke id) are loaded; new strokes come one by one, and an
 * erase wipes the page.
 */
public class StrokeFragment extends BaseFragment {

    private static final String ARG_EPISODE_ID = "episodeId";
    private static final String ARG_KEYNOTE_ID = "keynoteId";
    private static final String ARG_PAGE_INDEX = "pageIndex";
    private static final String ARG_LATEST_STROKE_ID = "latestStrokeId";
    private static final String ARG_ROOM_ID = "roomId";

    private int episodeId;
    private int keynoteId;
    private int pageIndex;
    private long latestStrokeId;
    private StrokeView strokeView;
    /**
     * The latest page request. A reply from any other request is dropped, and onEraseStroke sets
     * this to null so that a reply still in flight is dropped as well.
     */
    private StrokePageApi pageApi;

    public static StrokeFragment newInstance(int episodeId, int keynoteId, int pageIndex, long latestStrokeId) {
        StrokeFragment fragment = new StrokeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_EPISODE_ID, episodeId);
        args.putInt(ARG_KEYNOTE_ID, keynoteId);
        args.putInt(ARG_PAGE_INDEX, pageIndex);
        args.putLong(ARG_LATEST_STROKE_ID, latestStrokeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Needs the arguments that newInstance sets; a fragment built any other way has none and
        // fails here.
        episodeId = args.getInt(ARG_EPISODE_ID);
        keynoteId = args.getInt(ARG_KEYNOTE_ID);
        pageIndex = args.getInt(ARG_PAGE_INDEX);
        latestStrokeId = args.getLong(ARG_LATEST_STROKE_ID);
    }

    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        strokeView = new StrokeView(inflater.getContext());
        return strokeView;
    }

    @Override
    protected void afterViewsInflate() {
        super.afterViewsInflate();
        // With a negative keynote id or page index no load starts here; onKeynoteInfo can start
        // one later.
        if (keynoteId >= 0 && pageIndex >= 0) {
            loadPage();
        }
    }

    /**
     * The room the strokes belong to.
     */
    public void setRoomId(int roomId) {
        getArguments().putInt(ARG_ROOM_ID, roomId);
    }

    public void onKeynoteInfo(int keynoteId, int pageIndex, long latestStrokeId) {
        // Example: with keynote 4 page 2 shown, (4, 2, 90) only updates latestStrokeId, while (4,
        // 3, 90) clears the view and loads page 3.
        boolean pageChanged = keynoteId != this.keynoteId || pageIndex != this.pageIndex;
        this.keynoteId = keynoteId;
        this.pageIndex = pageIndex;
        this.latestStrokeId = latestStrokeId;
        // Written back into the arguments so that a recreated fragment starts from the current
        // page.
        getArguments().putInt(ARG_KEYNOTE_ID, keynoteId);
        getArguments().putInt(ARG_PAGE_INDEX, pageIndex);
        getArguments().putLong(ARG_LATEST_STROKE_ID, latestStrokeId);
        // Before the view exists only the fields change, and afterViewsInflate then does the first
        // load with them.
        if (pageChanged && strokeView != null) {
            strokeView.clear();
            loadPage();
        }
    }

    public void onSyncStroke(Stroke stroke) {
        // Strokes for any other page are ignored; only pageNum is compared, not the keynote.
        if (strokeView != null && stroke.getPageNum() == pageIndex) {
            strokeView.add(stroke);
        }
    }

    public void onEraseStroke() {
        pageApi = null;
        if (strokeView != null) {
            strokeView.clear();
        }
    }

    private void loadPage() {
        // The page and latest id are copied so the reply is judged against the values at request
        // time, not ones that changed since.
        final int page = pageIndex;
        final long latest = latestStrokeId;
        pageApi = new StrokePageApi(episodeId, keynoteId, page) {
            @Override
            protected void onSuccess(List<Stroke> strokes) {
                super.onSuccess(strokes);
                // The reply is dropped if a newer request replaced this one, if the view is gone,
                // or if the page has moved on.
                if (pageApi != this || strokeView == null || page != pageIndex) {
                    return;
                }
                for (Stroke stroke : strokes) {
                    // A negative latest keeps every stroke; otherwise only ids up to latest are
                    // drawn, so with latest 120 a stroke of id 121 is left out.
                    if (latest < 0 || stroke.getId() <= latest) {
                        strokeView.add(stroke);
                    }
                }
            }
        };
        pageApi.call(getActivity());
    }

    /**
     * The strokes drawn on one keynote page.
     */
    private static class StrokePageApi extends AbsGetJsonArrayApi<IForm, Stroke> {

        StrokePageApi(int episodeId, int keynoteId, int pageNum) {
            // Sends an empty form, so the episode, keynote and page travel only in the URL that
            // CourseUrl builds.
            super(CourseUrl.strokePageUrl(episodeId, keynoteId, pageNum), FbEmptyConst.EMPTY_FORM_INSTANCE);
        }

        @Override
        protected Stroke decodeJson(JSONObject jsonObject) throws DecodeResponseException {
            // Maps each element of the JSON array to one Stroke.
            return JsonMapper.parseJsonObject(jsonObject, Stroke.class);
        }
    }

    /**
     * Draws strokes scaled to its own size.
     */
    private static class StrokeView extends View {

        /**
         * Kept in the order they were added, so later strokes are drawn over earlier ones.
         */
        private final List<Stroke> strokes = new ArrayList<Stroke>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * One Path is reused for every stroke and reset before each one, so drawing makes no new
         * paths.
         */
        private final Path path = new Path();

        StrokeView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void add(Stroke stroke) {
            strokes.add(stroke);
            invalidate();
        }

        void clear() {
            strokes.clear();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            for (Stroke stroke : strokes) {
                float[] points = stroke.getPoints();
                // A stroke needs at least one x, y pair; null or shorter point arrays are skipped.
                if (points == null || points.length < 2) {
                    continue;
                }
                int color = stroke.getColor();
                // A colour with alpha 0 gets full alpha, so 0x00FF0000 is drawn as opaque red
                // 0xFFFF0000; any other alpha is kept as it is.
                paint.setColor((color >>> 24) == 0 ? color | 0xFF000000 : color);
                // Width is a fraction of the view width with 1 pixel as the minimum; 0.005 on an
                // 800-pixel view gives 4 pixels.
                paint.setStrokeWidth(Math.max(1f, stroke.getWidth() * w));
                path.reset();
                path.moveTo(points[0] * w, points[1] * h);
                // Walks the pairs from the second point on; a trailing odd value is ignored
                // because i + 1 must stay in range.
                for (int i = 2; i + 1 < points.length; i += 2) {
                    path.lineTo(points[i] * w, points[i + 1] * h);
                }
                // A single point gets a line a tenth of a pixel long so the round cap draws a dot,
                // because a path made of only a moveTo would draw nothing.
                if (points.length == 2) {
                    path.lineTo(points[0] * w + 0.1f, points[1] * h);
                }
                canvas.drawPath(path, paint);
            }
        }
    }
}

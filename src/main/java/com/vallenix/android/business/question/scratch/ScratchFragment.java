/*
 * Runs a scrollable whiteboard: one finger draws smoothed strokes on a canvas five times the
 * scroll view's size in each direction, and a second finger hands the gesture to the scroll view.
 * Finished strokes live in three index-aligned lists (paths, point lists, bounds), and nextStroke
 * counts how many are active; undo, redo and erase move that cursor, and erase pushes a shared
 * marker entry instead of emptying the lists. ScratchView reads this state through a callback that
 * also gives per-stroke visibility flags for the current viewport. The board is built after the
 * first layout, restored from ScratchStore, and saved there on back press.
 */
package com.vallenix.android.business.question.scratch;

import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.ActionBar;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.fragment.FbFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppResourceIds;
import unnamed.CollectionUtils;
import unnamed.FragmentAnimations;
import unnamed.LocalDataStore;
import unnamed.StrokePoints;
import unnamed.ThemeColors;
import unnamed.ViewConfigUtils;

/**
 * 小白板
 */
public class ScratchFragment extends FbFragment {
    /**
     * 清空的 path.它类似于橡皮擦, 可以清空之前的内容
     */
    public static final Path CLEAR_PATH = new Path();
    /**
     * Shared marker stored in pointsList next to CLEAR_PATH; entries are recognised by identity
     * (==), never by content, so the same instance must be used everywhere.
     */
    public static final List<float[]> CLEAR_POINTS = new LinkedList<>();

    @BindView
    ImageView barDeleteView;
    @BindView
    ImageView barRedoView;
    @BindView
    ImageView barUndoView;
    @BindView
    View fakeBar;
    @BindView
    ActionBar scratchActionBar;
    @BindView
    BothwayScrollView scratchScroll;

    private LinearLayout contentLayout;
    private ScratchView scratchView;

    private Paint paint;
    /**
     * Finished strokes, index-aligned with pointsList and pathBounds; entries at nextStroke and
     * beyond are the redo history.
     */
    private List<Path> paths;
    /**
     * Last touch point accepted by extendStroke; it is the control point of the next curve segment
     * and the end of the final line.
     */
    private float lastX, lastY;
    private int touchSlop;
    /**
     * Makes the global-layout listener build the board only once, on the first pass that has
     * measured sizes.
     */
    private boolean needsLayout = true;
    private Path currentPath;

    private boolean fakeBarEnabled = false;
    /**
     * 当前手指的数量
     */
    private int pointerCount = 0;
    private String uniqueId;
    /**
     * Number of active strokes in paths; undo lowers it and redo raises it back up to
     * paths.size().
     */
    private int nextStroke;
    /**
     * 首次计算可见笔画时, 是否使用上次退出时页面滑动的位置
     */
    private boolean pendingScrollRestore = true;
    /**
     * Points of the stroke being drawn, or null when none is in progress.
     */
    private List<float[]> currentPoints;
    /**
     * Per-stroke point lists kept so saveState can persist strokes; CLEAR_POINTS marks an erase.
     */
    private List<List<float[]>> pointsList;
    /**
     * 记录每个笔画的矩阵框. 用于在绘制时判断是否需要被绘制
     */
    private List<float[]> pathBounds;
    /**
     * 当前笔画的边界, 在笔画结束时保存
     */
    private float minX, minY, maxX, maxY;

    /**
     * 上次结束时的缓存
     */
    private Pair<Pair<Integer, Integer>, Pair<StrokePoints[], Integer>> savedState;

    /**
     * Both keys are read back in onActivityCreated: the id selects the ScratchStore entry and the
     * flag shows or hides fakeBar.
     */
    public static Bundle createArguments(String id, boolean editable) {
        Bundle args = new Bundle();
        args.putString("id.unique", id);
        args.putBoolean("fake.bar.enable", editable);
        return args;
    }

    public static ScratchFragment newInstance(String id, boolean enableEdit) {
        ScratchFragment fragment = new ScratchFragment();
        fragment.setArguments(createArguments(id, enableEdit));
        return fragment;

    }

    /**
     * 滚动时重绘, 以重新判断笔画是否需要被绘制.
     */
    private BothwayScrollView.OnScrollListener scrollListener = new BothwayScrollView.OnScrollListener() {
        @Override
        public void onScrolled() {
            invalidateView();
        }
    };


    /**
     * Hands drawing state to ScratchView; it is attached in the layout callback, after paint
     * exists and before the stroke lists are created.
     */
    private ScratchView.Callback scratchViewCallback = new ScratchView.Callback() {
        @Override
        public Paint getPaint() {
            return paint;
        }

        @Override
        public List<Path> getPaths() {
            return paths;
        }

        @Override
        public Path getCurrentPath() {
            return currentPath;
        }

        @Override
        public int getNextStroke() {
            return nextStroke;
        }

        @Override
        public List<Boolean> getStrokeVisibility() {

            // One flag per path, at the same index.
            List<Boolean> result = new LinkedList<>();
            float scrollX = scratchScroll.getScrollX();
            float scrollY = scratchScroll.getScrollY();
            // On the first call the viewport is taken to be where the board is about to scroll,
            // since the delayed scroll has not run yet: one view size right and down for a fresh
            // board, matching the scrollToPosition in initView, or the saved scroll when there is
            // one.
            if (pendingScrollRestore) {
                pendingScrollRestore = false;

                scrollX = scratchScroll.getMeasuredWidth();
                scrollY = scratchScroll.getMeasuredHeight();

                if (savedState != null) {
                    scrollX = savedState.first.first;
                    scrollY = savedState.first.second;
                }
            }
            // Despite the names these are the right and bottom edges of the viewport in canvas
            // coordinates.
            float screenWidth = scratchScroll.getMeasuredWidth() + scrollX;
            float screenHeight = scratchScroll.getMeasuredHeight() + scrollY;

            for (int i = 0; i < paths.size(); i++) {
                if (i < pathBounds.size() && pathBounds.get(i).length >= 4) {

                    float left = pathBounds.get(i)[0];
                    float top = pathBounds.get(i)[1];
                    float right = pathBounds.get(i)[2];
                    float bottom = pathBounds.get(i)[3];
                    // Rectangle overlap test; touching edges count as overlap. Example: viewport x
                    // from 1080 to 2160 and a stroke from 100 to 500 gives max 1080 > min 500, so
                    // the stroke is reported hidden.
                    boolean drawable = Math.max(scrollX, left) <= Math.min(screenWidth, right) && Math.max(scrollY, top) <= Math.min(screenHeight, bottom);
                    result.add(drawable);
                } else {
                    // Entries without four bounds, such as erase markers, are always reported
                    // visible.
                    result.add(true);
                }
            }

            return result;
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    private int getLayoutId() {
        return AppResourceIds.layout.question_scratch_fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments both stay at their defaults, false and null.
            fakeBarEnabled = getArguments().getBoolean("fake.bar.enable");
            uniqueId = getArguments().getString("id.unique");
        }
        if (getActivity() instanceof FbActivity) {
            ((FbActivity) getActivity()).registerOnBackPressedListener(new FbActivity.OnBackPressedListener() {
                @Override
                public boolean onBackPressed() {
                    // State is saved before the fragment is removed, while the scroll view still
                    // holds its position; returning true consumes the back press.
                    saveState();
                    FragmentAnimations.removeFragment(ScratchFragment.this, AppResourceIds.anim.pop_out_up_down);
                    return true;
                }
            });
        }
        initView();
    }


    private void initView() {
        fakeBar.setVisibility(fakeBarEnabled ? View.VISIBLE : View.GONE);
        // Loaded before the layout listener runs so both restoreState and getStrokeVisibility can
        // use it.
        savedState = ScratchStore.getInstance().load(uniqueId);
        scratchScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (needsLayout) {
                    needsLayout = false;

                    final int width = scratchScroll.getMeasuredWidth();
                    final int height = scratchScroll.getMeasuredHeight();
                    contentLayout = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                          LinearLayout.LayoutParams.WRAP_CONTENT,
                          LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    scratchView = new ScratchView(getActivity());
                    // Example: a 1080x1920 scroll view yields a 5400x9600 drawing area.
                    LinearLayout.LayoutParams scratchViewParams = new LinearLayout.LayoutParams(5 * width, 5 * height);
                    scratchView.setLayoutParams(scratchViewParams);
                    contentLayout.addView(scratchView);
                    scratchScroll.addView(contentLayout, contentLayoutParams);

                    // A board with no saved state, or saved with no strokes, starts scrolled one
                    // view size right and down, leaving room to draw left and above; the scroll
                    // runs 300 ms later, after the new content has been added.
                    if (savedState == null || savedState != null && savedState.second != null && savedState.second.first != null && savedState.second.first.length == 0) {
                        scratchScroll.postDelayed(new Runnable() {
                            public void run() {
                                scratchScroll.scrollToPosition(width, height);
                            }
                        }, 300);
                    }
                    contentLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            float x = event.getX();
                            float y = event.getY();
                            // Keeps the scroll view from intercepting single-finger moves; allowed
                            // again below once a second finger moves.
                            scratchScroll.requestDisallowInterceptTouchEvent(true);
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_DOWN:
                                    // Every new gesture resets the finger count to one.
                                    pointerCount = 1;
                                    startStroke(x, y);
                                    invalidateView();
                                    break;
                                case MotionEvent.ACTION_POINTER_UP:
                                    pointerCount--;
                                    break;
                                case MotionEvent.ACTION_UP:
                                    // A stroke is kept only when the gesture ends with a single
                                    // finger down; a second finger has already dropped it.
                                    if (pointerCount == 1) {
                                        finishStroke();
                                        invalidateView();
                                    }
                                    pointerCount--;
                                    break;
                                case MotionEvent.ACTION_POINTER_DOWN:
                                    // A second finger turns the gesture into a scroll, so the
                                    // stroke being drawn is dropped.
                                    resetCurrentStroke();
                                    pointerCount++;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (pointerCount == 1) {
                                        extendStroke(x, y);
                                        invalidateView();
                                    } else if (pointerCount == 2) {
                                        // Allowing interception and returning false lets the
                                        // scroll view handle the two-finger move.
                                        scratchScroll.requestDisallowInterceptTouchEvent(false);
                                        return false;
                                    }
                                    break;
                            }
                            return true;
                        }
                    });
                    // Action bar ids route to redo, undo and eraseAll; other ids are ignored.
                    scratchActionBar.setListener(new ActionBar.OnActionClickListener() {
                        @Override
                        public void onActionClick(int id) {
                            if (id == AppResourceIds.id.scratch_bar_redo) {
                                redo();
                            } else if (id == AppResourceIds.id.scratch_bar_undo) {
                                undo();
                            } else if (id == AppResourceIds.id.scratch_bar_delete) {
                                eraseAll();
                            }
                        }
                    });
                    scrollListener.attach(scratchScroll);
                    scratchViewCallback.attach(scratchView);
                    contentLayout.setBackgroundResource(AppResourceIds.color.bg_scratch);
                    // An empty listener makes the root clickable, so taps on it are consumed
                    // rather than reaching views underneath.
                    getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // The lists are created only here, right before restoreState fills them from
                    // the saved strokes.
                    paths = new ArrayList<>();
                    pointsList = new LinkedList<>();
                    pathBounds = new LinkedList<>();
                    restoreState();
                }
            }
        });
        // A quarter of the paging touch slop; moves shorter than this on both axes are ignored by
        // extendStroke.
        touchSlop = ViewConfigUtils.getPagingTouchSlop(ViewConfiguration.get(getActivity())) / 4;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ThemeColors.getColor(getActivity(), AppResourceIds.color.text_scratch));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4f);
        updateBarImages();
    }

    /**
     * 更新按钮状态.
     *
     * @param total 所有的笔画数量
     * @param next  现在已经画的笔画数量
     */
    private void updateBarState(int total, int next, boolean isCleared) {
        // Delete is disabled when the newest active entry is already an erase marker; undo needs
        // an active entry, redo an entry past the cursor.
        barDeleteView.setEnabled(next > 0 && !isCleared);
        barUndoView.setEnabled(next > 0);
        barRedoView.setEnabled(next < total);
        updateBarImages();
    }

    private void updateBarImages() {
        fakeBar.setBackgroundResource(AppResourceIds.color.scratch_bar_bg);
        scratchActionBar.setBackgroundResource(AppResourceIds.color.scratch_bar_bg);
        barUndoView.setImageResource(barUndoView.isEnabled() ? AppResourceIds.drawable.scratch_bar_undo : AppResourceIds.drawable.scratch_bar_undo_disable);
        barDeleteView.setImageResource(barDeleteView.isEnabled() ? AppResourceIds.drawable.scratch_bar_delete : AppResourceIds.drawable.scratch_bar_delete_disable);
        barRedoView.setImageResource(barRedoView.isEnabled() ? AppResourceIds.drawable.scratch_bar_redo : AppResourceIds.drawable.scratch_bar_redo_disable);
    }


    /**
     * Starts a stroke; the first point seeds the bounds, and currentPoints records the same points
     * the Path uses so restoreState can rebuild it.
     */
    private void startStroke(float x, float y) {
        currentPath = new Path();
        currentPoints = new LinkedList<>();
        currentPath.moveTo(x, y);
        currentPoints.add(new float[]{x, y});
        lastX = x;
        lastY = y;
        minX = x;
        maxX = x;
        minY = y;
        maxY = y;
    }

    private void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= touchSlop || dy >= touchSlop) {
            // After a second finger has dropped the stroke, a later move restarts it at the
            // current point.
            if (currentPath == null || CollectionUtils.isEmpty(currentPoints)) {
                startStroke(x, y);
            } else {
                // The previous touch point is the control point and the curve ends at the midpoint
                // to the new one. Example: last (0,0) and new (10,20) draw a curve to (5,10), and
                // (5,10) is what gets recorded.
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                currentPoints.add(new float[]{(lastX + x) / 2, (lastY + y) / 2});
                lastX = x;
                lastY = y;
                // lastX and lastY already equal x and y here, so the bounds take in the raw touch
                // point.
                minX = Math.min(minX, (lastX + x) / 2);
                minY = Math.min(minY, (lastY + y) / 2);
                maxX = Math.max(maxX, (x + lastX) / 2);
                maxY = Math.max(maxY, (y + lastY) / 2);
            }
        }
    }

    private void finishStroke() {
        if (currentPath != null && currentPoints != null) {
            // The tail runs straight to the last accepted touch point, which is also recorded.
            currentPath.lineTo(lastX, lastY);
            currentPoints.add(new float[]{lastX, lastY});

            // Start and finish add one point each, so fewer than three means no move got past the
            // slop; such taps are dropped.
            if (currentPoints.size() < 3) {
                resetCurrentStroke();
                return;
            }
            // Drawing after an undo overwrites the slot at the cursor and truncates all three
            // lists there, discarding the redo history. Example: 5 paths with nextStroke 3 leave 4
            // paths and nextStroke 4.
            if (nextStroke < paths.size()) {
                paths.set(nextStroke, currentPath);
                pointsList.set(nextStroke, currentPoints);
                pathBounds.set(nextStroke, new float[]{minX, minY, maxX, maxY});
                nextStroke++;

                paths = paths.subList(0, nextStroke);
                pointsList = pointsList.subList(0, nextStroke);
                pathBounds = pathBounds.subList(0, nextStroke);
            } else if (nextStroke == paths.size()) {
                paths.add(currentPath);
                pointsList.add(currentPoints);
                pathBounds.add(new float[]{minX, minY, maxX, maxY});
                nextStroke++;
            } else {
                paths.add(currentPath);
                pointsList.add(currentPoints);
                pathBounds.add(new float[]{minX, minY, maxX, maxY});
                nextStroke = paths.size();
            }
            updateBarState(paths.size(), nextStroke, isLastPathCleared());
            resetCurrentStroke();
        }
    }


    private boolean isLastPathCleared() {
        // Identity check against the shared marker; false when no strokes are active.
        return nextStroke == 0 ? false : (paths.get(nextStroke - 1) == CLEAR_PATH);
    }

    private void resetCurrentStroke() {
        currentPath = null;
        currentPoints = null;
    }

    /**
     * Erasing is recorded as a marker entry with the same three-way insertion as finishStroke, so
     * undo and redo step over it like a stroke.
     */
    private void eraseAll() {
        if (nextStroke < paths.size()) {
            paths.set(nextStroke, CLEAR_PATH);
            pointsList.set(nextStroke, CLEAR_POINTS);
            // Empty bounds make getStrokeVisibility report the marker visible.
            pathBounds.set(nextStroke, new float[0]);
            nextStroke++;

            paths = paths.subList(0, nextStroke);
            pointsList = pointsList.subList(0, nextStroke);
            pathBounds = pathBounds.subList(0, nextStroke);
        } else if (nextStroke == paths.size()) {
            paths.add(CLEAR_PATH);
            pointsList.add(CLEAR_POINTS);
            pathBounds.add(new float[0]);
            nextStroke++;
        } else {
            paths.add(CLEAR_PATH);
            pointsList.add(CLEAR_POINTS);
            pathBounds.add(new float[0]);
            nextStroke = paths.size();
        }
        invalidateView();
        updateBarState(paths.size(), nextStroke, isLastPathCleared());
    }

    /**
     * Only moves the cursor; the strokes stay in the lists for redo until a new stroke or erase
     * truncates them.
     */
    private void undo() {
        if (nextStroke > 0) {
            nextStroke--;
            updateBarState(paths.size(), nextStroke, isLastPathCleared());
            invalidateView();
        }
    }

    private void redo() {
        if (nextStroke < paths.size()) {
            nextStroke++;
            updateBarState(paths.size(), nextStroke, isLastPathCleared());
            invalidateView();
        }
    }

    private void invalidateView() {
        // Redraws only the canvas; called after each state change and on every scroll.
        scratchView.invalidate();
    }

    /**
     * 保存现在笔画动作
     */
    private void saveState() {
        // One StrokePoints per list entry, including undone redo entries; nextStroke is saved
        // alongside so the cursor comes back too.
        List<StrokePoints> finalPoints = new LinkedList<>();
        for (List<float[]> points : pointsList) {
            StrokePoints finalPoint = new StrokePoints();
            List<Float> xs = new LinkedList<>();
            List<Float> ys = new LinkedList<>();
            // Erase markers are saved with no coordinates set; restoreState rebuilds the marker
            // from an entry whose getXs() is null.
            if (points == CLEAR_POINTS) {
                finalPoint = new StrokePoints();
            } else {
                // These are the recorded points (start, curve midpoints, end), not every raw
                // touch.
                for (float[] point : points) {
                    xs.add(point[0]);
                    ys.add(point[1]);
                }
                finalPoint.setXs(xs);
                finalPoint.setYs(ys);
            }
            finalPoints.add(finalPoint);
        }
        ScratchStore.getInstance().save(uniqueId,
              scratchScroll.getScrollX(),
              scratchScroll.getScrollY(),
              finalPoints.toArray(new StrokePoints[0]),
              nextStroke
        );
    }

    /**
     * 恢复曾经保存的笔画动作
     */
    private void restoreState() {
        if (savedState != null
              && savedState.second != null
              && !CollectionUtils.isEmpty(savedState.second.first)) {
            // Each saved entry becomes one path built the same way as drawing: move to the first
            // point, quad curves through the middle, a line to the last.
            for (StrokePoints strokePoints : savedState.second.first) {
                Path path = new Path();
                List<float[]> points = new LinkedList<>();
                // Clear markers get empty bounds, as in eraseAll, so they are always visible.
                float minX = -1, minY = -1, maxX = -1, maxY = -1;

                if (strokePoints.getXs() == null) {
                    path = CLEAR_PATH;
                    points = CLEAR_POINTS;
                } else {
                    float[] xs = strokePoints.getXs();
                    float[] ys = strokePoints.getYs();
                    // Entries with mismatched coordinate arrays are skipped and get no slot in the
                    // three lists.
                    if (xs.length != ys.length) {
                        continue;
                    }
                    for (int i = 0; i < xs.length; i++) {
                        if (i == 0) {
                            path.moveTo(xs[i], ys[i]);
                            minX = maxX = xs[i];
                            minY = maxY = ys[i];
                        } else if (i == xs.length - 1) {
                            path.lineTo(xs[i], ys[i]);
                        } else {
                            path.quadTo(xs[i - 1], ys[i - 1], (xs[i - 1] + xs[i]) / 2, (ys[i - 1] + ys[i]) / 2);
                        }
                        minX = Math.min(minX, xs[i]);
                        minY = Math.min(minY, ys[i]);
                        maxX = Math.max(maxX, xs[i]);
                        maxY = Math.max(maxY, ys[i]);
                        points.add(new float[]{xs[i], ys[i]});
                    }
                }
                paths.add(path);
                pathBounds.add(path == CLEAR_PATH ? new float[0] : new float[]{minX, minY, maxX, maxY});
                pointsList.add(points);
                nextStroke++;
            }
            // The per-entry count is replaced by the saved cursor, so undone strokes come back as
            // redo history.
            nextStroke = savedState.second.second;

            final int scrollX = savedState.first.first;
            final int scrollY = savedState.first.second;
            // Set again so the first visibility pass uses the saved scroll before the delayed
            // scrollTo runs.
            pendingScrollRestore = true;
            scratchScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scratchScroll.scrollTo(scrollX, scrollY);
                }
            }, 300);
        }
        // Also runs with nothing restored; with empty lists and nextStroke 0, all three buttons
        // start disabled.
        updateBarState(paths.size(), nextStroke, isLastPathCleared());
    }


    /**
     * 笔画的 store 类
     */
    public static class ScratchStore {
        private static ScratchStore instance;

        private ScratchStore() {
        }

        /**
         * Created lazily, with a second null check inside the lock.
         */
        public static ScratchStore getInstance() {
            if (instance == null) {
                synchronized (ScratchStore.class) {
                    if (instance == null) {
                        instance = new ScratchStore();
                    }
                }
            }
            return instance;
        }

        /**
         * Returns null when nothing is stored; otherwise ((scrollX, scrollY), (strokes,
         * nextStroke)), the shape savedState expects.
         */
        public Pair<Pair<Integer, Integer>, Pair<StrokePoints[], Integer>> load(String id) {
            ScratchData data = LocalDataStore.readData("business_question", buildKey(id), ScratchData.class);
            if (data == null) {
                return null;
            }
            return new Pair<>(new Pair<>(data.scratchScrollX, data.scratchScrollY), new Pair<>(data.paths, data.nextStroke));
        }


        public boolean save(String id, int x, int y, StrokePoints[] finalPoints, int nextStroke) {
            ScratchData data = new ScratchData(x, y, finalPoints, nextStroke);
            LocalDataStore.writeData("business_question", buildKey(id), data);
            // Always reports success; nothing from writeData is checked.
            return true;
        }


        /**
         * Deletes the entry under the same key and always returns true.
         */
        public boolean remove(String id) {
            LocalDataStore.removeData("business_question", buildKey(id));
            return true;
        }

        /**
         * Example: id "q1" gives "scratch_data_q1", and a null id gives "scratch_data_null", all
         * within the business_question store.
         */
        private static final String buildKey(String id) {
            return String.format("scratch_data_%s", id);
        }
    }

    /**
     * Persisted record: scroll position in pixels, every saved stroke including redo entries, and
     * the undo cursor.
     */
    static class ScratchData extends BaseData {
        int scratchScrollX;
        int scratchScrollY;
        StrokePoints[] paths;
        int nextStroke;

        public ScratchData(int x, int y, StrokePoints[] paths, int nextStroke) {
            this.scratchScrollX = x;
            this.scratchScrollY = y;
            this.paths = paths;
            this.nextStroke = nextStroke;
        }
    }
}

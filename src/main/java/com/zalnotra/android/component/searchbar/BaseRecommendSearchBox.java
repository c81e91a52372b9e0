/*
 * A search box view that shows recommended queries from a remote request in a scrolling list and
 * opens the search page through a deep link when tapped. requestRecommend runs the request on a
 * worker pool, and bindData sends the parsed RecommendBean to the UI thread through
 * BindRecommendHintTask. startAutoScroll advances the RecyclerView one row every 4300 ms until the
 * view is detached. When the page is opened, getCurrentKey and getResult read recommendBean and
 * the first visible row to report which query was showing. Under the "c" experiment value,
 * getResult also passes the whole list, rotated to begin at that query.
 */
package com.zalnotra.android.component.searchbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseRecommendSearchBox extends FrameLayout {

    /**
     * Passed as defStyleAttr to FrameLayout by every constructor, so a caller's defStyleAttr has
     * no effect.
     */
    public static final int DEFAULT_FLAG = 0;
    protected TextView inputBox;
    /**
     * While null, getCurrentKey and getResult return null and auto-scroll does nothing.
     */
    RecommendRecyclerView recyclerView;
    protected LinearLayout extendLayout;
    protected SearchBoxStyle style;
    /**
     * One drawable per view; the background, color and radius setters all change it in place
     * rather than replacing it.
     */
    private final GradientDrawable background = new GradientDrawable();
    /**
     * URL-decoded recommended query; when non-empty it is shown as the box's text and forwarded as
     * recommend_hint.
     */
    protected String hint;
    /**
     * Used as the grey hint only while hint is empty; otherwise the default string resource is
     * used.
     */
    private String placeHolder;
    protected Map<String, Object> params;
    /**
     * Source for getCurrentKey and getResult, which index its result list by the first visible row
     * modulo the list size.
     */
    RecommendBean recommendBean;
    RecommendRequestHolder recommendLoader;
    /**
     * Must be set before autoScrollTask first runs, because the task uses it without a null check.
     */
    LinearSmoothScroller smoothScroller;

    public BaseRecommendSearchBox(@NonNull Context context,
                                  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * style is assigned before initView, so the Homepage style gets the hp layout.
     */
    public BaseRecommendSearchBox(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  SearchBoxStyle style) {
        super(context, attrs, DEFAULT_FLAG);
        this.style = style;
        setBackground();
        initView();
    }
    /**
     * defStyleAttr is ignored, and style stays null here, so initView always inflates the default
     * layout.
     */
    public BaseRecommendSearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, DEFAULT_FLAG);
        setBackground();
        initView();
    }

    public String[] getCurrentKey() {
        // The value "a" is also the fallback, and it turns the report off by returning null.
        String abValue = AbTestHelper.getAbValue("search", "hp_searchbox_revamp", "16915836427656", "value", "a");
        if (recyclerView == null || TextUtils.equals(abValue, "a")) {
            return null;
        }
        RecommendRecyclerView rv = recyclerView;
        String[] currentKey = new String[2];
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // The value is -1 when no row is visible; the anchor is then -1 and the range check below
        // returns null. Example: first visible row 7 with 3 results gives anchor 1 and returns
        // {query of result 1, "1"}.
        int currentIndex = lm.findFirstVisibleItemPosition();
        RecommendBean recommendBean = this.recommendBean;
        if (recommendBean != null && recommendBean.result != null && recommendBean.result.size() > 0) {
            int anchorPosition = currentIndex % this.recommendBean.result.size();
            currentKey[1] = String.valueOf(anchorPosition);
            if (anchorPosition < 0 || this.recommendBean.result.size() <= anchorPosition || this.recommendBean.result.get(anchorPosition) == null || this.recommendBean.result.get(anchorPosition).model == null || this.recommendBean.result.get(anchorPosition).model.query == null) {
                return null;
            }
            currentKey[0] = this.recommendBean.result.get(anchorPosition).model.query;
            return currentKey;
        }
        return null;
    }

    public String getDeepLink() {
        return "zaldelio://native.m.zaldelio.com/searchbox";
    }

    /**
     * Returns the decoded queries of all usable results, rotated to start at the query now
     * showing. Returns null when there is no list or no results.
     */
    public List<String> getResult() {
        RecommendRecyclerView rv = recyclerView;
        if (rv == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        List<RecommendBean.Result> array = recommendBean.result;
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        int currentIndex = lm.findFirstVisibleItemPosition();
        // Clamping -1 to 0 anchors on the first result instead of failing on a negative modulo.
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        RecommendBean recommendBean = this.recommendBean;
        if (recommendBean != null && recommendBean.result != null && recommendBean.result.size() > 0) {
            int anchorPosition = currentIndex % recommendBean.result.size();
            String anchorKey = null;
            if (this.recommendBean.result.size() > anchorPosition && this.recommendBean.result.get(anchorPosition) != null) {
                RecommendBean.Result result1 = recommendBean.result.get(anchorPosition);
                if (result1 != null && result1.model != null && result1.model.query != null) {
                    anchorKey = result1.model.query;
                }
                int startIndex = -1;
                for (int i = 0; i < array.size(); i++) {
                    RecommendBean.Result r = array.get(i);
                    if (r != null && r.model != null && !TextUtils.isEmpty(r.model.query)) {
                        try {
                            // The one-argument decode uses the platform default charset; if the
                            // text is malformed, the raw query is kept instead.
                            result.add(URLDecoder.decode(r.model.query));
                        } catch (Exception e) {
                            result.add(r.model.query);
                        }
                        // Only the first match counts, and the comparison uses the raw query, not
                        // the decoded one.
                        if (startIndex < 0 && !TextUtils.isEmpty(anchorKey) && anchorKey.equals(r.model.query)) {
                            startIndex = i;
                        }
                    }
                }
                // move the currently shown query and the ones after it to the front
                if (startIndex > 0) {
                    // Example: [a,b,c,d] with startIndex 2 becomes [c,a,b,d], then [c,d,a,b]. Each
                    // pass removes item i and reinserts it at index. A startIndex of 0 or -1
                    // leaves the order as it was.
                    int index = 0;
                    for (int i = startIndex; i < result.size(); i++) {
                        String item = result.get(i);
                        result.remove(item);
                        result.add(index++, item);
                    }
                }
                return result;
            }
            return null;
        }
        return null;
    }

    /**
     * Inflates into this view and must run before anything touches inputBox. A tap is handled by
     * SearchBoxClickListener.
     */
    public final void initView() {
        if (style == SearchBoxStyle.Homepage) {
            LayoutInflater.from(getContext())
                    .inflate( R.layout.laz_search_box_hp_style, this);
        } else {
            LayoutInflater.from(getContext())
                    .inflate(R.layout.laz_search_box, this);

        }
        inputBox = (TextView) findViewById(R.id.search_input_box);
        inputBox.setOnClickListener(new SearchBoxClickListener(this));
        extendLayout = (LinearLayout) findViewById(R.id.extend_layout);
    }

    /**
     * Same as openSearch, except FLAG_ACTIVITY_CLEAR_TOP: if the search activity is already in the
     * task, the activities above it are closed.
     */
    public void openSearchOnTop() {
        String[] currentKey = getCurrentKey();
        if (currentKey != null && currentKey.length == 2) {
            String queryString = currentKey[0];
            String position = currentKey[1];
            // position is the anchor index as a string, as produced by getCurrentKey.
            SearchTrackUtil.trackHint(queryString, position, params);
        } else {
            SearchTrackUtil.trackHint(null, null, params);
        }
        Uri.Builder builder =
                Uri.parse(getDeepLink())
                        .buildUpon()
                        .appendQueryParameter("params", params == null ? null : JSON.toJSONString(params));
        // With no recommended hint, the box shows the placeholder as its hint, so that hint is
        // forwarded; otherwise the box text holds the query.
        if (TextUtils.isEmpty(hint)) {
            builder.appendQueryParameter("placeholder", TextUtils.isEmpty(inputBox.getHint()) ? "" : inputBox.getHint().toString());
        } else {
            builder.appendQueryParameter("recommend_hint", inputBox.getText().toString());
        }
        String abValue = AbTestHelper.getAbValue("search", "hp_searchbox_revamp", "16915836427656", "value", "a");

        if (TextUtils.equals(abValue, "c")) {
            List<String> result = getResult();
            if (result != null) {
                // The JSON is URL-encoded here and encoded again by appendQueryParameter, so the
                // receiver must decode it twice.
                builder.appendQueryParameter("recommendList", URLEncoder.encode(JSON.toJSONString(result)));
            }
            if (recommendBean != null && recommendBean.mods != null && recommendBean.mods.title != null) {
                builder.appendQueryParameter("recommendTitle", recommendBean.mods.title);
            }
        }



        Dragon dragon = Dragon.navigate(getContext(), builder.toString());
        dragon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dragon.start();
    }

    /**
     * Builds the same URI as openSearchOnTop but starts the page without extra intent flags.
     */
    public final void openSearch() {
        String[] currentKey = getCurrentKey();
        if (currentKey != null && currentKey.length == 2) {
            String queryString = currentKey[0];
            String position = currentKey[1];
            SearchTrackUtil.trackHint(queryString, position, params);
        } else {
            SearchTrackUtil.trackHint(null, null, params);
        }
        Uri.Builder builder =
                Uri.parse(getDeepLink())
                        .buildUpon()
                        .appendQueryParameter("params", params == null ? null : JSON.toJSONString(params));
        if (TextUtils.isEmpty(hint)) {
            builder.appendQueryParameter("placeholder", TextUtils.isEmpty(inputBox.getHint()) ? "" : inputBox.getHint().toString());
        } else {
            builder.appendQueryParameter("recommend_hint", inputBox.getText().toString());
        }
        String abValue = AbTestHelper.getAbValue("search", "hp_searchbox_revamp", "16915836427656", "value", "a");

        if (TextUtils.equals(abValue, "c")) {
            List<String> result = getResult();
            if (result != null) {
                builder.appendQueryParameter("recommendList", URLEncoder.encode(JSON.toJSONString(result)));
            }
            if (recommendBean != null && recommendBean.mods != null && recommendBean.mods.title != null) {
                builder.appendQueryParameter("recommendTitle", recommendBean.mods.title);
            }
        }


        Dragon.navigate(getContext(), builder.toString())
                .start();
    }

    public final void requestRecommend() {
        if (recommendLoader == null) {
            recommendLoader = new RecommendRequestHolder();
        }

        // Only PDP and Homepage have a position id; any other style sends null.
        String positionId = null;
        if (style == SearchBoxStyle.PDP) {
            positionId = "pdp_hint";
        } else if (style == SearchBoxStyle.Homepage) {
            positionId = "hp_hint";
        }

        final String hintText = positionId;
        final String secondaryHint = null;
        // Posting defers the check until after layout. If the height is still 0, no request is
        // made and nothing here tries again.
        post(new Runnable() {
            @Override
            public void run() {
                if (getMeasuredHeight() > 0) {
                    RecommendRequestHolder loader = recommendLoader;
                    // drop any pending request before starting a new one
                    loader.cancel();
                    TaskExecutor.executeOnPool((byte) 1, new RecommendRequestTask(loader, hintText, secondaryHint, new IRemoteBaseListener() {
                        @Override
                        public void onSuccess(int type, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                            // A response without data, and every error callback, leave the current
                            // hint as it is.
                            if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                                RecommendBean recommendBean = JSON.parseObject(mtopResponse.getDataJsonObject().toString(), RecommendBean.class);
                                bindData(recommendBean);
                            }
                        }

                        @Override
                        public void onError(int type, MtopResponse mtopResponse, Object o) {

                        }

                        @Override
                        public void onSystemError(int type, MtopResponse mtopResponse, Object o) {

                        }
                    }));
                }
            }
        });
    }

    /**
     * Called on a worker thread. It needs a prefix and a non-empty result list, and it needs the
     * input box's context to be an Activity to reach the UI thread; otherwise the data is dropped.
     */
    void bindData(RecommendBean recommendBean) {
        if (recommendBean != null && recommendBean.mods != null && recommendBean.mods.prefix != null
                && recommendBean.result != null && recommendBean.result.size() > 0) {
            if (inputBox == null || !(inputBox.getContext() instanceof Activity)) {
                return;
            }
            ((Activity) inputBox.getContext()).runOnUiThread(new BindRecommendHintTask(this, recommendBean));
        }
    }

    /**
     * A non-empty hint becomes the actual text; otherwise the placeholder, or the default string,
     * is set as the grey hint.
     */
    protected final void updateHint() {
        if (TextUtils.isEmpty(hint)) {
            inputBox.setHint(TextUtils.isEmpty(placeHolder) ? getResources()
                    .getString(R.string.laz_searchbar_hint) : placeHolder);
        } else {
            inputBox.setText(hint);
        }
    }

    /**
     * Example: with first visible row 4, it smooth-scrolls to row 5 and reposts itself 4300 ms
     * later. The loop runs until the callback is removed on detach.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (recyclerView != null) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                smoothScroller.setTargetPosition(lm.findFirstVisibleItemPosition() + 1);
                lm.startSmoothScroll(smoothScroller);
                recyclerView.postDelayed(autoScrollTask, 4300);
            }
        }
    };

    /**
     * The first scroll happens 4300 ms after this call, not immediately.
     */
    public final void startAutoScroll() {
        if (recyclerView != null) {
            recyclerView.postDelayed(autoScrollTask, 4300);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tracks an exposure on every attach, with whatever params are set at that moment.
        SearchTrackUtil.trackEvent(params);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Stopping the scroll loop and cancelling the loader keeps posted work from running
        // against a detached view.
        super.onDetachedFromWindow();
        if (recyclerView != null) {
            recyclerView.removeCallbacks(autoScrollTask);
        }
        if (recommendLoader != null) {
            recommendLoader.cancel();
        }
    }

    /**
     * Called from the constructors before inflation, so the rectangle drawable is in place before
     * any color or radius setter runs.
     */
    public void setBackground() {
        background.mutate();
        background.setShape(GradientDrawable.RECTANGLE);
        background.invalidateSelf();
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.mutate();
        background.setColor(color);
        background.invalidateSelf();
    }

    public void setCornerRadius(int pixelSize) {
        // Example: radius 16 gives a minimum of 32×32, so both rounded ends fit.
        setMinimumHeight(pixelSize * 2);
        setMinimumWidth(pixelSize * 2);
        background.mutate();
        background.setCornerRadius(pixelSize);
        background.invalidateSelf();
    }

    /**
     * Null or empty input is ignored. If decoding fails, the previous hint stays but updateHint
     * still runs. The decoder also turns '+' into a space.
     */
    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            try {
                this.hint = URLDecoder.decode(hint, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {

            }
            updateHint();
        }
    }

    public void setPlaceHolder(String placeHolder) {
        if (!TextUtils.isEmpty(placeHolder)) {
            try {
                this.placeHolder = URLDecoder.decode(placeHolder, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {

            }
            updateHint();
        }
    }

    public void setHintSize(int pixelSize) {
        // Uses pixel units and sizes the text as well as the hint.
        inputBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
    }

    public void setHintColor(int color) {
        inputBox.setTextColor(color);
    }

    /**
     * Stored by reference; it is sent to tracking and serialized to JSON in the deep link on each
     * open.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Only stores the value: the layout inflated by the constructor stays, but requestRecommend
     * uses the new style for its position id.
     */
    public void setStyle(SearchBoxStyle style) {
        this.style = style;
    }

    @Deprecated
    public void setType(int type) {
    }
}

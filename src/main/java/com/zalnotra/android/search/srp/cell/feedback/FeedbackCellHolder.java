/*
 * Renders a search-results feedback card with up to three answer choices and, for the first
 * choice, a list of follow-up reasons, and reports taps to a server and to tracking. The two cell
 * factories inflate the card and build a holder. bindData maps the bean's options into a
 * FeedbackComponent that holds icons, values and a clickStatus, then logs an exposure event. Taps
 * go through onClick or reasonClickListener, which update icons and clickability and call
 * sendFeedback, a NetTask built from FeedbackRequest, FeedbackResponseParser and
 * FeedbackResponseCallback. A final answer also posts a FeedbackDismissTask, which shows a toast
 * and removes the cell. bindData must run before taps are handled, because onClick does nothing
 * until component exists.
 */
package com.zalnotra.android.search.srp.cell.feedback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.taobao.windvane.jsbridge.HashMapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.zalnotra.android.search.srp.cell.BaseProductCellViewHolder;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.net.NetTask;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackCellHolder extends BaseProductCellViewHolder implements View.OnClickListener {

    private FontTextView titleView;

    /**
     * Each choice has an icon, a label and a tappable container; entries 0, 1 and 2 of quesOptions
     * map to the first, second and third choice.
     */
    private TUrlImageView firstChoiceImage;
    private FontTextView firstChoiceText;
    private View firstChoiceContainer;

    private TUrlImageView secondChoiceImage;
    private FontTextView secondChoiceText;
    private View secondChoiceContainer;

    private TUrlImageView thirdChoiceImage;
    private FontTextView thirdChoiceText;
    private View thirdChoiceContainer;

    /**
     * Shown only after the first choice is tapped and the component has dislike reasons; onClick
     * adds the reason rows at runtime.
     */
    private FontTextView     reasonTitleView;
    private LinearLayout     reasonsContainer;

    /**
     * Package-visible because FeedbackDismissTask removes this exact bean from the datasource.
     */
    FeedbackCellBean bean;

    /**
     * Rebuilt on each bindData from bean; clickStatus records which choice was tapped (1, 2 or 3)
     * and drives refreshChoiceImages.
     */
    private FeedbackCellBean.FeedbackComponent
                             component;

    /**
     * Adapter position from the last bindData; sent in tracking params and, through
     * FeedbackRequest, in the request data.
     */
    int position;

    /**
     * Created lazily on the first tap of the first choice and shared by every reason row;
     * resetReasonStyles and reasonClickListener swap rows between the two.
     */
    private GradientDrawable normalBackground;
    private GradientDrawable selectedBackground;

    /**
     * Casts the bundle to CellWidgetParamsPack and inflates the card with attachToRoot false, so
     * the parent view group only supplies layout params.
     */
    public static final CellFactory.CellWidgetCreator
            CELL_FACTORY = new CellFactory.CellWidgetCreator() {
        @NonNull
        @Override
        public final Object create(@NonNull Object bundle) {
            CellFactory.CellWidgetParamsPack pack =
                    (CellFactory.CellWidgetParamsPack) bundle;
            View view =
                    LayoutInflater.from(pack.activity)
                            .inflate(R.layout.las_search_feedback_item, pack.viewGroup, false);

            return new FeedbackCellHolder(view,
                    pack.activity,
                    pack.parent,
                    pack.listStyle,
                    pack.boundWidth,
                    (LasModelAdapter) pack.modelAdapter);
        }
    };

    /**
     * Builds the same holder from the same layout as CELL_FACTORY.
     */
    public static final CellFactory.CellWidgetCreator
            CELL_FACTORY_ALT = new CellFactory.CellWidgetCreator() {
        @NonNull
        @Override
        public final Object create(@NonNull Object bundle) {
            CellFactory.CellWidgetParamsPack pack =
                    (CellFactory.CellWidgetParamsPack) bundle;
            View view =
                    LayoutInflater.from(pack.activity)
                            .inflate(R.layout.las_search_feedback_item, pack.viewGroup, false);

            return new FeedbackCellHolder(view,
                    pack.activity,
                    pack.parent,
                    pack.listStyle,
                    pack.boundWidth,
                    (LasModelAdapter) pack.modelAdapter);
        }
    };

    /**
     * Looks up every child view once. The list divider is shown only in LIST style, and all three
     * choice containers send their taps to this holder's onClick.
     */
    FeedbackCellHolder(View itemView,
                       Activity activity,
                       IWidgetHolder parent,
                       ListStyle listStyle,
                       int boundWidth,
                       LasModelAdapter modelAdapter) {
        super(itemView, activity, parent, listStyle, boundWidth, modelAdapter);

        this.titleView = itemView.findViewById(R.id.feedback_title);

        this.firstChoiceImage = itemView.findViewById(R.id.first_choice_image);
        this.firstChoiceText = itemView.findViewById(R.id.first_choice_text);
        this.firstChoiceContainer = itemView.findViewById(R.id.first_choice_container);

        this.secondChoiceImage = itemView.findViewById(R.id.second_choice_image);
        this.secondChoiceText = itemView.findViewById(R.id.second_choice_text);
        this.secondChoiceContainer = itemView.findViewById(R.id.second_choice_container);

        this.thirdChoiceImage = itemView.findViewById(R.id.third_choice_image);
        this.thirdChoiceText = itemView.findViewById(R.id.third_choice_text);
        this.thirdChoiceContainer = itemView.findViewById(R.id.third_choice_container);

        this.reasonTitleView = itemView.findViewById(R.id.reason_title);
        this.reasonsContainer = itemView.findViewById(R.id.feedback_reasons_container);

        if (getListStyle() == ListStyle.LIST) {
            itemView.findViewById(R.id.list_line).setVisibility(View.VISIBLE);
        }

        this.firstChoiceContainer.setOnClickListener(this);
        this.secondChoiceContainer.setOnClickListener(this);
        this.thirdChoiceContainer.setOnClickListener(this);
    }

    /**
     * Null data returns early and leaves position, bean and component from the previous binding in
     * place.
     */
    @Override
    protected final void bindData(int position,
                                  Object data) {
        FeedbackCellBean componentData = (FeedbackCellBean)data;
        if (componentData == null) {
            return;
        } else {
            this.position = position;
        }

        bean = componentData;

        // Taps disable these containers, so re-enabling them lets a recycled holder accept taps
        // again.
        firstChoiceContainer.setClickable(true);
        secondChoiceContainer.setClickable(true);
        thirdChoiceContainer.setClickable(true);

        // Falls back to an empty keyword when the adapter or its scope datasource is missing; the
        // keyword is stored on the bean for tracking.
        String keyword = getModelAdapter() == null ? "" : ((LasModelAdapter)getModelAdapter()).getScopeDatasource() == null ? "" : ((LasModelAdapter) getModelAdapter()).getScopeDatasource().getKeyword();
        bean.keyword = keyword;

        // A fresh component per bind discards any clickStatus set by taps during an earlier
        // binding.
        component = new FeedbackCellBean.FeedbackComponent();

        component.questionId = bean.quesId;

        // Option 0 fills the dislike fields, and an empty icon URL is replaced by a built-in one.
        if(bean.quesOptions.size() > 0)
        {
            component.dislikeText = bean.quesOptions.get(0).text;
            component.dislikeSelectedImg = bean.quesOptions.get(0).activeIconUrl;
            if(TextUtils.isEmpty(component.dislikeSelectedImg)) component.dislikeSelectedImg = "https://images.example/g/tps/imgextra/i3/O1CN01IRu3871VwQmPdU3FZ_!!6000000002717-2-tps-87-87.png";
            component.dislikeUnselectedImg = bean.quesOptions.get(0).normalIconUrl;
            if(TextUtils.isEmpty(component.dislikeUnselectedImg)) component.dislikeUnselectedImg = "https://images.example/g/tps/imgextra/i3/O1CN01VBE2vl1VKPuEnVPKP_!!6000000002634-2-tps-87-87.png";
            component.dislikeValue = bean.quesOptions.get(0).value;
            component.dislikeReasons = new ArrayList<>();
            // Only the first sub-question is read. Its text becomes the reason title, and each of
            // its options becomes a DislikeReason whose reasonId is the parent quesId, so a reason
            // tap reports the top question together with the reason's value.
            List<FeedbackCellBean> subQuesList = bean.quesOptions.get(0).subQuesList;
            if(subQuesList != null && subQuesList.size()>0)
            {
                component.reasonTitle = subQuesList.get(0).quesText;
                for (FeedbackCellBean.Option reason: subQuesList.get(0).quesOptions)
                {
                    FeedbackCellBean.FeedbackComponent.DislikeReason dislikeReason = new FeedbackCellBean.FeedbackComponent.DislikeReason();
                    dislikeReason.reasonId = bean.quesId;
                    dislikeReason.text = reason.text;
                    dislikeReason.reasonValue = reason.value;
                    component.dislikeReasons.add(dislikeReason);
                }
            }
        }

        // Option 1 fills the middle fields the same way and carries no reasons.
        if(bean.quesOptions.size() > 1)
        {
            component.middleText = bean.quesOptions.get(1).text;
            component.middleSelectedImg = bean.quesOptions.get(1).activeIconUrl;
            if(TextUtils.isEmpty(component.middleSelectedImg)) component.middleSelectedImg = "https://images.example/g/tps/imgextra/i3/O1CN01wVtuui1IGff3KMUq0_!!6000000000866-2-tps-87-87.png";
            component.middleUnselectedImg = bean.quesOptions.get(1).normalIconUrl;
            if(TextUtils.isEmpty(component.middleUnselectedImg)) component.middleUnselectedImg = "https://images.example/g/tps/imgextra/i2/O1CN015IMa3X23zMFRhnFFX_!!6000000007326-2-tps-87-87.png";
            component.middleValue = bean.quesOptions.get(1).value;
        }

        // Option 2 fills the like fields the same way and carries no reasons.
        if(bean.quesOptions.size() > 2)
        {
            component.likeText = bean.quesOptions.get(2).text;
            component.likeSelectedImg = bean.quesOptions.get(2).activeIconUrl;
            if(TextUtils.isEmpty(component.likeSelectedImg)) component.likeSelectedImg = "https://images.example/g/tps/imgextra/i2/O1CN01OWCV311LDPh4vZ6A8_!!6000000001265-2-tps-87-87.png";
            component.likeUnselectedImg = bean.quesOptions.get(2).normalIconUrl;
            if(TextUtils.isEmpty(component.likeUnselectedImg)) component.likeUnselectedImg = "https://images.example/g/tps/imgextra/i2/O1CN01fE5hlh1qK3Wc8NHnW_!!6000000005476-2-tps-87-87.png";
            component.likeValue = bean.quesOptions.get(2).value;
        }


        titleView.setText(componentData.quesText);

        // Must follow the component construction above, since refreshChoiceImages returns when
        // component is null.
        refreshChoiceImages();

        // A missing second or third option hides its container; with a single option only the
        // first choice remains visible.
        if(componentData.quesOptions.size()>0)  firstChoiceText.setText(componentData.quesOptions.get(0).text);
        if(componentData.quesOptions.size()>1)  secondChoiceText.setText(componentData.quesOptions.get(1).text); else secondChoiceContainer.setVisibility(View.GONE);
        if(componentData.quesOptions.size()>2)  thirdChoiceText.setText(componentData.quesOptions.get(2).text); else thirdChoiceContainer.setVisibility(View.GONE);

        {
            // The event name is built as "page_searchList" + "_" + "feedbackcard" + "-Expose",
            // giving page_searchList_feedbackcard-Expose, sent with event id 2201, while taps use
            // 2101.
            String spmB = "page_searchList";
            String spmC = "feedbackcard";
            String rn = bean.rn;
            String keyword_ = bean.keyword;
            int position_ = this.position;
            HashMap params = HashMapFactory.newHashMap("pvid", rn, "query", keyword_);
            params.put("position", String.valueOf(position_));
            TrackUtil.sendCustomHit(2201, spmB, spmB+"_"+spmC+"-"+"Expose", params);
        }
    }

    /**
     * Returns every reason row to grey text on normalBackground before the tapped row is
     * highlighted; children that are not FontTextView are skipped.
     */
    static void resetReasonStyles(FeedbackCellHolder feedbackCellHolder)
    {
        if(feedbackCellHolder.reasonsContainer.getChildCount() > 0)
        {
            for (int i = 0; i< feedbackCellHolder.reasonsContainer.getChildCount(); i++)
            {
                if(feedbackCellHolder.reasonsContainer.getChildAt(i) instanceof FontTextView)
                {
                    ((FontTextView)(feedbackCellHolder.reasonsContainer.getChildAt(i))).setTextColor(Color.parseColor("#666666"));
                    (feedbackCellHolder.reasonsContainer.getChildAt(i)).setBackground(feedbackCellHolder.normalBackground);
                }
            }
        }
    }

    /**
     * Locks all three choices after an answer is submitted, so a further choice tap cannot send
     * another request.
     */
    static void disableChoiceClicks(FeedbackCellHolder feedbackCellHolder)
    {
        feedbackCellHolder.firstChoiceContainer.setClickable(false);
        feedbackCellHolder.secondChoiceContainer.setClickable(false);
        feedbackCellHolder.thirdChoiceContainer.setClickable(false);
    }

    /**
     * Handles a reason tap: deselects all rows, locks the choices and highlights the tapped row.
     * When the row's tag is a DislikeReason, it also locks the rows, submits the reason and logs a
     * ReasonClick event carrying the reason value.
     */
    private final View.OnClickListener reasonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View reasonView)
        {
            resetReasonStyles(FeedbackCellHolder.this);

            disableChoiceClicks(FeedbackCellHolder.this);

            if(reasonView instanceof FontTextView)
            {
                ((FontTextView)reasonView).setTextColor(Color.WHITE);
                reasonView.setBackground(FeedbackCellHolder.this.selectedBackground);

                if(reasonView.getTag() instanceof FeedbackCellBean.FeedbackComponent.DislikeReason)
                {
                    // Rows are disabled before submitting so a second tap cannot send another
                    // request and schedule another dismissal.
                    disableReasonClicks();
                    FeedbackCellHolder.submitReason(FeedbackCellHolder.this, ((FeedbackCellBean.FeedbackComponent.DislikeReason)reasonView.getTag()).reasonId, ((FeedbackCellBean.FeedbackComponent.DislikeReason)reasonView.getTag()).reasonValue);


                    String rn = bean.rn;
                    String keyword = bean.keyword;
                    int position_ = FeedbackCellHolder.this.position;


                    Map<String, String> params_ = new HashMap<>();
                    params_.put("value", String.valueOf(((FeedbackCellBean.FeedbackComponent.DislikeReason)reasonView.getTag()).reasonValue));
                    params_.put("pvid", rn);
                    params_.put("query", keyword);
                    params_.put("position", String.valueOf(position_));

                    String key_ = "page_searchList_feedbackcard-ReasonClick";

                    TrackUtil.sendCustomHit(2101, "page_searchList", key_, params_);
                }
            }
        }
    };

    /**
     * Sends the feedback, then schedules FeedbackDismissTask on the UI executor after a delay of
     * 200, the same delay the second and third choices use.
     */
    static void submitReason(FeedbackCellHolder feedbackCellHolder, String reasonId, String value)
    {
        feedbackCellHolder.sendFeedback(reasonId, value);
        TaskExecutor.postUiDelayed(200, new FeedbackDismissTask(feedbackCellHolder));
    }

    /**
     * The second and third choices are final answers: each selects its icon, locks choices and
     * reasons, sends its option value under component.questionId, schedules dismissal and tracks
     * the tap. The first choice sends the dislike value and shows reasons but does not dismiss the
     * card.
     */
    @Override
    public void onClick(View v) {

        // Taps that arrive before the first bindData are ignored because component is still null.
        if(component==null)return;

        if(v.getId()==R.id.second_choice_container)
        {
            component.clickStatus =2;
            refreshChoiceImages();

            disableChoiceClicks(this);
            disableReasonClicks();

            sendFeedback(component.questionId, component.middleValue);

            TaskExecutor.postUiDelayed(200, new FeedbackDismissTask(this));

            trackOptionClick(component.middleValue);
        }
        else
        if(v.getId()==R.id.third_choice_container)
        {
            component.clickStatus =3;
            refreshChoiceImages();

            disableChoiceClicks(this);
            disableReasonClicks();

            sendFeedback(component.questionId, component.likeValue);

            TaskExecutor.postUiDelayed(200, new FeedbackDismissTask(this));

            trackOptionClick(component.likeValue);
        }
        else
        if(v.getId()==R.id.first_choice_container)
        {
            component.clickStatus = 1;
            refreshChoiceImages();

            // Only the first container is locked here, so the user can still switch to the middle
            // or like choice, which then dismisses the card.
            firstChoiceContainer.setClickable(false);

            if(component != null && component.dislikeReasons != null && !component.dislikeReasons.isEmpty() && component.clickStatus == 1)
            {
                reasonTitleView.setVisibility(View.VISIBLE);
                reasonTitleView.setText(component.reasonTitle);
                reasonsContainer.setVisibility(View.VISIBLE);
                // Clears rows left from an earlier tap on this holder so the reasons are not added
                // twice.
                if(reasonsContainer.getChildCount()>0) reasonsContainer.removeAllViews();
                List<FeedbackCellBean.FeedbackComponent.DislikeReason> reasons = component.dislikeReasons;

                Context context = reasonsContainer.getContext();

                // Both backgrounds share this one corner radius.
                float cornerRadius = context.getResources().getDimension(R.dimen.laz_ui_adapt_14dp);

                // Each background is built once per holder and reused on later taps and rebinds.
                if(normalBackground == null)
                {
                    normalBackground = new GradientDrawable();
                    normalBackground.setCornerRadius(cornerRadius);
                    normalBackground.setStroke(1, Color.parseColor("#DADFE9"));
                }

                if(selectedBackground == null)
                {
                    selectedBackground = new GradientDrawable();
                    selectedBackground.setCornerRadius(cornerRadius);
                    selectedBackground.setColor(Color.parseColor("#1B5EE2"));
                }


                // Null reasons and reasons with empty text are skipped, so there can be fewer rows
                // than entries in dislikeReasons.
                for(FeedbackCellBean.FeedbackComponent.DislikeReason reason: reasons)
                {

                    if(reason == null || TextUtils.isEmpty(reason.text)) continue;

                    try {
                        FontTextView reasonView  = new FontTextView(context);

                        {
                            LinearLayout.LayoutParams layoutParams;

                            // Each row fills the width at the 27dp-adapted height and leaves a
                            // 7dp-adapted gap below it.
                            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_27dp));


                            layoutParams.setMargins(0,0,0,context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_7dp));

                            reasonsContainer.addView(reasonView, layoutParams);

                        }

                        reasonView.setText(reason.text);

                        reasonView.setGravity(Gravity.CENTER);
                        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from
                        // being scaled a second time.
                        reasonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp));

                        reasonView.setMaxLines(1);
                        reasonView.setEllipsize(TextUtils.TruncateAt.END);
                        reasonView.setBackground(normalBackground);

                        reasonView.setTextColor(Color.parseColor("#666666"));

                        // The tag carries the DislikeReason that reasonClickListener reads to
                        // submit the reason.
                        reasonView.setTag(reason);
                        reasonView.setOnClickListener(reasonClickListener);

                    } catch (Throwable throwable) {
                        // A failure is logged under the "feedback" tag, and the loop continues
                        // with the next reason.
                        LoginJsUtils.logThrowable(throwable, UtTrackHelper.startBuilder("set dislike reason error : "), "feedback");
                    }

                }

            }
            else
            {
                // With no reasons, both reason views stay hidden and the card remains until
                // another choice is tapped.
                reasonTitleView.setVisibility(View.GONE);
                reasonsContainer.setVisibility(View.GONE);
            }

            // Sent whether or not reasons exist, so a later reason tap sends a second request for
            // the same question.
            sendFeedback(component.questionId, component.dislikeValue);

            trackOptionClick(component.dislikeValue);
        }
    }

    /**
     * Logs event 2101 under the key page_searchList_feedbackcard-OptionClick; String.valueOf turns
     * a null value into the text "null".
     */
    private void trackOptionClick(String value)
    {
        String rn = bean.rn;
        String keyword = bean.keyword;
        int position_ = this.position;

        String spmB = "page_searchList";
        String spmC = "feedbackcard";


        Map<String, String> params_ = new HashMap<>();

        params_.put("value", String.valueOf(value));
        params_.put("pvid", rn);
        params_.put("query", keyword);
        params_.put("position", String.valueOf(position_));

        String key_ = spmB+"_"+spmC+"-OptionClick";

        TrackUtil.sendCustomHit(2101, spmB, key_, params_);
    }

    /**
     * Turns off taps on every reason row; the final-answer paths call it so the dismissed card
     * cannot send more reasons.
     */
    private void disableReasonClicks()
    {
        if(reasonsContainer.getChildCount() > 0)
        {
            for (int i = 0; i<reasonsContainer.getChildCount(); i++)
            {
                if(reasonsContainer.getChildAt(i) instanceof FontTextView)
                {
                    ((FontTextView)(reasonsContainer.getChildAt(i))).setClickable(false);
                }
            }
        }
    }

    /**
     * Each call builds a new FeedbackRequest, parser and callback and runs them as a NetTask on
     * the holder's SCore; reasonId travels as the questionId field.
     */
    private void sendFeedback(String reasonId, String value)
    {
        SCore sCore = getCore();
        FeedbackRequest request = new FeedbackRequest(this, getCore(), reasonId, value);
        FeedbackResponseParser parser = new FeedbackResponseParser();
        FeedbackResponseCallback callback = new FeedbackResponseCallback();
        new NetTask(sCore, parser, request, callback).execute();
    }

    /**
     * Static so FeedbackDismissTask can call it. Shows a centred short toast with a custom layout,
     * using component.toastText when it is set and the las_feedback_toast string otherwise.
     */
    static void showResponseToast(FeedbackCellHolder holder)
    {
        Context context = holder.itemView.getContext();
        LazToast toast = LazToast.makeToast(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        View layout = LayoutInflater.from(context).inflate(R.layout.las_feedback_resp_toast, null);

        FontTextView content =  layout.findViewById(R.id.content);
        TUrlImageView image = layout.findViewById(R.id.image);

        image.setImageUrl("https://images.example/g/tps/imgextra/i3/O1CN01emNVTD1QzZS69EhNV_!!6000000002047-2-tps-129-105.png");

        content.setText( holder.component != null && !TextUtils.isEmpty(holder.component.toastText) ? holder.component.toastText : context.getResources().getString(R.string.las_feedback_toast));

        toast.setView(layout);
        toast.showToast();
    }

    /**
     * Ignores a null view and substitutes a built-in icon URL for an empty one.
     */
    private static void loadImageOrDefault(TUrlImageView imageView, String imageUrl)
    {
        if(imageView == null) return;

        imageView.setImageUrl(TextUtils.isEmpty(imageUrl) ? "https://images.example/g/tps/imgextra/i4/O1CN01tRpLUv1pouee41rT2_!!6000000005408-2-tps-87-87.png" : imageUrl);
    }

    /**
     * A clickStatus of 1, 2 or 3 shows that choice's selected icon and the unselected icons of the
     * other two; any other value shows all three unselected.
     */
    private void refreshChoiceImages()
    {

        if(component == null) return;

        if(component.clickStatus == 1)
        {
            loadImageOrDefault(firstChoiceImage, component.dislikeSelectedImg);
            loadImageOrDefault(secondChoiceImage, component.middleUnselectedImg);
            loadImageOrDefault(thirdChoiceImage, component.likeUnselectedImg);
        }
        else
        if(component.clickStatus == 2)
        {
            loadImageOrDefault(secondChoiceImage, component.middleSelectedImg);
            loadImageOrDefault(firstChoiceImage, component.dislikeUnselectedImg);
            loadImageOrDefault(thirdChoiceImage, component.likeUnselectedImg);
        }
        else
        if(component.clickStatus == 3)
        {
            loadImageOrDefault(thirdChoiceImage, component.likeSelectedImg);
            loadImageOrDefault(firstChoiceImage, component.dislikeUnselectedImg);
            loadImageOrDefault(secondChoiceImage, component.middleUnselectedImg);
        }
        else
        {
            loadImageOrDefault(firstChoiceImage, component.dislikeUnselectedImg);
            loadImageOrDefault(secondChoiceImage, component.middleUnselectedImg);
            loadImageOrDefault(thirdChoiceImage, component.likeUnselectedImg);
        }
    }

}

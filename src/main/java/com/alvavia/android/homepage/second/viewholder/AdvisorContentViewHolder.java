/*
 * Binds a card of six image options laid out as three pairs (slots 1/2, 3/4, 5/6) and turns the
 * user's picks into a group key. bind flattens every question's answers, in order, into matching
 * URL and caption arrays. It fills each slot with an image, a bottom gradient, a caption and a
 * hidden cover, then queues a DispatchRunnable on the image container. onVisible hit-tests the
 * given point against each slot's window position and passes the hit to onOptionSelected. That
 * method marks the chosen side of its pair and, once all three pairs are answered, reports the
 * mapped group to the listener.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.homepage.second.bean.AdsiorAnswersData;
import com.alvavia.android.homepage.second.bean.CardExtendItem;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.GroupMappingData;
import com.alvavia.android.homepage.second.bean.QuestionsData;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 兴趣选择卡片
 */
public final class AdvisorContentViewHolder extends BaseCardViewHolder {

    /**
     * Card root; bind paints its background from cardItem.ex.cardColor when that is set.
     */
    private final View rootView;

    /**
     * Filled from the card's contentTitle and contentDescription only when those are non-empty, so
     * an empty value keeps whatever text the view already had.
     */
    private final TextView mainTitle;
    private final TextView subTitle;
    /**
     * Captions for the three pairs, taken from the desc of questions 0, 1 and 2; title1's measured
     * height also feeds the slot height in layoutImages.
     */
    private final TextView title1;
    private final TextView title2;
    private final TextView title3;
    private final Context context;

    // 图片容器
    private final LinearLayout imagesContainer;
    // 图片
    private final FrameLayout imageLayout1;
    /**
     * Slots 1 and 2 form the first pair, 3 and 4 the second, 5 and 6 the third; onOptionSelected
     * relies on this pairing when it hides the partner's cover.
     */
    private final FrameLayout imageLayout2;
    private final FrameLayout imageLayout3;
    private final FrameLayout imageLayout4;
    private final FrameLayout imageLayout5;
    private final FrameLayout imageLayout6;

    /**
     * Raw list of per-question answer lists; it is cleared and refilled on each bind.
     */
    private ArrayList answerLists = new ArrayList();
    /**
     * Scratch reference that bind points at each question's answer list in turn while flattening;
     * after bind it still refers to the last list visited.
     */
    private List<AdsiorAnswersData> currentAnswers = new ArrayList<>();

    /**
     * Group key chosen by onOptionSelected from the three pair sides; it is only reported once
     * every pair has a pick.
     */
    private String selectedGroup = null;

    /**
     * True when the left option of a pair (1, 3 or 5) was picked, false for the right (2, 4 or 6);
     * bind resets all three to true, so an unanswered pair reads as left when the group is mapped.
     */
    boolean firstPairLeft = true;
    boolean secondPairLeft = true;
    boolean thirdPairLeft = true;

    /**
     * Each is 0 until its pair has an answer, then 1; the listener fires only when the three add
     * up to 3.
     */
    private int selectedFirst;
    private int selectedSecond;
    private int selectedThird;

    /**
     * Receives the card's contentId and the mapped group once every pair has a pick.
     */
    private AdvisorSelectListener listener;

    /**
     * Looks up every child view once; the holder keeps them in final fields, and bind only changes
     * their content.
     */
    public AdvisorContentViewHolder(@NonNull View itemView, AdvisorSelectListener listener) {
        super(itemView);
        this.context = itemView.getContext();
        this.rootView = itemView.findViewById(R.id.rl_adviso);
        this.mainTitle = itemView.findViewById(R.id.tv_main_title);
        this.subTitle = itemView.findViewById(R.id.tv_sub_title);
        this.title1 = itemView.findViewById(R.id.title_1);
        this.title2 = itemView.findViewById(R.id.title_2);
        this.title3 = itemView.findViewById(R.id.title_3);
        TextView title = itemView.findViewById(R.id.title1);
        this.listener = listener;
        // 图片容器
        this.imagesContainer = itemView.findViewById(R.id.content_images);
        // 图片
        this.imageLayout1 = itemView.findViewById(R.id.iv_1);
        this.imageLayout2 = itemView.findViewById(R.id.iv_2);
        this.imageLayout3 = itemView.findViewById(R.id.iv_3);
        this.imageLayout4 = itemView.findViewById(R.id.iv_4);
        this.imageLayout5 = itemView.findViewById(R.id.iv_5);
        this.imageLayout6 = itemView.findViewById(R.id.iv_6);

    }

    /**
     * Resets picks and pair sides first so a recycled holder starts unanswered, then builds the
     * six slots. Example: three questions with two answers each flatten to q1a1, q1a2, q2a1, q2a2,
     * q3a1, q3a2, which land in slots 1 to 6, so each pair shows one question's two answers.
     */
    @Override
    public void bind(CardItem cardItem) {

        this.cardItem = cardItem;
        // Cleared so answer lists from a previously bound card do not pile up ahead of this card's
        // lists.
        answerLists.clear();
        selectedFirst = selectedSecond = selectedThird = 0;
        firstPairLeft = secondPairLeft = thirdPairLeft = true;

        List<QuestionsData> questionsDataList = cardItem.questionnaire.getQuestions();

        if (questionsDataList != null) {
            for (int i = 0; i < questionsDataList.size(); i++) {
                // Questions without answers are skipped, which shifts later answers into earlier
                // slots.
                if (questionsDataList.get(i).getAnswers() != null) {
                    answerLists.add(questionsDataList.get(i).getAnswers());
                }
            }
        }

        JSONArray imgUrls = new JSONArray();
        JSONArray imgDescs = new JSONArray();

        if (answerLists != null) {
            // Flattens answers question by question, keeping URL and caption at the same index so
            // slot n shows the image and text of the same answer.
            for (int i = 0; i < answerLists.size(); i++) {
                currentAnswers = (List<AdsiorAnswersData>) answerLists.get(i);
                if (currentAnswers != null) {
                    for (int m = 0; m < currentAnswers.size(); m++) {
                        imgUrls.add(currentAnswers.get(m).imgUrl);
                        imgDescs.add(currentAnswers.get(m).desc);
                    }
                }
            }
        }

        // Both arrays come from the same answers in the same order, so they have equal length.
        String[] localImagesArrayUrl = convertImages(imgUrls);
        String[] localImagesArrayDesc = convertImages(imgDescs);

        // 设置标题
        if (!TextUtils.isEmpty(cardItem.contentTitle)) {
            mainTitle.setText(cardItem.contentTitle);
        }

        // 设置副标题
        if (!TextUtils.isEmpty(cardItem.contentDescription)) {
            subTitle.setText(cardItem.contentDescription);
        }

        // Expects at least three questions; get(0), get(1) and get(2) throw
        // IndexOutOfBoundsException on a shorter list.
        if (!TextUtils.isEmpty(questionsDataList.get(0).desc)) {
            title1.setText(questionsDataList.get(0).desc);
        }
        if (!TextUtils.isEmpty(questionsDataList.get(1).desc)) {
            title2.setText(questionsDataList.get(1).desc);
        }
        if (!TextUtils.isEmpty(questionsDataList.get(2).desc)) {
            title3.setText(questionsDataList.get(2).desc);
        }

        // 设置背景颜色
        CardExtendItem cardExtendItem = cardItem.ex;
        if (cardExtendItem != null && !TextUtils.isEmpty(cardExtendItem.cardColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            rootView.setBackgroundColor(Color.parseColor(cardItem.ex.cardColor));
        }

        // 添加图片和文字到布局中
        addImageItem(imageLayout1, localImagesArrayUrl, 0, localImagesArrayDesc);
        addImageItem(imageLayout2, localImagesArrayUrl, 1, localImagesArrayDesc);
        addImageItem(imageLayout3, localImagesArrayUrl, 2, localImagesArrayDesc);
        addImageItem(imageLayout4, localImagesArrayUrl, 3, localImagesArrayDesc);
        addImageItem(imageLayout5, localImagesArrayUrl, 4, localImagesArrayDesc);
        addImageItem(imageLayout6, localImagesArrayUrl, 5, localImagesArrayDesc);
        // Queued with View.post so it runs later on the UI thread instead of inside bind, by which
        // time the container can have been measured.
        imagesContainer.post(new DispatchRunnable(this, 0));
    }

    /**
     * Copies each JSON entry into a String array of exactly the JSON array's size, with no
     * padding. If reading an entry throws, the error is logged when it carries a message, and the
     * array is returned with the entries copied so far and nulls after them.
     */
    private static String[] convertImages(JSONArray imagesJson) {
        String[] localImagesArrayUrl = new String[6];
        try {
            localImagesArrayUrl = new String[imagesJson.size()];
            for (int i = 0; i < imagesJson.size(); i++) {
                String imageUrl = imagesJson.getString(i);
                localImagesArrayUrl[i] = imageUrl;
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())){
                MrvLogger.logError("Explore",
                        "AdvisorContentViewHolder convertImages exception:" + e.getMessage());
            }
        }
        return localImagesArrayUrl;
    }

    /**
     * Sends a click event on every call, then records a pick for option ids "1" to "6". Choosing a
     * slot shows its cover and hides its partner's, so at most one cover per pair is visible;
     * switching sides within a pair just flips that pair's flag. An id outside the six leaves the
     * picks as they were, but the group is still recomputed.
     */
    private void onOptionSelected(String optionId) {
        HomepageTracker.sendClickWithPage("explore_channel",
                "/arise.explore_channel.style_advisor_answer_clk",
                null);
        switch (optionId) {
            case "1":
                showCover(imageLayout1);
                hideCover(imageLayout2);
                selectedFirst = 1;
                firstPairLeft = true;
                break;
            case "2":
                showCover(imageLayout2);
                hideCover(imageLayout1);
                selectedFirst = 1;
                firstPairLeft = false;
                break;
            case "3":
                showCover(imageLayout3);
                hideCover(imageLayout4);
                selectedSecond = 1;
                secondPairLeft = true;
                break;
            case "4":
                showCover(imageLayout4);
                hideCover(imageLayout3);
                secondPairLeft = false;
                selectedSecond = 1;
                break;
            case "5":
                showCover(imageLayout5);
                hideCover(imageLayout6);
                selectedThird = 1;
                thirdPairLeft = true;
                break;
            case "6":
                showCover(imageLayout6);
                hideCover(imageLayout5);
                thirdPairLeft = false;
                selectedThird = 1;
                break;
        }

        // Only the first GroupMappingData entry is read, and each combination of pair sides
        // selects one of its letter-named fields. Example: picks 1, 4 and 5 give left, right,
        // left, which matches the ADE branch.
        List<GroupMappingData> groupMappingData = cardItem.questionnaire.getGroupMapping();

        // 根据三组选择结果映射到分组
        if (firstPairLeft && secondPairLeft && thirdPairLeft) {
            selectedGroup = groupMappingData.get(0).ACE;
        } else if (!firstPairLeft && !secondPairLeft && !thirdPairLeft) {
            selectedGroup = groupMappingData.get(0).BDF;
        } else if (firstPairLeft && secondPairLeft && !thirdPairLeft) {
            selectedGroup = groupMappingData.get(0).ACF;
        } else if (!firstPairLeft && !secondPairLeft && thirdPairLeft) {
            selectedGroup = groupMappingData.get(0).BCE;
        } else if (firstPairLeft && !secondPairLeft && !thirdPairLeft) {
            selectedGroup = groupMappingData.get(0).ADF;
        } else if (firstPairLeft && !secondPairLeft && thirdPairLeft) {
            selectedGroup = groupMappingData.get(0).ADE;
        } else if (!firstPairLeft && secondPairLeft && !thirdPairLeft) {
            selectedGroup = groupMappingData.get(0).BDE;
        } else if (!firstPairLeft && secondPairLeft && thirdPairLeft) {
            selectedGroup = groupMappingData.get(0).BDF;
        }

        // Fires only when each pair has a pick, and picking again afterwards fires again with the
        // new group. Example: picks 1 and 3 give a sum of 2 and no callback; picking 6 then makes
        // the sum 3 with sides left, left, right, so onSelect gets the contentId and the ACF
        // value.
        if (null != selectedGroup && ((selectedFirst + selectedSecond + selectedThird) == 3)) {
            listener.onSelect(cardItem.contentId, selectedGroup);
        }
    }

    /**
     * Rebuilds one slot from scratch: removeAllViews drops views from an earlier bind, then the
     * image, gradient, caption and cover are stacked in that order. The cover, added last, draws
     * over everything in the FrameLayout. It carries id_advisor_cover so showCover and hideCover
     * can find it later.
     */
    private void addImageItem(FrameLayout parent, String[] images, int index, String[] imgDsc) {
        // 图片
        TUrlImageView imageView = new TUrlImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageUrl(images[index]);
        parent.removeAllViews();
        parent.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 渐变
        FontTextView backView = new FontTextView(context);
        backView.setBackgroundResource(R.drawable.arise_2f_adsior);
        backView.setHeight(ScreenUtils2.getAdaptDimensionPixelSize(context, 37));
        parent.addView(backView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // addView turned the plain ViewGroup.LayoutParams into FrameLayout.LayoutParams, which is
        // why this cast holds and gravity can be set afterwards.
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) backView.getLayoutParams();
        backParams.gravity = Gravity.BOTTOM;
        backView.setLayoutParams(backParams);
        // 文字
        FontTextView textView = new FontTextView(context);
        textView.setText(imgDsc[index]);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(14);
        textView.setTypeface(FontHelper2.loadTypeface(context, 8, null));
        // The caption stays on one line up to 112 adapted units wide and ends with an ellipsis
        // when it is longer.
        textView.setMaxWidth(ScreenUtils2.getAdaptDimensionPixelSize(context, 112));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = ScreenUtils2.getAdaptDimensionPixelSize(context, 9);
        textView.setLayoutParams(params);
        // 选中遮罩
        View coverView = new View(context);
        coverView.setId(R.id.id_advisor_cover);
        // Semi-transparent white: an alpha of 0xB4, that is 180 of 255, laid over the image.
        coverView.setBackgroundColor(Color.parseColor("#B4FFFFFF"));
        // INVISIBLE rather than GONE keeps the cover sized with the slot, ready to be shown
        // without a new layout.
        coverView.setVisibility(View.INVISIBLE);
        parent.addView(coverView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * findViewById searches the slot and its children; nothing happens if addImageItem has not
     * filled the slot yet.
     */
    private static void showCover(FrameLayout parent) {
        View coverView = parent.findViewById(R.id.id_advisor_cover);
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    private static void hideCover(FrameLayout parent) {
        View coverView = parent.findViewById(R.id.id_advisor_cover);
        if (coverView != null) {
            coverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Casts to LinearLayout.LayoutParams, so each slot must sit directly in a LinearLayout; any
     * other parent type throws ClassCastException.
     */
    private static void setLayoutSize(FrameLayout layout, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.width = width;
        params.height = height;
        layout.setLayoutParams(params);
    }

    /**
     * Gives all six slots a width of 130 adapted units and one equal height derived from the
     * container's measured height. It is only meaningful after layout: before that getHeight
     * returns 0 and the height comes out negative.
     */
    public static void layoutImages(AdvisorContentViewHolder holder) {
        int width = ScreenUtils2.getAdaptDimensionPixelSize(holder.context, 130);
        int titleHeight = ScreenUtils2.getAdaptDimensionPixelSize(holder.context, 72);
        // Example with adapted values titleHeight 216, gap 36 and a title1 height of 60: a 900 px
        // container gives (900 - 216) / 3 - 60 - 36 = 228 - 96 = 132 px, using integer division.
        int height = (holder.imagesContainer.getHeight() - titleHeight) / 3 - holder.title1.getHeight() - ScreenUtils2.getAdaptDimensionPixelSize(holder.context, 12);
        setLayoutSize(holder.imageLayout1, width, height);
        setLayoutSize(holder.imageLayout2, width, height);
        setLayoutSize(holder.imageLayout3, width, height);
        setLayoutSize(holder.imageLayout4, width, height);
        setLayoutSize(holder.imageLayout5, width, height);
        setLayoutSize(holder.imageLayout6, width, height);
    }

    /**
     * Copies cardItem.tracking into the exposure event's parameters, so bind must have run first.
     */
    @Override
    public void onAttach() {
        HashMap<String, String> params = new HashMap<>();
        HomepageTracker.addParamsFromJson(params, cardItem.tracking);
        HomepageTracker.sendExposureWithPage("explore_channel",
                "/arise.explore_channel.style_advisor_item_exp",
                params);
    }

    /**
     * Counts an exposure, then treats the point as a pick. Each slot's window position is read
     * fresh and checked with isPointInside in order 1 to 6; the first hit goes to
     * onOptionSelected, and a point outside every slot changes nothing.
     */
    @Override
    public void onVisible(float x, float y) {
        trackExposure();
        int[] location = new int[2];
        imageLayout1.getLocationInWindow(location);

        int[] location1 = new int[2];
        imageLayout2.getLocationInWindow(location1);

        int[] location2 = new int[2];
        imageLayout3.getLocationInWindow(location2);

        int[] location3 = new int[2];
        imageLayout4.getLocationInWindow(location3);

        int[] location4 = new int[2];
        imageLayout5.getLocationInWindow(location4);

        int[] location5 = new int[2];
        imageLayout6.getLocationInWindow(location5);


        if (isPointInside(imageLayout1, x, y, location[0], location[1])) {
            onOptionSelected("1");
        } else if (isPointInside(imageLayout2, x, y, location1[0], location1[1])) {
            onOptionSelected("2");
        } else if (isPointInside(imageLayout3, x, y, location2[0], location2[1])) {
            onOptionSelected("3");
        } else if (isPointInside(imageLayout4, x, y, location3[0], location3[1])) {
            onOptionSelected("4");
        } else if (isPointInside(imageLayout5, x, y, location4[0], location4[1])) {
            onOptionSelected("5");
        } else if (isPointInside(imageLayout6, x, y, location5[0], location5[1])) {
            onOptionSelected("6");
        }

    }

    /**
     * Turns off clickability on the root and on all six slots.
     */
    @Override
    public void onDetach() {
        rootView.setClickable(false);
        imageLayout1.setClickable(false);
        imageLayout2.setClickable(false);
        imageLayout3.setClickable(false);
        imageLayout4.setClickable(false);
        imageLayout5.setClickable(false);
        imageLayout6.setClickable(false);
    }

    /**
     * Called with the card's contentId and the group key mapped from the three picks.
     */
    public interface AdvisorSelectListener {
        void onSelect(long id, String group);
    }
}

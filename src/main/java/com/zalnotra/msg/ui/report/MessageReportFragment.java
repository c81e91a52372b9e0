/*
 * Drives a screen for reporting one chat message: the user picks a reason, may type extra text and
 * attach photos, then submits. onCreateView reads the ids from the fragment arguments, and
 * onViewCreated looks up the views and then installs the two adapters. A server request may
 * afterwards replace the six built-in reasons. Reason taps, text edits and photo additions and
 * deletions all route through checkState, which keeps the photo picker and the submit button in
 * step with the input. submitReport sends the selected reason, the text and the comma-joined URLs
 * of uploaded photos, and closes the activity on status 200.
 */
package com.zalnotra.msg.ui.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.c_2;
import com.taobao.message.kit.network.ResultListener;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageReportFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MessageReportActivity";

    /**
     * Request code sent with the image pick intent; because the activity starts the pick, the
     * result arrives at the hosting activity with this code.
     */
    public static final int CHOOSE_PICTURE = 1;

    /**
     * Length limit for the extra description: at this length the counter turns red, and above it
     * checkState disables submit.
     */
    private static final int ADDITION_REASION_LIMIT = 256;

    /**
     * The ids come from the fragment arguments; submitReport sends the reporter as reportUserId,
     * the reported user as reportedUserId and the conversation as sessionViewId.
     */
    String mMessageId;

    String mReportedUserId;

    String mReportUserId;

    String mConversationId;

    TRecyclerView mRecyclerView;

    ScrollView mScrollView;

    ImageView mToolbarBack;

    EditText mAddtionalReasonEdt;

    TextView mNumTextTips;

    GridView mSelectedPhotos;

    Button mSubmit;

    View mChoosePicture;

    TextView mNumTips;

    MessageReportAdatper mReasonsAdapter;

    MessageReportSelectPhotoAdapter mSelectPhotoAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflating, so the ids are already set when any view callback
        // can start a request.
        parseArguments();
        View rootView = inflater.inflate(R.layout.layout_activity_im_message_report, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because initData sets adapters on the views it finds;
        // checkState reads both adapters, so it works only once initData has created them.
        initView(view);
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item finishes the whole hosting activity; any other item is left
        // unhandled by returning false.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    private void initData(){
        // These six localized reasons show at once and stay if the server request fails, throws or
        // returns a status other than 200.
        ArrayList<MessageReportAdatper.ImMessageReportItem> reasonItems = new ArrayList<>();
        String reason1 = getString(R.string.im_biz_report_reason_abusive_language);
        reasonItems.add(new MessageReportAdatper.ImMessageReportItem(reason1));
        String reason2 = getString(R.string.im_biz_report_reason_incorrect_info);
        reasonItems.add(new MessageReportAdatper.ImMessageReportItem(reason2));

        String reason3 = getString(R.string.im_biz_report_reason_personal);
        reasonItems.add(new MessageReportAdatper.ImMessageReportItem(reason3));

        String reason4 = getString(R.string.im_biz_report_reason_prohibited_content);
        reasonItems.add(new MessageReportAdatper.ImMessageReportItem(reason4));

        String reason5 = getString(R.string.im_biz_report_reason_external_link);
        reasonItems.add(new MessageReportAdatper.ImMessageReportItem(reason5));

        String reason6 = getString(R.string.im_biz_report_reason_spam);
        reasonItems.add(new MessageReportAdatper.ImMessageReportItem(reason6));
        mReasonsAdapter = new MessageReportAdatper(reasonItems);
        // Each reason tap re-runs checkState without resizing the photo grid, so the submit state
        // follows the new selection.
        mReasonsAdapter.setItemClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkState(false);
            }
        });
        mRecyclerView.setAdapter(mReasonsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mReasonsAdapter.notifyDataSetChanged();

        ArrayList<MessageReportSelectPhotoAdapter.ImageBean> imgs = new ArrayList<>();
        // The photo list starts empty; the fragment later adds to and reads the adapter's images
        // list directly.
        mSelectPhotoAdapter = new MessageReportSelectPhotoAdapter(this, imgs);
        mSelectedPhotos.setAdapter(mSelectPhotoAdapter);
        fetchReportReason();
    }

    private void initView(View rootView){
        mRecyclerView = (TRecyclerView) rootView.findViewById(R.id.recyclerview_report_reasons);
        mToolbarBack = (ImageView) rootView.findViewById(R.id.toolbar_nav_back);
        mToolbarBack.setOnClickListener(this);
        mScrollView = rootView.findViewById(R.id.report_root_container);
        // When the layout shrinks (e.g. the soft keyboard opens), scroll the content to the bottom
        mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {@Override
        public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Threshold for treating a shrink as the keyboard opening. At density 3, 100dp is
            // 300px, so a bottom that moves from 1800 to 1000 (a shrink of 800) scrolls, while a
            // 200px shrink does not. A zero bottom on either side, as on the first layout pass, is
            // ignored.
            int minKeyboardHeight = com.taobao.message.opensdk.util.DisplayUtil.dpToPx(100.0F);
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > minKeyboardHeight)) {
                if (getActivity() == null)
                    return;
                // The offset is how much taller the window's decor view is than the scroll view,
                // and the content is scrolled down by that amount.
                int offset = getActivity().getWindow().getDecorView().getMeasuredHeight() - mScrollView.getHeight();
                mScrollView.scrollTo(0, offset);
            }
        }
        });
        mNumTips = (TextView) rootView.findViewById(R.id.num_tips);
        mNumTextTips = (TextView) rootView.findViewById(R.id.num_text_tips);
        mAddtionalReasonEdt = (EditText) rootView.findViewById(R.id.edt_additional_description);
        mAddtionalReasonEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads as length over limit, e.g. "12/256".
                SpannableString styledString = new SpannableString("" + s.length() + "/" + ADDITION_REASION_LIMIT);
                // At 256 or more the warning text shows and the first three characters are
                // coloured, which are the digits for any length from 256 to 999; "256/256" colours
                // "256". At exactly 256 checkState still enables submit, because it only blocks
                // lengths above the limit.
                if (s.length() >= ADDITION_REASION_LIMIT) {
                    mNumTextTips.setVisibility(View.VISIBLE);
                    styledString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4960")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    mNumTextTips.setVisibility(View.INVISIBLE);
                }
                // Re-evaluated after every edit, so crossing the limit updates the submit button
                // at once.
                checkState(false);
                mNumTips.setText(styledString);
            }
        });
        mSelectedPhotos = (GridView) rootView.findViewById(R.id.selected_photo);
        mSubmit = (Button) rootView.findViewById(R.id.submit_report);
        mSubmit.setClickable(false);
        mChoosePicture = rootView.findViewById(R.id.choose_picture);
        mChoosePicture.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    private void parseArguments(){
        // Requires an arguments bundle; a missing key leaves the matching id null.
        mMessageId = getArguments().getString("messageId");
        mReportedUserId = getArguments().getString("reportedUserId");
        mReportUserId = getArguments().getString("reportUserId");
        mConversationId = getArguments().getString("conversationId");
    }

    private void fetchReportReason(){
        // Without an environment params provider no request is made and the built-in reasons stay.
        if(ConfigManager.getInstance().getEnvParamsProvider() == null){
            return;
        }

        final HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("apiName", (String) com.google.android.gms.internal.icing.a_2.b("im_chat_report_category"));
        requestParams.put("apiVersion", "1.0");
        // The reason list is requested without a session and with an empty JSON object as its
        // request data.
        requestParams.put("needSession", false);
        JSONObject object = new JSONObject();
        requestParams.put("requestData", object.toJSONString());
        Coordinator.b(new c_2() {
            @Override
            public final void a() {
                com.taobao.message.kit.network.CallbackRegistry.getInstance().getCallback(1).notifyListener(requestParams, new ResultListener() {@Override
                public final void onResult(int statusCode, Map<String, Object> responseParams) {
                    try {
                        android.taobao.windvane.util.d_2.l(2, "MessageReportActivity", "fetchReportReason,  " + statusCode);
                        if (200 == statusCode) {
                            // Expects responseData to be a JSON string whose "result" field is an
                            // array; each element's string form becomes one reason. The new items
                            // start unchecked, so an earlier choice is dropped.
                            JSONObject resultData = JSON.parseObject((String) responseParams.get("responseData"));
                            JSONArray reasons = resultData.getJSONArray("result");
                            ArrayList<MessageReportAdatper.ImMessageReportItem> reasonItems = new ArrayList<>();
                            for(int i = 0;i<reasons.size();i++){
                                reasonItems.add(new MessageReportAdatper.ImMessageReportItem(reasons.get(i).toString()));
                            }
                            mReasonsAdapter.setData(reasonItems);
                            mReasonsAdapter.notifyDataSetChanged();
                        }
                    }
                    catch (Exception e){
                        // A parse error or a missing field ends up here, leaving the previous
                        // reasons in place.
                        android.taobao.windvane.util.d_2.e("MessageReportActivity");
                    }
                }
                });
            }
        });
    }

    private void submitReport(){
        if(ConfigManager.getInstance().getEnvParamsProvider() == null){
            return;
        }

        // Unlike the reason fetch, this request needs a session and sets needEcode.
        final HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("apiName", (String) com.google.android.gms.internal.icing.a_2.b("im_chat_report_message"));
        requestParams.put("apiVersion", "1.0");
        requestParams.put("needEcode", true);
        requestParams.put("needSession", true);

        JSONObject object = new JSONObject();
        // Sends "" when no reason is checked.
        object.put("reasonCategory", mReasonsAdapter.getSelectedReason());
        object.put("reason", mAddtionalReasonEdt.getText().toString());

        // Photos without a non-empty remote URL are skipped. For example, three photos with URLs
        // u1, none and u3 build "u1,u3,", and the trailing comma is cut to give "u1,u3"; with no
        // uploads the value stays "".
        String supportImg = "";
        for(MessageReportSelectPhotoAdapter.ImageBean img:mSelectPhotoAdapter.images){
            if(TextUtils.isEmpty(img.remoteUrl)){
                continue;
            }
            supportImg += img.remoteUrl + ",";
        }
        if(supportImg.endsWith(",")){
            supportImg = supportImg.substring(0, supportImg.length() - 1);
        }
        object.put("supportImage", supportImg);
        object.put("reportUserId", mReportUserId);
        object.put("reportedUserId", mReportedUserId);
        object.put("sessionViewId", mConversationId);

        requestParams.put("requestData", object.toJSONString());
        Coordinator.b(new c_2() {
            @Override
            public final void a() {
                com.taobao.message.kit.network.CallbackRegistry.getInstance().getCallback(1).notifyListener(requestParams, new ResultListener() {@Override
                public final void onResult(int statusCode, Map<String, Object> responseParams) {
                    try {
                        android.taobao.windvane.util.d_2.l(2, "MessageReportActivity", "loadDispatchUserList,  " + statusCode);
                        if (200 == statusCode) {
                            // On 200 a success message shows and the activity closes; any other
                            // status shows a generic error and leaves the form as it was.
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.im_biz_report_submit_succ), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                        else{
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.lazada_im_message_bizexception), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){
                        // Exceptions are only logged, for example a null context after the
                        // fragment has been detached.
                        android.taobao.windvane.util.d_2.e("MessageReportActivity");
                    }
                }});
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, since this fragment listens to the submit button, the
        // photo picker and the back button.
        if(v.getId() == R.id.submit_report){
            submitReport();
        }
        else if(v.getId() == R.id.choose_picture){
            choosePicture();
        }
        else if(v.getId() == R.id.toolbar_nav_back){
            getActivity().finish();
        }
    }

    /**
     * Adds a picked image by its local path only. Its remote URL is filled in later by
     * PhotoUploadCallback, once the upload started in the photo adapter's getView succeeds.
     * checkState(true) then widens the grid for the new photo.
     */
    public void addSelectedPhoto(String wholePath){
        MessageReportSelectPhotoAdapter.ImageBean img = new MessageReportSelectPhotoAdapter.ImageBean();
        img.localPath = wholePath;

        mSelectPhotoAdapter.images.add(img);
        mSelectPhotoAdapter.notifyDataSetChanged();
        checkState(true);
    }

    public boolean checkState(boolean resize){

        // With four or more attached photos the picker is hidden, so it cannot be used to add a
        // fifth.
        if(mSelectPhotoAdapter.images.size() >= 4){
            mChoosePicture.setVisibility(View.GONE);
        }
        else{
            mChoosePicture.setVisibility(View.VISIBLE);
        }

        if(resize){
            // The grid gets one 80dp column per photo; for example, three photos give a grid 240dp
            // wide with three columns.
            int w = com.taobao.message.opensdk.util.DisplayUtil.dpToPx(80.0f);
            int width = mSelectPhotoAdapter.images.size() * w;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            mSelectedPhotos.setLayoutParams(params);
            mSelectedPhotos.setNumColumns(mSelectPhotoAdapter.images.size());
        }

        // Submit is enabled only when a reason is checked and the text has at most 256 characters;
        // the return value reports which state was set.
        if(mAddtionalReasonEdt.getText().toString().length() > ADDITION_REASION_LIMIT || TextUtils.isEmpty(mReasonsAdapter.getSelectedReason())){
            mSubmit.setBackgroundResource(R.drawable.message_report_submit_btn_unavailable_background);
            mSubmit.setClickable(false);
            return false;
        }
        else{
            mSubmit.setBackgroundResource(R.drawable.message_report_submit_btn_background);
            mSubmit.setClickable(true);
            return true;
        }
    }

    private void choosePicture(){
        if(getActivity() == null)
            return;
        // The pick is started through the activity, so the chosen image comes back to the
        // activity's onActivityResult rather than this fragment's.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, CHOOSE_PICTURE);
    }
}

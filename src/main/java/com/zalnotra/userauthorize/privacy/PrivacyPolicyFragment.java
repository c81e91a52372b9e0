/*
 * Shows the privacy notice as a fragment and acts as the PrivacyView for DefaultPrivacyPresenter.
 * onCreateView inflates the layout, then onViewCreated fetches the activity's EnterViewModel and
 * builds the presenter. The presenter's constructor calls initView and later bindingData with the
 * loaded policy. Button clicks go to the presenter, which answers through nextStep or
 * showDisagreeView. nextStep reports the outcome as a step number in the shared EnterViewModel.
 * Links inside the policy text open an in-app web page and are tracked by link type.
 */
package com.zalnotra.userauthorize.privacy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.app_init.enter.EnterViewModel;
import com.zalnotra.core.view.FontButton;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zalnotra.userauthorize.AuthorizeTextFormatter;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.PrivacyPolicy;
import com.zaldelio.android.R;

public class PrivacyPolicyFragment extends Fragment implements PrivacyView,
  View.OnClickListener {

  public static final String TAG = "PrivacyPolicyFragment";

  /**
   * Root view kept across onCreateView calls; initView looks up the widgets in it.
   */
  private View mRoot;

  private FontTextView tvPrivacyTitle;
  private FontTextView tvPrivacyContent;
  private FontButton btPrivacyAgree;
  private FontButton btPrivacyDisagree;
  private ImageView ivStep;

  /**
   * Scoped to the activity, so the step set here is seen by anything that fetches EnterViewModel
   * from the same activity.
   */
  private EnterViewModel enterViewModel;
  /**
   * Typed as an interface that declares no methods, so the handlers cast it to
   * DefaultPrivacyPresenter.
   */
  private PrivacyPresenter mPresenter;
  /**
   * Null until the first showDisagreeView call, then reused.
   */
  private LazDialog disAgreeDialog;

  @Override
  public void bindingData(PrivacyPolicy privacyPolicy) {
    if (privacyPolicy == null) {
      return;
    }

    // The exposure event is sent on each bind with a non-null policy, before any text is set; a
    // null expiry counts as false.
    AuthorizeTracker.exposePrivacyNotice(privacyPolicy.getVersion(),
      privacyPolicy.getExpired() == null ? false : privacyPolicy.getExpired());

    // An empty title or content leaves the layout's own text in place.
    if (!TextUtils.isEmpty(privacyPolicy.getTitle())) {
      tvPrivacyTitle.setText(privacyPolicy.getTitle());
    }

    if (!TextUtils.isEmpty(privacyPolicy.getContent())) {
      AuthorizeTextFormatter formatter = new AuthorizeTextFormatter();
      // The callback supplies the link color and handles each link click, which arrives with a
      // type number, a title and a URL.
      SpannableStringBuilder spannableText = formatter.linkify(privacyPolicy.getContent(), new AuthorizeTextFormatter.LinkCallback() {
        @Override
        public int getLinkColor() {
          return getContext().getResources().getColor(R.color.colour_link_info);
        }

        @Override
        public void onLinkClicked(int type_no, String title, String url) {
          // Navigates to the normal_webpage route with the link's title and URL as string extras.
          Dragon dragon = Dragon.fromUrl(PrivacyPolicyFragment.this.getContext(), "shopapp://native.m.shop.example/normal_webpage");
          dragon.putString("title", title);
          dragon.putString("url", url);
          dragon.start();

          ArrayMap<String, String> extraProps = new ArrayMap<String, String>();
          extraProps.put("title", title);
          extraProps.put("url", url);
          // Type 0 is tracked as the terms link and type 1 as the privacy link. Any other type
          // navigates without a tracking event.
          switch (type_no) {
            case 0:
              AuthorizeTracker.trackPrivacyNotice("privacy_notice",
                "terms_link",
                "/buyer_user_authorize.privacy_notice.terms_link_click",
                extraProps);
              break;
            case 1:
              AuthorizeTracker.trackPrivacyNotice("privacy_notice",
                "privacy_link",
                "/buyer_user_authorize.privacy_notice.privacy_link_click",
                extraProps);
              break;
            default:
          }
        }

        @Override
        public void onLinkStyled() {
        }

      });
      tvPrivacyContent.setText(spannableText);
      // LinkMovementMethod lets the link spans receive taps; the transparent highlight hides the
      // press color on a tapped span.
      tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
      tvPrivacyContent.setHighlightColor(Color.TRANSPARENT);
    }
  }

  @Override
  public void initView() {
    // Relies on mRoot from onCreateView; with a null root these lookups would throw.
    tvPrivacyTitle = (FontTextView) mRoot.findViewById(R.id.tv_privacy_title);
    tvPrivacyContent = (FontTextView) mRoot.findViewById(R.id.tv_privacy_content);
    btPrivacyAgree = (FontButton) mRoot.findViewById(R.id.bt_privacy_agree);
    btPrivacyDisagree = (FontButton) mRoot.findViewById(R.id.bt_privacy_disagree);
    ivStep = (ImageView) mRoot.findViewById(R.id.iv_step);
    ivStep.setImageDrawable(getResources().getDrawable(R.drawable.icon_startup_step_2));

    // Both buttons are routed through onClick below.
    btPrivacyAgree.setOnClickListener(this);
    btPrivacyDisagree.setOnClickListener(this);
  }

  @Override
  public void nextStep(boolean agree) {
    // Agreeing sets step 3 and declining sets step 4. enterViewModel is assigned in onViewCreated
    // before the presenter exists.
    enterViewModel.setStep(agree ? 3 : 4);
  }

  @Override
  public void onClick(View v) {
    // Cancels the cached disagree dialog, if one was built, before the click is passed on.
    if (disAgreeDialog != null) {
      disAgreeDialog.cancel();
    }

    if (v.getId() == R.id.bt_privacy_agree) {
      ((DefaultPrivacyPresenter) mPresenter).onAgreeClick();
    } else if (v.getId() == R.id.bt_privacy_disagree) {
      ((DefaultPrivacyPresenter) mPresenter).onDisagreeClick();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflates only on the first call; later calls return the same root.
    if (mRoot == null) {
      mRoot = inflater.inflate(R.layout.user_authorize_fragment_privacy, container, false);
    }
    return mRoot;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // NewInstanceFactory creates EnterViewModel through its no-argument constructor if the
    // activity does not hold one yet.
    enterViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory()).get(EnterViewModel.class);
    // Creating the presenter calls initView and starts the policy load. It must therefore follow
    // both the inflation and the view-model lookup.
    mPresenter = new DefaultPrivacyPresenter(this);
    getActivity().getWindow().setBackgroundDrawableResource(R.drawable.bg_white);
    StatusBarHelper.setLightStatusBar(getActivity());
  }

  @Override
  public void showDisagreeView() {
    ChameleonDimens.prepare(getContext());
    // The dialog is built once; later disagree clicks show the same dialog with the same
    // callbacks.
    if (disAgreeDialog == null) {
      LazDialog.Builder builder = new LazDialog.Builder();
      builder.setTitle(getResources().getString(R.string.text_privacy_disagree_title));
      builder.setMessageLeftAligned(getResources().getString(R.string.text_privacy_disagree_content));
      builder.setLeftButtonText(getResources().getString(R.string.button_privacy_agree));
      builder.setRightButtonText(getResources().getString(R.string.button_privacy_quit_app));
      builder.setButtonOrientation(1);
      // Each callback acts only while the dialog is showing, and dismisses it before calling the
      // presenter, so a tap after dismissal does nothing.
      builder.setLeftCallback((view, dialog) -> {
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
          ((DefaultPrivacyPresenter) mPresenter).onRejectDialogAccept();
        }
      });
      builder.setRightCallback((view, dialog) -> {
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
          ((DefaultPrivacyPresenter) mPresenter).onRejectDialogReject();
        }
      });

      // Cancelling is turned off here and for outside touches below, which leaves the two buttons
      // and the close icon.
      builder.setCancelable(false);
      builder.setShowCloseIcon(true);

      disAgreeDialog = builder.create(getContext());
      disAgreeDialog.setCanceledOnTouchOutside(false);
    }

    disAgreeDialog.show();
  }
}

/*
 * Hosts the explore page. onCreate turns the launching Intent into fragment arguments, tags them
 * as explore_content and adds a second-floor fragment to the container. extraParams starts from
 * the Intent extras and reads __original_url__ from the extras when there is no data Uri, or from
 * the Uri query when there is one. handleOriginalUrl then copies tagId, contentId and bizCode from
 * that URL's query into the Bundle. Any exception is swallowed, so a malformed URL leaves only the
 * values written before the failure.
 */
package com.alvavia.android.homepage.explore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvavia.android.homepage.second.AriseSecondFloorFragment;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.utils.IntentUtils;
import com.zaldelio.android.R;

public class ExploreActivity extends LazActivity {
  private AriseSecondFloorFragment cartPageFragment;
  private FragmentManager fragmentManager;

  /**
   * Never returns null: a null Intent or null extras give an empty Bundle.
   */
  public static Bundle extraParams(Intent intent) {
    if (intent == null) {
      return new Bundle();
    }

    Bundle arguments = intent.getExtras();
    if (arguments == null) {
      arguments = new Bundle();
    }
    try {
      Uri intentData = intent.getData();
      if (intentData == null) {
        // 没有 data 时直接读取 Intent 中的 originalUrl
        String originalUrl = intent.getStringExtra("__original_url__");
        handleOriginalUrl(originalUrl, arguments, intent);
      } else {
        String originalUrl = intentData.getQueryParameter("__original_url__");
        String detailExplore = intentData.getQueryParameter("detailExplore");
        // Only the query-parameter value is URL-decoded; the extra read in the other branch is
        // used as it is.
        originalUrl = IntentUtils.urlDecode(originalUrl);
        handleOriginalUrl(originalUrl, arguments, intent);
        if (!TextUtils.isEmpty(detailExplore)) {
          // Any value other than "1" stores false, while an absent or empty parameter stores
          // nothing.
          arguments.putBoolean("detailExplore", "1".equals(detailExplore));
        }
      }
    } catch (Exception ignore) {
    }
    return arguments;
  }

  private static void handleOriginalUrl(String originalUrl, Bundle arguments, Intent intent) {
    if (TextUtils.isEmpty(originalUrl)) {
      return;
    }
    Uri originalUri = Uri.parse(originalUrl);
    String tagId = originalUri.getQueryParameter("tagId");
    String contentId = originalUri.getQueryParameter("contentId");
    String bizCode = originalUri.getQueryParameter("bizCode");

    if (!TextUtils.isEmpty(tagId)) {
      // A non-numeric tagId such as "abc" throws NumberFormatException here, which extraParams
      // catches. contentId and bizCode are then not copied, and in the data-Uri branch
      // detailExplore is skipped too.
      arguments.putInt("tagId", Integer.parseInt(tagId));
    }
    if (!TextUtils.isEmpty(contentId)) {
      arguments.putString("contentId", contentId);
    }
    if (!TextUtils.isEmpty(bizCode)) {
      arguments.putString("bizCode", bizCode);
    }
  }

  @Override
  public String getPageName() {
    return null;
  }

  @Override
  public String getPageSpmB() {
    return null;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_arise_explore);
    Bundle arguments = extraParams(getIntent());
    // This is set after extraction, so it overwrites any "type" extra that came with the Intent.
    arguments.putString("type", "explore_content");
    initFragment(arguments);
  }

  private void initFragment(Bundle arguments) {
    cartPageFragment = AriseSecondFloorFragment.newInstance();
    cartPageFragment.setArguments(arguments);
    fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.arise_explore_fragment_container, cartPageFragment);
    // commitAllowingStateLoss does not throw when called after the activity state has been saved,
    // but the added fragment may then be lost on restore.
    transaction.commitAllowingStateLoss();
  }
}

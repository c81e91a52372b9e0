/*
 * Routes two unrelated listener events to static handlers on the fragment it holds. A link click
 * is passed to SignUpFragment for terms and policy tracking. A preview item selection goes to
 * ImageGalleryFragmentV2's SKU preview click handler.
 */
package com.alvavia.android.login.user.fragment;

import com.alvavia.android.login.widget.HtmlSupportTextView;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.pdp.module.gallery.ImageGalleryFragmentV2;
import com.zalnotra.android.pdp.module.gallery.PreviewAdapter;

public final class ImageGalleryCallback implements HtmlSupportTextView.HtmlLinkListener, PreviewAdapter.OnPreviewItemClickListener {
  public final LazLoadingFragment fragment;

  @Override
  public final void onLinkClick(String link) {
    // Works only when the held fragment is a SignUpFragment, because the cast throws for any other
    // type.
    SignUpFragment.trackTermsPolicy((SignUpFragment) fragment, link);
  }

  @Override
  public final void onItemSelected(int index) {
    // Needs an ImageGalleryFragmentV2; the selected index is passed through unchanged.
    ImageGalleryFragmentV2.onSkuPreviewClick((ImageGalleryFragmentV2) fragment, index);
  }

  public ImageGalleryCallback(LazLoadingFragment fragment) {
    this.fragment = fragment;
  }
}

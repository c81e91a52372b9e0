/*
 * Link listener that only carries an item row holder; LinkClickSpan uses that holder's context.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

final class LinkClickHandler implements HtmlLinkFormatter.LinkClickListener {
  final PortalItemViewHolder holder;

  LinkClickHandler(PortalItemViewHolder holder) {
    super();
    this.holder = holder;
  }
}

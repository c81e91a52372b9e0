/*
 * Turns an image-load success event into a DXImageWidgetNode.ImageResult carrying the loaded
 * drawable and passes it to the listener held by the image option. ImageViewFactory attaches one
 * of these to a TUrlImageView only when the option has a listener.
 */
package com.zalnotra.android.chameleon.template;

import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.intf.event.a_2;

final class ImageSuccessListener implements a_2 {
  final DXImageWidgetNode.ImageOption option;

  ImageSuccessListener(DXImageWidgetNode.ImageOption imageOption) {
    option = imageOption;
  }

  @Override
  public final boolean onHappen(PhenixEvent event) {
    // The event is cast to SuccPhenixEvent without a check, so this listener must only be
    // registered for success events.
    final SuccPhenixEvent succPhenixEvent = (SuccPhenixEvent) event;
    final DXImageWidgetNode.ImageResult imageResult = new DXImageWidgetNode.ImageResult();
    imageResult.drawable = succPhenixEvent.getDrawable();
    // option.listener is non-null here, because ImageViewFactory creates this class only when it
    // is set.
    option.listener.a(imageResult);
    return false;
  }
}

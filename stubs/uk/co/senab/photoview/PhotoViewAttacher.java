// Stand-in for PhotoView 1.x (uk.co.senab.photoview): the zoom/pan attacher of the chrisbanes
// stand-in, with the old tap listener (callers name its method by its shrunk name a()).
package uk.co.senab.photoview;

import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher extends com.github.chrisbanes.photoview.PhotoViewAttacher {

    public interface OnViewTapListener {
        void a();
    }

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setOnViewTapListener(final OnViewTapListener listener) {
        setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a();
            }
        });
    }
}

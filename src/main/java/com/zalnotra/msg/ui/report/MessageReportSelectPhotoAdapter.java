/*
 * Feeds the photo grid of the report form and starts an upload for each photo when its view is
 * built. Each image is an ImageBean with the local path it was picked from and, after upload, a
 * remote URL; the fragment adds beans and reads the URLs through the images list directly.
 * Requests go to the AsyncRequester from ComponentRegistry together with a PhotoUploadCallback
 * that holds the bean. The delete button removes its bean and calls the fragment's
 * checkState(true) to resize the grid.
 */
package com.zalnotra.msg.ui.report;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnotra.msg.ui.open.AsyncRequester;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zaldelio.android.R;

import java.io.File;
import java.util.ArrayList;

public final class MessageReportSelectPhotoAdapter extends BaseAdapter {

    ArrayList<ImageBean> images;
    MessageReportFragment fragment;

    /**
     * Copies the given beans into its own list; the fragment passes an empty one.
     */
    public MessageReportSelectPhotoAdapter(MessageReportFragment fragment, ArrayList<ImageBean> imgs){
        this.images = new ArrayList<>();
        images.clear();
        images.addAll(imgs);
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is kept only if it was built for the same local path. Otherwise a new
        // view is inflated, shown from the local file, and a new upload request is made, so each
        // time an item's view is rebuilt a request is sent again.
        if(convertView == null || convertView.getTag() == null || !TextUtils.equals(((ViewHolder)convertView.getTag()).localPath, this.images.get(position).localPath)){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_im_select_photo, null);
            ViewHolder holder = new ViewHolder();
            holder.content = (ImageView) convertView.findViewById(R.id.content);
            holder.position = position;
            holder.localPath = this.images.get(position).localPath;
            final ImageBean item = this.images.get(position);
            convertView.findViewById(R.id.report_delete_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the bean this view was built for, whatever its current position.
                    images.remove(item);
                    // Resizing before notifying lets the grid shrink by one column and brings the
                    // picker back once fewer than four photos remain.
                    fragment.checkState(true);
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
            holder.content.setImageURI(Uri.fromFile(new File(holder.localPath)));
            ImageBean bean = images.get(position);
            ComponentRegistry.getInstance().getComponent(AsyncRequester.class).request(bean.localPath, new PhotoUploadCallback(this, position, bean));
        }
        return convertView;
    }

    private static class ViewHolder {
        public int position;
        public String localPath;
        public ImageView content;

        private ViewHolder() {
        }

    }

    public static class ImageBean{
        public String localPath;
        public String remoteUrl;
    }
}

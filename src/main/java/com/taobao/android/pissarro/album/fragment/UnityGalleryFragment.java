/*
 * Makes a single tap in the image grid finish the picking: the tapped image goes to the clip
 * screen when clipping is enabled, otherwise to the effects screen when partial editing is
 * enabled, and otherwise it is saved straight to the gallery. A RESULT_OK from either child screen
 * finishes this activity with RESULT_OK, and the save path does the same once saving ends. The
 * inherited bottom bar is hidden because there is no multi-select.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.util.CommerceUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageEffectsActivity;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.task.SaveImageTask;
import com.taobao.android.pissarro.util.CameraUtils;

/**
 * UnityGalleryFragment only display all image files, without check support.
 */
public class UnityGalleryFragment extends BasicGalleryFragment implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaImage mediaImage = getAdapter().getImage(position);
        Config config = Pissarro.getInstance().getConfig();
        Intent intent;
        int requestCode;
        // Clipping is checked first, so when both clipping and partial editing are on, the clip
        // screen wins.
        if (config.isClipEnabled()) {
            intent = new Intent(getContext(), ImageClipActivity.class);
            intent.putExtra("IMAGE_PATH", mediaImage.getPath());
            requestCode = 136;
        } else if (CommerceUtils.isPissarroPartialEnabled()) {
            intent = new Intent(getContext(), ImageEffectsActivity.class);
            intent.putExtra("IMAGE_PATH", mediaImage.getPath());
            requestCode = 135;
        } else {
            // The direct save path writes the image to the gallery after SaveImageTask finishes,
            // then finishes with RESULT_OK; the return below skips startActivityForResult, since
            // no intent was built on this path.
            SaveImageTask task = new SaveImageTask(getContext()){
                @Override
                protected void onPostExecute(String imagePath) {
                    super.onPostExecute(imagePath);
                    CameraUtils.saveImageToGallery(UnityGalleryFragment.this.getContext(), imagePath);
                    UnityGalleryFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    UnityGalleryFragment.this.getActivity().finish();
                }
            };
            task.execute(mediaImage.getPath());
            return;
        }
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        // Item clicks are routed to onItemClick here in place of any check handling from the base
        // gallery.
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the codes 136 (clip) and 135 (effects) set by onItemClick finish the activity; a
        // cancelled child screen leaves the gallery open.
        if (resultCode == Activity.RESULT_OK && (requestCode == 135 || requestCode == 136)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}

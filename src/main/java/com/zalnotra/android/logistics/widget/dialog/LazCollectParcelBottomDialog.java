/*
 * Shows a collect-parcel bean in a fully expanded bottom sheet, with the bean's title in a header
 * and its contents in a vertical RecyclerView filled by LazCollectParcelBottomDialogAdapter. The
 * bean and the holder must be set before the fragment's view is created, because bindData runs
 * once from onViewCreated and returns early when there is no bean. The adapter is given this
 * fragment and can call updateColleactParcelComponent, which writes the chosen value into the same
 * bean and passes it back to the holder. The action button only dismisses the sheet.
 */
package com.zalnotra.android.logistics.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalnotra.android.logistics.delivery.component.entity.CollectParcelInteractBean;
import com.zalnotra.android.logistics.delivery.holder.CollectParcelViewHolder;
import com.zalnotra.android.logistics.widget.LazCollectParcelBottomDialogAdapter;
import com.zalnotra.android.trade.kit.widget.ExpandedBottomSheetDialog;
import com.zalnotra.android.trade.kit.widget.ExpandedBottomSheetDialogFragment;
import com.zalnotra.core.view.FontButton;
import com.zalnotra.core.view.FontTextView;

/**
 * Bottom sheet that lists the collect-parcel options and lets the user pick one.
 */

public class LazCollectParcelBottomDialog extends ExpandedBottomSheetDialogFragment {
    private FontTextView title;

    private FontButton btnAction;
    private RecyclerView contentRecy;
    private CollectParcelInteractBean collectParcelInteractBean;

    /**
     * Receives the updated bean after a selection; while it is null, selections are ignored.
     */
    private CollectParcelViewHolder dependencyHolder = null;

    /**
     * The view has been loaded successfully.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        title = view.findViewById(R.id.title);
        contentRecy = view.findViewById(com.zaldelio.android.R.id.content_recy);
        contentRecy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        btnAction = view.findViewById(com.zaldelio.android.R.id.btn_action);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Runs after the views above are found, since bindData writes into title and contentRecy.
        bindData();
    }

    /**
     * binding data
     */
    private void bindData(){
        if(collectParcelInteractBean == null){
            return;
        }
        LazCollectParcelBottomDialogAdapter adapter = new LazCollectParcelBottomDialogAdapter(getContext(), collectParcelInteractBean.getContents());
        adapter.setLazCollectParcelBottomDialog(this);
        contentRecy.setAdapter(adapter);
        title.setText(collectParcelInteractBean.getTitle());
        adapter.notifyDataSetChanged();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // CancelableDialog turns on cancelling by back press and by outside touch each time it
        // starts.
        final ExpandedBottomSheetDialog dialog = new CancelableDialog(getContext(), getTheme());
        dialog.setOnShowListener(dialogInterface -> {
            try {
                // Done in the show listener, after the dialog's content is in place; any failure
                // in the lookup or in the behavior setup is swallowed and the sheet keeps its
                // default look.
                FrameLayout bottomSheetLayout = dialog.findViewById(com.zaldelio.android.R.id.design_bottom_sheet);
                bottomSheetLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
                bottomBehavior = BottomSheetBehavior.from(bottomSheetLayout);
                // Because the sheet is not hideable and skips the collapsed state, it opens
                // expanded and cannot be dragged away; it closes only through cancelling or the
                // action button.
                bottomBehavior.setHideable(false);
                bottomBehavior.setSkipCollapsed(true);
                bottomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } catch (Exception e) {
                return;
            }
        });
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.zaldelio.android.R.layout.laz_logistics_collect_parcel_bottom_dialog, container, false);
    }

    /**
     * Sets the bean whose contents this dialog shows.
     */
    public void setCollectParcelInteractBean(CollectParcelInteractBean collectParcelInteractBean) {
        this.collectParcelInteractBean = collectParcelInteractBean;
    }

    public void setDependencyHolder(CollectParcelViewHolder dependencyHolder) {
        this.dependencyHolder = dependencyHolder;
    }

    /**
     * Update the status of the component for picking up.
     */
    public void updateColleactParcelComponent(String selctValue){

        if(dependencyHolder == null){
            return;
        }
        // Changes the bean passed in through setCollectParcelInteractBean, so the caller's object
        // also sees the new value.
        this.collectParcelInteractBean.setSelctValue(selctValue);
        dependencyHolder.updateCollectBean(this.collectParcelInteractBean);
    }
}

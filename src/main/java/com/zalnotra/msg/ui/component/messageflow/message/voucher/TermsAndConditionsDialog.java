/*
 * Shows a modal list of terms and conditions for a TermsAndConditionsBean, with at most one such
 * dialog open at a time. The static show method checks the context, claims the shared showing
 * flag, stores the bean in a new dialog and shows it. onCreate then sets the top-level title and
 * passes the bean's subTC entries to a TermsAndConditionsAdapter. Dismissal, including from the
 * close view, and window detachment both release the flag.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.bases.BaseDialog;
import com.zaldelio.android.R;

/**
 * Terms and conditions details
 */
public final class TermsAndConditionsDialog extends BaseDialog
        implements View.OnClickListener {

    /**
     * A process-wide flag that keeps at most one terms dialog open at a time. It is reset by the
     * dismiss listener and when the dialog window is detached.
     */
    private static boolean showing = false;

    static void clearShowing() {
        showing = false;
    }

    public static void show(
            @NonNull Context context,
            @NonNull TermsAndConditionsBean terms
    ) {
        // A dialog needs a live Activity window, so any other context, or an activity already
        // finishing, makes the call return without showing anything.
        if (!(context instanceof Activity)
                || ((Activity) context).isFinishing())
            return;

        if (showing) {
            return;
        }
        // The flag is set before the dialog is built, so a second call made meanwhile returns
        // early.
        showing = true;
        TermsAndConditionsDialog dialog = new TermsAndConditionsDialog(context);
        // terms must be assigned before show(), because onCreate runs during the first show and
        // reads it.
        dialog.terms = terms;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                clearShowing();
            }
        });

        dialog.show();
    }

    private TermsAndConditionsDialog(
            @NonNull Context context
    ) {
        super(context);
    }

    @Nullable
    private TermsAndConditionsBean terms;

    @Override
    protected final void setupLayout() {
        // Do nothing, the layout is set in onCreate
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_terms_and_condictions);


        View view = findViewById(R.id.iv_tc_close);
        if (view != null) {
            view.setOnClickListener(this);
        }

        // With null terms the close view still works, but the title and list keep whatever the
        // layout defines.
        TermsAndConditionsBean terms = this.terms;
        if (terms != null) {
            TextView textView = findViewById(R.id.tv_tc_title);
            if (textView != null) {
                textView.setText(terms.title);
            }

            RecyclerView rv = findViewById(R.id.rv_tc_list);
            if (rv != null) {
                // Vertical list
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                rv.setLayoutManager(layoutManager);

                // Divider
                DividerItemDecoration divider = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
                divider.setDrawable(
                        getContext()
                                .getResources()
                                .getDrawable(R.drawable.terms_and_conditions_divider_line)
                );
                rv.addItemDecoration(divider);

                TermsAndConditionsAdapter adapter = new TermsAndConditionsAdapter();
                rv.setAdapter(adapter);
                // Only the children become rows; the top-level bean supplies just the title, and
                // each child's own subTC is drawn inline by the adapter's view holder.
                adapter.setData(terms.subTC);
            }
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing here as well resets the flag when the window is torn down, even if the dismiss
        // listener does not fire.
        clearShowing();
    }
}

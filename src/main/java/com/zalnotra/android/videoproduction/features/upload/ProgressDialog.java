/*
 * A DialogFragment subclass that adds no behavior beyond its base.
 */
package com.zalnotra.android.videoproduction.features.upload;

import androidx.fragment.app.DialogFragment;

public class ProgressDialog extends DialogFragment {
}

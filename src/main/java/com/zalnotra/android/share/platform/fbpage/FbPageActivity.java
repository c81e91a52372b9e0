/*
 * An AppCompatActivity subclass that adds no members of its own.
 */
package com.zalnotra.android.share.platform.fbpage;

public class FbPageActivity extends androidx.appcompat.app.AppCompatActivity {
}

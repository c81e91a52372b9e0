/*
 * Hosts the board detail screen inside one fragment container. On creation it reuses a fragment
 * that the fragment manager has already restored into the container. Otherwise it builds a new
 * fragment from the intent extras and adds it. The activity keeps a reference to that fragment and
 * forwards activity results to it. Page name and SPM B are both board_detail.
 */
package com.alvavia.android.wishlist.boarddetail;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ali.alihadeviceevaluator.util.IntentUtils;
import com.zalnotra.android.base.LazActivity;
import com.zaldelio.android.R;

/**
 * The board detail screen (".../board_detail"): hosts AriseBoardDetailFragment, whose arguments are
 * the intent extras (the board as the "data" parcelable).
 */
public class AriseBoardDetailActivity extends LazActivity {
    private AriseBoardDetailFragment boardDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arise_wish_list);
        Object restored = getSupportFragmentManager().findFragmentById(R.id.arise_wish_list_fragment_container);
        // Reusing the restored fragment keeps a second board fragment from being added when the
        // activity is recreated.
        if (restored instanceof AriseBoardDetailFragment) {
            boardDetailFragment = (AriseBoardDetailFragment) restored;
        } else {
            boardDetailFragment = AriseBoardDetailFragment.newInstance(IntentUtils.getExtras(getIntent()), null);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.arise_wish_list_fragment_container, boardDetailFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public String getPageName() {
        return "board_detail";
    }

    @Override
    public String getPageSpmB() {
        return "board_detail";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (boardDetailFragment != null) {
            // Results are forwarded only when a fragment reference is held.
            boardDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

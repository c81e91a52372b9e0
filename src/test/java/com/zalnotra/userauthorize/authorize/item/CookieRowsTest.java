package com.zalnotra.userauthorize.authorize.item;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.userauthorize.authorize.ItemInfo;
import com.zalnotra.userauthorize.authorize.adapter.CommonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The cookie screens' rows (the list AuthorizeHelper builds for CookiesSettingActivity and
 * CookieChooseActivity): each cookie item binds into its row with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieRowsTest {

    @Test
    public void cookieItemsBindIntoTheirRows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CommonAdapter adapter = new CommonAdapter(activity);
        list.setAdapter(adapter);
        ArrayList items = new ArrayList();
        items.add(new AuthorizeItemView(new ItemInfo("Analytics cookies", "Help us improve", "", null,
                Boolean.TRUE, 0, 0f, Boolean.TRUE, Boolean.FALSE), 0));
        items.add(new AuthorizeItemView(new ItemInfo("Advertising cookies", "", "", null,
                Boolean.TRUE, 0, 0f, Boolean.TRUE, Boolean.FALSE), 0));
        adapter.setDataItems(items);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getChildCount());
        assertEquals("Analytics cookies", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Advertising cookies", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}

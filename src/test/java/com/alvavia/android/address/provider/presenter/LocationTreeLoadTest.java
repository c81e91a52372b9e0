/*
 * Drives SubAreaPresenter.loadSubAreas against a local mtop backend. The backend is a folder where
 * API + ".json" holds the answer and the request is written to API + ".request.json". The view is
 * a dynamic proxy that records each view call and its arguments. Requests run on a single-thread
 * executor that the test installs, so submitting an empty task and waiting on it ensures the
 * request has finished. Idling the main looper then delivers the presenter's callbacks. A
 * successful answer must turn into rows, and a failed ret must reach onShowSubAreaListFailed as
 * its code and message.
 */
package com.alvavia.android.address.provider.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.address.form.component.entity.AreaLevelInfo;
import com.alvavia.android.address.provider.model.entity.SubAreaEntity;
import com.alvavia.android.address.provider.view.LocationTreeView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.intf.LocalBackend;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Address form, region/city/district picker: choosing a level asks the server for the children of
 * the chosen area and shows them as rows (leaf flag and level read from the answer); a refused
 * request shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTreeLoadTest {

    /**
     * The backend file names are built from this API name and version.
     */
    private static final String API = "mtop.arise.address.location.sublocation_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    private final List<Object[]> shown = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    /**
     * getViewContext returns the application. hashCode and equals work by identity so the
     * presenter can keep or compare the view without adding entries to calls. Every other method
     * records its name, and its arguments when it has any, then returns null.
     */
    private LocationTreeView view() {
        return (LocationTreeView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LocationTreeView.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getViewContext": return RuntimeEnvironment.getApplication();
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default:
                            calls.add(method.getName());
                            if (args != null) {
                                shown.add(args);
                            }
                            return null;
                    }
                });
    }

    @Test
    public void chosenAreaLoadsItsChildrenOrShowsTheError() throws Exception {
        System.setProperty(LocalBackend.DIR_PROPERTY, backend.getRoot().getPath());
        ExecutorService requests = Executors.newSingleThreadExecutor();
        // A single thread runs tasks in the order they are submitted. An empty task submitted
        // after the request can only finish once the request has finished.
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(requests);
        try {
            // The mtop instance is obtained once before any answer file is written or a request is
            // made.
            MtopProvider.getMtop();
            // The answer holds three entries, one of them null. The test expects two rows, so the
            // null entry is skipped. The Porto entry has no level or isLeafNode, and the test
            // expects level 2 and not a leaf for it.
            Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"result\":["
                    + "{\"locationId\":\"R1-C1\",\"locationName\":\"Lisboa\",\"parentId\":\"R1\",\"level\":3,"
                    + "\"isLeafNode\":true},null,{\"locationId\":\"R1-C2\",\"locationName\":\"Porto\"}]}}")
                    .getBytes(StandardCharsets.UTF_8));
            // code must arrive in the request as countryCode and parentId as locationId.
            AreaLevelInfo level = new AreaLevelInfo();
            level.code = "PT";
            level.parentId = "R1";
            SubAreaPresenter presenter = new SubAreaPresenter(view());
            presenter.loadSubAreas(level);
            requests.submit(() -> { }).get();
            // The presenter's view calls are only seen after the main looper has run the tasks
            // waiting on it.
            shadowOf(Looper.getMainLooper()).idle();

            // The request file's "data" field is a JSON string of its own, so it is parsed twice.
            JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                    new File(backend.getRoot(), API + ".request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
            assertEquals("PT", sent.getString("countryCode"));
            assertEquals("R1", sent.getString("locationId"));
            assertEquals(Arrays.asList("showLoading", "dismissLoading", "onShowSubAreaList"), calls);
            // The first recorded arguments belong to onShowSubAreaList, because showLoading and
            // dismissLoading took none. Its first argument is the row list.
            List<?> rows = (List<?>) shown.get(0)[0];
            assertEquals(2, rows.size());
            SubAreaEntity lisboa = (SubAreaEntity) rows.get(0);
            SubAreaEntity porto = (SubAreaEntity) rows.get(1);
            assertEquals("Lisboa", lisboa.locationName);
            assertEquals(3, lisboa.level);
            assertTrue(lisboa.isLeafNode);
            assertEquals("R1-C2", porto.locationId);
            assertEquals(2, porto.level);
            assertFalse(porto.isLeafNode);

            calls.clear();
            shown.clear();
            // A ret of the form "CODE::message" with no data is a refused request. The test
            // expects the code and the message as two separate arguments.
            Files.write(new File(backend.getRoot(), API + ".json").toPath(),
                    "{\"ret\":[\"FAIL_BIZ_NO_AREA::Area not found\"]}".getBytes(StandardCharsets.UTF_8));
            presenter.loadSubAreas(level);
            requests.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("showLoading", "dismissLoading", "onShowSubAreaListFailed"), calls);
            assertEquals("[FAIL_BIZ_NO_AREA, Area not found]", Arrays.toString(shown.get(0)));
        } finally {
            // The executor, backend folder property and thread pool are all process-wide, so they
            // are restored even when an assertion fails.
            MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(null);
            requests.shutdown();
            System.clearProperty(LocalBackend.DIR_PROPERTY);
        }
    }
}

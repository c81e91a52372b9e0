/*
 * Runs Policy.applyPolicy on two server results and checks the auxiliary policy it keeps in static
 * state. The first result is an update whose business policy is switched on and lists five
 * destinations, and the test expects two of them to be kept. The second result switches the policy
 * off, which must leave it inactive with no destinations. Policy holds this state between calls,
 * so it is reset before and after the test.
 */
package com.alibaba.netspeed.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A periodic policy from the server: the destinations this device takes part in are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicyApplyTest {

    @After
    public void tearDown() {
        // Policy keeps its state in static fields, so resetting it here stops one test's policy
        // from leaking into the next test.
        Policy.reset();
    }

    @Test
    public void periodicPolicyKeepsMatchingDestinations() throws Exception {
        Policy.reset();
        // The destinations differ in siteId, ratio, interval and target form. The test expects two
        // of the five to be kept.
        JSONObject business = new JSONObject("{\"switcher\":\"on\",\"version\":3,\"traceId\":\"t1\","
                + "\"whitelist\":[\"other-device\"],\"destination\":["
                + "{\"siteId\":\"public\",\"ratio\":1000,\"interval\":300,\"target\":[\"ping://h1.example,h2.example\"]},"
                + "{\"ratio\":1000,\"interval\":300,\"target\":[\"http://h5.m.shop.example/ping\"]},"
                + "{\"siteId\":\"zz\",\"ratio\":1000,\"target\":[\"ping://h3.example\"]},"
                + "{\"ratio\":-1,\"target\":[\"ping://h4.example\"]},"
                + "{\"ratio\":1000,\"target\":[\"h5.example\"]}]}");
        // The business policy sits two levels deep, under policy.policy, inside a result with
        // action "update" and priority "business".
        JSONObject result = new JSONObject()
                .put("action", "update")
                .put("priority", "business")
                .put("policy", new JSONObject().put("policy", business));

        assertTrue(Policy.applyPolicy(result));
        Policy.BusinessPolicy policy = Policy.getAuxiliaryPolicy();
        assertTrue(policy.switcher);
        assertEquals(3, policy.version);
        assertEquals("t1", policy.traceId);
        assertEquals(2, policy.destinations.size());
        assertTrue(Policy.isAuxiliaryPolicyActive());

        // This update has no priority key, and the test still expects it to apply to the auxiliary
        // policy and switch it off.
        JSONObject off = new JSONObject().put("action", "update")
                .put("policy", new JSONObject().put("policy", new JSONObject().put("switcher", "off")));
        assertTrue(Policy.applyPolicy(off));
        assertFalse(Policy.isAuxiliaryPolicyActive());
        assertEquals(0, Policy.getAuxiliaryPolicy().destinations.size());
    }
}

/*
 * Robolectric tests that logging in reads a position from the location client, keeps latitude,
 * longitude and the located city in the preferences, and uploads the fix to the server's
 * orientation_locations table under the student's user id. The LocationClient.LOCATION_PROPERTY
 * system property gives the position as latitude,longitude, optionally followed by city name and
 * code. It is cleared after each test so that later tests see no position.
 */
package com.ralretec.microcampus.util;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J53: after the login the Baidu location client's fix is kept and uploaded to the server. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @After
    public void noLocation() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    /** Logs the student in where the location client finds him; returns his position as the server keeps it. */
    static JSONObject loginAt(String location) throws Exception {
        System.setProperty(LocationClient.LOCATION_PROPERTY, location);
        TestEnv.login();
        // The upload happens after login returns, so the store is polled until a row for user
        // 10001 appears; the method then returns that row as the server keeps it.
        TestEnv.idleUntil(() -> TestEnv.store().find("orientation_locations", "userId", "10001") != null);
        return TestEnv.store().find("orientation_locations", "userId", "10001");
    }

    @Test
    public void loginLocatesTheStudentAndUploadsTheFix() throws Exception {
        JSONObject kept = loginAt("34.2658,108.9541,西安市,233");
        assertEquals(34.2658, kept.getDoubleValue("latitude"), 1e-9);
        assertEquals(108.9541, kept.getDoubleValue("longitude"), 1e-9);
        assertEquals("张三", kept.getString("userName"));
        assertEquals("34.2658", AppPreferences.getInstance().getLatitude());
        // The city name is kept without its trailing 市, so 西安市 becomes 西安, while the code 233 is
        // kept as given.
        assertEquals("西安", UserPreferences.getInstance().getLatitudeCityName());
        assertEquals("233", UserPreferences.getInstance().getLatitudeCityCode());
    }

    @Test
    public void aFixWithoutCityIsUploadedButNamesNoCity() throws Exception {
        JSONObject kept = loginAt("39.9042,116.4074");
        assertEquals(116.4074, kept.getDoubleValue("longitude"), 1e-9);
        assertEquals("116.4074", AppPreferences.getInstance().getLongitude());
        // With only latitude and longitude, the fix is still uploaded and the kept city name is
        // empty.
        assertEquals("", UserPreferences.getInstance().getLatitudeCityName());
    }
}

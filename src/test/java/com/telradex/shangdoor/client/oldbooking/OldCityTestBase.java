/*
 * Puts the older service city 杭州 (330100) and its default address into the "config" prefs before
 * each test; `city` can be called again mid-test to clear or restore the city.
 */
package com.telradex.shangdoor.client.oldbooking;

import android.content.Context;

import com.telradex.shangdoor.client.old.OldTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The older service city 杭州 (330100) with its default address. */
public abstract class OldCityTestBase extends OldTestBase {

    @Before
    public void inHangzhou() {
        city("330100");
    }

    /** The older "config" prefs: the city (none when empty) and its default address. */
    protected static void city(String id) {
        // `clear()` comes first so no earlier key survives. An empty id also empties cityname,
        // which the screens treat as no city. The default address and coordinates are always
        // written. `commit` is synchronous, so a screen started right after reads the new values.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear()
                .putString("cityid", id).putString("cityname", id.isEmpty() ? "" : "杭州")
                .putString("defaultAddress", "杭州市西湖区武林广场").putString("defaultLatitude", "30.274085")
                .putString("defaultLongitude", "120.155070").commit();
    }
}

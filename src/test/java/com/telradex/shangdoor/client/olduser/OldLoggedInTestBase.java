/*
 * Logs in the older user before every test and reads single fields of that user's stub record.
 */
package com.telradex.shangdoor.client.olduser;

import com.telradex.shangdoor.client.old.OldTestBase;

import org.junit.Before;

/** The older user 1001 logged in. */
public abstract class OldLoggedInTestBase extends OldTestBase {

    @Before
    public void loggedIn() {
        login();
    }

    String user(String field) {
        return user().getString(field);
    }
}

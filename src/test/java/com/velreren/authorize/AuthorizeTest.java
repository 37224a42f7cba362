package com.velreren.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velreren.AppTestCase;
import com.velreren.util.JNI;

import org.junit.Before;
import org.junit.Test;

/** The sign-in flags of AuthorizeBase as Lua drives them (Authorize is a singleton: reset first). */
public class AuthorizeTest extends AppTestCase {

    @Before
    public void signedOut() {
        // A singleton keeps its flags from earlier tests in the same process. Clearing every flag
        // makes the tests independent of their order.
        Authorize authorize = Authorize.getInstance();
        authorize.didAutoAuthorize = false;
        authorize.authorizeIniting = false;
        authorize.authorizeInitSuccess = false;
        authorize.authorizeLogining = false;
        authorize.authorizeLoginSuccess = false;
        authorize.waitAuthorizeLogin = false;
    }

    @Test
    public void loginWithTypeInitialisesThenLogsIn() {
        // Logging in from the uninitialised state runs init first. Afterwards init has succeeded
        // and finished, and the login is still in progress.
        JNI.app_authorizeLoginWithType(4);
        assertTrue(JNI.app_isAuthorizeInitSuccess());
        assertTrue(JNI.app_isAuthorizeLogining());
        assertFalse(JNI.app_isAuthorizeIniting());

        // app_exit answers Lua with code 200 and an empty message.
        assertTrue(JNI.app_exit());
        assertEquals("Event_callBack(app.exit|200|)", lastLuaCall("Event_callBack(app.exit|"));
    }

    @Test
    public void enteringTheSceneStartsTheAutoLoginOnce() {
        assertTrue(JNI.app_authorizeDidEnterScene(4));
        assertTrue(JNI.app_isAuthorizeInitSuccess());
        assertTrue(JNI.app_isAuthorizeLogining());
        // A second scene entry returns false because the auto login starts only once, and nothing
        // is left waiting.
        assertFalse(JNI.app_authorizeDidEnterScene(4));
        assertFalse(JNI.app_isWaitAuthorizeLogin());
    }
}

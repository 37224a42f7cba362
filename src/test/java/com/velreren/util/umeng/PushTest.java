/*
 * Calls the push alias and tag methods through JNI and reads each one's status code from the
 * latest matching push.* event sent to Lua. Adding and deleting give 200, while deleting a name a
 * second time gives 404.
 */
package com.velreren.util.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velreren.AppTestCase;
import com.velreren.util.JNI;

import org.junit.Test;

/** The push calls answer their push.* events through the Umeng stand-in (a singleton: names are unique). */
public class PushTest extends AppTestCase {

    private static final String ID = Long.toString(System.nanoTime(), 36);

    /**
     * Returns the second pipe field, or null when no such call exists;
     * "Event_callBack(push.add_tags|200|x)" gives "200".
     */
    private static String code(String event) {
        String call = lastLuaCall("Event_callBack(" + event + "|");
        return call == null ? null : call.split("\\|")[1];
    }

    @Test
    public void aliasesAnswer200AndAMissingAlias404() {
        assertFalse(JNI.device_getPushToken().isEmpty());
        JNI.device_setPushAlias("set" + ID, "pushTest");
        assertEquals("200", code("push.set_alias"));
        JNI.device_addPushAlias("add" + ID, "pushTest");
        assertEquals("200", code("push.add_alias"));
        JNI.device_deletePushAlias("add" + ID, "pushTest");
        assertEquals("200", code("push.delete_alias"));
        JNI.device_deletePushAlias("add" + ID, "pushTest");
        assertEquals("404", code("push.delete_alias"));
    }

    @Test
    public void tagsAnswer200AndAMissingTag404() {
        // Two tags in one comma-separated string, so get_tags must list the second one too.
        JNI.device_addPushTags("a" + ID + ",b" + ID);
        assertEquals("200", code("push.add_tags"));
        JNI.device_getPushTags();
        assertTrue(lastLuaCall("Event_callBack(push.get_tags|200|").contains("b" + ID));
        JNI.device_deletePushTags("a" + ID);
        assertEquals("200", code("push.delete_tags"));
        JNI.device_deletePushTags("a" + ID);
        assertEquals("404", code("push.delete_tags"));

        // A weighted tag is written as name=weight, and get_weighted_tags gives it back in the
        // same form.
        JNI.device_addPushWeightedTags("w" + ID + "=5");
        assertEquals("200", code("push.add_weighted_tags"));
        JNI.device_getPushWeightedTags();
        assertTrue(lastLuaCall("Event_callBack(push.get_weighted_tags|200|").contains("w" + ID + "=5"));
        JNI.device_deletePushWeightedTags("w" + ID);
        assertEquals("200", code("push.delete_weighted_tags"));
        JNI.device_deletePushWeightedTags("w" + ID);
        assertEquals("404", code("push.delete_weighted_tags"));
    }
}

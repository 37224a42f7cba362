/*
 * Posts an EventItem and an EventPay on the default EventBus, enters a scene through JNI, and
 * checks that each becomes one pipe-joined call string to a Lua global.
 */
package com.velreren.util;

import static org.junit.Assert.assertEquals;

import com.velreren.AppTestCase;
import com.ypy.eventbus.EventBus;

import org.junit.Test;

/** Events posted on the EventBus and scene changes reach the two Lua globals. */
public class EventsTest extends AppTestCase {

    @Test
    public void postedEventsReachLuaWithTheirFieldsInOrder() {
        EventItem item = new EventItem();
        item.setInfo("test.item", 7, "a|b");
        EventBus.getDefault().post(item);
        EventPay pay = new EventPay();
        // The null second argument becomes an empty field between 200 and 11 in the expected
        // Pay_callBack string, and the last argument, 5, does not appear in it.
        pay.setInfo(200, null, 11, 22, 600, 3, "ord-1", "gold", "100 gold", "done", 5);
        EventBus.getDefault().post(pay);
        JNI.getInstance().enterScene("hall");

        assertEquals("Event_callBack(test.item|7|a|b)", lastLuaCall("Event_callBack(test.item|"));
        assertEquals("Pay_callBack(200||11|22|600|3|ord-1|gold|100 gold|done)", lastLuaCall("Pay_callBack("));
        assertEquals("Event_callBack(app.enterScene|0|hall)", lastLuaCall("Event_callBack(app.enterScene|"));
    }
}

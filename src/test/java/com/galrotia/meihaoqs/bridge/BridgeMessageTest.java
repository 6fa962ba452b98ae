/*
 * Checks that BridgeMessage.parseList turns a JSON array into messages, leaving absent keys null
 * and returning an empty list for text that is not JSON. It also checks that toJson writes only
 * the fields that were set. Control is checked to run either the command stored with setCommand or
 * one passed per call, handing both the same params and callback.
 */
package com.galrotia.meihaoqs.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrotia.meihaoqs.bridge.command.base.CommandBase;
import com.galrotia.meihaoqs.bridge.command.base.CommandHandler;
import com.galrotia.meihaoqs.bridge.command.base.Control;
import com.galrotia.meihaoqs.bridge.webview.BridgeMessage;
import com.galrotia.meihaoqs.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BridgeMessageTest {

    @Test
    public void parsesMessagesAndWritesOnlySetFields() {
        // The first element is a call from the page, the second a response to an earlier call.
        List<BridgeMessage> list = BridgeMessage.parseList("[{\"handlerName\":\"getAppInfo\",\"callbackId\":\"cb_1\","
                + "\"data\":{\"a\":1}},{\"responseId\":\"cb_2\",\"responseData\":5}]");
        assertEquals(2, list.size());
        BridgeMessage call = list.get(0);
        // The data object comes back as its JSON text.
        assertEquals("getAppInfo cb_1 {\"a\":1}", call.getHandlerName() + " " + call.getCallbackId() + " " + call.getData());
        assertNull(call.getResponseId());
        assertEquals("cb_2 5", list.get(1).getResponseId() + " " + list.get(1).getResponseData());
        assertTrue(BridgeMessage.parseList("not json").isEmpty());

        // The number 5 is written back as the string "5", and null fields are left out; the whole
        // string is compared, so key order matters too.
        assertEquals("{\"responseData\":\"5\",\"responseId\":\"cb_2\"}", list.get(1).toJson());
    }

    @Test
    public void controlRunsTheStoredOrTheGivenCommand() {
        List<Object> results = new ArrayList<>();
        Map<String, Object> params = Collections.singletonMap("id", 3);
        // setCommand stores the handler that the two-argument doCommand runs.
        Control.INSTANCE.setCommand(command("stored"));
        Control.INSTANCE.doCommand(params, results::add);
        Control.INSTANCE.doCommand(command("given"), params, results::add);
        assertEquals(Arrays.asList("stored 3", "given 3"), results);
    }

    /**
     * The result is the name plus the "id" param, so the results list shows which command ran,
     * e.g. "stored 3".
     */
    private static CommandHandler<String, CommandBase> command(String name) {
        // An empty CommandBase is passed to the handler's constructor; execute never uses it.
        return new CommandHandler<String, CommandBase>(new CommandBase() { }) {
            @Override
            public void execute(Map<String, Object> params, ResultCallback<String> callback) {
                callback.onResult(name + " " + params.get("id"));
            }
        };
    }
}

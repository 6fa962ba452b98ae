/*
 * Models one message passed between page script and native code, holding a handler name, data,
 * callback ID and response fields. toJson turns a single message into a JSON object string, and
 * parseList turns a JSON array string into messages. Both catch JSONException and print it rather
 * than throwing.
 */
package com.galrotia.meihaoqs.bridge.webview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Message Class for JS interact with Native
 */
public class BridgeMessage {
    private String callbackId;
    private String data;
    private String handlerName;
    private String responseData;
    private String responseId;

    public String getCallbackId() {
        return callbackId;
    }

    public String getData() {
        return data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public String getResponseData() {
        return responseData;
    }

    public String getResponseId() {
        return responseId;
    }

    /**
     * On Android, putting a null value removes that key, so unset fields are left out of the
     * output rather than written as JSON null.
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("callbackId", this.getCallbackId());
            jo.put("data", this.getData());
            jo.put("handlerName", this.getHandlerName());
            jo.put("responseData", this.getResponseData());
            jo.put("responseId", this.getResponseId());
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put fails, so callers must handle a null result.
        return null;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    /**
     * The try wraps the whole loop, so an error stops parsing but keeps what came before. For
     * example, a three-item array whose second item is not an object gives a one-item list, and
     * text that is not an array gives an empty list.
     */
    public static List<BridgeMessage> parseList(String messagesJson) {
        List<BridgeMessage> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(messagesJson);
            for (int i = 0; i < array.length(); i++) {
                BridgeMessage m = new BridgeMessage();
                JSONObject jo = array.getJSONObject(i);
                // Each key is checked first, so an absent key leaves the field null instead of
                // throwing.
                m.setHandlerName(jo.has("handlerName") ? jo.getString("handlerName") : null);
                m.setCallbackId(jo.has("callbackId") ? jo.getString("callbackId") : null);
                m.setResponseData(jo.has("responseData") ? jo.getString("responseData") : null);
                m.setResponseId(jo.has("responseId") ? jo.getString("responseId") : null);
                m.setData(jo.has("data") ? jo.getString("data") : null);
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

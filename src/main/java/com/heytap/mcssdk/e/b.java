/*
 * Routes a message to a callback by its numeric code, handling only code 4103 and ignoring every
 * other code.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import com.heytap.mcssdk.f.f;

public class b implements c_2 {

    @Override
    public void a(final Context context, d.a.a.a.c.a baseMessage, final d.a.a.a.b.b callback) {
        // A null message, or a null callback, means nothing runs.
        if (baseMessage == null) {
            return;
        }
        final int code = baseMessage.a();
        final d.a.a.a.c.b commandMessage;
        switch (code) {
            case 4103:
                // The cast assumes that a message with this code is a d.a.a.a.c.b, and any other
                // type would throw ClassCastException.
                commandMessage = (d.a.a.a.c.b) baseMessage;
                if (callback != null) {
                    // The callback runs inside a Runnable handed to f.b rather than directly in
                    // this call.
                    f.b(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(context, commandMessage);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}

/*
 * One-method contract that b implements to hand a message and a callback to a handler.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

public interface c_2 {
    void a(Context context, d.a.a.a.c.a baseMessage, d.a.a.a.b.b callback);
}

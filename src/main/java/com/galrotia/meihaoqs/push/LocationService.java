/*
 * Acts as a command target whose refreshLocation only clears the user id stored in the AccountInfo
 * singleton.
 */
package com.galrotia.meihaoqs.push;

import com.galrotia.meihaoqs.AccountInfo;
import com.galrotia.meihaoqs.bridge.command.base.CommandBase;

public class LocationService extends CommandBase {

    public void refreshLocation() {
        AccountInfo.getInstance().clearUserId();
    }
}

/*
 * Carries the answer to a timer operation: the inherited result flag, the scheduled task and the
 * device it targets.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;

public class TimerOperationResult extends ServerResult {

    private static final long serialVersionUID = -2854588406434785893L;

    public Device ctrlinfo;
    public TimerTask schedinfo;

    public TimerOperationResult() {
    }

    public TimerOperationResult(boolean result,TimerTask schedinfo, Device ctrlinfo) {
        this.result = result;
        this.schedinfo = schedinfo;
        this.ctrlinfo = ctrlinfo;
    }

    @Override
    public String toString() {
        // Leaves out the inherited result flag and prints only the schedule and the device.
        return "schedinfo:"+schedinfo+", ctrlinfo:"+ ctrlinfo;
    }
}

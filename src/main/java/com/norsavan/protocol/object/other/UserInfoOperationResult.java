/*
 * Carries the answer to a user-info operation: the inherited result flag plus the user
 * information.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.UserInfo;

public class UserInfoOperationResult extends ServerResult {

    private static final long serialVersionUID = 45786288721804303L;

    public UserInfo info;

    public UserInfoOperationResult() {
    }

    public UserInfoOperationResult(boolean result, UserInfo info) {
        this.result = result;
        this.info = info;
    }

    @Override
    public String toString() {
        // Adds the user info to the inherited ServerResult text under the label device.
        return super.toString()+", device:"+ info;
    }
}

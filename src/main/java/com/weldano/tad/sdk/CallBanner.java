/*
 * Banner element whose action is a phone call; it carries the number to dial and prints itself as
 * a tagged block.
 */
package com.weldano.tad.sdk;

import com.weldano.tad.sdk.action.ActionType;

public final class CallBanner extends BannerElement {
    
    private String phoneNumber;

   
    public CallBanner() {
        super(ActionType.Call);
    }
   
    //
    // Getters and setters
    //
    public final String getPhoneNumber() {
        return this.phoneNumber;
    }
   
    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
   
    @Override
    public final String toString() {
        // Output is one line per field between opening and closing tags; an unset number prints as
        // null.
        StringBuffer sb = new StringBuffer();
        sb.append("<CallBanner>").append('\n');
        sb.append("getAdType:").append(this.type).append('\n');
        sb.append("phoneNumber:").append(this.phoneNumber).append('\n');
        sb.append("</CallBanner>").append('\n');
       
        return sb.toString();
    }
}

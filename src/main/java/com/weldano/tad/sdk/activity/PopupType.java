package com.weldano.tad.sdk.activity;

/*
 * This enumeration class is a type of popup	
 */

public enum PopupType {
	WebPopup,
	FullPageBanner,
	ImagePopup,
	PrivacyPolicyDialog;
	
	
	

    /**
     * Returns the popup type for the given integer code.
     *
     * @param  extraCode  The integer code of the popup type.
     * @return  The matching popup type.
     * @throws RuntimeException  If the code is not supported.
     */
    public static PopupType fromCode (int extraCode) {
    	PopupType result;

        // Codes 0 to 3 follow declaration order, so code equals ordinal(); any other code,
        // including negatives, throws.
        switch (extraCode) {
        	case 0:
        		result = PopupType.WebPopup;
                break;

            case 1:
            	result = PopupType.FullPageBanner;
                break;
                
            case 2:
            	result = PopupType.ImagePopup;
                break;
                
            case 3:
            	result = PopupType.PrivacyPolicyDialog;
                break;

            default:
                throw new RuntimeException("!E0180:not supported");
        }

        return result;
    }
}

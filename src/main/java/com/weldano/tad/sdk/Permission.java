/*
 * Wraps each permission the banner SDK relies on around the matching Android manifest permission
 * string. Code can then work with the enum type and still hand the platform the exact string it
 * expects. There are nine constants, and values() returns them in declaration order. Each constant
 * is built through the private constructor with a constant from android.Manifest.permission, so
 * every stored value is a fixed platform string rather than one typed by hand.
 */
package com.weldano.tad.sdk;

/**
 * Defines the permission for Banner Ad.<br>
 * permissions:
 * <ul>
 * <li>ACCESS_FINE_LOCATION</li>
 * <li>ACCESS_LOCATION_EXTRA_COMMANDS(android.permission.ACCESS_LOCATION_EXTRA_COMMANDS)</li>
 * <li>WAKE_LOCK(android.permission.WAKE_LOCK)</li>
 * <li>WRITE_EXTERNAL_STORAGE(android.permission.WRITE_EXTERNAL_STORAGE)</li>
 * <li>CALL_PHONE(android.permission.CALL_PHONE)</li>
 * <li>READ_PHONE_STATE(android.permission.READ_PHONE_STATE)</li>
 * <li>ACCESS_WIFI_STATE(android.permission.ACCESS_WIFI_STATE)</li>
 * <li>INTERNET(android.permission.INTERNET)</li>
 * <li>ACCESS_NETWORK_STATE(android.permission.ACCESS_NETWORK_STATE)</li></ul>
 * @see #getPermission()
 */
public enum Permission {

    /**
     * <b>ACCESS_FINE_LOCATION</b>
     */
    ACCESS_FINE_LOCATION(android.Manifest.permission.ACCESS_FINE_LOCATION),
   
    /**
     * <b>ACCESS_LOCATION_EXTRA_COMMANDS(android.permission.ACCESS_LOCATION_EXTRA_COMMANDS)</b>
     * <p>
     * public final static String ACCESS_LOCATION_EXTRA_COMMANDS
     */
    ACCESS_LOCATION_EXTRA_COMMANDS(android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS),
   
    /**
     * <b>WAKE_LOCK(android.permission.WAKE_LOCK)</b>
     * <p>
     * Wake lock allows the application to use the Power Manager to keep the handset on.
     */
    WAKE_LOCK(android.Manifest.permission.WAKE_LOCK),
   
    /**
     * <b>WRITE_EXTERNAL_STORAGE(android.permission.WRITE_EXTERNAL_STORAGE)</b>
     * <p>
     * public final static String WRITE_EXTERNAL_STORAGE
     */
    WRITE_EXTERNAL_STORAGE(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
   
  
    /**
     * <b>CALL_PHONE(android.permission.CALL_PHONE)</b>
     * <p>
     * public final static String CALL_PHONE
     */
    CALL_PHONE(android.Manifest.permission.CALL_PHONE),
   
    /**
     * <b>READ_PHONE_STATE(android.permission.READ_PHONE_STATE)</b>
     * <p>
     * public final static String READ_PHONE_STATE
     */
    READ_PHONE_STATE(android.Manifest.permission.READ_PHONE_STATE),
   
    /**
     * <b>ACCESS_WIFI_STATE(android.permission.ACCESS_WIFI_STATE)</b>
     * <p>
     * public final static String ACCESS_WIFI_STATE
     */
    ACCESS_WIFI_STATE(android.Manifest.permission.ACCESS_WIFI_STATE),
   

    /**
     * <b>INTERNET(android.permission.INTERNET)</b>
     * <p>
     * public final static String INTERNET
     */
    INTERNET(android.Manifest.permission.INTERNET),
   
    /**
     * <b>ACCESS_NETWORK_STATE(android.permission.ACCESS_NETWORK_STATE)</b>
     * <p>
     * public final static String ACCESS_NETWORK_STATE
     */
    ACCESS_NETWORK_STATE(android.Manifest.permission.ACCESS_NETWORK_STATE);
    
    
    /**
     * ex) value for permission when INTERNET.
     */
    private String permission;
  
    /**
     * Runs once per constant when the enum class loads; the enum has no setter, so the value never
     * changes afterwards.
     */
    private Permission(String value) {
        this.permission = value;
    }
   
    //
    // Getters and setters
    //
   
    /**
     * @return permission value.
     */
    public final String getPermission() {
        // Returns the full platform string, for example android.permission.INTERNET for the
        // INTERNET constant.
        return permission;
    }
   
}

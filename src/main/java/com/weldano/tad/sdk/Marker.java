/*
 * Declares no members, so implementing it adds no behaviour.
 */
package com.weldano.tad.sdk;

public interface Marker {
}

/*
 * Enum naming four server environments, with no other data.
 */
package com.weldano.tad.sdk;

enum ServerEnvironment {
    IncrossTerminalForDev,

    PopupViewerForContentsDelveloper,

    WeldaNoForDev,

    WeldaNoForSales
}

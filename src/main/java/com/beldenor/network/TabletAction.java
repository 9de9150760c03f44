/*
 * The three commands a client can ask the server to run on its bound drone.
 */
package com.beldenor.network;

public enum TabletAction {
    CYCLE_MODE,
    TOGGLE_LIGHT,
    RECALL
}

/*
 * Server-side proxy whose init does nothing; ClientProxy overrides it.
 */
package com.obnevio.adminvanish;

public class CommonProxy {

    public void init() {
    }
}

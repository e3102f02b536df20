package com.evvenix.base;

/**
 * Handler of the host's deep links, registered on AppEngine by a host that has them. This app
 * registers none; AppEngine only holds the slot.
 */
public abstract class DolitHelper {
}

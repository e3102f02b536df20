package com.evvenix.base;

/**
 * Opener of view-template pages (list or web pages described by the server), registered on
 * AppEngine by a host that shows templates. This app registers none; AppEngine only holds the slot.
 */
public abstract class TemplateHelper {
}

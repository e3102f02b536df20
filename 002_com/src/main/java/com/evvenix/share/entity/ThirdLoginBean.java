package com.evvenix.share.entity;

/**
 * The account a platform reports back after a share or a third-party sign-in. No platform
 * service runs here, so a share completes without one (null).
 */
public class ThirdLoginBean {
}

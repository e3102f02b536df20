package com.evvenix.bean;

/**
 * Display names of the app's currencies (gold and diamonds); AppEngine has a place for them that
 * nothing fills.
 */
public class CurrencyNameBean extends BaseBean {
}

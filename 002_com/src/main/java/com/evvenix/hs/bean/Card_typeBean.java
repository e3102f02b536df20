package com.evvenix.hs.bean;

/**
 * Card type (or cost) table rows: id, name and the sub-types as one "#"-joined string.
 */
public class Card_typeBean extends CardTypeBean {
}

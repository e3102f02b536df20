package com.evvenix.hs.bean;

import com.evvenix.bean.BaseBean;

/**
 * Answer to adding or removing a favourite; only its code is read.
 */
public class CollectHandleBean extends BaseBean {

}

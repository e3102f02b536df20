/*
 * Empty subclass of BaseDao; it adds nothing to what BaseDao provides.
 */
package com.evvenix.hs.dao;

import com.evvenix.support.component.volley.dao.BaseDao;

public class CardGroupDao extends BaseDao{

}

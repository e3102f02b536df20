/*
 * Empty BaseDao subclass; it adds no requests or state of its own.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import com.evvenix.support.component.volley.dao.BaseDao;

public class CardGroupDao extends BaseDao {
}

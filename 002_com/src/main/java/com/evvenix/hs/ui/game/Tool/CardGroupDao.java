/*
 * Declares a request class that adds nothing to what BaseDao provides.
 */
package com.evvenix.hs.ui.game.Tool;

import com.evvenix.support.component.volley.dao.BaseDao;

public class CardGroupDao extends BaseDao {
}

/*
 * Defines a callback whose create method receives a SwipeMenu to build.
 */
package com.cyleto.UIHelper;

public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}

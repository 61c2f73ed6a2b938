package com.cyleto.UIHelper;

/**
 * The menu a swiped list row shows; SwipeMenuCreator is handed one to fill. Nothing in the app adds
 * items to it, so it holds none.
 */
public class SwipeMenu {
}

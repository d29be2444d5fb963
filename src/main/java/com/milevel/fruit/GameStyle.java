package com.milevel.fruit;

/**
 * Game style constants and the currently selected style.
 * 
 */
public class GameStyle {
	
	//Style type 
	public static final int SEASON1 = 1;
	/**
	 * Style values travel in the "style" extra; mCurrentStyle starts at SEASON1.
	 */
	public static final int SEASON2 = 2;
	/** The style currently being played */
	public static int mCurrentStyle = SEASON1;

}

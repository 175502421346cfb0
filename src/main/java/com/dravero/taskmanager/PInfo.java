package com.dravero.taskmanager;

import android.graphics.drawable.Drawable;

/**
 *It contains detail information about the application (represented by the process).
 */
public class PInfo {
	/**
	 * Fields default to empty strings and zero; icon stays null until set.
	 */
	String appname = 	"";
	String pname = 	"";
	String versionName = 	"";
	String desc = 	"";
	int versionCode = 	0;
	Drawable icon;
	
	void prettyPrint() {
	}
}

/*
 * Builds, once when the class loads, a shared table of Android package names in which each name
 * maps to itself, so a caller can test a package by looking up its exact name.
 */
package com.dravero.constants;

import java.util.Hashtable;

public class AllowedPackages {

	/**
	 * Public, mutable and raw-typed, so any code may add or remove entries; Hashtable synchronizes
	 * each single call.
	 */
	public static Hashtable packages = initPackages();

	/**
	 * Lookups compare whole strings, so a name is found only if it is spelled exactly as listed
	 * here, and Hashtable rejects null keys with an exception.
	 */
	private static Hashtable initPackages() {
		Hashtable packages = new Hashtable();
		packages.put("com.pantech.app.pillreminder", "com.pantech.app.pillreminder");
		packages.put("com.sec.android.app.clockpackage.alarm", "com.sec.android.app.clockpackage.alarm");
		packages.put("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage");
		packages.put("com.lge.clock", "com.lge.clock");
		packages.put("com.jrdcom.timetool", "com.jrdcom.timetool");
		packages.put("com.pantech.app.clock", "com.pantech.app.clock");
		packages.put("com.htc.android.worldclock", "com.htc.android.worldclock");
		packages.put("com.google.android.gsf", "com.google.android.gsf");
		packages.put("com.android.deskclock", "com.android.deskclock");
		packages.put("com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock");
		packages.put("com.sonyericsson.alarm", "com.sonyericsson.alarm");
		packages.put("com.android.alarmclock", "com.android.alarmclock");
		packages.put("zte.com.cn.alarmclock", "zte.com.cn.alarmclock");
		packages.put("com.sec.android.automotive.drivelink", "com.sec.android.automotive.drivelink");
		packages.put("com.asurion.android.mobilerecovery.att", "com.asurion.android.mobilerecovery.att");
		packages.put("com.lookout", "com.lookout");
		packages.put("com.google.android.deskclock", "com.google.android.deskclock");
		packages.put("com.android.packageinstaller", "com.android.packageinstaller");

		return packages;
	}
}

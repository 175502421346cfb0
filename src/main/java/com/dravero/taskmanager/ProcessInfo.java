package com.dravero.taskmanager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The process table (what ps lists), read from /proc.
 */
public class ProcessInfo {

	/** The row of the process with this id (its /proc stat line), or null when there is none. */
	public String getPsRow(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
			return reader.readLine();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
	}
}

package com.dravero.constants;

/**
 * STATE_NONE is the only negative state. The other values are not contiguous (1, then 4 to 7), so
 * compare against the named constants rather than a numeric range.
 */
public interface EngineState {
	/*
	 * Start constants for Engine.
	 */
	/*
	 * engine state information -- should be less than 0
	 */
	public static final int STATE_NONE = -1;

	/*
	 * engine state information -- speed is less than limit
	 * 
	 */
	public static final int STATE_BELOW_LIMIT_1 = 1;



	/*
	 * engine state information -- internal automatic mode
	 * 
	 */
	public static final int STATE_AUTOMODE = 7;
	
	
	/*
	 * engine state information -- manual stop counter 
	 * 
	 */
	public static final int STATE_MANUAL_STOP_COUNTER_INIT = 4;
	
	/*
	 * engine state information -- manual stop counter  1
	 * 
	 */
	public static final int STATE_MANUAL_STOP_COUNTER_1 = 5;

	/*
	 * engine state information -- manual stop counter  2
	 * 
	 */
	public static final int STATE_MANUAL_STOP_COUNTER_2 = 6;
	
	
	/*
	 * End constants for Engine
	 */
}

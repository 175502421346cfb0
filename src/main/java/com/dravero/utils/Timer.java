package com.dravero.utils;

 /**
 * Timer: a basic stopwatch.
 */
public class Timer
  {
	 
 	
  /**
 * Indicates whether the timer is currently running.
 */
  protected boolean m_bRunning = false;
	  
  /**
 * Holds the starting value of System.currentTimeMillis()
 */
  protected long m_lStartTime = 0;

  /**
 * Holds the value of elapsed time.
 */
  protected double m_dElapsed = 0;

  /**
 * Start.
 */
  public void Start(){
	m_bRunning = true;
	// Calling Start again resets the start time. The old elapsed value is overwritten on the next
	// Elapsed call.
	m_lStartTime = System.currentTimeMillis();
  }

  /**
 * Stop.
 * 
 * @return the elapsed time in milliseconds
 */
  public long Stop(){
	// Elapsed is read before the running flag is cleared, so the final value is captured and then
	// frozen in m_dElapsed.
	long elapsed = (long) Elapsed();
	m_bRunning = false;
	return elapsed;
  }

  /**
 * indicates whether the stopwatch is still running.
 * 
 * 
 * @return true, if the stopwatch is still running
 */
  public boolean IsRunning() {
	return m_bRunning;
  }
    
  /**
   * elapsed returns the elapsed time.
   * 
   * @return The elapsed time in milliseconds
   */
  public double Elapsed() 	{
  	// When stopped, returns the last captured value, or 0 if the timer was never started.
  	if( IsRunning() ) {
  		long endTime = System.currentTimeMillis();
  		m_dElapsed = endTime - m_lStartTime;
  	}
  	return m_dElapsed;
  }
  
}

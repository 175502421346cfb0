/*
 * Holds four int settings, led, button key, haptic and incoming led, set together by the
 * constructor and then read or changed one at a time through getters and setters.
 */
package com.dravero.bean;

public class SamsungValues {

	/**
	 * The defaults of 1 never show, because the only constructor assigns every field.
	 */
	private int led = 1;
	private int button_key  = 1;
	private int haptic  = 1;
	private int led_incoming;
	
	public SamsungValues(int led,int button_key,int haptic,int led_incoming){
		this.led=led;
		this.button_key=button_key;
		this.haptic=haptic;
		this.led_incoming=led_incoming;
	}
	
	public int getLed() {
		return led;
	}
	public void setLed(int led) {
		this.led = led;
	}
	public int getButtonKey() {
		return button_key;
	}
	public void setButtonKey(int button_key) {
		this.button_key = button_key;
	}
	public int getHaptic() {
		return haptic;
	}
	public void setHaptic(int haptic) {
		this.haptic = haptic;
	}
	public int getLedIncoming() {
		return led_incoming;
	}
	public void setLedIncoming(int led_incoming) {
		this.led_incoming = led_incoming;
	}
	
	
	
}

// Stand-in for the maker's alarm object: when, whether it is on, and the radio to wake up with.
package com.radios.radiolib.objet;

public class ObjAlarm {
	public int hour, minute;
	public boolean active;
	public UneRadio radio = new UneRadio();
}

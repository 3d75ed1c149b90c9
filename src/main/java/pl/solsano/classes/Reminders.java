/*
 * Serializable reminder holding an id, an hour, a minute and an on flag. In hour, minute and id,
 * -1 marks a value that has not been set. The static helpers turn a reminder into bytes with Java
 * object serialization and back, which lets it be stored as a blob. The string getters pad hour
 * and minute to two digits for display.
 */
package pl.solsano.classes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class Reminders implements Serializable {
	
	private int id = -1;
	private int hour = -1;
	private int minute = -1;
	private int on = 0; //0 wylaczone, 1 wlaczone
	
	public Reminders(){}
	
	public Reminders(int h, int m, int o){
		this.hour = h;
		this.minute = m;
		this.on = o;
	}
	
	public Reminders(int id, int h, int m, int o){
		this.id = id;
		this.hour = h;
		this.minute = m;
		this.on = o;
	}
	
	/**
	 * A null array gives null instead of an exception. Bytes that hold some other serialized class
	 * fail at the cast with ClassCastException.
	 */
	public static Reminders fromByteArray(byte[] bytes) throws StreamCorruptedException, IOException, ClassNotFoundException {
		if(bytes == null) return null;  
		ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(bytes));  
		return (Reminders) oin.readObject();
	}
	
	public static byte[] toByteArray(Reminders r) throws IOException {  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		ObjectOutputStream oout = new ObjectOutputStream(baos);  
		oout.writeObject(r);  
		// The stream is closed before the buffer is read, so buffered object data is flushed into
		// baos first.
		oout.close();  
		return baos.toByteArray();  
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getHour() {
		return hour;
	}
	
	/**
	 * Pads single digits, so 7 gives "07" and 12 gives "12". The unset value -1 also counts as
	 * below 10 and gives "0-1".
	 */
	public String getHourString() {
		return ((hour < 10) ? "0" + hour : "" + hour);
	}
	
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public String getMinuteString() {
		return ((minute < 10) ? "0" + minute : "" + minute);
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public int getOn() {
		return on;
	}
	public void setOn(int on) {
		this.on = on;
	}
	
	
	
}

/*
 * Persisted record that ties a date string and a dish id to a short description and an eaten flag.
 * MyApplication.saveDishesForDates creates at most one per date and dish pair. Sugar ORM builds
 * loaded rows through the empty constructor.
 */
package pl.solsano.classes;

import com.orm.SugarRecord;

public class DietValuesObject extends SugarRecord<DietValuesObject> {

	private String date;
	private Long dishId;
	private String shortDesc;
	/**
	 * Starts false when created by saveDishesForDates; only setZjedzone changes it afterwards.
	 */
	private boolean zjedzone;
		
	public DietValuesObject(){		
	}

	public DietValuesObject(String date, Long dishId, String shortDesc,
			boolean zjedzone) {
		super();
		this.date = date;
		this.dishId = dishId;
		this.shortDesc = shortDesc;
		this.zjedzone = zjedzone;
	}
	
	public String getDate() {
		return date;
	}

	
	public Long getDishId() {
		return dishId;
	}



	public boolean isZjedzone() {
		return zjedzone;
	}

	public void setZjedzone(boolean zjedzone) {
		this.zjedzone = zjedzone;
	}
	
	public String getShortDesc() {
		return shortDesc;
	}
	
	
	
}

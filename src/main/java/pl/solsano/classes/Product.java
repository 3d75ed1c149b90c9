/*
 * Persisted ingredient row with a name, an optional household measure, a gram amount and nutrient
 * values, linked to its dish through dishId. A dishId of -1 means no dish has been assigned yet.
 * MyApplication sets the link and saves the row when storing parsed dishes, and Dish later loads
 * rows by DISH_ID. buyed and lastBuyingDietaDay start at 0 and -1, and the getters and setters
 * read and write them unchanged.
 */
package pl.solsano.classes;

import com.orm.SugarRecord;

public class Product extends SugarRecord<Product>{

	private long dishId = -1;
	private String nazwa;
	private String miaraDomowa;
	private double ilosc;
	private double energia;
	private double bialko;
	private double tluszcze;
	private double weglowodany;
	private double blonnik;
	private String databaseId;
	private int buyed = 0;
	private int lastBuyingDietaDay = -1;
	
	
	/**
	 * The int dish id is widened to the long field. databaseId, buyed and lastBuyingDietaDay keep
	 * their defaults.
	 */
	public Product(int dId, String nazwa, String miaraDomowa, double ilosc, double energia,
			double bialko, double tluszcze, double weglowodany, double blonnik) {
		super();
		this.dishId = dId;
		this.nazwa = nazwa;
		this.miaraDomowa = miaraDomowa;
		this.ilosc = ilosc;
		this.energia = energia;
		this.bialko = bialko;
		this.tluszcze = tluszcze;
		this.weglowodany = weglowodany;
		this.blonnik = blonnik;
	}
	/**
	 * Leaves nazwa and miaraDomowa null until setters run.
	 */
	public Product() {
		super();
	}
	public long getDishId() {
		return dishId;
	}
	public void setDishId(long dishId) {
		this.dishId = dishId;
	}
	public String getNazwa() {
		return nazwa;
	}
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
	public String getMiaraDomowa() {
		return miaraDomowa;
	}
	public void setMiaraDomowa(String miaraDomowa) {
		this.miaraDomowa = miaraDomowa;
	}
	public double getIlosc() {
		return ilosc;
	}
	public void setIlosc(double ilosc) {
		this.ilosc = ilosc;
	}
	/**
	 * A household measure, when present, is shown instead of the gram amount. Whole amounts lose
	 * their ".0", e.g. 150.0 shows as "150g", while 12.5 stays "12.5g".
	 */
	public String getIloscOpis() {
		// miaraDomowa must not be null, so a product built with the no-argument constructor needs
		// setMiaraDomowa first.
		if (!miaraDomowa.equals("")) {
			return miaraDomowa;
		}
		// Uses Double.toString, so large amounts switch to exponent form. For example, 1.0E7 does
		// not end with ".0" and becomes "1.0E7g".
		String ilosc = "" + this.ilosc;
		if (ilosc.endsWith(".0")) {
			ilosc = ilosc.substring(0, ilosc.length() - 2);
		}
		return ilosc + "g";
	}
	public double getEnergia() {
		return energia;
	}
	public void setEnergia(double energia) {
		this.energia = energia;
	}
	public double getBialko() {
		return bialko;
	}
	public void setBialko(double bialko) {
		this.bialko = bialko;
	}
	public double getTluszcze() {
		return tluszcze;
	}
	public void setTluszcze(double tluszcze) {
		this.tluszcze = tluszcze;
	}
	public double getWeglowodany() {
		return weglowodany;
	}
	public void setWeglowodany(double weglowodany) {
		this.weglowodany = weglowodany;
	}
	public double getBlonnik() {
		return blonnik;
	}
	public void setBlonnik(double blonnik) {
		this.blonnik = blonnik;
	}
	
	public String getDatabaseId() {
		return databaseId;
	}
	public void setDatabaseId(String id) {
		this.databaseId = id;
	}
	public int getBuyed() {
		return buyed;
	}
	public void setBuyed(int buyed) {
		this.buyed = buyed;
	}
	public int getLastBuyingDietaDay() {
		return lastBuyingDietaDay;
	}
	public void setLastBuyingDietaDay(int lastBuyingDietaDay) {
		this.lastBuyingDietaDay = lastBuyingDietaDay;
	}
}

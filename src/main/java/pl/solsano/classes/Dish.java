/*
 * Persisted dish identified by month, day and meal number, with a description, preparation text,
 * eaten and favourite flags and an image name. Products are held in two lists that are never
 * stored with the dish. tmpListaProduktow holds what a parser supplied until MyApplication saves
 * each product under this dish's id. listaProduktow is filled lazily from the Product table by
 * that id. Sorting uses the meal number only.
 */
package pl.solsano.classes;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.ArrayList;
import java.util.List;

public class Dish extends SugarRecord<Dish> implements Comparable<Dish> {

	private int miesiac;
	private int dzien;
	private int danie;
	private String krotkiOpis;
	private String przygotowanie;
	@Ignore
	private ArrayList<Product> tmpListaProduktow = new ArrayList<Product>();
	@Ignore
	private ArrayList<Product> listaProduktow = new ArrayList<Product>();
	
	private boolean zjedzone;
	private boolean ulubione;
	
	/**
	 * Defaults to an empty string rather than null, so callers can test it without a null check.
	 */
	private String dishImage = "";
	
	public int getMiesiac() {
		return miesiac;
	}
	public void setMiesiac(int miesiac) {
		this.miesiac = miesiac;
	}
	public int getDzien() {
		return dzien;
	}
	public void setDzien(int dzien) {
		this.dzien = dzien;
	}
	public int getDanie() {
		return danie;
	}
	public void setDanie(int danie) {
		this.danie = danie;
	}
	
	public String getKrotkiOpis() {
		return krotkiOpis;
	}
	public void setKrotkiOpis(String krotkiOpis) {
		this.krotkiOpis = krotkiOpis;
	}
	public String getPrzygotowanie() {
		return przygotowanie;
	}
	public void setPrzygotowanie(String przygotowanie) {
		this.przygotowanie = przygotowanie;
	}
	/**
	 * Returns the parser-supplied list itself, not a copy, so MyApplication iterates exactly what
	 * setListaProduktowFromParser stored.
	 */
	public ArrayList<Product> getListaProduktowFromParser() {
		return tmpListaProduktow;
	}
	/**
	 * The result is cached only when non-empty, so a dish with no products queries the database
	 * again on every call. The lookup matches on this dish's saved id, so the dish must already
	 * have been saved.
	 */
	public ArrayList<Product> getListaProduktowzBazy() {
    	if (listaProduktow.size() > 0){
    		return listaProduktow;
    	}else{
    		//dopiero gdy nic nie zaladowano, szukamy produktow w bazie
    		listaProduktow = new ArrayList<Product>(Product.find(Product.class, "DISH_ID = ?" , ""+this.getId()));
    		return listaProduktow;
    	}
	}
	/**
	 * Returns the cache without loading it, so it stays empty until getListaProduktowzBazy has run
	 * on this instance.
	 */
	public ArrayList<Product> getListaProduktow() {
		return listaProduktow;
	}
	
	/**
	 * Copies the argument, so later changes to the caller's list do not reach the dish.
	 */
	public void setListaProduktowFromParser(List<Product> listaProduktow) {
		this.tmpListaProduktow = new ArrayList<Product>(listaProduktow);
	}
	
	public boolean isUlubione() {
		return ulubione;
	}
	public void setUlubione(boolean ulubione) {
		this.ulubione = ulubione;
	}
	public boolean isZjedzone() {
		return zjedzone;
	}
	public void setZjedzone(boolean zjedzone) {
		this.zjedzone = zjedzone;
	}
	/**
	 * Orders dishes by meal number. For example, danie 2 against 5 gives -1 and equal numbers give
	 * 0. It compares values instead of subtracting them, so extreme ints cannot overflow.
	 */
	@Override
	public int compareTo(Dish another) {
		return (this.danie < another.getDanie()) ? -1 : (this.danie == another.getDanie() ? 0 : 1);
	}
	public String getDishImage() {
		return dishImage;
	}
	public void setDishImage(String dishImage) {
		this.dishImage = dishImage;
	}

	
	
	
	
}

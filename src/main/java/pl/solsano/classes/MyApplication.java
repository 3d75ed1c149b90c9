/*
 * Application-wide state reachable through the static getInstance once onCreate has run. Dishes
 * and their products come from a parser, are saved through Sugar ORM and are read back per diet
 * day. The diet day is counted from a start date kept in private SharedPreferences under
 * DATAROZPOCZECIADIETY. The same preferences hold the logged-in user's details and a like flag.
 * The premium flag, the dish picked for a details screen and the current dish list live only in
 * memory. Logging out clears those preferences and deletes every Dish, Product and
 * DietValuesObject row.
 */
package pl.solsano.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.orm.R;
import com.orm.SugarApp;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.solsano.statics.Utils;

public class MyApplication extends SugarApp {
	
	/**
	 * Set in onCreate, so getInstance returns null until the application object has been created.
	 */
	private static MyApplication instance;
	private SharedPreferences pref;
	/**
	 * One editor is shared by all setters. Each of them calls commit, which writes synchronously
	 * before returning.
	 */
	private SharedPreferences.Editor editor;
	
	/**
	 * Replaced by every setter and by each getListaDanByDay call, so a list obtained earlier may
	 * no longer be the current one.
	 */
	private ArrayList<Dish> listaDan;
	private File jsonFile;
	private Dish tmpDishForDetails;

	private boolean ifProtigerFacebookLike = false;
	private User loggedUser;
	private boolean ifUserLogged = false;
	/**
	 * Kept only in memory, so it is false again whenever the process starts.
	 */
	private boolean ifPremiumUser = false;
	
	private String filePath;
	
	
	
	/**
	 * A public counter that any caller may read or change directly.
	 */
	public int showedDishCounter = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The preferences file is named after the package, and MODE_PRIVATE limits it to this app.
		pref = getSharedPreferences(getApplicationInfo().packageName, Context.MODE_PRIVATE);
		editor = pref.edit();
        // Built once here from the external storage root and the app name resource; getFilePath
        // returns null before onCreate.
        filePath = Environment.getExternalStorageDirectory() + "/Protiger/" + getString(R.string.app_name);

		printHashKey();
        
	}
	
	public static MyApplication getInstance(){ 
        return instance; 
    } 
	
	private Tracker tr;
	/**
	 * Synchronized so that two threads asking at the same time cannot both create a tracker; after
	 * the first call the same instance is always returned.
	 */
	synchronized public Tracker getTracker() {
	  if (tr == null) {
		  GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		  tr = analytics.newTracker(pl.solsano.dietypremium.R.xml.app_tracker);
	  }
	  return tr;
	}
	
	public File getJsonFile() {
		return jsonFile;
	}
	public void setJsonFile(File jsonFile) {
		this.jsonFile = jsonFile;
	}
	
	public ArrayList<Dish> getListaDan() {
		return listaDan;
	}
	
	/**
	 * Copies the argument, so the caller's list and listaDan can change independently.
	 */
	public void setListaDan(List<Dish> listaDan) {
		this.listaDan = new ArrayList<Dish>(listaDan);
	}
	/**
	 * Each dish is saved before its products, because the product rows need the id that saving
	 * assigns.
	 */
	public void setListaDanFromParser(List<Dish> listaDan) {
		this.listaDan = new ArrayList<Dish>(listaDan);
		for (int i = 0; i < listaDan.size(); i++){
			Dish tmpDish = listaDan.get(i);
			tmpDish.save();
			// getId is read only after save, since it has no value before the first save and
			// unboxing a missing id into a long would throw.
			long tmpId = tmpDish.getId();
			// Uses the parser list, not the database list, because these products have not been
			// stored yet.
			for(int j = 0; j < tmpDish.getListaProduktowFromParser().size(); j++){
				Product tmpProd = tmpDish.getListaProduktowFromParser().get(j);
				tmpProd.setDishId(tmpId);
				tmpProd.save();
			}		
		}
	}	
	/**
	 * Days covered is size / 7, e.g. 28 dishes give 4. Days up to that count match dzien directly;
	 * later days wrap by modulo, e.g. day 6 with 4 days gives 2 and day 8 gives 4. With fewer than 7
	 * dishes the list is empty. Dishes with no products are left out. listaDan is reloaded from the
	 * database on every call.
	 */
	public ArrayList<Dish> getListaDanByDay(int day){	
		
 		ArrayList<Dish> newList = new ArrayList<Dish>();
 		
 		// Each reloaded Dish starts with an empty product cache, so the check below runs one
 		// product query per matching dish.
 		listaDan = new ArrayList<Dish>(Dish.listAll(Dish.class));

 		if (listaDan.size() / 7 >= day){
 			for (int i = 0; i < listaDan.size(); i++){
 	 			if (listaDan.get(i).getDzien() == day) {
 	 				if (listaDan.get(i).getListaProduktowzBazy().size() != 0){//czy diety maja posilki
 	 					newList.add(listaDan.get(i));
 	 				}
 	 			}
 	 		}
 		}else if (listaDan.size() / 7 > 0){
 			// Maps any day beyond the covered range back into it, with a remainder of 0 standing
 			// for the last covered day.
 			int dzien = day % (listaDan.size() / 7);
 			if (dzien == 0)dzien = (listaDan.size() / 7);
 			for (int i = 0; i < listaDan.size(); i++){
 	 			if (listaDan.get(i).getDzien() == dzien) {
 	 				if (listaDan.get(i).getListaProduktowzBazy().size() != 0){//czy diety maja posilki
 	 					newList.add(listaDan.get(i));
 	 				}
 	 			}
 	 		}
 		}
		return newList;
	}
	
	
	public Calendar getDataRozpoczeciaDiety(){
		
		
		// Expects a start date to have been stored, for example by startNewDietFromToday. An empty
		// value reaches Integer.parseInt and throws NumberFormatException.
		String datarozpoczecia = pref.getString("DATAROZPOCZECIADIETY", "");
        Calendar start = Calendar.getInstance();

		// The stored text is read as day, month and year separated by dots.
		String[] data = datarozpoczecia.split("\\.");
		start.set(Calendar.DAY_OF_MONTH, Integer.parseInt(data[0]));
		// Calendar months count from 0, so the stored 1-based month is reduced by one.
		start.set(Calendar.MONTH, Integer.parseInt(data[1])-1);
		start.set(Calendar.YEAR, Integer.parseInt(data[2]));
		
		return start;
		
	}
	
	/**
	 * Calendar days since the stored start, e.g. 23 hours across a switch to summer time give 1.
	 * With no stored start it counts from today. A start in the future is reset to today, shows a toast and gives 0.
	 */
	public int getKtoryDzienDiety(){
		
		// Without a stored start, today's date is used, so the count comes out as 0.
		String datarozpoczecia = pref.getString("DATAROZPOCZECIADIETY", "");
		if(datarozpoczecia.equals("")){
			datarozpoczecia = Utils.getTodayDate();
		}
		
		Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        
        now.set(Calendar.HOUR, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        
        // Begins at the current instant so that the fields which are not parsed from the stored
        // date hold valid values. The lines after the parse clear its time of day.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(System.currentTimeMillis());

		String[] data = datarozpoczecia.split("\\.");
		start.set(Calendar.DAY_OF_MONTH, Integer.parseInt(data[0]));
		start.set(Calendar.MONTH, Integer.parseInt(data[1])-1);
		start.set(Calendar.YEAR, Integer.parseInt(data[2]));
		
		start.set(Calendar.HOUR, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
		
        long milis1 = start.getTimeInMillis();
        long milis2 = now.getTimeInMillis();

        long diff = milis2 - milis1;
        // A start after today is overwritten with today by startNewDietFromToday(true), so later
        // calls count from today.
        if (diff < 0){
        	diff = 0;
        	startNewDietFromToday(true);
        	Toast.makeText(this, pl.solsano.dietypremium.R.string.countingDayFailed, Toast.LENGTH_LONG).show();
        }
        
        // Rounding absorbs a daylight-saving hour.
        return (int) Math.round(diff / (double) DateUtils.DAY_IN_MILLIS);
	}
	
	public Dish getTmpDishForDetails() {
		return tmpDishForDetails;
	}
	public void setTmpDishForDetails(Dish tmpDishForDetails) {
		this.tmpDishForDetails = tmpDishForDetails;
	}
	
	
	public boolean isIfProtigerFacebookLike() {
		// Reads the stored preference; the ifProtigerFacebookLike field is not consulted.
		return pref.getBoolean("ifProtigerFacebookLike", false);
	}
	public void setIfProtigerFacebookLike(boolean ifProtigerFacebookLike) {
		this.editor.putBoolean("ifProtigerFacebookLike", ifProtigerFacebookLike);
		this.editor.commit();
	}
	
	
	public User getLoggedUser() {
		// Built lazily from preferences. After logoutUser removes the keys, this returns a User
		// with empty email and name instead of null.
		if (loggedUser == null) {
			String email = pref.getString("EMAIL", "");
			String name = pref.getString("NAME", "");
			Boolean newsletter = pref.getBoolean("NEWSLETTER", false);
			Boolean facebookLogged = pref.getBoolean("FACEBOOKLOGGED", false);
			loggedUser = new User(email, name, newsletter, facebookLogged);
		}
		return loggedUser;
	}
	
	
	public void setLoggedUser(User loggedUser) {
		this.loggedUser = loggedUser;
		// USERLOGGED is what isIfUserLogged reads, so setting a user is also what marks the
		// session as logged in.
		this.editor.putBoolean("USERLOGGED", true);
		this.editor.putString("EMAIL", loggedUser.getEmail());
		this.editor.putString("NAME", loggedUser.getImie());
		this.editor.putBoolean("NEWSLETTER", loggedUser.isNewsletter());
		this.editor.putBoolean("FACEBOOKLOGGED", loggedUser.isFacebookLogged());
		this.editor.commit();
	}
	
	public void logoutUser(){
		this.editor.putBoolean("USERLOGGED", false);
		this.editor.remove("EMAIL");
		this.editor.remove("NAME");
		this.editor.remove("NEWSLETTER");
		this.editor.remove("FACEBOOKLOGGED");
		
		// The like flag is cleared as well, so the next user does not inherit it.
		this.editor.remove("ifProtigerFacebookLike");
		
		this.editor.commit();
		loggedUser = null;
		// Removes all stored dishes, products and eaten records, so the next login has to fill the
		// database again.
		Dish.deleteAll(Dish.class);
		Product.deleteAll(Product.class);
		DietValuesObject.deleteAll(DietValuesObject.class);
		this.editor.commit();
	}

	public boolean isIfUserLogged() {
		return pref.getBoolean("USERLOGGED", false);
	}
	
	public boolean isIfPremiumUser() {
		return ifPremiumUser;
	}
	public void setIfPremiumUser(boolean ifPremiumUser) {
		this.ifPremiumUser = ifPremiumUser;
	}

	public String getFilePath() {
		return filePath;
	}
	
	
	/**
	 * For each signing certificate of the named package, logs the Base64 of its SHA digest under
	 * the tag "KeyHash:". If that package is not installed, the exception is swallowed and nothing
	 * is logged.
	 */
	private void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("pl.solsano.diety1", 
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
            	MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
	
	/**
	 * With nadpisywanie true the stored start is always replaced by today. With false it is
	 * written only when none is stored, so an existing start survives.
	 */
	public void startNewDietFromToday(boolean nadpisywanie){
		String datarozpoczecia = pref.getString("DATAROZPOCZECIADIETY", "");
		
		String s = Utils.getTodayDate();
		
		if (nadpisywanie){
			this.editor.putString("DATAROZPOCZECIADIETY", s);
			this.editor.commit();
		}else{
			if(datarozpoczecia.equals("")){
				this.editor.putString("DATAROZPOCZECIADIETY", s);
				this.editor.commit();
			}
		}
	}
	
	public void saveDishesForDates(ArrayList<Dish> listaDan, int days){
		
		Calendar dayDate = Calendar.getInstance();
		// days is an offset from today, for example 1 for tomorrow; add rolls over month and year
		// ends.
		dayDate.add(Calendar.DAY_OF_MONTH, days);
		
		String todayDateStr = Utils.getDateString(dayDate);
		for (int i = 0; i < listaDan.size(); i++){
			
			// Needs every dish to be saved already, since getId().toString() is called on each
			// dish's id.
			ArrayList<DietValuesObject> objectsList = new ArrayList<DietValuesObject>(
					DietValuesObject.find(DietValuesObject.class, "date = ? and dish_id = ?",
							todayDateStr, listaDan.get(i).getId().toString()));
			
			// A record is added only when none exists for this date and dish, so repeated calls do
			// not create duplicates.
			if (objectsList.size() == 0){
				DietValuesObject ob = new DietValuesObject(todayDateStr, listaDan.get(i).getId(), 
						listaDan.get(i).getKrotkiOpis(), false);
				ob.save();
			}
		}
		
		
	}
	
	/**
	 * Returns a string resource looked up through the given context, so it can be called before
	 * the application instance exists.
	 */
	public static String getBase64EncodedPublicKey(Context con){	
		
		return con.getString(pl.solsano.dietypremium.R.string.googleapibase64);
	}
	
}

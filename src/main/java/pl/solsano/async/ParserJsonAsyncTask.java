/*
 * Runs on a background thread to load the diet plan file held by MyApplication. It parses that
 * file's "dietadlabiegacza" array into Dish objects, each with its own Product list, and passes
 * the whole list back through setListaDanFromParser. When the work ends, whether it succeeded or
 * failed, onPostExecute calls the splash screen's backFromParser on the UI thread. The returned
 * string is the file's text, or "0" when no file exists, or null if reading fails before any text
 * is read.
 */
package pl.solsano.async;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.Product;
import pl.solsano.dietypremium.SplashScreenActivity;

public class ParserJsonAsyncTask extends AsyncTask<String, Object, String> {

	private MyApplication app;
	private SplashScreenActivity splash;
	/**
	 * These working objects are reused across loop iterations. Each is replaced by a new instance
	 * before it is filled, so dishes never share a Product.
	 */
	private Dish tmpDish;
	private Product tmpProduct;
	private List<Dish> dishList;
	private List<Product> tmpProductList;

	public ParserJsonAsyncTask(SplashScreenActivity splash) {
		this.app =MyApplication.getInstance();
		// The list is created once per task, and an AsyncTask instance can execute only once, so
		// it holds a single parse.
		dishList = new ArrayList<Dish>();
		this.splash = splash;
	}

	@Override
	protected String doInBackground(String... params) {
		String json = null;

		try {
			File jsonFile = app.getJsonFile();
			if (jsonFile.exists()) {
				FileInputStream fin = new FileInputStream(jsonFile);
				json = convertStreamToString(fin);
				fin.close();
			}

			if (json != null) {
				JSONObject jsonObj = new JSONObject(json);
				// Any missing key or wrong type throws JSONException, caught as Exception below,
				// which abandons the whole parse. Dishes read so far are then not passed to the
				// app, yet the splash callback still runs.
				JSONArray dietaData = jsonObj.getJSONArray("dietadlabiegacza");
				for (int i = 0; i < dietaData.length(); i++) {
					JSONObject dishObj = dietaData.getJSONObject(i);
					tmpDish = new Dish();
					tmpDish.setMiesiac(dishObj.getInt("miesiac"));
					tmpDish.setDzien(dishObj.getInt("dzien"));
					tmpDish.setDanie(dishObj.getInt("posilek"));
					
					
					Log.d("Krko parser", "Miesiąc: " + dishObj.getInt("miesiac") + ", " +
							"Dzień: " + dishObj.getInt("dzien") + ", " +
									"Posiłek: " + dishObj.getInt("posilek"));
					
					if (dishObj.has("nazwa_posilku")) {
						
						// Text before the first ':' is the short description, the rest is the preparation
						String[] posilek = dishObj.get("nazwa_posilku").toString().split(":");
						
						tmpDish.setKrotkiOpis(posilek[0]);
						
						Log.d("Krko parser", posilek[0]);

						// Example: "Oats: boil: serve<br>hot" splits into "Oats", " boil" and "
						// serve<br>hot". The loop rejoins the tail as " boil:  serve<br>hot: ",
						// <br> becomes a blank line, and substring drops the final ": ". Text with
						// no colon is used as both the short description and the preparation.
						if (posilek.length >= 2) {
							String przygotowanie = "";
							for (int k = 1; k < posilek.length; k++) {
								przygotowanie += posilek[k] + ": ";
							}

							przygotowanie = przygotowanie.replaceAll("<br>", "\n\n");
							tmpDish.setPrzygotowanie(przygotowanie.substring(0, przygotowanie.length()-2));
						}
						else{
							tmpDish.setPrzygotowanie(posilek[0].replaceAll("<br>", "\n\n"));
						}
						
					}

					// A fresh list is made for every dish, even one without produkty, so each Dish
					// gets a non-null, possibly empty list.
					tmpProductList = new ArrayList<Product>();

					if (dishObj.has("produkty")) {

						JSONArray produkty = dishObj.getJSONArray("produkty");

						

						Log.d("Krko parser", "Ilosć produktów: "
								+ produkty.length());

						for (int prod = 0; prod < produkty.length(); prod++) {

							tmpProduct = new Product();

							JSONObject productObj = produkty.getJSONObject(prod);

							tmpProduct.setNazwa(productObj.getString("nazwa"));
							tmpProduct.setIlosc(productObj.getDouble("ilosc"));
							tmpProduct.setMiaraDomowa(productObj.getString("miara domowa"));
							tmpProduct.setEnergia(productObj.getDouble("energia"));
							tmpProduct.setBialko(productObj.getDouble("bialko"));
							tmpProduct.setTluszcze(productObj.getDouble("tluszcze"));
							tmpProduct.setWeglowodany(productObj.getDouble("weglowodany"));
							tmpProduct.setBlonnik(productObj.getDouble("blonnik"));

							Log.d("Krko parser", "Produkt: "
									+ productObj.getString("nazwa"));

							tmpProductList.add(tmpProduct);

						}

					}

					tmpDish.setListaProduktowFromParser(tmpProductList);
					dishList.add(tmpDish);

				}

				app.setListaDanFromParser(dishList);

			} else {
				// Marks a missing file; onPostExecute ignores the result in every case.
				json = "0";
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (values[0] instanceof Dish) {
		} else if (values[0] instanceof Product) {
		}

		super.onProgressUpdate(values);
	}

	public String convertStreamToString(InputStream inputStream)
			throws Exception {
		// No charset is named, so the platform default decodes the file. Every line gets a
		// trailing newline, the last one included, and closing the reader also closes the
		// underlying stream.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder sb = new StringBuilder();
		String line;

		while ((line = reader.readLine()) != null) {
			sb.append(line).append("\n");
		}

		reader.close();

		return sb.toString();
	}
	
	@Override
	protected void onPostExecute(String result) {		
		// This runs whether parsing succeeded or not, so reaching it does not mean the app's dish
		// list was set.
		splash.backFromParser();
	}

}

package pl.solsano.dietypremium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.solsano.async.ParserJsonAsyncTask;
import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;

/**
 * Launcher. On the first start it copies the shipped diet data next to the app's files and has
 * ParserJsonAsyncTask load it into the database; then it opens the main screen or registration.
 */
public class SplashScreenActivity extends Activity {

	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		app = (MyApplication) getApplication();
		// the tracker configured in xml/app_tracker.xml reports activity starts automatically
		app.getTracker();
		app.setJsonFile(new File(app.getFilePath(), "dieta.json"));

		if (Dish.listAll(Dish.class).isEmpty()) {
			copyDietData(app.getJsonFile());
			new ParserJsonAsyncTask(this).execute();
		} else {
			backFromParser();
		}
	}

	private void copyDietData(File target) {
		target.getParentFile().mkdirs();
		try {
			InputStream in = getResources().openRawResource(R.raw.dieta);
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void backFromParser() {
		app.startNewDietFromToday(false);
		if (app.isIfUserLogged()) {
			startActivity(new Intent(this, MainPageActivity.class));
		} else {
			startActivity(new Intent(this, RejestrationActivity.class));
		}
		finish();
	}
}

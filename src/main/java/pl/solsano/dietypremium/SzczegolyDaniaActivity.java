/*
 * Shows the dish that MyApplication holds for details. Its meal label, texts and product lines
 * fill the layout, and kcal is summed over its products. The camera writes a photo to a file named
 * after the dish id in the app's file path. An OK result saves that path on the dish and shows it.
 * showPhoto hides the image while the stored path is empty.
 */
package pl.solsano.dietypremium;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.Product;

/**
 * Details of the dish in MyApplication.getTmpDishForDetails(): label for its meal number,
 * description, preparation, products, kcal and its photo. MAKEPICTURE = 1 starts the camera at
 * once.
 */
public class SzczegolyDaniaActivity extends Activity {

	/**
	 * Matched in onActivityResult to recognise the camera's answer.
	 */
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	/**
	 * Indexed by meal number minus one: meal 1 gets posilek1 and meal 7 gets posilek7.
	 */
	private static final int[] POSILKI = { R.string.posilek1, R.string.posilek2, R.string.posilek3,
			R.string.posilek4, R.string.posilek5, R.string.posilek6, R.string.posilek7 };

	private MyApplication app;
	private Dish dish;
	private ImageView imageDish;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_szczegoly_dania);
		app = (MyApplication) getApplication();
		dish = app.getTmpDishForDetails();
		imageDish = (ImageView) findViewById(R.id.imageViewDish);

		// Meal 8 or above gives an index of 7 or more, so the label keeps the layout's text.
		int position = dish.getDanie() - 1;
		if (position < POSILKI.length) {
			((TextView) findViewById(R.id.textViewPosilek)).setText(POSILKI[position]);
		}
		((TextView) findViewById(R.id.textViewOpis)).setText(dish.getKrotkiOpis());
		((TextView) findViewById(R.id.textViewPrzygotowanie)).setText(dish.getPrzygotowanie());

		String produkty = "";
		double kcal = 0;
		for (Product product : dish.getListaProduktowzBazy()) {
			// One line per product as "name - amount". The trim drops the final newline.
			produkty += product.getNazwa() + " - " + product.getIloscOpis() + "\n";
			// Example: products of 120.5 and 80 kcal show "200.5 kcal". String.format uses the
			// default locale, so the decimal separator can be a comma.
			kcal += product.getEnergia();
		}
		((TextView) findViewById(R.id.textViewProdukty)).setText(produkty.trim());
		((TextView) findViewById(R.id.textViewKcal)).setText(String.format("%.1f", kcal) + " kcal");

		findViewById(R.id.buttonPhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		showPhoto();
		// Only on the first creation, so a rotation does not open the camera again.
		if (savedInstanceState == null && getIntent().getIntExtra("MAKEPICTURE", 0) == 1) {
			takePicture();
		}
	}

	private void takePicture() {
		File dir = new File(app.getFilePath());
		dir.mkdirs();
		// One file name per dish id, so a new photo overwrites the last.
		photoFile = new File(dir, "danie_" + dish.getId() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to the file; the result intent's data
		// is not read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relies on photoFile set by takePicture in this instance. A cancelled capture leaves the
		// dish unchanged.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
			dish.setDishImage(photoFile.getAbsolutePath());
			dish.save();
			showPhoto();
		}
	}

	private void showPhoto() {
		// The empty string stands for "no photo", so getDishImage must not return null.
		if (dish.getDishImage().equals("")) {
			imageDish.setVisibility(View.GONE);
		} else {
			imageDish.setVisibility(View.VISIBLE);
			imageDish.setImageBitmap(BitmapFactory.decodeFile(dish.getDishImage()));
		}
	}
}

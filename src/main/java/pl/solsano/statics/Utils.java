package pl.solsano.statics;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

/**
 * Shared helpers: logging, the one date format every stored date uses, and password hashing.
 */
public class Utils {

	private static final String TAG = "Krko diety";

	public static void MyLog(String msg) {
		Log.d(TAG, msg);
	}

	public static void myLog(String msg) {
		MyLog(msg);
	}

	/**
	 * day.month.year, month counted from 1, no zero padding. The diet start date and the meal rows
	 * are stored in this form.
	 */
	public static String getDateString(Calendar cal) {
		return cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1) + "."
				+ cal.get(Calendar.YEAR);
	}

	public static String getTodayDate() {
		return getDateString(Calendar.getInstance());
	}

	/**
	 * Lowercase hex SHA-256 of the UTF-8 bytes.
	 */
	public static String sha256(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

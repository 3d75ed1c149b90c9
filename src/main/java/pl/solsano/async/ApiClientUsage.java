/*
 * Sends account requests (registration, password login, Facebook sign-up and password change) to
 * the service through ApiConnectionClient.post. Each request is a form POST to an action path that
 * ends in the appApiId string resource. Passwords are never posted as typed: each one is SHA-256
 * hashed together with the passwordToken resource. Replies arrive later in anonymous
 * AsyncHttpResponseHandler callbacks. These sort the body with plain substring checks, then show
 * toasts, call back into the calling screen by casting the constructor's Context, or store the
 * user on MyApplication.
 */
package pl.solsano.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pl.solsano.classes.MyApplication;
import pl.solsano.classes.User;
import pl.solsano.dietypremium.LogToExistingAccoutnActivity;
import pl.solsano.dietypremium.R;
import pl.solsano.dietypremium.RejestrationActivity;
import pl.solsano.statics.Utils;

/**
 * Each request method returns before its reply arrives, so results reach the caller only through
 * the callbacks below, never as return values.
 */
public class ApiClientUsage {

	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private MyApplication app;

	/**
	 * The Context passed here is also the target of the reply casts, so it must be the
	 * RejestrationActivity or LogToExistingAccoutnActivity that a given method expects.
	 * Preferences open the file named after the package, in private mode.
	 */
	public ApiClientUsage(Context activity,MyApplication app) {
		this.context = activity;
		this.app = app;
		preferences = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public void userRejestration(final User user) {
		// The hash input is the password followed by the token resource. userLogIn and
		// userChangePassword build the same string, so changing the order or the token in one
		// place makes the hashes disagree.
		String hashed = Utils.sha256(user.getPassword()
				+ context.getString(R.string.passwordToken));
		RequestParams params = new RequestParams();
		params.put("email", user.getEmail());
		params.put("password", hashed);
		params.put("name", user.getImie());
		// The newsletter opt-in is always sent as 0 from here.
		params.put("newsletter", 0);
		params.put("app","Android - " + context.getString(R.string.app_name));
		ApiConnectionClient.post(context, "?action/register/site/"
				+ context.getString(R.string.appApiId), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Utils.myLog("Udalo sie setRejestration");
						String response = null;
						try {
							// UTF-8 is a charset every Java platform must support. The checks that
							// follow match substrings of the raw text, so they depend on exact key
							// spelling and on no space after the colon: "Status": "success" with a
							// space matches nothing.
							response = new String(responseBody, "UTF-8");
							// The Status toasts and the Error checks below are independent, so a
							// failure reply that also carries "exists" shows both the failure
							// toast and the email-exists toast.
							if (response.contains("\"Status\":\"success\"")) {
								Toast.makeText(context, R.string.CheckMail ,
										Toast.LENGTH_LONG).show();
							} else if (response.contains("\"Status\":\"failure\"")) {
								Toast.makeText(context, R.string.rejestractionFaild,
										Toast.LENGTH_LONG).show();
							}
							// An exists error ends handling here, so rejestractionComplete is not
							// called for it.
							if (response.contains("\"Error\":\"exists\"")) {
								Toast.makeText(context, R.string.emailExist,
										Toast.LENGTH_LONG).show();
							} else {
								if (response
										.contains("\"Error\":\"exception message\"")) {
									Toast.makeText(context,
											R.string.rejestractionFaild,
											Toast.LENGTH_LONG).show();
								}
								if (response.contains("\"Mail\":\"success\"")) {

								} else if (response
										.contains("\"Mail\":\"failure\"")) {

								}
								// A reply without an "exists" error, the unrecognised-action text or
								// a failure Status reaches rejestractionComplete.
								if (response.contains("Nie rozpoznana akcja")) {
									Utils.myLog("Wystapił błąd - nierozpoznana akcja");
									Toast.makeText(context,
											R.string.rejestractionFaild,
											Toast.LENGTH_LONG).show();
								} else if (!response.contains("\"Status\":\"failure\"")) {
									((RejestrationActivity) context)
											.rejestractionComplete(user);
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP errors show the same toast as a failure Status and never
						// call back into the screen.
						Utils.myLog("Bład podczas setRejestration");
						error.printStackTrace();
						Toast.makeText(context, R.string.rejestractionFaild,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public String getCharset() {
						return super.getCharset();
					}
				});
	}

	/**
	 * Only the email and the hashed password are sent. The outcome is shown as a toast or, on
	 * success, passed to whichever screen made the call.
	 */
	public void userLogIn(final User user) {
		String hashed = Utils.sha256(user.getPassword()
				+ context.getString(R.string.passwordToken));
		RequestParams params = new RequestParams();
		params.put("email", user.getEmail());
		params.put("password", hashed);
		ApiConnectionClient.post(context, "?action/login/site/"
				+ context.getString(R.string.appApiId), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Utils.myLog("Udalo sie pobrac plik");
						String response = null;
						try {
							response = new String(responseBody, "UTF-8");
							// Specific errors are tested before the generic failure Status, so a
							// reply carrying both "notexists" and a failure Status shows only the
							// no-such-user toast.
							if (response.contains("\"Error\":\"notexists\"")) {
								Toast.makeText(context, R.string.noUserWithThisEmail ,
										Toast.LENGTH_LONG).show();
							} 
							else if (response.contains("\"Error\":\"notvalidated\"")) {
								Toast.makeText(context, R.string.checkEmailToFinishRejestraction,
										Toast.LENGTH_LONG).show();
							}
							
							else if (response.contains("\"Status\":\"failure\"")) {
								Toast.makeText(context, R.string.incorrectLoginOrPassword,
										Toast.LENGTH_LONG).show();
							} else if (response
									.contains("\"Status\":\"success\"")) {
								// Only the success branch parses the body as JSON. The reply must
								// carry Status, Name and Email; a missing key throws
								// JSONException, caught below, and then no screen is notified and
								// no user is stored.
								JSONObject mainObject = new JSONObject(response);
								mainObject.getString("Status");
								String name = mainObject.getString("Name");
								mainObject.getString("Email");
								
								// On the registration screen the user keeps the locally typed
								// name, and the screen is told before the user is stored. On the
								// login screen the server's Name replaces it first, so
								// userLogintCorrect already sees that name. Any other Context gets
								// no callback.
								if (context instanceof RejestrationActivity) {
									((RejestrationActivity) context)
											.userLogintCorrect(user);
									app.setLoggedUser(user);
								} else if (context instanceof LogToExistingAccoutnActivity) {
									user.setImie(name);
									app.setLoggedUser(user);
									((LogToExistingAccoutnActivity) context)
											.userLogintCorrect(user);
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Utils.myLog("Bład podczas pobierania userLogIn");
						// Unlike registration, a failed login request shows no toast; only the log
						// records it.
						error.printStackTrace();
					}

					@Override
					public String getCharset() {
						return super.getCharset();
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
						// Logs transfer progress as bytes sent so far over the total size.
						Utils.myLog(bytesWritten + " / " + totalSize);
					}
				});
	}

	/**
	 * No password is sent: the account is identified by the email, the verified flag and the name
	 * from the User.
	 */
	public void userFacebookRejestration(final User user) {
		RequestParams params = new RequestParams();
		params.put("email", user.getEmail());
		// Concatenating with an empty string turns the flag into its text form before it is
		// posted.
		params.put("verified", "" + user.getIfVerified());
		params.put("name", user.getImie());
		ApiConnectionClient.post(context, "?action/facebook/site/"
				+ context.getString(R.string.appApiId), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Utils.myLog("Udalo sie pobrac serRejestration");
						String response = null;
						try {
							response = new String(responseBody, "UTF-8");
							// An existing email is reported back through mailExist on the
							// registration screen; the login screen only shows the toast.
							if (response.contains("\"Error\":\"exists\"")) {
								Toast.makeText(context, R.string.emailExist,
										Toast.LENGTH_LONG).show();
								if (context instanceof RejestrationActivity)
									((RejestrationActivity) context).mailExist();
							} else {
								// The success toast is informational only. The callback below runs
								// for any reply that lacks both the exists error and the
								// unrecognised-action text, whatever its Status.
								if (response.contains("\"Status\":\"success\"")) {
									Toast.makeText(context, R.string.checkEmailToFinishRejestraction,
											Toast.LENGTH_LONG).show();
								}
								if (response.contains("Nie rozpoznana akcja")) {
									// An unrecognised action is only logged: no toast is shown and
									// the screen is not called.
									Utils.myLog("Wystapił błąd - nierozpoznana akcja");
								} else {
									if (context instanceof RejestrationActivity) {
										((RejestrationActivity) context)
												.rejestractionComplete(user);
									} else if (context instanceof LogToExistingAccoutnActivity) {
										((LogToExistingAccoutnActivity) context)
												.userLogintCorrect(user);
									}

								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Utils.myLog("Bład podczas pobierania serRejestration");
						error.printStackTrace();
					}

					@Override
					public String getCharset() {
						return super.getCharset();
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
						Utils.myLog(bytesWritten + " / " + totalSize);
					}
				});
	}

	/**
	 * Both passwords are hashed with the same token as login, so they match the form the other
	 * requests send. Results are reported only as toasts, with no call back into the screen.
	 */
	public void userChangePassword(String useremail, String oldPassword,
			String newPassword  ) {
		String newhashed = Utils.sha256(newPassword
				+ context.getString(R.string.passwordToken));
		String oldhashed = Utils.sha256(oldPassword
				+ context.getString(R.string.passwordToken));
		RequestParams params = new RequestParams();
		params.put("email", useremail);
		params.put("oldpassword", oldhashed);
		params.put("newpassword", newhashed);
		ApiConnectionClient.post(context, "?action/changepassword/site/"
				+ context.getString(R.string.appApiId), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Utils.myLog("Udalo sie zmienic hasło");
						String response = null;
						try {
							response = new String(responseBody, "UTF-8");
							if (response.contains("\"Status\":\"success\"")) {
								Toast.makeText(context, R.string.PasswordChangedOk,
										Toast.LENGTH_LONG).show();
							} else if (response.contains("\"Status\":\"failure\"")) {
								// Within a failure Status, a wrongpassword error gets its own
								// message; any other failure falls back to the generic message.
								if (response.contains("\"Error\":\"wrongpassword\"")) {
									Toast.makeText(context, R.string.WrongPassword,
											Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(context, R.string.ChangePasswordFaild,
											Toast.LENGTH_LONG).show();
								}
								

							}
							// This is checked independently of Status and adds only a log line.
							if (response.contains("Nie rozpoznana akcja")) {
								Utils.myLog("Wystapił błąd - nierozpoznana akcja");
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Utils.myLog("Bład podczas zmiany Hasła");
						error.printStackTrace();
						Toast.makeText(context, R.string.ChangePasswordFaild,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public String getCharset() {
						return super.getCharset();
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
						Utils.myLog(bytesWritten + " / " + totalSize);
					}
				});
	}

}

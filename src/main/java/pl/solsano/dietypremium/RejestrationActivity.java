/*
 * Registration screen. The form builds a User that ApiClientUsage registers, and the server's
 * answer returns through rejestractionComplete, mailExist or userLogintCorrect. After an email
 * registration, the same user is logged in with a second request. A Facebook registration is
 * stored directly and goes on to the main screen. facebookSignIn is static so the log-in screen
 * can share it.
 */
package pl.solsano.dietypremium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import pl.solsano.async.ApiClientUsage;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.User;
import pl.solsano.stubs.FacebookSignIn;

/**
 * Registration with name, email and password, or with Facebook; links to the log-in screen.
 */
public class RejestrationActivity extends Activity {

	private MyApplication app;
	private ApiClientUsage apiClient;
	private EditText editName;
	private EditText editEmail;
	private EditText editPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rejestration);
		app = (MyApplication) getApplication();
		apiClient = new ApiClientUsage(this, app);
		editName = (EditText) findViewById(R.id.editTextName);
		editEmail = (EditText) findViewById(R.id.editTextEmail);
		editPassword = (EditText) findViewById(R.id.editTextPassword);

		findViewById(R.id.buttonRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// False marks an email account; the Facebook path passes true.
				User user = new User(editEmail.getText().toString(), editName.getText().toString(), false);
				user.setPassword(editPassword.getText().toString());
				apiClient.userRejestration(user);
			}
		});
		findViewById(R.id.buttonLogIn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RejestrationActivity.this, LogToExistingAccoutnActivity.class));
			}
		});
		findViewById(R.id.buttonFacebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				facebookSignIn(RejestrationActivity.this, apiClient);
			}
		});
	}

	/**
	 * A Facebook profile goes to the account server as a verified Facebook user.
	 */
	static void facebookSignIn(Activity activity, ApiClientUsage apiClient) {
		FacebookSignIn.Profile profile = FacebookSignIn.signIn(activity);
		// A null profile means sign-in produced nothing, so no request is sent.
		if (profile != null) {
			User user = new User(profile.email, profile.name, true);
			// The verified flag is passed as the string "true", not a boolean.
			user.setIfVerified("true");
			apiClient.userFacebookRejestration(user);
		}
	}

	/**
	 * A Facebook user is stored and goes on; an email user is logged in with the password typed.
	 */
	public void rejestractionComplete(User user) {
		// This screen's userLogintCorrect stores nothing, so the Facebook branch stores the user
		// first. An email account instead gets a log-in request.
		if (user.isFacebookLogged()) {
			app.setLoggedUser(user);
			userLogintCorrect(user);
		} else {
			apiClient.userLogIn(user);
		}
	}

	/**
	 * Unlike the log-in screen's method of the same name, this one does not call setLoggedUser.
	 */
	public void userLogintCorrect(User user) {
		startActivity(new Intent(this, MainPageActivity.class));
		finish();
	}

	/**
	 * Opens log-in for a taken email without finishing, so back returns to this form.
	 */
	public void mailExist() {
		startActivity(new Intent(this, LogToExistingAccoutnActivity.class));
	}
}

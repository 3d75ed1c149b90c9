/*
 * Log-in screen. The email and password fields build a User, which ApiClientUsage sends to the
 * account server. The Facebook button reuses RejestrationActivity's Facebook sign-in with this
 * screen's client. A successful reply comes back through userLogintCorrect, which stores the user
 * in MyApplication and replaces this screen with the main screen.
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

/**
 * Log-in with email and password, or with Facebook.
 */
public class LogToExistingAccoutnActivity extends Activity {

	private MyApplication app;
	private ApiClientUsage apiClient;
	private EditText editEmail;
	private EditText editPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_to_existing_account);
		app = (MyApplication) getApplication();
		apiClient = new ApiClientUsage(this, app);
		editEmail = (EditText) findViewById(R.id.editTextEmail);
		editPassword = (EditText) findViewById(R.id.editTextPassword);

		findViewById(R.id.buttonLogIn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name stays empty because log-in needs only email and password. False marks
				// an email account, against the true that the Facebook path passes.
				User user = new User(editEmail.getText().toString(), "", false);
				user.setPassword(editPassword.getText().toString());
				apiClient.userLogIn(user);
			}
		});
		findViewById(R.id.buttonFacebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RejestrationActivity.facebookSignIn(LogToExistingAccoutnActivity.this, apiClient);
			}
		});
	}

	/**
	 * Stores the user (the Facebook path has stored nothing yet) and opens the main screen.
	 */
	public void userLogintCorrect(User user) {
		// This is the only place on this screen that stores the user, so every success path must
		// pass through here.
		app.setLoggedUser(user);
		startActivity(new Intent(this, MainPageActivity.class));
		// Finishing keeps the back button from returning to the log-in form.
		finish();
	}
}

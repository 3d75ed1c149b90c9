/*
 * Settings for the user that MyApplication holds when the view is created. The change-password
 * button sends that user's email with the old and new passwords through a fresh ApiClientUsage on
 * every tap. Log-out clears the user and restarts the app at the splash screen, finishing the main
 * screen.
 */
package pl.solsano.menu.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import pl.solsano.async.ApiClientUsage;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.User;
import pl.solsano.dietypremium.R;
import pl.solsano.dietypremium.SplashScreenActivity;

/**
 * Settings: the logged user's name and email, password change and log-out.
 */
public class UstawieniaFragment extends Fragment {

    private MyApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ustawienia, container, false);
        app = (MyApplication) getActivity().getApplication();
        // Assumes a logged user; a null here fails on the next line.
        final User user = app.getLoggedUser();
        ((TextView) rootView.findViewById(R.id.textViewName)).setText(user.getImie());
        ((TextView) rootView.findViewById(R.id.textViewEmail)).setText(user.getEmail());
        final EditText oldPassword = (EditText) rootView.findViewById(R.id.editTextOldPassword);
        final EditText newPassword = (EditText) rootView.findViewById(R.id.editTextNewPassword);

        rootView.findViewById(R.id.buttonChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at tap time, and nothing is checked locally; the server's
                // answer decides.
                new ApiClientUsage(getActivity(), app).userChangePassword(user.getEmail(),
                        oldPassword.getText().toString(), newPassword.getText().toString());
            }
        });
        rootView.findViewById(R.id.buttonLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The splash screen loads the diet again and opens registration.
                app.logoutUser();
                startActivity(new Intent(getActivity(), SplashScreenActivity.class));
                // Finishing removes the main screen, so back cannot return to it after log-out.
                getActivity().finish();
            }
        });
        return rootView;
    }
}

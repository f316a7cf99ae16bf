// Stand-in for FirebaseUI Auth: the sign-in screen opened by AuthUI's sign-in Intent. It asks for an
// e-mail, signs that user in through the FirebaseAuth stand-in and finishes with RESULT_OK; Back
// leaves it with RESULT_CANCELED. Built in code, no layout resources.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

public class StubSignInActivity extends Activity {
    static final String EXTRA_THEME = "com.firebase.ui.auth.stub.THEME";
    static final String EXTRA_LOGO = "com.firebase.ui.auth.stub.LOGO";

    /** View ids, so tests can find the e-mail field and the button. */
    public static final int EMAIL_INPUT_ID = 0x5100001;
    public static final int SIGN_IN_BUTTON_ID = 0x5100002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }

        EditText email = new EditText(this);
        email.setId(EMAIL_INPUT_ID);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(email);

        Button signIn = new Button(this);
        signIn.setId(SIGN_IN_BUTTON_ID);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn(email.getText().toString().trim()));
        layout.addView(signIn);

        setContentView(layout);
    }

    private void signIn(String email) {
        if (email.isEmpty()) {
            Toast.makeText(this, "Enter your e-mail address", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, "That e-mail address is not valid", Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseAuth.getInstance().signInWithEmailForStandIn(email);
        setResult(RESULT_OK);
        finish();
    }
}

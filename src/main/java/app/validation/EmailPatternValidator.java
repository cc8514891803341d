package app.validation;

import android.util.Patterns;

/**
 * Checks that a text is shaped like an e-mail address; null is not.
 */
public final class EmailPatternValidator {

    private static final EmailPatternValidator INSTANCE = new EmailPatternValidator();

    public static EmailPatternValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

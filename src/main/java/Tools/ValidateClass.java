/*
 * Checks a username against one fixed pattern, which is compiled once per instance.
 */
package Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateClass {

    /**
     * Allows 3 to 20 letters, digits, dots, underscores or hyphens: "ab" and "a b" fail, while
     * "ali_01" passes.
     */
    private static final String USERNAME_PATTERN = "^[a-zA-Z0-9._-]{3,20}$";
    private Pattern UsernamePattern;
    private Matcher matcher;

    public ValidateClass()
    {
        UsernamePattern = Pattern.compile(USERNAME_PATTERN);
    }

    public boolean validate(String userNameStr)
    {
        matcher = UsernamePattern.matcher(userNameStr);
        return matcher.matches();
    }
}

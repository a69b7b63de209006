/*
 * Email check with one whole-string regex: letters, digits, underscore, dot, plus or hyphen before
 * @, then a domain with at least one dot; null gives false.
 */
package com.utils;

public class CharCheck {
    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}

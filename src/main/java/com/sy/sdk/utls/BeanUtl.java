package com.sy.sdk.utls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BeanUtl {
    /**
     * An 18-character ID number: 17 digits with a real birth date at 6..14, then the ISO 7064
     * MOD 11-2 check character.
     */
    public static boolean checkIsIDcard(String id) {
        // The pattern allows only 17 digits followed by a digit, X or x, so the charAt calls below
        // stay in range.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects month 13 or day 32 instead of rolling them over into the next
        // year or month.
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each weight is 2^(17-i) mod 11, e.g. 7 for i=0 and 2 for i=16. The sum's remainder,
            // 0 to 10, indexes the check table.
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}

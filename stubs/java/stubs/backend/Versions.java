/*
 * Part of the stand-in backend server (see BackendServer): compares dotted version strings, for the
 * firmware catalogue and the app version status.
 */
package stubs.backend;

import java.util.Comparator;

/**
 * Orders dotted versions such as "1.36.93" or "2.1": part by part, numerically where a part is a
 * number ("1.10" is newer than "1.9"), missing parts count as 0 ("1.2" equals "1.2.0"), and a part with
 * letters compares first by its leading number, then by the rest as text ("2b" after "2a").
 */
final class Versions {

    static final Comparator<String> ORDER = Versions::compare;

    private Versions() {
    }

    static int compare(String a, String b) {
        String[] left = a.trim().split("\\.");
        String[] right = b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            String l = i < left.length ? left[i] : "0";
            String r = i < right.length ? right[i] : "0";
            int result = comparePart(l, r);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int comparePart(String l, String r) {
        int lDigits = leadingDigits(l);
        int rDigits = leadingDigits(r);
        if (lDigits > 0 && rDigits > 0) {
            String lNumber = stripZeros(l.substring(0, lDigits));
            String rNumber = stripZeros(r.substring(0, rDigits));
            if (lNumber.length() != rNumber.length()) {
                return lNumber.length() < rNumber.length() ? -1 : 1;
            }
            int result = lNumber.compareTo(rNumber);
            if (result != 0) {
                return result;
            }
            return l.substring(lDigits).compareTo(r.substring(rDigits));
        }
        if (lDigits > 0 || rDigits > 0) {
            // a number is newer than a part with none ("1.0" after "1.beta")
            return lDigits > 0 ? 1 : -1;
        }
        return l.compareTo(r);
    }

    private static int leadingDigits(String part) {
        int i = 0;
        while (i < part.length() && Character.isDigit(part.charAt(i))) {
            i++;
        }
        return i;
    }

    private static String stripZeros(String number) {
        int i = 0;
        while (i < number.length() - 1 && number.charAt(i) == '0') {
            i++;
        }
        return number.substring(i);
    }
}

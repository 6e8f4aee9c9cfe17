/*
 * Builds Android InputFilter instances for text fields: a length-capped filter that rejects
 * characters outside an allowed set, a numeric filter limiting integer digits and decimal places,
 * and a digits-only phone filter. It also provides helpers for blank strings. Each filter returns
 * null to accept the proposed source, or a CharSequence to replace it, where an empty string
 * rejects the edit. The length and phone filters measure the room left as maxLength minus the text
 * that survives the replacement.
 */
package com.garvolor.esapp.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public final class TextFilters {
    // Matches a single character that is outside the allowed input set.
    private static Pattern validCharPattern;

    static {
        Pattern.compile("([0-9]|\\.)*");
        validCharPattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5',.\u3002 \uff0c!\uff01\uff1b;:\uff1a?\uff1f\u300a\u300b\\[\\]{}\u3010\u3011<>@\n\r\n\t$#^&*()\uff08\uff09_=+-_\u2026\u2026*~\u3001|/\\\\]");
        Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");
        Pattern.compile("[^a-zA-Z0-9',.\u3002 \uff0c!\uff01\uff1b;:\uff1a?\uff1f\u300a\u300b<>@\n\r\n\t$#^&*()\uff08\uff09_=+-\u2026\u2026*~\u3001|/\\\\]");
        Pattern.compile("[^\\u4E00-\\u9FA5]");
    }

    // region static method

    public static InputFilter maxLengthFilter(final int maxLength) {
        final class MaxLengthAllChineseInputFilter implements InputFilter {
            @Override  // android.text.InputFilter
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
                CharSequence subSource;
                int remainSrc;
                // Example: with maxLength 10 and an 8-char dest in which 2 selected chars are
                // being replaced, keep is 10 - 6 = 4.
                int keep = maxLength - (dest.length() - (dEnd - dStart));
                // A space or newline typed at position 0 of non-empty text is refused, which keeps
                // leading blanks out.
                if(!TextUtils.isEmpty(dest) && dest.length() > 0 && dStart == 0 && (source.equals(" ") || source.equals("\n"))) {
                    return "";
                }

                if(keep <= 0) {
                    return "";
                }

                // The whole source fits. Any single character matching validCharPattern rejects
                // the entire input, not just that character, and is logged together with the
                // source.
                if(keep >= end - start) {
                    remainSrc = start;
                    while(remainSrc < end) {
                        if(validCharPattern.matcher(Character.toString(source.charAt(remainSrc))).matches()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(Character.toString(source.charAt(remainSrc)));
                            sb.append("  ");
                            sb.append(source.toString());
                            Log.e("TAG", sb.toString());
                            return "";
                        }

                        ++remainSrc;
                    }

                    return null;
                }

                // The source is too long, so it is cut to keep characters, stepping back one if
                // the cut would split a surrogate pair. Example: with keep 1 and a two-char emoji,
                // the cut falls after the high surrogate, remainSrc returns to start, and nothing
                // is inserted.
                remainSrc = start + keep;
                if(Character.isHighSurrogate(source.charAt(remainSrc - 1))) {
                    --remainSrc;
                    if(remainSrc == start) {
                        return "";
                    }
                }

                subSource = source.subSequence(start, remainSrc);
                // Only the kept prefix is checked, and one disallowed character rejects all of it.
                for(int i = start; i < remainSrc; ++i) {
                    if(validCharPattern.matcher(Character.toString(source.charAt(i))).matches()) {
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(Character.toString(source.charAt(i)));
                        sb1.append("  ");
                        sb1.append(source.toString());
                        Log.e("TAG", sb1.toString());
                        return "";
                    }
                }

                return subSource;
            }
        }
        return new MaxLengthAllChineseInputFilter();
    }

    public static InputFilter decimalDigitsFilter(final int decimalLength) {
        final class DecimalDigitsInputFilter implements InputFilter {
            @Override  // android.text.InputFilter
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
                double preInputNumber;
                // An empty source, such as a deletion, passes through as empty.
                if("".equals(source.toString())) {
                    return "";
                }

                // A dot typed into empty text is refused.
                if(TextUtils.isEmpty(dest) && ".".equals(source.toString())) {
                    return "";
                }

                if("\n".equals(source) || " ".equals(source)) {
                    return "";
                }

                // The largest whole value accepted while there is no dot. Example: decimalLength 4
                // gives 10^4 - 1 = 9999.
                double maxNumber = Math.pow(10.0, decimalLength);
                --maxNumber;
                String initContext = dest.toString();
                // Blank text, or the literal text null, counts as 0.
                String preInput = defaultIfBlank(initContext, "0");
                preInputNumber = Double.parseDouble(preInput);
                if(initContext.contains(".")) {
                    // A text ending in a dot, such as 12., splits into one part, so neither check
                    // below applies and the input is accepted.
                    String[] strArray = initContext.split("\\.");
                    // The cursor is not right before the dot, so it is in the fraction or inside
                    // the integer part. If two or more decimals already exist, the input is
                    // refused; for example, 12.34 at dStart 5 or dStart 1 is rejected.
                    if(strArray.length > 1 && strArray[0].length() != dStart) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(initContext.indexOf("."));
                        sb.append(" ");
                        sb.append(strArray[0].length());
                        Log.e("input", sb.toString());
                        if(strArray[1].length() >= 2) {
                            if(initContext.contains(".")) {
                                return "";
                            }
                        }
                    }
                    else if(strArray.length > 1 && strArray[0].length() >= decimalLength) {
                        return "";
                    }

                    // no return here
                }
                else {
                    // && binds tighter than ||. A non-dot character is refused once the text is
                    // decimalLength long, and anything, a dot included, is refused once the value
                    // reaches maxNumber. Example with decimalLength 4: 1234 still accepts a dot,
                    // while 9999 accepts nothing.
                    if(initContext.length() >= decimalLength && !source.equals(".") || preInputNumber >= maxNumber) {
                        return "";
                    }

                    // A lone 0 accepts only a dot, so 00 and 05 cannot form.
                    if(initContext.equals("0") && source.equals("0")) {
                        return "";
                    }

                    if(initContext.equals("0") && !source.equals(".")) {
                        return "";
                    }
                }

                return null;
            }
        }
        return new DecimalDigitsInputFilter();
    }

    /**
     * Digits only, at most maxLength of them (phone numbers). Other characters are dropped.
     */
    public static InputFilter phoneFilter(final int maxLength) {
        final class PhoneInputFilter implements InputFilter {
            @Override  // android.text.InputFilter
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
                // Room left after the selected range is replaced.
                int keep = maxLength - (dest.length() - (dEnd - dStart));
                // Example: with maxLength 11 and 10 chars present, pasting a23 gives keep 1, so
                // only 2 is inserted.
                StringBuilder digits = new StringBuilder();
                for(int i = start; i < end && digits.length() < keep; ++i) {
                    char c = source.charAt(i);
                    if(c >= '0' && c <= '9') {
                        digits.append(c);
                    }
                }

                // null accepts the input unchanged.
                return digits.length() == end - start ? null : digits;
            }
        }
        return new PhoneInputFilter();
    }

    /**
     * True for null, the literal text null, and strings that are empty after trimming.
     */
    public static boolean isNullOrBlank(String str) {
        if(str == null || str.equals("null") || TextUtils.isEmpty(str.trim())) {
            return true;
        }

        return false;
    }

    public static String defaultIfBlank(String target, String str) {
        return isNullOrBlank(target) ? str : target;
    }

    // endregion
}

/*
 * Maps a language code to a two-letter country code through one switch, and reports whether such a
 * mapping exists. getCountryCode returns an empty string for codes that have no country, and
 * hasCountryCode turns that empty string into false. The two methods therefore agree on which
 * codes count as mapped.
 */
package com.minovo.translate.Utils;

public class LanguageCountryHelper {
    //get country code for the input language
    public static String getCountryCode(String language) {

        // Matching is exact and case-sensitive: "EN" or "en-GB" falls to the default and yields
        // "". A null language throws NullPointerException, because a switch on a String calls
        // hashCode on it.
        switch (language) {
            // Each case returns at once, so no break statements are needed, and the first matching
            // label decides the result.
            case "ar":                                                                          return "AE";
            // "es" gives "ES", and "eu" and "gl" further down give "ES" too.
            case "es":                                                                          return  "ES";
            // "en", "cy" and "gd" all give "GB", so a country code cannot be mapped back to one
            // language.
            case "en":                                                                          return "GB";
            // Fall-through: "zh_CN" has no return of its own and runs into the "zh" case, so both
            // give "CN".
            case "zh_CN":
            case "zh":                                                                          return "CN";
            // Both the underscore and hyphen spellings are listed, so "zh_TW" and "zh-TW" give the
            // same result; that result is "CN", the same as for "zh".
            case "zh_TW":
            case "zh-TW":                                                                       return "CN";
            case "cs":                                                                          return "CZ";
            // "nl" and "fy" both give "NL".
            case "nl":                                                                          return "NL";
            case "fr":                                                                          return "FR";
            case "de":                                                                          return "DE";
            // "it" and "co" both give "IT".
            case "it":                                                                          return "IT";
            case "ja":                                                                          return "JP";
            case "ko":                                                                          return "KR";
            case "pt":                                                                          return "PT";
            case "ru":                                                                          return "RU";
            case "km":                                                                          return "KH";
            case "vi":                                                                          return "VN";
            case "pl":                                                                          return "PL";
            case "fi":                                                                          return "FI";
            case "th":                                                                          return "TH";
            case "da":                                                                          return "DK";
            // "tr" and "ku" both give "TR".
            case "tr":                                                                          return "TR";
            case "cy":                                                                          return "GB";
            case "ms":                                                                          return "MY";
            case "ca":                                                                          return "AD";
            case "no":                                                                          return "NO";
            case "hu":                                                                          return "HU";
            case "el":                                                                          return "GR";
            case "is":                                                                          return "IS";
            case "uk":                                                                          return "UA";
            // "si" and "ta" both give "LK".
            case "si":                                                                          return "LK";
            case "ne":                                                                          return "NP";
            case "hr":                                                                          return "HR";
            // "yi" gives "BA", the same value as "bs" further down.
            case "yi":                                                                          return "BA";
            case "bg":                                                                          return "BG";
            case "lv":                                                                          return "LV";
            case "ta":                                                                          return "LK";
            case "fa":                                                                          return "IR";
            // Seven codes give "IN": "hi", "te", "mr", "sd", "kn", "ml" and "gu".
            case "hi":                                                                          return "IN";
            // "id", "jw" and "su" all give "ID".
            case "id":                                                                          return "ID";
            case "sv":                                                                          return "SE";
            case "sr":                                                                          return "RS";
            // "tl" and "ceb" both give "PH".
            case "tl":                                                                          return "PH";
            case "jw":                                                                          return "ID";
            // "ur" and "pa" both give "PK".
            case "ur":                                                                          return "PK";
            case "mn":                                                                          return "MN";
            case "sk":                                                                          return "SK";
            case "lt":                                                                          return "LT";
            case "te":                                                                          return "IN";
            case "lo":                                                                          return "LA";
            case "lb":                                                                          return "LU";
            case "eu":                                                                          return "ES";
            case "ro":                                                                          return "RO";
            // "af" and "ps" both give "AF".
            case "af":                                                                          return "AF";
            case "mg":                                                                          return "MG";
            case "sq":                                                                          return "AL";
            case "et":                                                                          return "EE";
            // "eo" returns "" explicitly, so hasCountryCode("eo") is false, just as for an unknown
            // code.
            case "eo":                                                                          return  "";
            case "sl":                                                                          return "SI";
            case "so":                                                                          return "SO";
            case "az":                                                                          return "AZ";
            case "bn":                                                                          return "BD";
            case "my":                                                                          return "MM";
            case "la":                                                                          return "EU";
            case "ha":                                                                          return "GH";
            // "xh", "zu" and "st" all give "ZA".
            case "xh":                                                                          return "ZA";
            case "zu":                                                                          return "ZA";
            case "sw":                                                                          return "TZ";
            case "mr":                                                                          return "IN";
            case "mk":                                                                          return "MK";
            // "ig" and "yo" both give "NG".
            case "ig":                                                                          return "NG";
            case "mt":                                                                          return "MT";
            case "gl":                                                                          return "ES";
            case "sd":                                                                          return "IN";
            case "ka":                                                                          return "GE";
            case "ps":                                                                          return "AF";
            case "mi":                                                                          return "NZ";
            case "fy":                                                                          return "NL";
            case "kn":                                                                          return "IN";
            case "sn":                                                                          return "ZW";
            case "kk":                                                                          return "KZ";
            case "ml":                                                                          return "IN";
            case "co":                                                                          return "IT";
            case "gd":                                                                          return "GB";
            case "ht":                                                                          return "HT";
            case "ku":                                                                          return "TR";
            case "hy":                                                                          return "AM";
            case "ny":                                                                          return "ZM";
            case "pa":                                                                          return "PK";
            case "ga":                                                                          return "IE";
            case "ky":                                                                          return "KG";
            case "am":                                                                          return "ET";
            // "uz" and "tg" both give "UZ".
            case "uz":                                                                          return "UZ";
            case "gu":                                                                          return "IN";
            case "bs":                                                                          return "BA";
            // Three-letter codes such as "ceb", "haw" and "hmn" are matched as written, like the
            // two-letter ones.
            case "ceb":                                                                         return "PH";
            case "haw":                                                                         return "US";
            // "hmn" returns "" explicitly, so like "eo" it counts as having no country code.
            case "hmn":                                                                         return "";
            case "iw":                                                                          return "IL";
            case "be":                                                                          return "BY";
            case "tg":                                                                          return "UZ";
            case "st":                                                                          return "ZA";
            case "sm":                                                                          return "PF";
            case "su":                                                                          return "ID";
            case "yo":                                                                          return "NG";
            // Every unlisted code, including "" itself, ends here with an empty string rather than
            // null.
            default:                                                                            return "";
        }
    }

    /**
     * Returns false exactly when getCountryCode gives "": for "eo", "hmn" and any unlisted code.
     * "de" gives "DE", so it returns true. A null language throws, as it does in getCountryCode.
     */
    public static boolean hasCountryCode(String language){
        String code = getCountryCode(language);
        // code is never null here, because every branch of getCountryCode returns a string
        // literal.
        if(code.equals("")){
            return  false;
        }else {
            return true;
        }
    }
}

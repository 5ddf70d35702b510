/*
 * Keeps the app's language choice in the private "lang_pref" preferences and adds small display,
 * date and HTML helpers as static methods. getLangName is the root of the language logic:
 * getLangShortName, getDisplayShortName, ToggleLang and setLocale all read through it. A value
 * saved by setShortLang therefore changes what each of them returns, and the device language is
 * used until something is saved. Only "English" and "Arabic" are ever written, and any other
 * language name reads back as "en". The date helpers turn Arabic-digit or formatted date strings
 * into month/day/year text.
 */
package com.group.nerva.myhomecontracting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LangHelper {

    /**
     * Returns the saved name, or the device language named in English (for example "French") when
     * nothing is saved; a missing key is detected by the "non" default that getString hands back.
     */
    public static String getLangName(Context context) {
        String locallang = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        SharedPreferences langPrefs = context.getSharedPreferences("lang_pref", Context.MODE_PRIVATE);
        String savedlang = langPrefs.getString("lang", "non");
        if (!savedlang.equals("non")) {
            return savedlang;
        } else
            return locallang;
    }

    /**
     * Only two codes come out: "English" gives "en", "Arabic" gives "ar", and any other name, such
     * as a device default of "French", falls back to "en".
     */
    public static String getLangShortName(Context context) {
        if (getLangName(context).equals("English")) {
            return "en";
        } else if (getLangName(context).equals("Arabic")) {
            return "ar";
        } else
            return "en";
    }

    /**
     * Stored with apply, so the disk write is queued asynchronously, but later reads in the same
     * process already see the new value.
     */
    private static void setLang(Context context, String language) {
        SharedPreferences langPrefs = context.getSharedPreferences("lang_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = langPrefs.edit();

        editor.putString("lang", language);
        editor.apply();
    }

    /**
     * Codes other than "en" and "ar" are ignored and leave the saved value unchanged.
     */
    public static void setShortLang(Context context, String shortName) {
        if (shortName.equals("en")) {
            setLang(context, "English");
        } else if (shortName.equals("ar")) {
            setLang(context, "Arabic");
        }
    }

    /**
     * Since getLangShortName only returns "en" or "ar", one branch always runs. A device in an
     * unlisted language reads as "en", so it is switched to Arabic and that choice is saved.
     */
    public static void ToggleLang(Context context) {
        if (getLangShortName(context).equals("en"))
            setShortLang(context, "ar");
        else if (getLangShortName(context).equals("ar"))
            setShortLang(context, "en");
    }

    /**
     * Gives the code of the other language, for example "ar" while English is active; unknown
     * languages count as English here too, so they also give "ar".
     */
    public static String getDisplayShortName(Context context) {
        if (getLangName(context).equals("English")) {
            return "ar";
        } else if (getLangName(context).equals("Arabic")) {
            return "en";
        } else
            return "ar";
    }

    /**
     * Layout direction is only read from API 17 on, so older devices always report left-to-right.
     */
    public static boolean isRTL(Context context) {
        Configuration config = context.getResources().getConfiguration();
        boolean isRtl = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isRtl = config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return isRtl;
    }

    /**
     * Makes the stored code the JVM default locale and pushes it into the context's resources, so
     * later resource lookups on that context use the chosen language.
     */
    public static void setLocale(Context context) {
        getLangShortName(context);
        String lang = getLangShortName(context);
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Width in dp rather than pixels: for example 1080 px at density 3.0 gives floor(360.0) = 360.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return (int)Math.floor(metrics.widthPixels / metrics.density);
    }

    /**
     * Same conversion for height, e.g. 1920 px at density 2.0 gives 960.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return (int)Math.floor(metrics.heightPixels / metrics.density);
    }

    /**
     * Null is accepted; a running task is cancelled with interruption allowed, and one already
     * cancelled is left alone.
     */
    public static void clearAsyncTask(AsyncTask<?, ?, ?> task) {
        if (task != null && !task.isCancelled())
            task.cancel(true);
    }

    /**
     * Expects a month/day/year string with three slash-separated parts; fewer parts or a non-digit
     * part make it throw.
     */
    public static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for(int i=0;i<number.length();i++)
        {
            char ch = number.charAt(i);
            // Both Arabic digit ranges are shifted onto ASCII by subtracting the gap between the
            // range start and '0', so 0x0663 becomes '3'.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            if (ch==47)
                ch = '/';
            // Character 8207 is also turned into a slash, so it acts as a separator in the split
            // below.
            if (ch==8207)
                ch = '/';
            chars[i] = ch;
        }

        String[] parts = new String(chars).split("/");
        // Parts are read as month, day, year and written back in the same order, so the net effect
        // is digit conversion plus loss of leading zeros: Arabic digits for 05/07/2019 come back
        // as "5/7/2019".
        int year = Integer.parseInt(parts[2]), day = Integer.parseInt(parts[1]), month = Integer.parseInt(parts[0]);
        String english = month + "/" + day + "/" + year;
        return (english);
    }

    /**
     * Same conversion and output as arabicToDecimal; only the order in which the parts are parsed
     * differs.
     */
    public static String arabicToDecimalBirthDate(String number) {
        char[] chars = new char[number.length()];
        for(int i=0;i<number.length();i++)
        {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            if (ch==47)
                ch = '/';
            if (ch==8207)
                ch = '/';
            chars[i] = ch;
        }

        String[] parts = new String(chars).split("/");
        int day = Integer.parseInt(parts[1]), month = Integer.parseInt(parts[0]), year = Integer.parseInt(parts[2]);
        String english = month + "/" + day + "/" + year;
        return (english);
    }

    /**
     * Accepts a trailing time after the year: only the first four characters of the third part are
     * parsed, so "05/07/2019 10:30" gives "5/7/2019". A third part shorter than four characters
     * throws.
     */
    public static String arabicToDecimalDateTime(String number) {
        char[] chars = new char[number.length()];
        for(int i=0;i<number.length();i++)
        {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            if (ch==47)
                ch = '/';
            if (ch==8207)
                ch = '/';
            chars[i] = ch;
        }

        String[] parts = new String(chars).split("/");
        int day = Integer.parseInt(parts[1]), month = Integer.parseInt(parts[0]), year = Integer.parseInt(parts[2].substring(0, 4));
        String english = month + "/" + day + "/" + year;
        return (english);
    }

    /**
     * Reduces a "MM/dd/yyyy HH:mm:ss a" timestamp to its date, e.g. "03/07/2019 10:15:00 AM" gives
     * "03/07/2019". If parsing fails the trace is printed and dateTime stays null, and the format
     * call below then throws.
     */
    public static String DateFormatter(String date){
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a");
        Date dateTime = null;
        //Parsing the String
        try {
            dateTime = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        formatter = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDateTime = formatter.format(dateTime);

        return formattedDateTime;
    }

    /**
     * Turns "03/07/2019" into text such as "Mar 7, 2019" in the default locale; a parse failure
     * leaves dateObj null for the format call.
     */
    public static String formatDate(String mmddyyyyDate) {
        Date utcDate = null;
        Date dateObj = null;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            dateObj = sdf.parse(mmddyyyyDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        String convertedDate = sdf1.format(dateObj);

        // now convert it to utc time zone

        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));// UTC time zone format
        // Re-parses the text as a UTC midnight and formats it in UTC as well, so the printed day
        // stays the same in every zone.
        try {
            utcDate = sdf1.parse(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf1.format(utcDate);
    }

    /**
     * Wraps an HTML fragment in a page whose style sets the Cairo font, taken from the web font
     * link or the bundled asset, with justified text. The content goes in a div with double line
     * height.
     */
    public static String getStyledFont(String s) {
        String doesNotContainBody = "<html><head>" +
                "<link href=\"https://fonts.googleapis.com/css?family=Cairo\" rel=\"stylesheet\">" +
                "</head><style type=\"text/css\">@font-face {" +
                "font-family: 'Cairo', sans-serif;" +
                "src: url(\"file:///android_asset/fonts/Cairo-Regular.ttf\")}" +
                "body {font-family: 'Cairo', sans-serif; font-size: medium; text-align: justify;}</style>";

        // The body tags are added only when s lacks them, checked case-insensitively through
        // toLowerCase.
        boolean needsOpenBodyTag = !s.toLowerCase().contains("<body>");
        String openBodyTag = needsOpenBodyTag ? "<body>" : "";

        // close the body, if needed
        boolean needsCloseBodyTag = !s.toLowerCase().contains("</body");
        String closeBodyTag = needsCloseBodyTag ? "</body></html>" : "";

        return doesNotContainBody + openBodyTag + "<div style=\"line-height: 2.0\">" + s + "</div>" + closeBodyTag;
    }

    /**
     * setLayoutDirection exists only from API 17, so older devices keep their default direction.
     */
    public static void forceRTLIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17)
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

}

package com.renlanix.lightitportal.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class UtilsText {

    /**
     * "фотографию" for 1, 21, 101; "фотографии" for 2-4, 22-24; "фотографий" for 0, 5-20, 111.
     * The accusative, as in "скачать 2 фотографии".
     */
    public static String photoWordRU(int count) {
        return wordRU(count, "фотографию", "фотографии", "фотографий");
    }

    /**
     * "день", "дня" or "дней", by the same rule as photoWordRU.
     */
    public static String dayWordRU(int count) {
        return wordRU(count, "день", "дня", "дней");
    }

    private static String wordRU(int count, String one, String few, String many) {
        int lastTwo = Math.abs(count) % 100;
        if (lastTwo >= 11 && lastTwo <= 14) {
            return many;
        }
        switch (lastTwo % 10) {
            case 1:
                return one;
            case 2:
            case 3:
            case 4:
                return few;
            default:
                return many;
        }
    }

    /**
     * The whole text in the brand colour.
     */
    public static CharSequence getColoredSpannable(Context context, String text) {
        return colored(context, text, text.length());
    }

    /**
     * The string with its first coloredChars characters in the brand colour.
     */
    public static CharSequence getColoredSpannable(Context context, @StringRes int textId, int coloredChars) {
        String text = context.getString(textId);
        return colored(context, text, Math.min(coloredChars, text.length()));
    }

    private static CharSequence colored(Context context, String text, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.light_it_blue)),
                0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * How long the user has been with the company, from the worked_time object the server sends
     * ({"years": 2, "months": 3, "days": 5} gives "2 года 3 месяца"). Days count only within the
     * first month. "" when the object cannot be read.
     */
    public static String getWorkingPeriod(UserModel user) {
        try {
            JSONObject workedTime = new JSONObject(user.getWorkedTime());
            int years = workedTime.optInt("years");
            int months = workedTime.optInt("months");
            StringBuilder period = new StringBuilder();
            if (years > 0) {
                period.append(years).append(' ').append(wordRU(years, "год", "года", "лет"));
            }
            if (months > 0) {
                period.append(period.length() > 0 ? " " : "")
                        .append(months).append(' ').append(wordRU(months, "месяц", "месяца", "месяцев"));
            }
            if (period.length() == 0) {
                int days = workedTime.optInt("days");
                period.append(days).append(' ').append(dayWordRU(days));
            }
            return period.toString();
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /**
     * The web addresses in the text, in order, or null when there are none.
     */
    public static List<String> extractUrls(String text) {
        if (text == null) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls.isEmpty() ? null : urls;
    }

    /**
     * Shows the text (as HTML) in target with each of the urls replaced by linkLabel, a link that
     * opens it, and returns the text so shortened.
     */
    public static String cutLinks(Context context, List<String> urls, String text, TextView target, String linkLabel) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(text));
        int from = 0;
        for (String url : urls) {
            int start = builder.toString().indexOf(url, from);
            // An address only inside a tag (an href) is gone from the shown text.
            if (start < 0) {
                continue;
            }
            builder.replace(start, start + url.length(), linkLabel);
            builder.setSpan(new URLSpan(url.contains("://") ? url : "http://" + url),
                    start, start + linkLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = start + linkLabel.length();
        }
        target.setText(builder);
        target.setMovementMethod(LinkMovementMethod.getInstance());
        return builder.toString();
    }
}

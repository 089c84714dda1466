// Stand-in replacement for the weather service the app calls (HttpConfig.WEATHER), used by tests
// and the start command. Answers the XML that fragment/MainFragment.getWeatherInfo parses.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Builds {@code <resp>} documents for the cities of seed.json ("weather" block). The app casts
 * every child of the root to Element and reads the first child of {@code forecast} and of each
 * {@code day}, so the XML is written without any whitespace between elements.
 */
final class Weather {
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    private final JsonObject cities;

    Weather(JsonObject cities) {
        this.cities = cities == null ? new JsonObject() : cities;
    }

    String xml(String city) {
        String name = city.trim();
        JsonObject c = cities.getAsJsonObject(name);
        if (c == null && name.endsWith("市")) c = cities.getAsJsonObject(name = name.substring(0, name.length() - 1));
        if (c == null) return HEAD + "<error>invilad-citykey</error>"; // what the service answers for no data
        StringBuilder b = new StringBuilder(HEAD).append("<resp>");
        el(b, "city", name);
        el(b, "updatetime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        for (String k : new String[]{"wendu", "fengli", "shidu", "fengxiang", "sunrise_1", "sunset_1"}) {
            el(b, k, Store.str(c, k));
        }
        b.append("<environment>");
        for (String k : new String[]{"aqi", "pm25", "quality"}) el(b, k, Store.str(c, k));
        el(b, "time", LocalTime.now().withMinute(0).withSecond(0).withNano(0).toString() + ":00");
        b.append("</environment><forecast>");
        LocalDate day = LocalDate.now();
        JsonArray days = c.getAsJsonArray("forecast");
        for (JsonElement e : days == null ? new JsonArray() : days) {
            JsonArray d = e.getAsJsonArray(); // [day type, night type, high, low]
            b.append("<weather>");
            el(b, "date", day.getDayOfMonth() + "日" + Store.WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
            el(b, "high", "高温 " + d.get(2).getAsString() + "℃");
            el(b, "low", "低温 " + d.get(3).getAsString() + "℃");
            half(b, "day", d.get(0).getAsString(), Store.str(c, "fengxiang"), Store.str(c, "fengli"));
            half(b, "night", d.get(1).getAsString(), Store.str(c, "fengxiang"), "<3级");
            b.append("</weather>");
            day = day.plusDays(1);
        }
        return b.append("</forecast></resp>").toString();
    }

    private static void half(StringBuilder b, String tag, String type, String wind, String force) {
        b.append('<').append(tag).append('>');
        el(b, "type", type);
        el(b, "fengxiang", wind);
        el(b, "fengli", force);
        b.append("</").append(tag).append('>');
    }

    private static void el(StringBuilder b, String tag, String text) {
        String safe = (text == null || text.isEmpty() ? "-" : text)
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        b.append('<').append(tag).append('>').append(safe).append("</").append(tag).append('>');
    }
}

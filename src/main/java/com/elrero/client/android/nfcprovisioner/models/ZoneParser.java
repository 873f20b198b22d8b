package com.elrero.client.android.nfcprovisioner.models;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.elrero.client.android.nfcprovisioner.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Each getZones call appends to the same zoneMap, so use a fresh instance for each list.
 */
public class ZoneParser {
    private static final String  TAG = ZoneParser.class.getSimpleName();
    /**
     * The XML tag of the timezone
     */
    private static final String XMLTAG_TIMEZONE = "timezone";

    /**
     * Data container for the list and related data
     */
    private final List<HashMap<String, Object>> zoneMap = new ArrayList<>();

    /**
     * The current date, used for calculating DST
     */
    private final Date now = Calendar.getInstance().getTime();

    /**
     * Gets list of zones noted in timezones.xml. If the current timezone is missing from timezones.xml,
     * then it is added to the end of the list in {@link ZoneParser#zoneMap}.
     *
     * @param context current context
     * @return list of zones noted in timezones.xml, plus the current timezone if it was missing
     */
    public List<HashMap<String, Object>> getZones(Context context) {
        // populate
        parseTimeZones(context);

        boolean foundCurrentTimeZone = false;
        // Matching is by exact id string. An alias of the same zone in the xml does not count, and
        // the default zone is then appended as well.
        String currentTimeZoneID = TimeZone.getDefault().getID();

        for (HashMap<String, Object> map : zoneMap) {
            // if current timezone exists, record that we found it
            if (currentTimeZoneID.equals(map.get("id"))) {
                foundCurrentTimeZone = true;
                break;
            }
        }

        // current timezone was not found in timezones.xml, add it to end of list
        if (!foundCurrentTimeZone) {
            // This entry is appended last, after all entries from the xml.
            zoneMap.add(getTimeZoneMap(currentTimeZoneID));
        }

        // This returns the internal list itself, so changes the caller makes also show up in this
        // instance.
        return zoneMap;
    }

    /**
     * Parses timezones.xml and loads all timezones in our preset list.
     *
     * @param context current app context
     */
    private void parseTimeZones(Context context) {
        XmlResourceParser parser = null;
        try {
            // Open resource for parsing and skip to the first start tag
            parser = context.getResources().getXml(R.xml.timezones);

            // The empty body is intended: it only skips forward to the root element's start tag.
            while (parser.next() != XmlResourceParser.START_TAG) {
                // null-op
            }

            // timezones.xml holds only 1 root, go to middle tag
            parser.next();

            // start processing real elements
            while (parser.getEventType() != XmlResourceParser.END_TAG) {
                // get to the next interesting tag
                while (parser.getEventType() != XmlResourceParser.START_TAG) {
                    // Reaching the end of the document stops parsing, and the zones read so far
                    // are kept.
                    if (parser.getEventType() == XmlResourceParser.END_DOCUMENT) {
                        return;
                    }

                    parser.next();
                }

                // Only timezone elements are added; any other element is skipped by the loop
                // below.
                if (parser.getName().equals(XMLTAG_TIMEZONE)) {
                    // This reads attribute index 0, so the id must be the first attribute of each
                    // timezone element.
                    String id = parser.getAttributeValue(0);
                    zoneMap.add(getTimeZoneMap(id));
                }

                // on to next timezone
                while (parser.getEventType() != XmlResourceParser.END_TAG) {
                    parser.next();
                }
                // Stepping past the end tag lets the outer loop see the next element, or the
                // root's end tag, which stops it.
                parser.next();
            }
        } catch (XmlPullParserException e) {
            // After a parse or read error, zones read before the failure are kept, and getZones
            // still appends the current zone.
            Log.e(TAG, "Ill-formatted timezones.xml file");
        } catch (IOException e) {
            Log.e(TAG, "Unable to read timezones.xml file");
        } finally {
            // we're done, also after the early return or an error
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Generates map to be used by list from local timezone ID.
     *
     * @param tzid local timezone ID (i.e America/Creston)
     * @return map holding the id, id_mod, tz_text and offset entries
     */
    private HashMap<String, Object> getTimeZoneMap(String tzid) {
        // An unknown id yields GMT rather than an error, so a bad xml entry still produces a map.
        TimeZone tz = TimeZone.getTimeZone(tzid);

        HashMap<String, Object> map = new HashMap<>();
        // ZoneComparator sorts on "offset"; keep these key names in sync with any code that reads
        // them.
        map.put("id", tzid);
        // For example, "America/New_York" becomes "America/New York".
        map.put("id_mod", tzid.replace('_', ' '));
        map.put("tz_text", getTimeZoneText(tz, true));

        // This is the offset in milliseconds at the current instant, with DST included; UTC+5:30
        // gives 19800000. It is stored as an Integer, which is Comparable.
        map.put("offset", tz.getOffset(now.getTime()));
        return map;
    }

    /**
     * Returns timezone's GMT offset.
     *
     * @param tz               the timezone
     * @param includeZoneName  flag to determine whether to append the timezone name
     * @return Formatted GMT offset, ready to be printed
     */
    private String getTimeZoneText(TimeZone tz, boolean includeZoneName) {
        // Locale.US keeps the offset text the same whatever the device locale is.
        SimpleDateFormat zoneFormatter = new SimpleDateFormat("ZZZZ", Locale.US);
        zoneFormatter.setTimeZone(tz);

        String dstText = zoneFormatter.format(now);

        // Sets the timezone paragraph direction
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        // Wrapping in the device locale's direction keeps the sign and digits of the offset in
        // order inside right-to-left text.
        TextDirectionHeuristicCompat direction = isRtl(Locale.getDefault())
                ? TextDirectionHeuristicsCompat.RTL
                : TextDirectionHeuristicsCompat.LTR;
        String result = bidiFormatter.unicodeWrap(dstText, direction);

        if (includeZoneName) {
            // "zzzz" gives the long zone name at the current date, so it reflects DST.
            zoneFormatter = new SimpleDateFormat("zzzz", Locale.US);
            zoneFormatter.setTimeZone(tz);
            String zoneName = zoneFormatter.format(now);
            result += " " + zoneName;
        }

        return result;
    }

    /**
     * Check if a locale layout direction is RTL.
     *
     * @param locale the locale to verify
     * @return true/false
     */
    private boolean isRtl(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }
}

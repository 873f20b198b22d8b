/*
 * Robolectric tests drive the main screen through its widgets, list dialogs and options menu. Each
 * test then checks up to three outcomes: the provisioning values held by the fragment, the entries
 * in default shared preferences, and the intent passed to the next activity. Every test starts
 * MainActivity with TestSupport.startMain. After each change that goes through a listener or
 * loader it calls settle, so the main looper has run and the values are loaded before anything is
 * read. Tests that need an older SDK level or a debuggable build call setSdkInt or setDebuggable
 * before the start that must see them.
 */
package com.elrero.client.android.nfcprovisioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrero.client.android.nfcprovisioner.models.LocaleInfo;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestSupport {
    /**
     * Keys used in both the values map and the preferences. They are the platform's provisioning
     * extra names written out as literals, so assertions compare against the exact strings the
     * screen stores.
     */
    private static final String PACKAGE_NAME = "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME";
    private static final String DOWNLOAD_LOCATION =
            "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION";
    private static final String PACKAGE_CHECKSUM =
            "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM";
    private static final String SIGNATURE_CHECKSUM =
            "android.app.extra.PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM";
    private static final String SSID = "android.app.extra.PROVISIONING_WIFI_SSID";
    private static final String PASSWORD = "android.app.extra.PROVISIONING_WIFI_PASSWORD";
    private static final String SECURITY = "android.app.extra.PROVISIONING_WIFI_SECURITY_TYPE";
    private static final String TIME_ZONE = "android.app.extra.PROVISIONING_TIME_ZONE";
    private static final String LOCALE = "android.app.extra.PROVISIONING_LOCALE";

    /**
     * The generic return lets each caller assign the result straight to its own widget type. A
     * wrong type fails with a ClassCastException at that assignment, not here.
     */
    private static <T extends View> T view(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /**
     * Converts the Editable or CharSequence to a String so assertEquals compares contents.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Picks an item of the dialog the view opens, as a tap on that row would. */
    private static AlertDialog choose(MainActivity activity, int viewId, int position) {
        view(activity, viewId).performClick();
        // getLatestDialog returns whichever dialog was shown last, so this relies on the click
        // having just opened a list dialog. The cast fails if the click opens something other than
        // an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Passing the adapter's id for the position runs the list's item-click listener with the
        // same arguments a tap would give; the null view is not needed for that.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        // Handling the choice can restart loaders, so the helper waits before the caller inspects
        // the screen or the returned dialog's list.
        settle(activity);
        return dialog;
    }

    @Test
    public void firstStartFillsTheSystemDefaultsAndEditsArePersisted() {
        // Covers three lifetimes: a first start filled from defaults, a configuration change
        // through recreate, and a full teardown followed by a new activity. Only the last can see
        // nothing but what was written to preferences.
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        Map<String, String> values = values(main);
        assertEquals("en_US", values.get(LOCALE));
        assertEquals(TimeZone.getDefault().getID(), values.get(TIME_ZONE));
        assertEquals("com.elrero", values.get(PACKAGE_NAME));
        assertEquals("https://example.com/apps/com.elrero.apk", values.get(DOWNLOAD_LOCATION));

        type(main, R.id.wifi_ssid, "office");
        ((Spinner) view(main, R.id.wifi_security_type_spinner)).setSelection(1);
        // The spinner's selection listener is posted rather than run inside setSelection, so the
        // looper must run before the WPA choice takes effect.
        settle(main);
        type(main, R.id.wifi_password, "secret");
        type(main, R.id.bulk_enrollment_server, "https://uem.example.com");
        view(main, R.id.toggle_system_apps).performClick();
        ((Spinner) view(main, R.id.timezone_spinner)).setSelection(0);
        settle(main);
        // The password is present in the live values but never reaches preferences. That is why
        // the new activity below shows an empty password while the SSID survives.
        assertEquals("secret", values(main).get(PASSWORD));
        assertEquals("office", prefs().getString(SSID, null));
        // Spinner position 0 is expected to hold the zone Etc/GMT+12, and the choice is stored
        // under the time-zone key.
        assertEquals("Etc/GMT+12", prefs().getString(TIME_ZONE, null));
        assertFalse(prefs().contains(PASSWORD));

        // Views can be restored from saved instance state on recreate, so this step alone does not
        // show where the values come from. The full restart below does.
        controller.recreate();
        main = controller.get();
        settle(main);
        assertEquals("office", text(main, R.id.wifi_ssid));
        assertEquals("https://uem.example.com", text(main, R.id.bulk_enrollment_server));

        // Tears the activity down completely before a new controller builds a fresh one.
        controller.pause().stop().destroy();
        main = startMain().get();
        assertEquals("office", text(main, R.id.wifi_ssid));
        assertEquals("", text(main, R.id.wifi_password));
        // The password layout is visible even though no password was stored, which shows that the
        // stored WPA selection itself was restored.
        assertEquals(View.VISIBLE, view(main, R.id.wifi_password_layout).getVisibility());
        assertTrue(((CheckBox) view(main, R.id.toggle_system_apps)).isChecked());
        // The time-zone spinner's items are maps, and the zone id sits under "id".
        assertEquals("Etc/GMT+12",
                ((Map<?, ?>) ((Spinner) view(main, R.id.timezone_spinner)).getSelectedItem()).get("id"));
    }

    @Test
    public void debuggableBuildReadsTheDeviceAdminKeysOfTheConfigFileFirst() throws Exception {
        // The debuggable flag must be set before the activity starts, because the config file is
        // only consulted in that case.
        setDebuggable();
        // The file mixes a comment line, a value that itself contains '=', an SSID entry and a
        // line with no separator. This exercises skipping, splitting and filtering in one load.
        writeConfigFile("# comment\n" + PACKAGE_NAME + "=com.elrero.qa\n"
                + DOWNLOAD_LOCATION + "=https://example.com/qa.apk\n"
                + PACKAGE_CHECKSUM + "=abc\n" + SIGNATURE_CHECKSUM + "=sig=\n"
                + SSID + "=dropped\nno separator\n");
        // A different package name is stored first, so the assertion below shows that the file
        // value overrides preferences.
        prefs().edit().putString(PACKAGE_NAME, "com.elrero.mdmpp").apply();
        Map<String, String> values = values(startMain().get());
        assertEquals("com.elrero.qa", values.get(PACKAGE_NAME));
        assertEquals("https://example.com/qa.apk", values.get(DOWNLOAD_LOCATION));
        assertEquals("abc", values.get(PACKAGE_CHECKSUM));
        // The trailing '=' survives, so the line is split only at its first '='.
        assertEquals("sig=", values.get(SIGNATURE_CHECKSUM));
        // The SSID line is dropped even though the file has it: only the device-admin keys are
        // taken from the file.
        assertNull(values.get(SSID));
    }

    @Test
    public void fromAndroid10OnTheMethodStaysQrCode() {
        // Uses the SDK level Robolectric starts with. setSdkInt is not called here, unlike the
        // test below that sets 28 to reach the NFC path.
        MainActivity main = startMain().get();
        view(main, R.id.method_option).performClick();
        // Runs whatever the click posted before the toast and dialog are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.provisioning_fragment_nfc_error),
                ShadowToast.getTextOfLatestToast());
        // No chooser dialog was shown, so the method cannot be changed at this level.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("QR code", text(main, R.id.method_name));
    }

    @Test
    public void belowAndroid10TheDialogSwitchesMethodAndTheAppListFollows() {
        // TestSupport puts the original level back after the test, so this change does not leak
        // into later tests.
        setSdkInt(28);
        MainActivity main = startMain().get();
        assertEquals("NFC bump", text(main, R.id.method_name));
        choose(main, R.id.method_option, 1);
        assertEquals("QR code", text(main, R.id.method_name));
        // method_index holds the chosen dialog row: row 1 is QR code.
        assertEquals(1, prefs().getInt("method_index", -1));
        AlertDialog apps = choose(main, R.id.da_package_option, 0);
        // The QR code list has 7 apps and the NFC bump list has 5. The loop below confirms that
        // the two missing ones are MDMPP and Hosted UEM Client.
        assertEquals(7, apps.getListView().getAdapter().getCount());

        choose(main, R.id.method_option, 0);
        assertEquals("NFC bump", text(main, R.id.method_name));
        apps = choose(main, R.id.da_package_option, 0);
        assertEquals(5, apps.getListView().getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // The adapter's items are DeviceAdminAppInfo objects, the same type
            // DeviceAdminAppInfoHolder returns.
            String name = ((DeviceAdminAppInfo) apps.getListView().getAdapter().getItem(i)).getAppName();
            assertFalse(name.equals("MDMPP") || name.equals("Hosted UEM Client"));
        }
    }

    @Test
    public void deviceAdminAppChoiceSetsTheLayoutAndTheHostedEntry() {
        MainActivity main = startMain().get();
        View urlLayout = view(main, R.id.da_url_package_option);
        RadioGroup radios = view(main, R.id.da_url_radio_group);
        View pki = view(main, R.id.custom_attribute_pki_file_location_container);
        View customAttributes = view(main, R.id.customAttributesContainer);

        // Row 1 is Go. Its index is stored under da_app_index, and it hides both the URL layout
        // and the custom attributes.
        choose(main, R.id.da_package_option, 1);
        assertEquals(1, prefs().getInt("da_app_index", -1));
        assertEquals("Go", text(main, R.id.da_name));
        // Constant states are compared because the holder and the ImageView can hold different
        // Drawable instances of the same image. The list argument 1 matches the method index of QR
        // code, the method in use at the default SDK level.
        assertEquals(((DeviceAdminAppInfo) new DeviceAdminAppInfoHolder()
                .getDeviceAdminAppInfoList(1).get(1)).getIconDrawable().getConstantState(),
                ((ImageView) view(main, R.id.da_icon)).getDrawable().getConstantState());
        assertEquals(View.GONE, customAttributes.getVisibility());
        assertEquals(View.GONE, urlLayout.getVisibility());
        assertEquals("com.elrero.anyware.android", values(main).get(PACKAGE_NAME));

        // Row 2 shows the URL entry without the radio group, and it shows the custom attributes.
        choose(main, R.id.da_package_option, 2);
        assertEquals(View.VISIBLE, urlLayout.getVisibility());
        assertEquals(View.GONE, radios.getVisibility());
        assertEquals(View.VISIBLE, customAttributes.getVisibility());

        // Row 6, the last of the seven, is the hosted client. It brings up the radio group with
        // mw_radio_btn preselected and shows the PKI location container.
        choose(main, R.id.da_package_option, 6);
        assertEquals("Hosted UEM Client", text(main, R.id.da_name));
        assertEquals(View.VISIBLE, urlLayout.getVisibility());
        assertEquals(View.VISIBLE, radios.getVisibility());
        assertEquals(R.id.mw_radio_btn, radios.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, pki.getVisibility());

        // check fires the group's change listener, so settle is enough to persist the choice.
        // go_radio_btn is stored as position 1, and it hides the PKI container.
        radios.check(R.id.go_radio_btn);
        settle(main);
        assertEquals(1, prefs().getInt("da_app_by_url_checked_index", -1));
        assertEquals(View.GONE, pki.getVisibility());
        Map<String, String> values = values(main);
        assertEquals("com.elrero.anyware.android", values.get(PACKAGE_NAME));
        // The signature checksum comes from the checksum array at the same index 1 as the checked
        // button.
        assertEquals(main.getResources().getStringArray(R.array.da_signature_sha256_checksums)[1],
                values.get(SIGNATURE_CHECKSUM));

        radios.check(R.id.at_work_radio_btn);
        settle(main);
        // Each radio button selects its own package name; mw_radio_btn maps back to the core
        // com.elrero package and shows the PKI container again.
        assertEquals("com.elrero.workplace.android", values(main).get(PACKAGE_NAME));
        radios.check(R.id.mw_radio_btn);
        settle(main);
        assertEquals("com.elrero", values(main).get(PACKAGE_NAME));
        assertEquals(View.VISIBLE, pki.getVisibility());
    }

    @Test
    public void eachFieldIsStoredUnderItsKey() {
        MainActivity main = startMain().get();
        Spinner modes = view(main, R.id.provisioning_mode_spinner);
        // The stored mode is the selected position plus one as a string: position 0 gives "1",
        // position 1 gives "2".
        assertEquals("1", values(main).get("android.app.extra.PROVISIONING_MODE"));
        modes.setSelection(1);
        settle(main);
        assertEquals("2", values(main).get("android.app.extra.PROVISIONING_MODE"));
        // Mode "2" hides the bulk-enrollment token container, and switching back to "1" shows it
        // again.
        assertEquals(View.GONE, view(main, R.id.bulk_enrollment_token_til_container).getVisibility());
        modes.setSelection(0);
        settle(main);
        assertEquals("1", prefs().getString("android.app.extra.PROVISIONING_MODE", null));
        assertEquals(View.VISIBLE, view(main, R.id.bulk_enrollment_token_til_container).getVisibility());

        ((Spinner) view(main, R.id.locale_spinner)).setSelection(0);
        settle(main);
        // The locale value is LocaleInfo.getLocale().toString() of the chosen item, so it takes
        // forms such as en_US.
        assertEquals(((LocaleInfo) ((Spinner) view(main, R.id.locale_spinner)).getItemAtPosition(0))
                .getLocale().toString(),
                values(main).get(LOCALE));

        // The checkbox listeners run synchronously inside performClick, which is why no settle is
        // needed before reading the values.
        view(main, R.id.toggle_system_apps).performClick();
        view(main, R.id.toggle_sensor_permissions).performClick();
        view(main, R.id.toggle_bulk_enrollment_quick_start).performClick();
        view(main, R.id.toggle_realwear).performClick();
        Map<String, String> values = values(main);
        assertEquals("true", values.get("android.app.extra.PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED"));
        assertEquals("true", values.get("android.app.extra.PROVISIONING_SENSORS_PERMISSION_GRANT_OPT_OUT"));
        assertEquals("true", values.get("quickStart"));
        // The RealWear toggle is stored as a vendor name, REALWEAR or DEFAULT, rather than as true
        // or false.
        assertEquals("REALWEAR", values.get("vendor_type"));
        view(main, R.id.toggle_system_apps).performClick();
        view(main, R.id.toggle_realwear).performClick();
        assertEquals("false", values(main).get("android.app.extra.PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED"));
        assertEquals("DEFAULT", values(main).get("vendor_type"));

        Spinner security = view(main, R.id.wifi_security_type_spinner);
        security.setSelection(1);
        settle(main);
        assertEquals(View.VISIBLE, view(main, R.id.wifi_password_layout).getVisibility());
        type(main, R.id.wifi_password, "secret");
        // Position 1 of the security spinner is stored as "WPA".
        assertEquals("WPA", values(main).get(SECURITY));
        // Going back to position 0 hides the layout, clears the typed password and removes both
        // the security and password keys, rather than storing empty strings.
        security.setSelection(0);
        settle(main);
        assertEquals(View.GONE, view(main, R.id.wifi_password_layout).getVisibility());
        assertEquals("", text(main, R.id.wifi_password));
        assertFalse(values(main).containsKey(SECURITY));
        assertFalse(values(main).containsKey(PASSWORD));

        // fields and keys are parallel arrays: index i links a widget to its key and to the text
        // "v" + i typed into it.
        int[] fields = {R.id.bulk_enrollment_server, R.id.bulk_enrollment_token,
                R.id.bulk_enrollment_user, R.id.custom_attributes_pki_file_location,
                R.id.custom_attributes_key_1, R.id.custom_attributes_value_1,
                R.id.custom_attributes_key_2, R.id.custom_attributes_value_2,
                R.id.custom_attributes_key_3, R.id.custom_attributes_value_3};
        String[] keys = {"server", "token", "user", "pkiFileLocation", "key1", "value1", "key2",
                "value2", "key3", "value3"};
        for (int i = 0; i < fields.length; i++) {
            type(main, fields[i], "v" + i);
        }
        for (int i = 0; i < keys.length; i++) {
            // The key is passed as the assertion message so a failure names the field, and each
            // value must appear both live and in preferences.
            assertEquals(keys[i], "v" + i, values(main).get(keys[i]));
            assertEquals(keys[i], "v" + i, prefs().getString(keys[i], null));
        }
        // Emptying a field removes its key rather than storing an empty string.
        type(main, R.id.bulk_enrollment_user, "");
        assertFalse(values(main).containsKey("user"));
    }

    @Test
    public void continueMarksTheFirstFailingFieldOrOpensTheHandOverScreen() {
        MainActivity main = startMain().get();
        // The unmatched key and the token both need attention, but the server check fails first
        // and the unmatched key is reported only on the next attempt.
        type(main, R.id.custom_attributes_key_1, "department");
        type(main, R.id.bulk_enrollment_token, "token");
        view(main, R.id.button_continue).performClick();
        TextInputLayout server = view(main, R.id.bulk_enrollment_server_til);
        assertEquals(main.getString(R.string.empty_field_error,
                main.getString(R.string.hint_bulk_enrollment_server)), server.getError().toString());
        // The failing field also receives focus, and no activity is started while any field fails.
        assertTrue(view(main, R.id.bulk_enrollment_server).hasFocus());
        assertNull(shadowOf(main).getNextStartedActivity());
        type(main, R.id.bulk_enrollment_server, "https://uem.example.com");
        // Typing into the field turns its error off again.
        assertFalse(server.isErrorEnabled());

        view(main, R.id.button_continue).performClick();
        TextInputLayout value1 = view(main, R.id.custom_attributes_value_1_til);
        assertEquals(main.getString(R.string.empty_field_error,
                main.getString(R.string.custom_attributes_value_1)), value1.getError().toString());

        type(main, R.id.custom_attributes_value_1, "sales");
        // A complete key/value pair also needs a bulk-enrollment user, so one is filled before the
        // last attempt.
        type(main, R.id.bulk_enrollment_user, "alice");
        view(main, R.id.button_continue).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), started.getComponent().getClassName());
        // All values travel to the QR code screen as one serializable map under "values".
        Map<?, ?> sent = (Map<?, ?>) started.getSerializableExtra("values");
        assertEquals("sales", sent.get("value1"));
        assertEquals("com.elrero", sent.get(PACKAGE_NAME));
    }

    @Test
    public void nfcBumpNeedsThePackageChecksum() throws Exception {
        setSdkInt(28);
        MainActivity main = startMain().get();
        // NFC requires an SSID, so with it filled the only missing input is the package checksum.
        // That failure is reported as a toast rather than a field error.
        type(main, R.id.wifi_ssid, "office");
        // Clears earlier toasts so the latest one can only come from this click.
        ShadowToast.reset();
        view(main, R.id.button_continue).performClick();
        assertEquals(main.getString(R.string.checksum_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The first activity is simply left running; the flag and the config file only affect the
        // activity started next.
        setDebuggable();
        writeConfigFile(PACKAGE_CHECKSUM + "=0123456789abcdef0123456789abcdef01234567\n");
        // The SSID typed above was persisted, so the new activity passes the SSID check and the
        // checksum from the file decides the outcome.
        main = startMain().get();
        view(main, R.id.button_continue).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NfcBumpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0123456789abcdef0123456789abcdef01234567",
                ((Map<?, ?>) started.getSerializableExtra("values")).get(PACKAGE_CHECKSUM));
    }

    @Test
    public void menuResetsReloadsShowsValuesAndLicenses() throws Exception {
        // Debuggable so the view-values and reload items are in the menu; the release test below
        // shows that they are absent otherwise.
        setDebuggable();
        MainActivity main = startMain().get();
        type(main, R.id.wifi_ssid, "office");
        // version_code is written during start-up, and the reset must keep it while clearing the
        // stored fields.
        assertEquals(94, prefs().getInt("version_code", -1));
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_defaults));
        settle(main);
        assertFalse(prefs().contains(SSID));
        assertEquals(94, prefs().getInt("version_code", -1));
        // After the reset the screen shows the defaults again: an empty SSID and the core package
        // name.
        assertEquals("", text(main, R.id.wifi_ssid));
        assertEquals("com.elrero", values(main).get(PACKAGE_NAME));

        // The file is written while the activity is running, so only the reload item can pick it
        // up.
        writeConfigFile(PACKAGE_NAME + "=com.elrero.qa\n");
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_reload_provisioning_file));
        settle(main);
        assertEquals("com.elrero.qa", values(main).get(PACKAGE_NAME));

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_view_values));
        Intent viewValues = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        HashMap<String, String> sent =
                (HashMap<String, String>) viewValues.getSerializableExtra("provisioningValues");
        // An unknown key is added and the extra replaced so the viewer must list it under its
        // UNEXPECTED FIELDS heading, after the known fields.
        sent.put("surprise", "42");
        viewValues.putExtra("provisioningValues", sent);
        ActivityController<StringViewerActivity> viewerController =
                Robolectric.buildActivity(StringViewerActivity.class, viewValues).setup();
        StringViewerActivity viewer = viewerController.get();
        String shown = ((TextView) viewer.findViewById(R.id.scrollableTextView)).getText().toString();
        assertTrue(shown.contains(PACKAGE_NAME + ":\ncom.elrero.qa"));
        assertTrue(shown.indexOf("UNEXPECTED FIELDS") < shown.indexOf("surprise:\n42"));
        // The viewer also reports whether the config file exists; it was written above.
        assertTrue(shown.contains("Provisioning file is present"));
        // Pausing and resuming must not rebuild the text differently.
        viewerController.pause().resume();
        assertEquals(shown, ((TextView) viewer.findViewById(R.id.scrollableTextView)).getText().toString());

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_licenses));
        Intent licenses = shadowOf(main).getNextStartedActivity();
        assertEquals(LicensesActivity.class.getName(), licenses.getComponent().getClassName());
        LicensesActivity page = Robolectric.buildActivity(LicensesActivity.class, licenses).setup().get();
        // The WebView is expected as the first child of the content frame, which means
        // LicensesActivity sets it directly as its content view.
        WebView web = (WebView) ((ViewGroup)
                page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/licenses.html", shadowOf(web).getLastLoadedUrl());
        // The loaded-URL check does not prove the asset exists, so the asset is read directly and
        // checked for an expected library name.
        assertTrue(new String(main.getAssets().open("licenses.html").readAllBytes()).contains("ZXing"));
    }

    @Test
    public void releaseBuildHasNoDebugMenuItems() {
        // setDebuggable is not called, so this is the release case.
        MainActivity main = startMain().get();
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNull(menu.findItem(R.id.menu_view_values));
        assertNull(menu.findItem(R.id.menu_reload_provisioning_file));
        assertNull(menu.findItem(R.id.menu_info));
        assertNull(menu.findItem(R.id.menu_share));
        assertTrue(menu.findItem(R.id.menu_defaults) != null && menu.findItem(R.id.menu_licenses) != null);
    }

    @Test
    public void upgradeConvertsTheStoredAppIndexOnce() {
        // Both the stored version code and the app index are set before the first start, so the
        // upgrade step sees them.
        prefs().edit().putInt("version_code", 29).putInt("da_app_index", 0).apply();
        ActivityController<MainActivity> controller = startMain();
        // With version 29 stored, index 0 becomes 4, which is the Go QA row, and the version code
        // is updated.
        assertEquals(4, prefs().getInt("da_app_index", -1));
        assertEquals(94, prefs().getInt("version_code", -1));
        assertEquals("Go QA", text(controller.get(), R.id.da_name));
        controller.pause().stop().destroy();
        // The second start sees the updated version code and leaves the index alone, so the
        // conversion runs only once.
        startMain();
        assertEquals(4, prefs().getInt("da_app_index", -1));

        // With version 30 stored, index 2 is kept as it is, so the conversion does not apply at
        // that version.
        prefs().edit().putInt("version_code", 30).putInt("da_app_index", 2).apply();
        startMain();
        assertEquals(2, prefs().getInt("da_app_index", -1));
    }
}

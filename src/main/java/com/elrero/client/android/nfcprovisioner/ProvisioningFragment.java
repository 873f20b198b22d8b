/*
 * Builds and edits a map of Android provisioning extras (Wi‑Fi, time zone, locale, provisioning
 * mode, device admin app, admin flags, bulk enrollment and custom attributes) and hands it to
 * either the NFC bump or the QR code activity. Two loaders fill the map: one loads all values, the
 * other loads package, location and checksum data; populateLayout then pushes the map into the
 * widgets, and every widget listener writes changes back into the same map. The chosen method
 * index, device admin app index and URL radio index are kept in SharedPreferencesApi and are read
 * back on each use. Listeners ignore input until the map is loaded, and the Continue button
 * validates the current widget text before launching an activity with the map as an extra.
 */
package com.elrero.client.android.nfcprovisioner;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.textfield.TextInputLayout;
import com.elrero.client.android.nfcprovisioner.adapters.DeviceAdminAppInfoAdapter;
import com.elrero.client.android.nfcprovisioner.adapters.ProvisioningMethodAdapter;
import com.elrero.client.android.nfcprovisioner.adapters.ProvisioningModeAdapter;
import com.elrero.client.android.nfcprovisioner.databinding.FragmentNfcProvisioningBinding;
import com.elrero.client.android.nfcprovisioner.formatter.VendorType;
import com.elrero.client.android.nfcprovisioner.mode.DefaultProvisioningModeProvider;
import com.elrero.client.android.nfcprovisioner.mode.ProvisioningMode;
import com.elrero.client.android.nfcprovisioner.mode.ProvisioningModeProvider;
import com.elrero.client.android.nfcprovisioner.models.LocaleInfo;
import com.elrero.client.android.nfcprovisioner.models.ZoneComparator;
import com.elrero.client.android.nfcprovisioner.models.ZoneParser;
import com.elrero.client.android.nfcprovisioner.ui.EditTextWrapper;
import com.elrero.client.android.nfcprovisioner.ui.TextWatcherWrapper;
import com.elrero.client.android.nfcprovisioner.utils.InputValidator;
import com.elrero.client.android.nfcprovisioner.utils.IntUtils;
import com.elrero.client.android.nfcprovisioner.utils.StringUtils;
import com.elrero.client.android.nfcprovisioner.utils.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProvisioningFragment extends Fragment implements TextWatcherWrapper.OnTextChangedListener,
    LoaderManager.LoaderCallbacks<Map<String, String>>, AdapterView.OnItemSelectedListener,
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  /**
   * Sentinel for a provisioning mode that is absent or cannot be converted to an int;
   * getProvisioningMode then falls back to the first mode.
   */
  private static final int DEFAULT_INT_VALUE = -1;
  /**
   * Positions in the provisioning method adapter: NFC bump is 0 and QR code is 1. They are also
   * the values stored under "method_index".
   */
  private static final int QR_CODE_METHOD_INDEX = 1;
  /**
   * Loader ids: 1 loads the full value set and 2 loads only package checksum data. onCreateLoader
   * throws for any other id.
   */
  private static final int LOADER_PROVISIONING_VALUES = 1;
  private static final int LOADER_PACKAGE_CHECKSUMS = 2;
  public static final String TAG = "Prov-ProvisioningFrag";
  static final int NFC_BUMP_METHOD_INDEX = 0;
  public static final String HOSTED_UEM_CLIENT = "Hosted UEM Client";
  /**
   * Positions in the device admin app list returned by DeviceAdminAppInfoHolder for a method. The
   * URL entry at 6 is the one whose signature checksum and package name are overwritten from the
   * app chosen in the radio group.
   */
  private static final int DEVICE_ADMIN_APP_AT_WORK_INDEX_IN_LIST = 5;
  private static final int DEVICE_ADMIN_APP_MW_INDEX_IN_LIST = 0;
  private static final int DEVICE_ADMIN_APP_URL_INDEX_IN_LIST = 6;
  /**
   * Returned by the index lookups when nothing matches; callers only select a spinner row when the
   * index is 0 or more.
   */
  private static final int EMPTY_INDEX = -1;
  public static final String EMPTY_TEXT = "";
  /**
   * These indexes must match the order in which constructWifiSecurityTypeAdapter adds "NONE" and
   * "WPA".
   */
  private static final int WIFI_SECURITY_TYPE_NONE_INDEX = 0;
  private static final int WIFI_SECURITY_TYPE_WPA_INDEX = 1;
  private static final String WIFI_SECURITY_TYPE_NONE = "NONE";
  private static final String WIFI_SECURITY_TYPE_WPA = "WPA";
  /**
   * Key for the values map in both the saved instance state bundle and the intent extra that
   * starts the provisioning activity.
   */
  static final String EXTRA_PROVISIONING_VALUES = "values";
  /**
   * Keys of the time zone maps built by ZoneParser: the first two are displayed by the adapter,
   * and the "id" value is what gets stored as the time zone extra.
   */
  public static final String KEY_ID_MOD = "id_mod";
  public static final String KEY_TZ_TEXT = "tz_text";
  public static final String KEY_ID = "id";
  public static final String APP_FOR_PROVISIONING_MDMPP = "MDMPP";
  public static final String KEY_OFFSET = "offset";
  /**
   * Map key for the vendor type, which holds a VendorType name such as REALWEAR or DEFAULT.
   */
  static final String EXTRA_PROVISIONING_VENDOR_TYPE = "vendor_type";

  private EditText editDeviceAdminAppUrl;
  private View deviceAdminAppUrlLayout;
  private SharedPreferencesApi sharedPrefApi;
  private Activity activity;
  private DeviceAdminAppInfoAdapter deviceAdminAppInfoAdapter;
  private DeviceAdminAppInfoHolder deviceAdminAppInfoHolder;
  private ProvisioningMethodAdapter provisioningMethodAdapter;
  private ProvisioningModeAdapter provisioningModeAdapter;
  private ArrayAdapter<String> wifiSecurityTypeAdapter;
  private ArrayAdapter localeAdapter;
  private SimpleAdapter timezoneAdapter;
  /**
   * Supplies the modes shown in the provisioning mode spinner; getProvisioningMode depends on this
   * list being non-empty.
   */
  private final ProvisioningModeProvider modeProvider = new DefaultProvisioningModeProvider();
  /**
   * Holds the values that are edited and finally sent. While isNull() is true, the text, item and
   * loader-merge paths skip their updates.
   */
  private ProvisioningValues provisioningValues;
  private static final String AT_WORK_EMM_PACKAGE = "com.elrero.workplace.android";
  private static final String ELRERO_GO_PACKAGE = "com.elrero.anyware.android";
  /**
   * Non-null only after Continue has found an invalid field. The text and toggle handlers check it
   * before switching error displays off, so errors are cleared only once they have been shown.
   */
  private EditTextWrapper lastFailedTextField;

  private FragmentNfcProvisioningBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Options menu items are turned on here, and the preference wrapper is created before the
    // values object that is built on top of it.
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    this.sharedPrefApi = new SharedPreferencesApi();
    this.provisioningValues = new ProvisioningValues(this.sharedPrefApi);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The value viewer and the config file reload items stay in the menu only when ContextHolder
    // reports a debuggable build.
    if (!ContextHolder.isDebuggable()) {
      menu.removeItem(R.id.menu_view_values);
      menu.removeItem(R.id.menu_reload_provisioning_file);
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_defaults:
        resetToDefaults();
        return true;

      case R.id.menu_licenses:
        // Returning false leaves the licenses item unconsumed, so the default menu handling takes
        // over.
        return false;

      case R.id.menu_reload_provisioning_file:
        reloadProvisioningFile();
        return true;

      case R.id.menu_view_values:
        // The viewer is only opened once values have been loaded; before that the item does
        // nothing but is still reported as handled.
        if (!provisioningValues.isNull()) {
          startActivity(
              StringViewerActivity.getIntentToViewProvisioningValues(getActivity(),
                  provisioningValues
                      .getAll()));
        }
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void resetToDefaults() {
    Log.d(TAG, "resetToDefaults - restarting ProvisioningValuesLoader");
    // The method and app are reset before the loader restarts. onCreateLoader reads the method
    // index and the device admin app from preferences, so the new loader picks up the defaults.
    provisioningValues.putAll(null);
    // updateProvisioningMethod already selects app 0 and starts the checksum loader; the call
    // below repeats both for the reset.
    updateProvisioningMethod(getDefaultProvisioningMethod());
    updateDeviceAdminApp(0);
    getLoaderManager().restartLoader(LOADER_PROVISIONING_VALUES, null, this);
  }

  private void reloadProvisioningFile() {
    // restartLoader drops any loader still running with this id and creates a new one through
    // onCreateLoader.
    getLoaderManager().restartLoader(LOADER_PROVISIONING_VALUES, null, this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = FragmentNfcProvisioningBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // The activity is cached here because the adapters, dialogs and loaders created later all take
    // it as their context.
    this.activity = getActivity();
    // Shared Preference changes should be done before using them
    sharedPrefApi.doAppUpgradeConversionIfNeeded();

    // Provisioning Method
    setupProvisionMethodView(view);
    // The method adapter must exist before updateProvisioningMethodLayout, which reads the method
    // name from it by index.
    provisioningMethodAdapter = new ProvisioningMethodAdapter(activity);
    updateProvisioningMethodLayout();

    // The holder must be created before the app adapter and getDeviceAdminAppInfo use it. Its
    // per-method lists are mutated later when the URL entry is edited.
    deviceAdminAppInfoHolder = new DeviceAdminAppInfoHolder();
    // Provisioning Mode
    provisioningModeAdapter = new ProvisioningModeAdapter(activity, modeProvider.getModes());
    binding.provisioningModeSpinner.setAdapter(provisioningModeAdapter);
    binding.provisioningModeSpinner.setOnItemSelectedListener(this);

    // Device Admin App
    binding.daPackageOption.getRoot().setOnClickListener(this);
    // The adapter starts with a copy of the list for the current method. onClick replaces that
    // list each time the app dialog is opened, so a later method change is picked up.
    deviceAdminAppInfoAdapter =
        new DeviceAdminAppInfoAdapter(activity, R.layout.da_package_item,
            new ArrayList<>(
                deviceAdminAppInfoHolder.getDeviceAdminAppInfoList(getProvisioningMethodIndex())));
    deviceAdminAppUrlLayout = binding.daUrlPackageOption.getRoot();
    editDeviceAdminAppUrl = binding.daUrlPackageOption.daUrl;
    updateDeviceAdminAppLayout();

    // If any inserted character is whitespace, the whole inserted chunk is replaced with nothing;
    // returning null keeps the input as typed. Pasting "a b" therefore inserts nothing, while "ab"
    // is accepted.
    InputFilter filterSpace = (CharSequence source, int start, int end, Spanned dest, int dstart,
        int dend) -> {
      for (int i = start; i < end; i++) {
        if (Character.isWhitespace(source.charAt(i))) {
          return EMPTY_TEXT;
        }
      }
      return null;
    };
    editDeviceAdminAppUrl.setFilters(new InputFilter[]{filterSpace});
    // Each watcher carries the view id of its field so that onTextChanged can tell which value key
    // to update.
    editDeviceAdminAppUrl.addTextChangedListener(new TextWatcherWrapper(R.id.da_url, this));

    // Configure time zone and locale spinners
    timezoneAdapter = constructTimeZoneAdapter(activity, R.layout.tz_spinner_item);
    timezoneAdapter.setDropDownViewResource(R.layout.tz_spinner_dropdown_item);
    binding.timezoneSpinner.setAdapter(timezoneAdapter);
    binding.timezoneSpinner.setOnItemSelectedListener(this);
    localeAdapter = constructLocaleAdapter(activity, R.layout.locale_spinner_item,
        R.id.title_text_view);
    localeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    binding.localeSpinner.setAdapter(localeAdapter);
    binding.localeSpinner.setOnItemSelectedListener(this);
    // All three toggles share onCheckedChanged, which dispatches on the toggle's view id.
    binding.toggleSystemApps.setOnCheckedChangeListener(this);
    binding.toggleSensorPermissions.setOnCheckedChangeListener(this);
    binding.realwearOption.toggleRealwear.setOnCheckedChangeListener(this);

    // WiFi
    binding.wifiSsid.addTextChangedListener(new TextWatcherWrapper(R.id.wifi_ssid, this));
    binding.wifiPassword.addTextChangedListener(new TextWatcherWrapper(R.id.wifi_password, this));
    wifiSecurityTypeAdapter = constructWifiSecurityTypeAdapter(activity,
        R.layout.wifi_security_type_spinner_item, R.id.title_text_view);
    wifiSecurityTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    binding.wifiSecurityTypeSpinner.setAdapter(wifiSecurityTypeAdapter);
    binding.wifiSecurityTypeSpinner.setOnItemSelectedListener(this);
    // At this point the spinner shows its first row (NONE), so this call only matters if a
    // different row is already selected.
    updateWifiPasswordLayoutVisibility();

    // Bulk Enrollment Parameters
    binding.bulkEnrollmentServer.addTextChangedListener(
        new TextWatcherWrapper(R.id.bulk_enrollment_server, this));
    binding.bulkEnrollmentToken.addTextChangedListener(
        new TextWatcherWrapper(R.id.bulk_enrollment_token, this));
    binding.bulkEnrollmentUser.addTextChangedListener(
        new TextWatcherWrapper(R.id.bulk_enrollment_user, this));
    binding.toggleBulkEnrollmentQuickStart.setOnCheckedChangeListener(this);

    // Custom Attributes
    binding.customAttributesPkiFileLocation.addTextChangedListener(
        new TextWatcherWrapper(R.id.custom_attributes_pki_file_location, this));
    binding.customAttributesKey1.addTextChangedListener(
        new TextWatcherWrapper(R.id.custom_attributes_key_1, this));
    binding.customAttributesValue1.addTextChangedListener(
        new TextWatcherWrapper(R.id.custom_attributes_value_1, this));
    binding.customAttributesKey2.addTextChangedListener(
        new TextWatcherWrapper(R.id.custom_attributes_key_2, this));
    binding.customAttributesValue2.addTextChangedListener(
        new TextWatcherWrapper(R.id.custom_attributes_value_2, this));
    binding.customAttributesKey3.addTextChangedListener(
        new TextWatcherWrapper(R.id.custom_attributes_key_3, this));
    binding.customAttributesValue3.addTextChangedListener(
        new TextWatcherWrapper(R.id.custom_attributes_value_3, this));

    // Runs whenever the user or updateDeviceAdminAppLayout checks a radio button. The URL is
    // cleared first, the custom URL entry then copies the chosen app's data, and the button's
    // child index is stored. getDeviceAdminAppByUrlCheckedId maps that index back to an id, which
    // requires the buttons to be laid out in the order mw, go, at work.
    binding.daUrlPackageOption.daUrlRadioGroup
        .setOnCheckedChangeListener((group, checkedId) -> {
          editDeviceAdminAppUrl.setText(ProvisioningFragment.EMPTY_TEXT);
          View radioButton = binding.daUrlPackageOption.daUrlRadioGroup.findViewById(checkedId);
          int index = binding.daUrlPackageOption.daUrlRadioGroup.indexOfChild(radioButton);
          updateDeviceAdminAppWhenCustomUrlIsSelected(checkedId);
          sharedPrefApi.store("da_app_by_url_checked_index", index);

          Log.d(TAG, "updateDeviceAdminApp - restartLoader for checksum");
          // Restarting the checksum loader makes the new package choice reach the values map
          // through onLoadFinished.
          getLoaderManager().restartLoader(LOADER_PACKAGE_CHECKSUMS, null,
              ProvisioningFragment.this);
        });

    binding.buttonContinue.setOnClickListener(this);

    // The walk starts from the fragment's parent container, so clear-text icons anywhere under
    // that container are reached.
    adjustEndIcon((ViewGroup) view.getParent());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Restoring happens here, after onViewCreated has built the adapters, because populateLayout
    // selects rows in them.
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null) {
      Serializable provisioningValuesAsSerializable = savedInstanceState
          .getSerializable(EXTRA_PROVISIONING_VALUES);
      if (provisioningValuesAsSerializable != null) {
        // The restored map is the one saved by onSaveInstanceState, so the unchecked cast matches
        // what was put in.
        provisioningValues.putAll((Map<String, String>) provisioningValuesAsSerializable);
        populateLayout();
      }
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(EXTRA_PROVISIONING_VALUES, provisioningValues.getAll());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Retry loading when provisioning values are not available yet
    if (provisioningValues.isNull()) {
      Log.d(TAG, "onResume - restartLoader for provisioning values");
      getLoaderManager().restartLoader(LOADER_PROVISIONING_VALUES, null, this);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The binding is released with the view; the view-dependent methods guard with getView()
    // before touching visibility.
    binding = null;
  }

  @Override
  public void onTextChanged(int fieldId, String value) {
    // Ignore user input when ProvisioningValues are not ready yet.
    if (provisioningValues.isNull()) {
      return;
    }

    // Each field writes to its own key. When the user types into a field after a failed Continue,
    // the error shown on that field or on a related one is switched off.
    switch (fieldId) {
      case R.id.wifi_ssid:
        provisioningValues.put("android.app.extra.PROVISIONING_WIFI_SSID", value);
        if (lastFailedTextField != null) {
          binding.wifiSsidTil.setErrorEnabled(false);
        }
        break;
      case R.id.wifi_password:
        provisioningValues.put("android.app.extra.PROVISIONING_WIFI_PASSWORD", value);
        if (lastFailedTextField != null) {
          binding.wifiPasswordTil.setErrorEnabled(false);
        }
        break;
      // Besides the values map, the typed URL is written into the device admin app entry currently
      // selected in the holder, so later loaders and validation read the same location.
      case R.id.da_url:
        provisioningValues.put("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION",
            value);
        DeviceAdminAppInfo deviceAdminAppInfo = this.deviceAdminAppInfoHolder
            .getDeviceAdminAppInfoList(getProvisioningMethodIndex())
            .get(getDeviceAdminAppIndex());
        deviceAdminAppInfo.setPackageDownloadLocation(value);
        if (lastFailedTextField != null) {
          binding.daUrlPackageOption.daUrlTil.setErrorEnabled(false);
        }
        break;
      case R.id.bulk_enrollment_server:
        provisioningValues.put("server", value);
        if (lastFailedTextField != null) {
          binding.bulkEnrollmentServerTil.setErrorEnabled(false);
        }
        break;
      case R.id.bulk_enrollment_token:
        provisioningValues.put("token", value);
        if (value.isEmpty() && lastFailedTextField != null) {
          binding.bulkEnrollmentServerTil.setErrorEnabled(false);
        }
        break;
      case R.id.bulk_enrollment_user:
        provisioningValues.put("user", value);
        if (value.isEmpty() && lastFailedTextField != null) {
          binding.bulkEnrollmentServerTil.setErrorEnabled(false);
        }
        binding.bulkEnrollmentUserTil.setErrorEnabled(false);
        break;
      case R.id.custom_attributes_pki_file_location:
        provisioningValues.put("pkiFileLocation", value);
        if (value.isEmpty() && lastFailedTextField != null) {
          binding.bulkEnrollmentServerTil.setErrorEnabled(false);
        }
        if (lastFailedTextField != null) {
          binding.customAttributesPkiFileLocationTil.setErrorEnabled(false);
        }

        break;
      case R.id.custom_attributes_key_1:
        provisioningValues.put("key1", value);
        if (value.isEmpty() && lastFailedTextField != null) {
          binding.customAttributesValue1Til.setErrorEnabled(false);
        }
        break;
      case R.id.custom_attributes_value_1:
        provisioningValues.put("value1", value);
        if (value.isEmpty() && lastFailedTextField != null) {
          binding.customAttributesKey1Til.setErrorEnabled(false);
        }
        break;
      case R.id.custom_attributes_key_2:
        provisioningValues.put("key2", value);
        if (value.isEmpty() && lastFailedTextField != null) {
          binding.customAttributesValue2Til.setErrorEnabled(false);
        }
        break;
      case R.id.custom_attributes_value_2:
        provisioningValues.put("value2", value);
        if (value.isEmpty() && lastFailedTextField != null) {
          binding.customAttributesKey2Til.setErrorEnabled(false);
        }
        break;
      case R.id.custom_attributes_key_3:
        provisioningValues.put("key3", value);
        if (value.isEmpty() && lastFailedTextField != null) {
          binding.customAttributesValue3Til.setErrorEnabled(false);
        }

        break;
      case R.id.custom_attributes_value_3:
        provisioningValues.put("value3", value);
        if (value.isEmpty() && lastFailedTextField != null) {
          binding.customAttributesKey3Til.setErrorEnabled(false);
        }
        break;
      default:
        break;
    }
  }

  @NonNull
  @Override
  public Loader<Map<String, String>> onCreateLoader(int id, @Nullable Bundle args) {
    // Both loaders are built with the method index and device admin app read now, so a change of
    // selection takes effect only through a restartLoader.
    if (id == LOADER_PROVISIONING_VALUES) {
      Log.d(TAG, "onCreateLoader LOADER_PROVISIONING_VALUES");

      return new ProvisioningValuesLoader(
          activity,
          getProvisioningMethodIndex(),
          getDeviceAdminAppInfo(),
          sharedPrefApi
      );
    } else if (id == LOADER_PACKAGE_CHECKSUMS) {
      Log.d(TAG, "onCreateLoader LOADER_PACKAGE_CHECKSUMS");

      return new PackageChecksumLoader(
          activity,
          getProvisioningMethodIndex(),
          getDeviceAdminAppInfo()
      );
    }
    throw new IllegalArgumentException("Cannot start loader with id = " + id);
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Map<String, String>> loader,
      Map<String, String> values) {
    // A full load replaces the map and refreshes every widget. For NFC bump, a missing checksum is
    // reported with a toast but the values are still applied.
    if (loader.getId() == LOADER_PROVISIONING_VALUES) {
      Log.d(TAG, "onLoadFinished LOADER_PROVISIONING_VALUES, values.size() = " + values.size());
      // check if checksum loading was successful; otherwise notify user of error
      if (getProvisioningMethodIndex() == NFC_BUMP_METHOD_INDEX) {
        if (values.get("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM") == null) {
          Toast.makeText(activity, R.string.checksum_error, Toast.LENGTH_LONG).show();
          Log.e(TAG, "onLoadFinished LOADER_PROVISIONING_VALUES - error getting package checksum");
        }
      }

      Log.d(TAG, "onLoadFinished - updating provisioning values");
      provisioningValues.putAll(values);
      populateLayout();
    } else if (loader.getId() == LOADER_PACKAGE_CHECKSUMS) {
      Log.d(TAG,
          "onLoadFinished LOADER_PACKAGE_CHECKSUMS, values.size() = " + values.size());
      // check if checksum loading was successful; otherwise notify user of error
      if (getProvisioningMethodIndex() == NFC_BUMP_METHOD_INDEX) {
        if (values.get("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM") == null) {
          Toast.makeText(activity, R.string.checksum_error, Toast.LENGTH_LONG).show();
          Log.e(TAG, "onLoadFinished LOADER_PACKAGE_CHECKSUMS - error getting package checksum");
        }
      }

      // Checksum results are merged only into an already loaded map; arriving before the full
      // load, they are dropped and the full load supplies its own checksum.
      if (!provisioningValues.isNull()) {
        Log.d(TAG, "onLoadFinished - updating package/location/checksum provisioning values");
        provisioningValues.putAll(values);
      }
    }
    // Destroying each loader after delivery means that restartLoader or onResume always creates a
    // new one, and stale results are not delivered again.
    getLoaderManager().destroyLoader(loader.getId());
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Map<String, String>> loader) {
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Ignore user input when ProvisioningValues are not ready yet.
    if (provisioningValues.isNull()) {
      return;
    }

    switch (parent.getId()) {
      case R.id.wifi_security_type_spinner:
        onWifiItemSelected(position);
        break;
      case R.id.timezone_spinner:
        onTimezoneItemSelected(parent, position);
        break;
      case R.id.locale_spinner:
        onLocaleItemSelected(parent, position);
        break;
      case R.id.provisioning_mode_spinner:
        onProvisioningModeSelected(parent, position);
        break;
      default:
        break;
    }
  }

  /**
   * Walks the view tree depth first. Each TextInputLayout in clear-text mode gets a listener that
   * sets the text to "", which fires the field's text watcher so the cleared value also reaches
   * the map. A TextInputLayout is not searched any further.
   */
  private void adjustEndIcon(@NonNull ViewGroup viewGroup) {
    int childCount = viewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = viewGroup.getChildAt(i);
      if (child instanceof TextInputLayout) {
        TextInputLayout layout = (TextInputLayout) child;

        if (layout.getEndIconMode() == TextInputLayout.END_ICON_CLEAR_TEXT) {
          layout.setEndIconOnClickListener(v -> layout.getEditText().setText(""));
        }
      } else if (child instanceof ViewGroup) {
        adjustEndIcon((ViewGroup) child);
      }
    }
  }

  private void onWifiItemSelected(int indexForSpinner) {
    // WPA stores the security type, shows the password field and focuses it. NONE removes both the
    // type and the password keys, hides the field and empties it.
    if (indexForSpinner == WIFI_SECURITY_TYPE_WPA_INDEX) {
      provisioningValues.put("android.app.extra.PROVISIONING_WIFI_SECURITY_TYPE",
          WIFI_SECURITY_TYPE_WPA);
      binding.wifiPasswordLayout.setVisibility(View.VISIBLE);
      binding.wifiPassword.requestFocus();
    } else {
      provisioningValues.remove("android.app.extra.PROVISIONING_WIFI_SECURITY_TYPE");
      provisioningValues.remove("android.app.extra.PROVISIONING_WIFI_PASSWORD");
      binding.wifiPasswordLayout.setVisibility(View.GONE);
      binding.wifiPassword.setText(EMPTY_TEXT);
      if (lastFailedTextField != null) {
        binding.wifiSsidTil.setErrorEnabled(false);
        binding.wifiPasswordTil.setErrorEnabled(false);
      }
    }
  }

  private void onTimezoneItemSelected(AdapterView<?> parent, int position) {
    // Spinner items are the zone maps from ZoneParser; the "id" entry becomes the time zone extra.
    String timezoneId = (String) ((Map) parent.getItemAtPosition(position)).get(KEY_ID);
    this.provisioningValues.put("android.app.extra.PROVISIONING_TIME_ZONE", timezoneId);
  }

  private void onLocaleItemSelected(AdapterView<?> parent, int position) {
    Locale locale = ((LocaleInfo) parent.getItemAtPosition(position)).getLocale();
    // Locale.toString() gives forms such as "en_US"; getLocaleIndex matches the same string form
    // when the layout is repopulated.
    this.provisioningValues.put("android.app.extra.PROVISIONING_LOCALE", locale.toString());
  }

  private void onProvisioningModeSelected(AdapterView<?> parent, int position) {
    ProvisioningMode mode = (ProvisioningMode) parent.getItemAtPosition(position);
    saveProvisioningMode(mode);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  @Override
  public void onClick(View v) {
    // Handles the method row, the device admin app row and the Continue button, dispatching on the
    // view id.
    if (v == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.method_option:
        onProvisionMethodViewClicked();
        break;
      case R.id.da_package_option:
        // The adapter is given the current method's list before the dialog opens, because the two
        // methods can offer different entries.
        deviceAdminAppInfoAdapter
            .setDeviceAdminAppInfoList(
                deviceAdminAppInfoHolder.getDeviceAdminAppInfoList(getProvisioningMethodIndex()));
        showDeviceAdminAppsDialog();
        break;
      case R.id.button_continue:
        onContinueButtonClicked();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.toggle_system_apps:
        // Toggles store "true" or "false" strings; populateLayout parses them back with
        // Boolean.parseBoolean.
        this.provisioningValues
            .put("android.app.extra.PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED",
                String.valueOf(isChecked));
        break;
      case R.id.toggle_sensor_permissions:
        this.provisioningValues
            .put("android.app.extra.PROVISIONING_SENSORS_PERMISSION_GRANT_OPT_OUT",
                String.valueOf(isChecked));
        break;
      case R.id.toggle_bulk_enrollment_quick_start:
        this.provisioningValues.put("quickStart", String.valueOf(isChecked));
        if (!isChecked && lastFailedTextField != null) {
          binding.bulkEnrollmentServerTil.setErrorEnabled(false);
        }
        break;
      case R.id.toggle_realwear:
        provisioningValues.put(EXTRA_PROVISIONING_VENDOR_TYPE, getSelectedVendorType());
        break;
      default:
        //no op
        break;
    }
  }

  /*
  * This method is used to get the selected vendor type. As of now we support only two values based
  * on the toggle button option. If the 'Realwear' toggle is on, return realwear. Otherwise,
  * return default.
  * */
  private String getSelectedVendorType() {
    return binding.realwearOption.toggleRealwear.isChecked() ? VendorType.REALWEAR.name()
        : VendorType.DEFAULT.name();
  }

  /**
   * Of the modes from the provider, only the fully managed device mode shows the token field.
   */
  private boolean isBulkEnrolmentTokenVisible(ProvisioningMode mode) {
    // Only the fully managed device mode shows the bulk enrollment token field.
    return mode.getModeValue() == DevicePolicyManager.PROVISIONING_MODE_FULLY_MANAGED_DEVICE;
  }

  private void changeBulkEnrolmentTokenVisibility(ProvisioningMode mode) {
    boolean visibility = isBulkEnrolmentTokenVisible(mode);

    // Only the visibility change needs the view to exist; the check is made after the mode test.
    if (getView() == null) {
      return;
    }
    binding.bulkEnrollmentTokenTilContainer
        .setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  /**
   * For the hosted UEM client entry, visibility follows the URL radio group: only index 0 (the mw
   * button) shows the field. Otherwise the field is hidden for the GO and at-work packages and
   * shown for every other package.
   */
  private boolean isBulkEnrolmentPkiFileLocationVisible(String deviceAdminPackage) {
    if (HOSTED_UEM_CLIENT.equals(deviceAdminPackage)) {
      return getDeviceAdminAppByUrlCheckedIndex() == 0;
    }
    return !ELRERO_GO_PACKAGE.equals(deviceAdminPackage) && !AT_WORK_EMM_PACKAGE
        .equals(deviceAdminPackage);
  }

  /**
   * When the field becomes hidden, its key is removed and the text is cleared. When it becomes
   * visible, the current text is copied back into the map, so a field hidden earlier returns with
   * an empty value.
   */
  private void changeBulkEnrolmentPkiFileLocationVisibility(String deviceAdminPackage) {
    if (provisioningValues.isNull()) {
      return;
    }

    boolean visibility = isBulkEnrolmentPkiFileLocationVisible(deviceAdminPackage);
    if (!visibility) {
      provisioningValues.remove("pkiFileLocation");
      binding.customAttributesPkiFileLocation.setText("");
    } else {
      provisioningValues.put("pkiFileLocation",
          binding.customAttributesPkiFileLocation.getText().toString());
    }

    if (getView() == null) {
      return;
    }
    binding.customAttributePkiFileLocationContainer
        .setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  /**
   * Resets the failure marker together with every error message, so handlers stop clearing errors
   * until the next failed Continue.
   */
  private void clearAllErrorFields() {
    lastFailedTextField = null;
    binding.wifiSsidTil.setError(null);
    binding.wifiPasswordTil.setError(null);
    binding.daUrlPackageOption.daUrlTil.setError(null);
    binding.customAttributesPkiFileLocationTil.setError(null);
    binding.bulkEnrollmentUserTil.setError(null);
    binding.bulkEnrollmentServerTil.setError(null);
    binding.customAttributesKey1Til.setError(null);
    binding.customAttributesValue1Til.setError(null);
    binding.customAttributesKey2Til.setError(null);
    binding.customAttributesValue2Til.setError(null);
    binding.customAttributesKey3Til.setError(null);
    binding.customAttributesValue3Til.setError(null);
  }

  /**
   * Validation reads the widget text rather than the map, so it checks exactly what is on screen.
   * It also reads the currently selected app entry, which the URL field writes into.
   */
  private EditTextWrapper findMissingField() {
    DeviceAdminAppInfo deviceAdminAppInfo = this.deviceAdminAppInfoHolder
        .getDeviceAdminAppInfoList(getProvisioningMethodIndex())
        .get(getDeviceAdminAppIndex());

    InputValidator.FailedField failedField = InputValidator
        .validate(InputValidator.ValidateRequest.newBuilder()
            .setIsNfc(getProvisioningMethodIndex() == NFC_BUMP_METHOD_INDEX)
            .setIsWpa(binding.wifiSecurityTypeSpinner.getSelectedItemPosition() == WIFI_SECURITY_TYPE_WPA_INDEX)
            .setDeviceAdminAppInfo(deviceAdminAppInfo)
            .setWifiSsid(binding.wifiSsid.getText().toString())
            .setWifiPassword(binding.wifiPassword.getText().toString())
            .setUrl(editDeviceAdminAppUrl.getText().toString())
            .setBulkEnrollmentServer(binding.bulkEnrollmentServer.getText().toString())
            .setBulkEnrollmentToken(binding.bulkEnrollmentToken.getText().toString())
            .setBulkEnrollmentUser(binding.bulkEnrollmentUser.getText().toString())
            .setBulkEnrollmentQuickStart(binding.toggleBulkEnrollmentQuickStart.isChecked())
            .setCustomAttributesKey1(binding.customAttributesKey1.getText().toString())
            .setCustomAttributesValue1(binding.customAttributesValue1.getText().toString())
            .setCustomAttributesKey2(binding.customAttributesKey2.getText().toString())
            .setCustomAttributesValue2(binding.customAttributesValue2.getText().toString())
            .setCustomAttributesKey3(binding.customAttributesKey3.getText().toString())
            .setCustomAttributesValue3(binding.customAttributesValue3.getText().toString())
            .setCustomAttributesPkiFileLocation(
                binding.customAttributesPkiFileLocation.getText().toString())
            .build()
        );

    // Each failure maps to its layout, its edit field and the hint used in the error message. A
    // failure type without a case here returns null, so Continue would proceed.
    if (failedField != null) {
      switch (failedField) {
        case PKI_FILE_LOCATION:
          return new EditTextWrapper(binding.customAttributesPkiFileLocationTil,
              binding.customAttributesPkiFileLocation, getString(R.string.hint_valid_url));

        case WIFI_SSID:
          return new EditTextWrapper(binding.wifiSsidTil, binding.wifiSsid,
              getString(R.string.hint_wifi_ssid));

        case WIFI_PASSWORD:
          return new EditTextWrapper(binding.wifiPasswordTil, binding.wifiPassword,
              getString(R.string.hint_wifi_password));

        case DA_URL_EMPTY:
          return new EditTextWrapper(binding.daUrlPackageOption.daUrlTil, editDeviceAdminAppUrl,
              getString(R.string.hint_enter_hosted_uem_client_url));

        case DA_URL_INVALID:
          return new EditTextWrapper(binding.daUrlPackageOption.daUrlTil, editDeviceAdminAppUrl,
              getString(R.string.hint_valid_url));

        case BULK_ENROLLMENT_SERVER:
          return new EditTextWrapper(binding.bulkEnrollmentServerTil,
              binding.bulkEnrollmentServer, getString(R.string.hint_bulk_enrollment_server));

        case BULK_ENROLLMENT_USER:
          return new EditTextWrapper(binding.bulkEnrollmentUserTil, binding.bulkEnrollmentUser,
              getString(R.string.hint_bulk_enrollment_user));

        case CUSTOM_ATTRIBUTE_KEY1:
          return new EditTextWrapper(binding.customAttributesKey1Til, binding.customAttributesKey1,
              getString(R.string.custom_attributes_key_1));

        case CUSTOM_ATTRIBUTE_VALUE1:
          return new EditTextWrapper(binding.customAttributesValue1Til,
              binding.customAttributesValue1, getString(R.string.custom_attributes_value_1));

        case CUSTOM_ATTRIBUTE_KEY2:
          return new EditTextWrapper(binding.customAttributesKey2Til, binding.customAttributesKey2,
              getString(R.string.custom_attributes_key_2));

        case CUSTOM_ATTRIBUTE_VALUE2:
          return new EditTextWrapper(binding.customAttributesValue2Til,
              binding.customAttributesValue2, getString(R.string.custom_attributes_value_2));

        case CUSTOM_ATTRIBUTE_KEY3:
          return new EditTextWrapper(binding.customAttributesKey3Til, binding.customAttributesKey3,
              getString(R.string.custom_attributes_key_3));

        case CUSTOM_ATTRIBUTE_VALUE3:
          return new EditTextWrapper(binding.customAttributesValue3Til,
              binding.customAttributesValue3, getString(R.string.custom_attributes_value_3));
      }
    }

    return null;
  }

  /**
   * Errors are cleared first, then the mode is resolved, which may store a default mode. Every
   * widget is then set from the map. Setting text fires the watchers, which write the same values
   * back while the map is non-null.
   */
  private void populateLayout() {
    clearAllErrorFields();

    populateProvisioningModeView();

    // WiFi
    String wifiSsid = provisioningValues.get("android.app.extra.PROVISIONING_WIFI_SSID");
    // When the key is absent, setText(null) shows empty text, and the watcher then stores an empty
    // string under the key.
    binding.wifiSsid.setText(wifiSsid);
    String wifiPassword = provisioningValues.get("android.app.extra.PROVISIONING_WIFI_PASSWORD");
    binding.wifiPassword.setText(wifiPassword);
    String wifiSecurity = provisioningValues
        .get("android.app.extra.PROVISIONING_WIFI_SECURITY_TYPE");
    // Any stored security type other than "WPA", including none at all, selects the NONE row.
    if (WIFI_SECURITY_TYPE_WPA.equals(wifiSecurity)) {
      binding.wifiSecurityTypeSpinner
          .setSelection(WIFI_SECURITY_TYPE_WPA_INDEX);
    } else {
      binding.wifiSecurityTypeSpinner
          .setSelection(WIFI_SECURITY_TYPE_NONE_INDEX);
    }
    updateWifiPasswordLayoutVisibility();

    // Time zone and locale
    final String selectedTimeZone = provisioningValues
        .get("android.app.extra.PROVISIONING_TIME_ZONE");
    int index = getTimeZoneIndex(timezoneAdapter, selectedTimeZone);
    // A zone or locale not found in its adapter leaves the spinner on its current row.
    if (index >= 0) {
      binding.timezoneSpinner.setSelection(index);
    }

    final String selectedLocale =
        provisioningValues.get("android.app.extra.PROVISIONING_LOCALE");
    index = getLocaleIndex(localeAdapter, selectedLocale);
    if (index >= 0) {
      binding.localeSpinner.setSelection(index);
    }

    // Admin Extras

    String leaveAllSystemAppEnabled = provisioningValues
        .get("android.app.extra.PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED");
    binding.toggleSystemApps.setChecked(
        leaveAllSystemAppEnabled != null && Boolean.parseBoolean(leaveAllSystemAppEnabled));

    String devicePermissionGrantFlag = provisioningValues
        .get("android.app.extra.PROVISIONING_SENSORS_PERMISSION_GRANT_OPT_OUT");
    binding.toggleSensorPermissions
        .setChecked(
            devicePermissionGrantFlag != null && Boolean.parseBoolean(devicePermissionGrantFlag));

    String specificVendor = provisioningValues.get(EXTRA_PROVISIONING_VENDOR_TYPE);
    binding.realwearOption.toggleRealwear
        .setChecked(specificVendor != null && VendorType.REALWEAR.name().equals(specificVendor));

    //Bulk Enrollment Parameters
    String server = provisioningValues.get("server");
    binding.bulkEnrollmentServer.setText(server == null ? EMPTY_TEXT : server);
    String token = provisioningValues.get("token");
    binding.bulkEnrollmentToken.setText(token == null ? EMPTY_TEXT : token);
    String user = provisioningValues.get("user");
    binding.bulkEnrollmentUser.setText(user == null ? EMPTY_TEXT : user);
    String quickStart = provisioningValues.get("quickStart");
    binding.toggleBulkEnrollmentQuickStart
        .setChecked(quickStart != null && Boolean.parseBoolean(quickStart));

    //Custom Attributes
    String pkiFileLocation = provisioningValues.get("pkiFileLocation");
    binding.customAttributesPkiFileLocation
        .setText(pkiFileLocation == null ? EMPTY_TEXT : pkiFileLocation);
    String custom_attributes_key1 = provisioningValues.get("key1");
    binding.customAttributesKey1.setText(custom_attributes_key1 == null ? "" : custom_attributes_key1);
    String custom_attributes_value1 = provisioningValues.get("value1");
    binding.customAttributesValue1.setText(custom_attributes_value1 == null ? "" : custom_attributes_value1);
    String custom_attributes_key2 = provisioningValues.get("key2");
    binding.customAttributesKey2.setText(custom_attributes_key2 == null ? EMPTY_TEXT : custom_attributes_key2);
    String custom_attributes_value2 = provisioningValues.get("value2");
    binding.customAttributesValue2.setText(custom_attributes_value2 == null ? "" : custom_attributes_value2);
    String custom_attributes_key3 = provisioningValues.get("key3");
    binding.customAttributesKey3.setText(custom_attributes_key3 == null ? "" : custom_attributes_key3);
    String custom_attributes_value3 = provisioningValues.get("value3");
    binding.customAttributesValue3.setText(custom_attributes_value3 == null ? EMPTY_TEXT : custom_attributes_value3);

    DeviceAdminAppInfo deviceAdminAppInfo = getDeviceAdminAppInfo();

    // For the hosted UEM client, the visibility rule is keyed by the app name rather than the
    // package name, because isBulkEnrolmentPkiFileLocationVisible recognises it by that name.
    if (HOSTED_UEM_CLIENT.equals(deviceAdminAppInfo.getAppName())) {
      changeBulkEnrolmentPkiFileLocationVisibility(deviceAdminAppInfo.getAppName());
    } else {
      changeBulkEnrolmentPkiFileLocationVisibility(deviceAdminAppInfo.getPackageName());
    }

  }

  /**
   * Below Android 10 the stored index is returned as is. On newer versions NFC is never used: a
   * stored NFC index is rewritten to QR and the checksum is redone for QR. The nested call then
   * reads QR, so it does not recurse again. The result is always QR.
   */
  private int getProvisioningMethodIndex() {
    int index = sharedPrefApi.getInt("method_index", getDefaultProvisioningMethod());

    if (!isNfcAvailable()) {
      if (index == NFC_BUMP_METHOD_INDEX) {
        saveProvisioningMethod(QR_CODE_METHOD_INDEX);
        setChecksumInProvisioningValues();
      }
      index = QR_CODE_METHOD_INDEX;
    }

    return index;
  }

  private String getProvisioningMethod() {
    // Reads the display name from the method adapter at the current index; the index must stay
    // within the adapter's items.
    return provisioningMethodAdapter.getItem(getProvisioningMethodIndex());
  }

  private void showProvisioningMethodDialog() {
    new AlertDialog.Builder(activity)
        .setTitle(R.string.select_provisioning_method)
        .setSingleChoiceItems(provisioningMethodAdapter, getProvisioningMethodIndex(),
            (dialog, which) -> {
              Log.d(TAG, "Provisioning method index: " + which);
              ListView lw = ((AlertDialog) dialog).getListView();
              if (lw != null) {
                lw.setSelection(which);
                lw.setItemChecked(which, true);
              }
              updateProvisioningMethod(which);
              dialog.dismiss();
            }
        )
        .show();
  }

  private void updateProvisioningMethod(int indexForSpinner) {
    // The method is saved before the checksum and layout steps because each of them reads it back
    // from preferences. The app is then reset to the first entry of the new method's list.
    clearAllErrorFields();

    saveProvisioningMethod(indexForSpinner);
    setChecksumInProvisioningValues();
    updateProvisioningMethodLayout();
    //Device admin is always selected from index 0 when either QR or NFC bump is selected
    updateDeviceAdminApp(0);
    updateWifiPasswordLayoutVisibility();
  }

  private void saveProvisioningMethod(int indexForSpinner) {
    sharedPrefApi.store("method_index", indexForSpinner);
  }

  private void updateProvisioningMethodLayout() {
    binding.methodOption.methodName.setText(getProvisioningMethod());
  }

  private void setChecksumInProvisioningValues() {
    // No need to set/reset checksum in provisioning values if config file is present.
    if (ContextHolder.isDebuggable() && ProvisioningValuesLoader
        .isConfigFilePresent()) {
      Log.e(TAG, "setChecksumInProvisioningValues - skipping - config file is present");
      return;
    }

    // reset checksum for new provisioning method
    provisioningValues.put("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM", null);

    boolean isNfcBumpSelected = getProvisioningMethodIndex() == NFC_BUMP_METHOD_INDEX;
    // NFC bump uses the app's SHA-1 checksum and QR code uses its SHA-256 checksum. A missing
    // SHA-1 value starts the checksum loader; a missing SHA-256 value is stored as null.
    String checksum = isNfcBumpSelected ?
        getDeviceAdminAppInfo().getPackageSha1Checksum() :
        getDeviceAdminAppInfo().getPackageSha256Checksum();

    // A missing NFC bump checksum is loaded asynchronously
    if (checksum == null && isNfcBumpSelected) {
      Log.d(TAG, "setChecksumInProvisioningValues - restarting PackageChecksumLoader");
      getLoaderManager().restartLoader(LOADER_PACKAGE_CHECKSUMS, null, this);
    } else {
      Log.d(TAG, "setChecksumInProvisioningValues - setting checksum");
      provisioningValues.put("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM",
          checksum);
    }
  }

  private void updateWifiPasswordLayoutVisibility() {
    // Show password prompt when WPA is selected
    if (binding.wifiSecurityTypeSpinner.getSelectedItemId() != WIFI_SECURITY_TYPE_NONE_INDEX) {
      binding.wifiPasswordLayout.setVisibility(View.VISIBLE);
    }
  }

  private ArrayAdapter<String> constructWifiSecurityTypeAdapter(Context context,
      final int layoutId, final int fieldId) {

    List<String> wifiSecurityType = new ArrayList<>(2);
    wifiSecurityType.add(WIFI_SECURITY_TYPE_NONE);
    wifiSecurityType.add(WIFI_SECURITY_TYPE_WPA);

    final LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Only the closed spinner view is customised: the inflated TextView is kept in the view's tag
    // so recycled views skip findViewById. The drop-down rows use the resource set by the caller.
    return new ArrayAdapter<String>(context, layoutId, fieldId, wifiSecurityType) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
          convertView = layoutInflater.inflate(layoutId, parent, false);
          textView = convertView.findViewById(fieldId);
          convertView.setTag(textView);
        } else {
          textView = (TextView) convertView.getTag();
        }
        String securityType = getItem(position);
        textView.setText(securityType);
        return convertView;
      }
    };
  }

  private SimpleAdapter constructTimeZoneAdapter(Context context, int layoutId) {
    // Raw types are used because SimpleAdapter takes a list of maps keyed by the column names in
    // "from".
    List list = new ZoneParser().getZones(context);
    Collections.sort(list, new ZoneComparator());

    String[] from = new String[]{KEY_ID_MOD, KEY_TZ_TEXT};
    return new SimpleAdapter(
        context,
        list,
        layoutId,
        from,
        new int[]{
            R.id.title_text_view,
            R.id.text2
        }
    );
  }

  /**
   * Linear scan over the zone maps comparing their "id" entries. A null id or no match gives -1.
   */
  private int getTimeZoneIndex(SimpleAdapter adapter, String timeZoneId) {
    int indexFound = EMPTY_INDEX;
    if (timeZoneId == null) {
      return indexFound;
    }
    int count = adapter.getCount();
    for (int position = 0; position < count; position++) {
      HashMap item = (HashMap) adapter.getItem(position);
      if (timeZoneId.equals(item.get(KEY_ID))) {
        indexFound = position;
        break;
      }
    }
    return indexFound;
  }

  // builds an adapter over all locales available in the system
  private ArrayAdapter<LocaleInfo> constructLocaleAdapter(Context context,
      final int layoutId, final int fieldId) {
    List<LocaleInfo> allLocales = getAllLocales();

    final LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Each row shows the title-cased name and renders it with the row's own locale, so scripts
    // display in their own form.
    return new ArrayAdapter<LocaleInfo>(context, layoutId, fieldId, allLocales) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
          convertView = layoutInflater.inflate(layoutId, parent, false);
          textView = convertView.findViewById(fieldId);
          convertView.setTag(textView);
        } else {
          textView = (TextView) convertView.getTag();
        }
        LocaleInfo localeInfo = getItem(position);
        textView.setText(localeInfo.toString());
        textView.setTextLocale(localeInfo.getLocale());
        return convertView;
      }
    };
  }

  /**
   * Compares against Locale.toString(), the same form onLocaleItemSelected stores. For example, a
   * stored "fr_FR" finds the row whose locale prints as "fr_FR", and a null name gives -1.
   */
  private int getLocaleIndex(ArrayAdapter<LocaleInfo> adapter, String localeName) {
    int indexFound = EMPTY_INDEX;
    if (localeName == null) {
      return indexFound;
    }
    int count = adapter.getCount();
    for (int position = 0; position < count; position++) {
      if (localeName.equals(adapter.getItem(position).getLocale().toString())) {
        indexFound = position;
        break;
      }
    }
    return indexFound;
  }

  private List<LocaleInfo> getAllLocales() {
    ArrayList<LocaleInfo> localeList = new ArrayList<>();
    Locale[] availableLocales = Locale.getAvailableLocales();

    for (Locale locale : availableLocales) {
      // Only locales for which LocaleInfo yields a language and country are listed. Each is named
      // in its own language, for example a French locale by its French display name.
      if (LocaleInfo.getLanguageAndCountry(locale) != null) {
        localeList.add(
            new LocaleInfo(StringUtils.toTitleCase(locale.getDisplayName(locale)), locale));
      }
    }
    if (localeList.isEmpty()) {
      // An empty result is an immutable list; a non-empty one is sorted by LocaleInfo's natural
      // order before the adapter is built.
      return Collections.emptyList();
    } else {
      Collections.sort(localeList);
      return localeList;
    }
  }

  private int getDeviceAdminAppIndex() {

    // Index into the current method's app list, stored when the app dialog or a reset selects a
    // row; it defaults to 0.
    return sharedPrefApi.getInt("da_app_index", 0);
  }

  private int getDeviceAdminAppByUrlCheckedIndex() {
    // The child position stored by the radio group listener; 0 by default, which maps to the mw
    // button.
    return sharedPrefApi.getInt("da_app_by_url_checked_index", 0);
  }

  /**
   * This reverses the index stored by the radio group listener. An index outside 0..2 gives
   * View.NO_ID, and RadioGroup.check(View.NO_ID) clears the selection.
   */
  private int getDeviceAdminAppByUrlCheckedId() {
    int id = View.NO_ID;
    switch (getDeviceAdminAppByUrlCheckedIndex()) {
      case 0:
        id = R.id.mw_radio_btn;
        break;
      case 1:
        id = R.id.go_radio_btn;
        break;
      case 2:
        id = R.id.at_work_radio_btn;
        break;
    }
    return id;
  }

  private DeviceAdminAppInfo getDeviceAdminAppInfo() {
    int methodIndex = getProvisioningMethodIndex();
    int daAppIndex = getDeviceAdminAppIndex();

    // The URL entry is not offered for NFC bump; fall back to the first app
    if (methodIndex == NFC_BUMP_METHOD_INDEX && daAppIndex
        == DEVICE_ADMIN_APP_URL_INDEX_IN_LIST) {
      return deviceAdminAppInfoHolder.getDeviceAdminAppInfoList(methodIndex).get(0);
    }

    return deviceAdminAppInfoHolder.getDeviceAdminAppInfoList(methodIndex)
        .get(daAppIndex);
  }

  private void showDeviceAdminAppsDialog() {
    new AlertDialog.Builder(activity)
        .setTitle(R.string.select_app_for_target_device)
        .setSingleChoiceItems(deviceAdminAppInfoAdapter, getDeviceAdminAppIndex(),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "Device Admin app index: " + which);
                ListView lw = ((AlertDialog) dialog).getListView();
                if (lw != null) {
                  lw.setSelection(which);
                  lw.setItemChecked(which, true);
                }
                updateDeviceAdminApp(which);
                dialog.dismiss();
              }
            }
        )
        .show();
  }

  /**
   * The index is stored first because updateDeviceAdminAppLayout and the checksum loader read the
   * app back from preferences.
   */
  private void updateDeviceAdminApp(int indexForSpinner) {
    sharedPrefApi.store("da_app_index", indexForSpinner);
    updateDeviceAdminAppLayout();
    Log.d(TAG, "updateDeviceAdminApp - restartLoader for checksum");
    getLoaderManager().restartLoader(LOADER_PACKAGE_CHECKSUMS, null, this);
  }

  /**
   * Maps the radio button to an app index: mw to 0, go to 1, at work to 5.
   */
  private void updateDeviceAdminAppWhenCustomUrlIsSelected(int daUrlRadioBtnId) {
    int daIndex;
    switch (daUrlRadioBtnId) {
      case R.id.mw_radio_btn:
        daIndex = DEVICE_ADMIN_APP_MW_INDEX_IN_LIST;
        break;
      case R.id.go_radio_btn:
        daIndex = 1;
        break;
      case R.id.at_work_radio_btn:
        daIndex = DEVICE_ADMIN_APP_AT_WORK_INDEX_IN_LIST;
        break;
      default:
        // Only the three radio button ids are accepted; any other id, including View.NO_ID for
        // "nothing checked", throws.
        throw new IllegalArgumentException("Unsupported item");
    }

    int methodIndex = getProvisioningMethodIndex();
    DeviceAdminAppInfo deviceAdminAppInfo = deviceAdminAppInfoHolder
        .getDeviceAdminAppInfoList(methodIndex).get(daIndex);
    final String signatureChecksum = deviceAdminAppInfo.getSignatureChecksum();
    final String packageName = deviceAdminAppInfo.getPackageName();

    // The custom URL entry at DEVICE_ADMIN_APP_URL_INDEX_IN_LIST takes the signature checksum and
    // package name of the app picked in the radio group. Those source indexes are positions in
    // the same method's list.
    deviceAdminAppInfoHolder
        .getDeviceAdminAppInfoList(methodIndex)
        .get(DEVICE_ADMIN_APP_URL_INDEX_IN_LIST)
        .setSignatureChecksum(signatureChecksum);

    deviceAdminAppInfoHolder
        .getDeviceAdminAppInfoList(methodIndex)
        .get(DEVICE_ADMIN_APP_URL_INDEX_IN_LIST)
        .setPackageName(packageName);

    // Visibility is decided from the copied package name, so for example choosing go hides and
    // clears the PKI file location.
    changeBulkEnrolmentPkiFileLocationVisibility(packageName);
  }

  private void updateDeviceAdminAppLayout() {
    // Resolved through getDeviceAdminAppInfo, so under NFC bump the URL entry is shown as the
    // first app.
    DeviceAdminAppInfo deviceAdminAppInfo = getDeviceAdminAppInfo();
    binding.daPackageOption.daIcon
        .setImageDrawable(deviceAdminAppInfo.getIconDrawable());
    binding.daPackageOption.daName.setText(deviceAdminAppInfo.getAppName());

    // Custom attributes are hidden for the GO and at-work packages and shown for every other app.
    if (ELRERO_GO_PACKAGE.equals(deviceAdminAppInfo.getPackageName()) || AT_WORK_EMM_PACKAGE
        .equals(deviceAdminAppInfo.getPackageName())) {
      binding.customAttributesContainer.setVisibility(View.GONE);
    } else {
      binding.customAttributesContainer.setVisibility(View.VISIBLE);
    }

    // The URL row appears only with QR code: with the radio group for the hosted UEM client, and
    // without it for MDMPP.
    if (getProvisioningMethodIndex() == QR_CODE_METHOD_INDEX) {
      if (deviceAdminAppInfo.getAppName().equals(getString(R.string.hosted_uem_client))) {
        deviceAdminAppUrlLayout.setVisibility(View.VISIBLE);
        binding.daUrlPackageOption.daUrlRadioGroup.setVisibility(View.VISIBLE);
        editDeviceAdminAppUrl.setText(EMPTY_TEXT);
        // The saved radio index is turned back into a button id and checked. A RadioGroup does not
        // notify when that id is already checked, so the data copy is also made here directly.
        int checkedCustomUrlIndex = getDeviceAdminAppByUrlCheckedId();
        binding.daUrlPackageOption.daUrlRadioGroup.check(checkedCustomUrlIndex);
        updateDeviceAdminAppWhenCustomUrlIsSelected(checkedCustomUrlIndex);
      } else if (deviceAdminAppInfo.getAppName().equals(APP_FOR_PROVISIONING_MDMPP)) {
        editDeviceAdminAppUrl.setText(EMPTY_TEXT);
        deviceAdminAppUrlLayout.setVisibility(View.VISIBLE);
        binding.daUrlPackageOption.daUrlRadioGroup.setVisibility(View.GONE);
        changeBulkEnrolmentPkiFileLocationVisibility(deviceAdminAppInfo.getPackageName());
      } else {
        deviceAdminAppUrlLayout.setVisibility(View.GONE);
        changeBulkEnrolmentPkiFileLocationVisibility(deviceAdminAppInfo.getPackageName());
      }
    } else {
      deviceAdminAppUrlLayout.setVisibility(View.GONE);
      changeBulkEnrolmentPkiFileLocationVisibility(deviceAdminAppInfo.getPackageName());
    }
  }

  private int getDefaultProvisioningMethod() {
    if (isNfcAvailable()) {
      return NFC_BUMP_METHOD_INDEX;
    }
    return QR_CODE_METHOD_INDEX;
  }

  private boolean isNfcAvailable() {
    // NFC bump is offered only below API level 29 (Android 10); from there on QR code is used.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
  }

  private void setupProvisionMethodView(View view) {
    binding.methodOption.getRoot().setOnClickListener(this);

    // adjust the title color when NFC bump is not available (Android 10+)
    if (isNfcAvailable()) {
      return;
    }
    binding.methodOption.provisioningMethodTitle
        .setTextColor(ContextCompat.getColor(activity, R.color.text_black));
  }

  private void onProvisionMethodViewClicked() {
    // On Android 10 and above the method row only shows a toast, so QR code stays selected.
    if (isNfcAvailable()) {
      showProvisioningMethodDialog();
    } else {
      UiUtils.showToast(
          getString(R.string.provisioning_fragment_nfc_error), Toast.LENGTH_LONG);
    }
  }

  private void populateProvisioningModeView() {
    List<ProvisioningMode> provisioningModes = modeProvider.getModes();
    ProvisioningMode mode = getProvisioningMode(provisioningModes);

    // getProvisioningMode always returns an element of this list, so indexOf finds a valid row.
    binding.provisioningModeSpinner.setSelection(provisioningModes.indexOf(mode));

    changeBulkEnrolmentTokenVisibility(mode);
  }

  /**
   * A stored mode whose int value matches a provider mode is returned. When the value is missing,
   * converts to -1 or matches nothing, the first mode is returned and also written into the map.
   * For example, a stored "2" returns the mode with value 2 if there is one.
   */
  private ProvisioningMode getProvisioningMode(List<ProvisioningMode> modes) {
    String modeValue = provisioningValues.get("android.app.extra.PROVISIONING_MODE");
    int modeValueInt = IntUtils.toInt(modeValue, DEFAULT_INT_VALUE);

    if (modeValueInt != DEFAULT_INT_VALUE) {
      for (ProvisioningMode mode : modes) {
        if (mode.getModeValue() == modeValueInt) {
          return mode;
        }
      }
    }

    if (modes.isEmpty()) {
      throw new IllegalArgumentException("Provisioning mode values should not be empty");
    }

    ProvisioningMode defaultMode = modes.get(0);
    saveProvisioningMode(defaultMode);

    return defaultMode;
  }

  private void saveProvisioningMode(ProvisioningMode mode) {
    // The mode is stored as its decimal int string, the form getProvisioningMode parses back.
    provisioningValues.put("android.app.extra.PROVISIONING_MODE",
        Integer.toString(mode.getModeValue()));
    changeBulkEnrolmentTokenVisibility(mode);
  }

  private void onContinueButtonClicked() {
    // Storing the result also turns on the error clearing in the text handlers once a field has
    // failed.
    lastFailedTextField = findMissingField();

    if (lastFailedTextField == null) {
      clearAllErrorFields();
      if (getProvisioningMethodIndex() == NFC_BUMP_METHOD_INDEX) {
        startProvisioningActivity(NfcBumpActivity.class);
      } else {
        startProvisioningActivity(QrCodeActivity.class);
      }
    } else {
      // The error names the missing field through its hint, and focus moves to that field.
      lastFailedTextField.getParent()
          .setError(getString(R.string.empty_field_error, lastFailedTextField.getHint()));

      lastFailedTextField.getEditText().requestFocus();
    }
  }

  private void startProvisioningActivity(final Class<?> activityClass) {
    boolean isValuesValid = true;
    String checksum = null;

    // NFC bump requires a checksum in the map. QR code is launched without that check once the map
    // is loaded.
    if (provisioningValues.isNull()) {
      Log.e(TAG, "startProvisioningActivity: provisioning values are null");
      isValuesValid = false;
    } else if (activityClass == NfcBumpActivity.class) {
      // Ensure that provisioning values has checksum field.
      checksum = provisioningValues
          .get("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM");

      if (checksum == null) {
        Log.e(TAG, "startProvisioningActivity: checksum is null");
        isValuesValid = false;
      }
    }

    // Error Handling
    if (!isValuesValid) {
      Toast.makeText(activity, R.string.checksum_error, Toast.LENGTH_LONG).show();
      return;
    }

    // Show checksum length toast message when config file is present
    if (activityClass == NfcBumpActivity.class && ContextHolder.isDebuggable()
        && ProvisioningValuesLoader.isConfigFilePresent()) {
      // Only for a debuggable build reading a config file: a checksum of 31 or more characters
      // shows the SHA-256 message, a shorter one the SHA-1 message. A non-null checksum is
      // guaranteed here by the NFC check above.
      int textId = checksum.length() > 30 ? R.string.checksum_sha256 : R.string.checksum_sha1;
      Toast.makeText(activity, textId, Toast.LENGTH_SHORT).show();
    }

    Intent provisioningIntent = new Intent(activity, activityClass);
    // The activity receives the map from getAll() under the same "values" key used for saved
    // state.
    provisioningIntent.putExtra(EXTRA_PROVISIONING_VALUES, provisioningValues.getAll());

    startActivity(provisioningIntent);
  }
}

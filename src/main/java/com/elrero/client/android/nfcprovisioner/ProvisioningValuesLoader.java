/*
 * Builds the map of provisioning values on the loader's background thread by merging three sources
 * in a fixed order. The first source is a config file in the external files dir, read only when
 * the app is debuggable. Shared preferences come next, then values taken from the device and the
 * device admin app info. Because the later two sources write through putIfMissing, the first
 * source to supply a key wins, and defaults only fill gaps. The system step also downloads both
 * package checksums and stores them back into the shared DeviceAdminAppInfo. The loader reloads on
 * every start and drops results that arrive after a reset.
 */
package com.elrero.client.android.nfcprovisioner;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.loader.content.AsyncTaskLoader;

import com.elrero.client.android.common.NetworkUtils;
import com.elrero.client.android.common.logger.Log;
import com.elrero.client.android.nfcprovisioner.utils.UiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ProvisioningValuesLoader extends AsyncTaskLoader<Map<String, String>> {
  private static final String TAG = "Prov-ProvValuesLoader";
  private static final String CONFIG_FILE_NAME = "nfcprovisioning.txt";

  /**
   * Used only to choose which package checksum goes into the map, by comparing it with the NFC
   * bump index.
   */
  private final int provisioningMethodIndex;
  /**
   * Supplies the package name, download location, checksum URLs and signature checksum;
   * loadSystemValues also writes the fetched checksums back into it.
   */
  private final DeviceAdminAppInfo deviceAdminAppInfo;
  private final SharedPreferencesApi sharedPrefApi;

  ProvisioningValuesLoader(
      Context context,
      int provisioningMethodIndex,
      DeviceAdminAppInfo deviceAdminAppInfo,
      SharedPreferencesApi sharedPrefApi) {
    super(context);
    this.provisioningMethodIndex = provisioningMethodIndex;
    this.deviceAdminAppInfo = deviceAdminAppInfo;
    this.sharedPrefApi = sharedPrefApi;
  }

  /**
   * Checks only that the file exists in the external files dir, and returns false when that dir is
   * unavailable. Unlike loadInBackground, it ignores whether the app is debuggable, so a true
   * result does not mean the file will be read.
   */
  static boolean isConfigFilePresent() {
    File externalFilesDir = ContextHolder.get().getExternalFilesDir(null);
    return ((externalFilesDir != null) && new File(externalFilesDir, CONFIG_FILE_NAME)
        .exists());
  }

  @Override
  public Map<String, String> loadInBackground() {
    // Order matters here. The config file uses plain put and runs first, while the later steps add
    // only keys not yet set. So file values beat shared preferences, which in turn beat system
    // defaults.
    HashMap<String, String> fieldvalues = new HashMap<>();
    if (ContextHolder.isDebuggable()) {
      loadConfigFileFromDisk(fieldvalues);
    }
    loadFromSharedPreferences(fieldvalues);
    loadSystemValues(fieldvalues);
    return fieldvalues;
  }

  @Override
  public void deliverResult(Map<String, String> result) {
    // A result that finishes after the loader was reset is discarded instead of reaching the
    // callbacks.
    if (isReset()) {
      return;
    }
    super.deliverResult(result);
  }

  @Override
  protected void onStartLoading() {
    // No result is cached, so every start runs a full load again, including both checksum
    // downloads.
    forceLoad();
  }

  @Override
  protected void onStopLoading() {
    cancelLoad();
  }

  @Override
  protected void onReset() {
    super.onReset();
    // Cancels any background load still running once the loader is reset.
    onStopLoading();
  }

  // Reads the device admin values from the config file in the external files dir.
  @SuppressWarnings("ConstantConditions")
  private void loadConfigFileFromDisk(HashMap<String, String> fieldvalues) {
    File externalFilesDir = ContextHolder.get().getExternalFilesDir(null);
    if (externalFilesDir == null) {
      Log.e(TAG, "getExternalFilesDir() returned null, can't read config file");
      return;
    }
    // A missing dir is created, and if mkdirs fails the load stops here. A freshly created dir
    // still holds no config file, so the existence check below then returns.
    if (!externalFilesDir.exists() && !externalFilesDir.mkdirs()) {
      Log.e(TAG, "External dir doesn't exist and mkdirs failed: " + externalFilesDir
          .getAbsolutePath());
      return;
    }
    File file = new File(externalFilesDir, CONFIG_FILE_NAME);
    if (!file.exists()) {
      Log.i(TAG, "Config file not found at: " + file.getAbsolutePath());
      return;
    }

    Log.i(TAG, "Loading config file: " + file.getAbsolutePath());
    UiUtils.showToast("Reading " + CONFIG_FILE_NAME, Toast.LENGTH_SHORT);
    try {
      loadFromFile(fieldvalues, file);
    } catch (IOException e) {
      e.printStackTrace();
      Log.e(TAG, "Error loading data from " + file.getAbsolutePath(), e);
    }
  }

  private void loadFromFile(HashMap<String, String> fieldvalues, File file) throws IOException {
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(file));
      String line;
      while ((line = br.readLine()) != null) {
        // Lines starting with '#' and lines without '=' are skipped without logging.
        if (line.startsWith("#")) {
          continue;
        }
        // Splits at the first '=' only, so a value may contain '=': the line 'k=a=b' gives key 'k'
        // and value 'a=b'. Nothing is trimmed, so ' k=v' yields the key ' k', which fails the
        // check below and is dropped.
        int separator = line.indexOf("=");
        if (separator < 0) {
          continue;
        }
        String key = line.substring(0, separator);
        String value = line.substring(separator + 1);
        // Only these four device admin keys are accepted from the file; any other key is logged as
        // dropped and never reaches the map.
        if ("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME".equals(key)
            || "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION".equals(key)
            || "android.app.extra.PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM".equals(key)
            || "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM".equals(key)) {
          fieldvalues.put(key, value);
          Log.i(TAG, "   " + key + "=" + value);
        } else {
          Log.e(TAG, "   " + key + "=" + value + ": DROPPED - use the Provisioner UI to set this " +
              "field");
        }
      }
    } finally {
      // The reader is closed even when readLine throws, and the IOException still propagates to
      // loadConfigFileFromDisk.
      if (br != null) {
        br.close();
      }
    }
  }

  private void loadFromSharedPreferences(HashMap<String, String> fieldvalues) {
    Log.i(TAG, "Loading shared preferences");
    // Each key is copied only if it is stored and not already in the map, so in a debuggable build
    // the config file's device admin keys take precedence over saved preferences.
    putIfMissingAndFoundInSharedPrefs(fieldvalues,
        "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME");
    putIfMissingAndFoundInSharedPrefs(fieldvalues,
        "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION");
    putIfMissingAndFoundInSharedPrefs(fieldvalues,
        "android.app.extra.PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM");
    putIfMissingAndFoundInSharedPrefs(fieldvalues,
        "android.app.extra.PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED");
    putIfMissingAndFoundInSharedPrefs(fieldvalues,
        "android.app.extra.PROVISIONING_SENSORS_PERMISSION_GRANT_OPT_OUT");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "android.app.extra.PROVISIONING_LOCALE");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "android.app.extra.PROVISIONING_TIME_ZONE");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "android.app.extra.PROVISIONING_WIFI_SSID");
    putIfMissingAndFoundInSharedPrefs(fieldvalues,
        "android.app.extra.PROVISIONING_WIFI_SECURITY_TYPE");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "android.app.extra.PROVISIONING_MODE");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "server");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "token");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "user");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "quickStart");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "pkiFileLocation");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "key1");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "value1");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "key2");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "value2");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "key3");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "value3");
    putIfMissingAndFoundInSharedPrefs(fieldvalues, "vendor_type");
  }

  private void putIfMissingAndFoundInSharedPrefs(HashMap<String, String> fieldvalues, String
      key) {
    // The hasKey check matters. Without it, the empty default would be inserted for every unsaved
    // key, and putIfMissing would then block the fallbacks in loadSystemValues.
    if (sharedPrefApi.hasKey(key)) {
      putIfMissing(fieldvalues, key, sharedPrefApi.getString(key, ""));
    }
  }

  private void loadSystemValues(HashMap<String, String> fieldvalues) {
    Context appContext = getContext().getApplicationContext();

    Log.i(TAG, "Loading system values");
    // Both checksums are fetched over the network on every load, even when the map already holds a
    // checksum from the file or preferences. These blocking calls run on the loader's background
    // thread.
    final String sha1Url = deviceAdminAppInfo.getPackageSha1ChecksumLocation();
    String sha1 = NetworkUtils.getDataFromUrl(appContext, sha1Url);
    deviceAdminAppInfo.setPackageSha1Checksum(sha1);
    final String sha256Url = deviceAdminAppInfo.getPackageSha256ChecksumLocation();
    String sha256 = NetworkUtils.getDataFromUrl(appContext, sha256Url);
    deviceAdminAppInfo.setPackageSha256Checksum(sha256);

    // From here on, each value is only a fallback for keys that neither the file nor shared
    // preferences supplied.
    putIfMissing(fieldvalues, "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME",
        deviceAdminAppInfo.getPackageName());

    putIfMissing(fieldvalues,
        "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_DOWNLOAD_LOCATION",
        deviceAdminAppInfo.getPackageDownloadLocation());

    // NFC bump uses the SHA-1 checksum; every other method uses SHA-256.
    String checksum = provisioningMethodIndex == ProvisioningFragment.NFC_BUMP_METHOD_INDEX
        ? deviceAdminAppInfo.getPackageSha1Checksum()
        : deviceAdminAppInfo.getPackageSha256Checksum();
    putIfMissing(fieldvalues, "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM",
        checksum);

    putIfMissing(fieldvalues, "android.app.extra.PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM",
        deviceAdminAppInfo.getSignatureChecksum());

    // Both flags default to the string 'false', because every value in the map is text.
    putIfMissing(fieldvalues, "android.app.extra.PROVISIONING_LEAVE_ALL_SYSTEM_APPS_ENABLED",
        "false");

    putIfMissing(fieldvalues, "android.app.extra.PROVISIONING_SENSORS_PERMISSION_GRANT_OPT_OUT",
        "false");

    // From API 24 the configuration holds a locale list, whose first entry is the primary locale.
    // Older releases use the single deprecated locale field. toString gives a form such as
    // 'en_US'.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      putIfMissing(fieldvalues, "android.app.extra.PROVISIONING_LOCALE",
          appContext.getResources().getConfiguration().getLocales().get(0).toString());
    } else {
      putIfMissing(fieldvalues, "android.app.extra.PROVISIONING_LOCALE",
          appContext.getResources().getConfiguration().locale.toString());
    }

    // The device's default time zone ID, for example 'America/New_York'.
    putIfMissing(fieldvalues, "android.app.extra.PROVISIONING_TIME_ZONE",
        TimeZone.getDefault().getID());
  }

  private static String trimSsid(String ssid) {
    int begin = ssid.startsWith("\"") ? 1 : 0;
    int end = ssid.endsWith("\"") ? 1 : 0;
    return ssid.substring(begin, ssid.length() - end);
  }

  /**
   * Presence is decided by containsKey, so a key already mapped to null or '' is kept and not
   * replaced.
   */
  private static <K, V> void putIfMissing(HashMap<K, V> map, K key, V value) {
    if (!map.containsKey(key)) {
      // Only the key is logged; values may hold credentials such as the token.
      Log.i(TAG, "   putIfMissing: " + key);
      map.put(key, value);
    }
  }
}

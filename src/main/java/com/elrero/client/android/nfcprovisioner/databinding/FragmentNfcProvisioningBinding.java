/*
 * Wraps the fragment_nfc_provisioning layout so callers reach its views through typed final fields
 * instead of repeated id lookups. Control enters through an inflate overload, which inflates the
 * layout and passes the root to bind, or through bind directly on a view inflated elsewhere. bind
 * resolves each required child by id in a fixed order and hands four sub-layouts to their own
 * binding classes. It then either returns a fully populated instance or throws, naming the first
 * id it could not find. After construction no field is reassigned, so an instance stays tied to
 * the one view tree it was bound from.
 */
package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.elrero.client.android.nfcprovisioner.R;

/**
 * ViewBinding wrapper for nfc provisioning layout.
 */
public final class FragmentNfcProvisioningBinding implements ViewBinding {
    /**
     * Root of the bound tree. It is private and handed out through getRoot, which satisfies the
     * ViewBinding interface; the public fields below cover the rest of the tree.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set once in the constructor and never null afterwards, like every public field here. The
     * constructor is private and only bind calls it, and bind throws instead of constructing when
     * any lookup comes back null.
     */
    @NonNull
    public final LinearLayout bottomBar;

    /**
     * The bulk-enrollment server, token and user inputs each come as a triple: an EditText, a
     * TextInputLayout under the matching _til id, and a RelativeLayout under the _til_container
     * id. The three are separate lookups, so a layout edit that drops any one of them makes bind
     * fail.
     */
    @NonNull
    public final EditText bulkEnrollmentServer;

    @NonNull
    public final TextInputLayout bulkEnrollmentServerTil;

    @NonNull
    public final RelativeLayout bulkEnrollmentServerTilContainer;

    @NonNull
    public final TextView bulkEnrollmentTitle;

    @NonNull
    public final EditText bulkEnrollmentToken;

    @NonNull
    public final TextInputLayout bulkEnrollmentTokenTil;

    @NonNull
    public final RelativeLayout bulkEnrollmentTokenTilContainer;

    @NonNull
    public final EditText bulkEnrollmentUser;

    @NonNull
    public final TextInputLayout bulkEnrollmentUserTil;

    @NonNull
    public final RelativeLayout bulkEnrollmentUserTilContainer;

    /**
     * Held as a reference only. This class attaches no listener, so click handling is set up by
     * whatever code holds the binding.
     */
    @NonNull
    public final Button buttonContinue;

    /**
     * The custom-attribute section is three numbered key/value slots plus one PKI file location
     * input. Each slot has its own container, EditText and TextInputLayout, held as separate named
     * fields rather than an array. Adding a fourth slot therefore means a new field, constructor
     * parameter, assignment and lookup, kept in the same positions in each list.
     */
    @NonNull
    public final RelativeLayout customAttributeKeyContainer1;

    @NonNull
    public final RelativeLayout customAttributeKeyContainer2;

    @NonNull
    public final RelativeLayout customAttributeKeyContainer3;

    @NonNull
    public final RelativeLayout customAttributePkiFileLocationContainer;

    @NonNull
    public final TextView customAttributeTitle;

    @NonNull
    public final RelativeLayout customAttributeValueContainer1;

    @NonNull
    public final RelativeLayout customAttributeValueContainer2;

    @NonNull
    public final RelativeLayout customAttributeValueContainer3;

    /**
     * Found under an id written in camel case, unlike the snake-case ids around it. The layout id
     * and the R.id name in bind must stay spelled identically.
     */
    @NonNull
    public final LinearLayout customAttributesContainer;

    @NonNull
    public final EditText customAttributesKey1;

    @NonNull
    public final TextInputLayout customAttributesKey1Til;

    @NonNull
    public final EditText customAttributesKey2;

    @NonNull
    public final TextInputLayout customAttributesKey2Til;

    @NonNull
    public final EditText customAttributesKey3;

    @NonNull
    public final TextInputLayout customAttributesKey3Til;

    @NonNull
    public final EditText customAttributesPkiFileLocation;

    @NonNull
    public final TextInputLayout customAttributesPkiFileLocationTil;

    @NonNull
    public final EditText customAttributesValue1;

    @NonNull
    public final TextInputLayout customAttributesValue1Til;

    @NonNull
    public final EditText customAttributesValue2;

    @NonNull
    public final TextInputLayout customAttributesValue2Til;

    @NonNull
    public final EditText customAttributesValue3;

    @NonNull
    public final TextInputLayout customAttributesValue3Til;

    /**
     * A nested binding rather than a View. It is built by DaPackageLayoutBinding.bind from the
     * view found under R.id.da_package_option, so its inner views are reached through this object.
     * The same holds for daUrlPackageOption, methodOption and realwearOption.
     */
    @NonNull
    public final DaPackageLayoutBinding daPackageOption;

    @NonNull
    public final DaUrlPackageLayoutBinding daUrlPackageOption;

    /**
     * No adapter, listener or selection is set on any of the four spinners here. What they show
     * comes from the layout or from code that uses this binding.
     */
    @NonNull
    public final Spinner localeSpinner;

    @NonNull
    public final MethodLayoutBinding methodOption;

    @NonNull
    public final Spinner provisioningModeSpinner;

    @NonNull
    public final RealwearLayoutBinding realwearOption;

    @NonNull
    public final Spinner timezoneSpinner;

    /**
     * The checked state of the three checkboxes is whatever the layout declares until other code
     * changes it. This class only stores the references.
     */
    @NonNull
    public final CheckBox toggleBulkEnrollmentQuickStart;

    @NonNull
    public final RelativeLayout toggleBulkEnrollmentQuickStartContainer;

    @NonNull
    public final CheckBox toggleSensorPermissions;

    @NonNull
    public final CheckBox toggleSystemApps;

    @NonNull
    public final TextView wifiDetails;

    /**
     * The Wi-Fi password and SSID inputs follow the same triple pattern as the bulk-enrollment
     * inputs. The difference is that the outer RelativeLayout is found under a _layout id rather
     * than a _container id.
     */
    @NonNull
    public final EditText wifiPassword;

    @NonNull
    public final RelativeLayout wifiPasswordLayout;

    @NonNull
    public final TextInputLayout wifiPasswordTil;

    /**
     * Typed as plain View because nothing beyond View is needed, so bind assigns the lookup result
     * without a narrower type.
     */
    @NonNull
    public final View wifiSecurityTypeDivider;

    @NonNull
    public final Spinner wifiSecurityTypeSpinner;

    @NonNull
    public final EditText wifiSsid;

    @NonNull
    public final RelativeLayout wifiSsidLayout;

    @NonNull
    public final TextInputLayout wifiSsidTil;

    /**
     * Private, so instances come only from bind, or from inflate, which calls bind. Arguments are
     * matched by position, and many neighbours share a type, such as the runs of RelativeLayout
     * and EditText. Swapping two of them in bind's call would still compile while binding fields
     * to the wrong views.
     */
    private FragmentNfcProvisioningBinding(
        @NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
        @NonNull EditText bulkEnrollmentServer, @NonNull TextInputLayout bulkEnrollmentServerTil,
        @NonNull RelativeLayout bulkEnrollmentServerTilContainer,
        @NonNull TextView bulkEnrollmentTitle, @NonNull EditText bulkEnrollmentToken,
        @NonNull TextInputLayout bulkEnrollmentTokenTil,
        @NonNull RelativeLayout bulkEnrollmentTokenTilContainer,
        @NonNull EditText bulkEnrollmentUser, @NonNull TextInputLayout bulkEnrollmentUserTil,
        @NonNull RelativeLayout bulkEnrollmentUserTilContainer,
        @NonNull Button buttonContinue,
        @NonNull RelativeLayout customAttributeKeyContainer1,
        @NonNull RelativeLayout customAttributeKeyContainer2,
        @NonNull RelativeLayout customAttributeKeyContainer3,
        @NonNull RelativeLayout customAttributePkiFileLocationContainer,
        @NonNull TextView customAttributeTitle,
        @NonNull RelativeLayout customAttributeValueContainer1,
        @NonNull RelativeLayout customAttributeValueContainer2,
        @NonNull RelativeLayout customAttributeValueContainer3,
        @NonNull LinearLayout customAttributesContainer,
        @NonNull EditText customAttributesKey1,
        @NonNull TextInputLayout customAttributesKey1Til, @NonNull EditText customAttributesKey2,
        @NonNull TextInputLayout customAttributesKey2Til, @NonNull EditText customAttributesKey3,
        @NonNull TextInputLayout customAttributesKey3Til,
        @NonNull EditText customAttributesPkiFileLocation,
        @NonNull TextInputLayout customAttributesPkiFileLocationTil,
        @NonNull EditText customAttributesValue1,
        @NonNull TextInputLayout customAttributesValue1Til,
        @NonNull EditText customAttributesValue2,
        @NonNull TextInputLayout customAttributesValue2Til,
        @NonNull EditText customAttributesValue3,
        @NonNull TextInputLayout customAttributesValue3Til,
        @NonNull DaPackageLayoutBinding daPackageOption,
        @NonNull DaUrlPackageLayoutBinding daUrlPackageOption,
        @NonNull Spinner localeSpinner,
        @NonNull MethodLayoutBinding methodOption, @NonNull Spinner provisioningModeSpinner,
        @NonNull RealwearLayoutBinding realwearOption, @NonNull Spinner timezoneSpinner,
        @NonNull CheckBox toggleBulkEnrollmentQuickStart,
        @NonNull RelativeLayout toggleBulkEnrollmentQuickStartContainer,
        @NonNull CheckBox toggleSensorPermissions, @NonNull CheckBox toggleSystemApps,
        @NonNull TextView wifiDetails, @NonNull EditText wifiPassword,
        @NonNull RelativeLayout wifiPasswordLayout, @NonNull TextInputLayout wifiPasswordTil,
        @NonNull View wifiSecurityTypeDivider, @NonNull Spinner wifiSecurityTypeSpinner,
        @NonNull EditText wifiSsid, @NonNull RelativeLayout wifiSsidLayout,
        @NonNull TextInputLayout wifiSsidTil) {
        // Plain assignments with no checks. The non-null guarantee rests entirely on bind having
        // tested each lookup before it calls this constructor.
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.bulkEnrollmentServer = bulkEnrollmentServer;
        this.bulkEnrollmentServerTil = bulkEnrollmentServerTil;
        this.bulkEnrollmentServerTilContainer = bulkEnrollmentServerTilContainer;
        this.bulkEnrollmentTitle = bulkEnrollmentTitle;
        this.bulkEnrollmentToken = bulkEnrollmentToken;
        this.bulkEnrollmentTokenTil = bulkEnrollmentTokenTil;
        this.bulkEnrollmentTokenTilContainer = bulkEnrollmentTokenTilContainer;
        this.bulkEnrollmentUser = bulkEnrollmentUser;
        this.bulkEnrollmentUserTil = bulkEnrollmentUserTil;
        this.bulkEnrollmentUserTilContainer = bulkEnrollmentUserTilContainer;
        this.buttonContinue = buttonContinue;
        this.customAttributeKeyContainer1 = customAttributeKeyContainer1;
        this.customAttributeKeyContainer2 = customAttributeKeyContainer2;
        this.customAttributeKeyContainer3 = customAttributeKeyContainer3;
        this.customAttributePkiFileLocationContainer = customAttributePkiFileLocationContainer;
        this.customAttributeTitle = customAttributeTitle;
        this.customAttributeValueContainer1 = customAttributeValueContainer1;
        this.customAttributeValueContainer2 = customAttributeValueContainer2;
        this.customAttributeValueContainer3 = customAttributeValueContainer3;
        this.customAttributesContainer = customAttributesContainer;
        this.customAttributesKey1 = customAttributesKey1;
        this.customAttributesKey1Til = customAttributesKey1Til;
        this.customAttributesKey2 = customAttributesKey2;
        this.customAttributesKey2Til = customAttributesKey2Til;
        this.customAttributesKey3 = customAttributesKey3;
        this.customAttributesKey3Til = customAttributesKey3Til;
        this.customAttributesPkiFileLocation = customAttributesPkiFileLocation;
        this.customAttributesPkiFileLocationTil = customAttributesPkiFileLocationTil;
        this.customAttributesValue1 = customAttributesValue1;
        this.customAttributesValue1Til = customAttributesValue1Til;
        this.customAttributesValue2 = customAttributesValue2;
        this.customAttributesValue2Til = customAttributesValue2Til;
        this.customAttributesValue3 = customAttributesValue3;
        this.customAttributesValue3Til = customAttributesValue3Til;
        // The four nested bindings arrive already bound, so their own child lookups have already
        // succeeded by the time they are stored.
        this.daPackageOption = daPackageOption;
        this.daUrlPackageOption = daUrlPackageOption;
        this.localeSpinner = localeSpinner;
        this.methodOption = methodOption;
        this.provisioningModeSpinner = provisioningModeSpinner;
        this.realwearOption = realwearOption;
        this.timezoneSpinner = timezoneSpinner;
        this.toggleBulkEnrollmentQuickStart = toggleBulkEnrollmentQuickStart;
        this.toggleBulkEnrollmentQuickStartContainer = toggleBulkEnrollmentQuickStartContainer;
        this.toggleSensorPermissions = toggleSensorPermissions;
        this.toggleSystemApps = toggleSystemApps;
        this.wifiDetails = wifiDetails;
        this.wifiPassword = wifiPassword;
        this.wifiPasswordLayout = wifiPasswordLayout;
        this.wifiPasswordTil = wifiPasswordTil;
        this.wifiSecurityTypeDivider = wifiSecurityTypeDivider;
        this.wifiSecurityTypeSpinner = wifiSecurityTypeSpinner;
        this.wifiSsid = wifiSsid;
        this.wifiSsidLayout = wifiSsidLayout;
        this.wifiSsidTil = wifiSsidTil;
    }

    /**
     * Returns the same LinearLayout object that bind received, not a copy, so it can be added to a
     * parent or compared by identity.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attaching. With a null parent LayoutInflater does not
     * build the root's layout parameters from its XML layout_ attributes, so they must be supplied
     * if the root is later added to a container.
     */
    @NonNull
    public static FragmentNfcProvisioningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent may be null only when attachToParent is false, because parent.addView
     * is called with no null check.
     */
    @NonNull
    public static FragmentNfcProvisioningBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater build layout parameters
        // for the root from parent. The call still returns the layout's own root. With attach set
        // to true, LayoutInflater would return parent instead, and bind would then search below
        // parent and cast parent to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_nfc_provisioning, parent, false);
        if (attachToParent) {
            // Adding by hand gives the same result as attaching during inflation: the root becomes
            // parent's last child, carrying the layout parameters built in the call above.
            parent.addView(root);
        }
        // bind runs after any addView. If a required view is missing, the exception escapes with
        // the root already added to parent.
        return bind(root);
    }

    /**
     * rootView must be the layout's LinearLayout root. The cast in the final constructor call
     * throws ClassCastException otherwise, but only after all lookups have succeeded.
     */
    @NonNull
    public static FragmentNfcProvisioningBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // The labelled block gives every failure a single exit. Each break skips the return and
        // falls through to the throw, with id still holding the id whose lookup returned null.
        // Java keeps statement labels and local variables in separate namespaces, so this label
        // and the String missingId below do not clash.
        missingId: {
            // Lookups run in this fixed order and stop at the first null, so when several views
            // are missing only the earliest one here is reported. For example, with both
            // wifi_password and wifi_ssid absent, bind stops at wifi_password because it is
            // checked first. Fixing that and running again would then surface wifi_ssid.
            id = R.id.bottom_bar;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself. If rootView is not a ViewGroup, it returns null for every id, so
            // this very first check would fail. The result is cast to the declared type at this
            // assignment, so a view of another class under this id fails here with
            // ClassCastException, not with the missing-view message.
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_server;
            EditText bulkEnrollmentServer = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentServer == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_server_til;
            TextInputLayout bulkEnrollmentServerTil = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentServerTil == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_server_til_container;
            RelativeLayout bulkEnrollmentServerTilContainer = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentServerTilContainer == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_title;
            TextView bulkEnrollmentTitle = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentTitle == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_token;
            EditText bulkEnrollmentToken = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentToken == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_token_til;
            TextInputLayout bulkEnrollmentTokenTil = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentTokenTil == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_token_til_container;
            RelativeLayout bulkEnrollmentTokenTilContainer = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentTokenTilContainer == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_user;
            EditText bulkEnrollmentUser = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentUser == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_user_til;
            TextInputLayout bulkEnrollmentUserTil = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentUserTil == null) {
                break missingId;
            }

            id = R.id.bulk_enrollment_user_til_container;
            RelativeLayout bulkEnrollmentUserTilContainer = ViewBindings.findChildViewById(rootView, id);
            if (bulkEnrollmentUserTilContainer == null) {
                break missingId;
            }

            // Assigned as Button, so the view under button_continue must be a Button or a subclass
            // of it for this assignment to succeed.
            id = R.id.button_continue;
            Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
            if (buttonContinue == null) {
                break missingId;
            }

            id = R.id.custom_attribute_key_container_1;
            RelativeLayout customAttributeKeyContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributeKeyContainer1 == null) {
                break missingId;
            }

            id = R.id.custom_attribute_key_container_2;
            RelativeLayout customAttributeKeyContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributeKeyContainer2 == null) {
                break missingId;
            }

            id = R.id.custom_attribute_key_container_3;
            RelativeLayout customAttributeKeyContainer3 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributeKeyContainer3 == null) {
                break missingId;
            }

            id = R.id.custom_attribute_pki_file_location_container;
            RelativeLayout customAttributePkiFileLocationContainer = ViewBindings.findChildViewById(rootView, id);
            if (customAttributePkiFileLocationContainer == null) {
                break missingId;
            }

            id = R.id.custom_attribute_title;
            TextView customAttributeTitle = ViewBindings.findChildViewById(rootView, id);
            if (customAttributeTitle == null) {
                break missingId;
            }

            id = R.id.custom_attribute_value_container_1;
            RelativeLayout customAttributeValueContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributeValueContainer1 == null) {
                break missingId;
            }

            id = R.id.custom_attribute_value_container_2;
            RelativeLayout customAttributeValueContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributeValueContainer2 == null) {
                break missingId;
            }

            id = R.id.custom_attribute_value_container_3;
            RelativeLayout customAttributeValueContainer3 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributeValueContainer3 == null) {
                break missingId;
            }

            // The R.id name must match the camel-case id in the layout exactly; a snake-case
            // rename in the XML alone would break this line at build time.
            id = R.id.customAttributesContainer;
            LinearLayout customAttributesContainer = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesContainer == null) {
                break missingId;
            }

            id = R.id.custom_attributes_key_1;
            EditText customAttributesKey1 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesKey1 == null) {
                break missingId;
            }

            id = R.id.custom_attributes_key_1_til;
            TextInputLayout customAttributesKey1Til = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesKey1Til == null) {
                break missingId;
            }

            id = R.id.custom_attributes_key_2;
            EditText customAttributesKey2 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesKey2 == null) {
                break missingId;
            }

            id = R.id.custom_attributes_key_2_til;
            TextInputLayout customAttributesKey2Til = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesKey2Til == null) {
                break missingId;
            }

            id = R.id.custom_attributes_key_3;
            EditText customAttributesKey3 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesKey3 == null) {
                break missingId;
            }

            id = R.id.custom_attributes_key_3_til;
            TextInputLayout customAttributesKey3Til = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesKey3Til == null) {
                break missingId;
            }

            id = R.id.custom_attributes_pki_file_location;
            EditText customAttributesPkiFileLocation = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesPkiFileLocation == null) {
                break missingId;
            }

            id = R.id.custom_attributes_pki_file_location_til;
            TextInputLayout customAttributesPkiFileLocationTil = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesPkiFileLocationTil == null) {
                break missingId;
            }

            id = R.id.custom_attributes_value_1;
            EditText customAttributesValue1 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesValue1 == null) {
                break missingId;
            }

            id = R.id.custom_attributes_value_1_til;
            TextInputLayout customAttributesValue1Til = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesValue1Til == null) {
                break missingId;
            }

            id = R.id.custom_attributes_value_2;
            EditText customAttributesValue2 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesValue2 == null) {
                break missingId;
            }

            id = R.id.custom_attributes_value_2_til;
            TextInputLayout customAttributesValue2Til = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesValue2Til == null) {
                break missingId;
            }

            id = R.id.custom_attributes_value_3;
            EditText customAttributesValue3 = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesValue3 == null) {
                break missingId;
            }

            id = R.id.custom_attributes_value_3_til;
            TextInputLayout customAttributesValue3Til = ViewBindings.findChildViewById(rootView, id);
            if (customAttributesValue3Til == null) {
                break missingId;
            }

            // The sub-layout's root is looked up as a plain View and checked here like any other
            // view. Views inside the sub-layout are checked by DaPackageLayoutBinding.bind on the
            // next step, not by this method.
            id = R.id.da_package_option;
            View daPackageOption = ViewBindings.findChildViewById(rootView, id);
            if (daPackageOption == null) {
                break missingId;
            }
            // Called right after its own lookup and before any later lookup. Anything the nested
            // bind throws propagates unchanged, skips the missingId path, and stops the scan
            // before ids further down are checked.
            DaPackageLayoutBinding binding_daPackageOption = DaPackageLayoutBinding.bind(daPackageOption);

            id = R.id.da_url_package_option;
            View daUrlPackageOption = ViewBindings.findChildViewById(rootView, id);
            if (daUrlPackageOption == null) {
                break missingId;
            }
            // Same two-step pattern: first the sub-layout root must exist under
            // da_url_package_option, then its own binding class resolves its inner views.
            DaUrlPackageLayoutBinding binding_daUrlPackageOption = DaUrlPackageLayoutBinding.bind(daUrlPackageOption);

            id = R.id.locale_spinner;
            Spinner localeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (localeSpinner == null) {
                break missingId;
            }

            id = R.id.method_option;
            View methodOption = ViewBindings.findChildViewById(rootView, id);
            if (methodOption == null) {
                break missingId;
            }
            // The method sub-layout is bound here, between the locale and provisioning-mode
            // spinners, so its inner checks run before those of the later views.
            MethodLayoutBinding binding_methodOption = MethodLayoutBinding.bind(methodOption);

            id = R.id.provisioning_mode_spinner;
            Spinner provisioningModeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (provisioningModeSpinner == null) {
                break missingId;
            }

            id = R.id.realwear_option;
            View realwearOption = ViewBindings.findChildViewById(rootView, id);
            if (realwearOption == null) {
                break missingId;
            }
            // Last of the four nested bindings. Its failures behave like those of the three before
            // it.
            RealwearLayoutBinding binding_realwearOption = RealwearLayoutBinding.bind(realwearOption);

            id = R.id.timezone_spinner;
            Spinner timezoneSpinner = ViewBindings.findChildViewById(rootView, id);
            if (timezoneSpinner == null) {
                break missingId;
            }

            id = R.id.toggle_bulk_enrollment_quick_start;
            CheckBox toggleBulkEnrollmentQuickStart = ViewBindings.findChildViewById(rootView, id);
            if (toggleBulkEnrollmentQuickStart == null) {
                break missingId;
            }

            id = R.id.toggle_bulk_enrollment_quick_start_container;
            RelativeLayout toggleBulkEnrollmentQuickStartContainer = ViewBindings.findChildViewById(rootView, id);
            if (toggleBulkEnrollmentQuickStartContainer == null) {
                break missingId;
            }

            id = R.id.toggle_sensor_permissions;
            CheckBox toggleSensorPermissions = ViewBindings.findChildViewById(rootView, id);
            if (toggleSensorPermissions == null) {
                break missingId;
            }

            id = R.id.toggle_system_apps;
            CheckBox toggleSystemApps = ViewBindings.findChildViewById(rootView, id);
            if (toggleSystemApps == null) {
                break missingId;
            }

            id = R.id.wifi_details;
            TextView wifiDetails = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetails == null) {
                break missingId;
            }

            id = R.id.wifi_password;
            EditText wifiPassword = ViewBindings.findChildViewById(rootView, id);
            if (wifiPassword == null) {
                break missingId;
            }

            id = R.id.wifi_password_layout;
            RelativeLayout wifiPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiPasswordLayout == null) {
                break missingId;
            }

            id = R.id.wifi_password_til;
            TextInputLayout wifiPasswordTil = ViewBindings.findChildViewById(rootView, id);
            if (wifiPasswordTil == null) {
                break missingId;
            }

            // Assigned as a plain View, so any view class under this id is accepted.
            id = R.id.wifi_security_type_divider;
            View wifiSecurityTypeDivider = ViewBindings.findChildViewById(rootView, id);
            if (wifiSecurityTypeDivider == null) {
                break missingId;
            }

            id = R.id.wifi_security_type_spinner;
            Spinner wifiSecurityTypeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (wifiSecurityTypeSpinner == null) {
                break missingId;
            }

            id = R.id.wifi_ssid;
            EditText wifiSsid = ViewBindings.findChildViewById(rootView, id);
            if (wifiSsid == null) {
                break missingId;
            }

            id = R.id.wifi_ssid_layout;
            RelativeLayout wifiSsidLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiSsidLayout == null) {
                break missingId;
            }

            // Final lookup. Reaching the return means every id in the sequence resolved and each
            // nested bind completed.
            id = R.id.wifi_ssid_til;
            TextInputLayout wifiSsidTil = ViewBindings.findChildViewById(rootView, id);
            if (wifiSsidTil == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only here, after every lookup has succeeded.
            // Arguments must stay in the constructor's exact parameter order, since same-typed
            // neighbours would swap without a compile error.
            return new FragmentNfcProvisioningBinding((LinearLayout) rootView, bottomBar,
                bulkEnrollmentServer, bulkEnrollmentServerTil, bulkEnrollmentServerTilContainer,
                bulkEnrollmentTitle, bulkEnrollmentToken, bulkEnrollmentTokenTil,
                bulkEnrollmentTokenTilContainer, bulkEnrollmentUser, bulkEnrollmentUserTil,
                bulkEnrollmentUserTilContainer, buttonContinue, customAttributeKeyContainer1,
                customAttributeKeyContainer2, customAttributeKeyContainer3,
                customAttributePkiFileLocationContainer, customAttributeTitle,
                customAttributeValueContainer1, customAttributeValueContainer2,
                customAttributeValueContainer3, customAttributesContainer, customAttributesKey1,
                customAttributesKey1Til, customAttributesKey2, customAttributesKey2Til,
                customAttributesKey3, customAttributesKey3Til, customAttributesPkiFileLocation,
                customAttributesPkiFileLocationTil, customAttributesValue1, customAttributesValue1Til,
                customAttributesValue2, customAttributesValue2Til, customAttributesValue3,
                customAttributesValue3Til, binding_daPackageOption, binding_daUrlPackageOption,
                localeSpinner, binding_methodOption, provisioningModeSpinner, binding_realwearOption,
                timezoneSpinner, toggleBulkEnrollmentQuickStart, toggleBulkEnrollmentQuickStartContainer,
                toggleSensorPermissions, toggleSystemApps, wifiDetails, wifiPassword,
                wifiPasswordLayout, wifiPasswordTil, wifiSecurityTypeDivider, wifiSecurityTypeSpinner,
                wifiSsid, wifiSsidLayout, wifiSsidTil);
        }
        // Reached only through a break. getResourceName turns the numeric id into the
        // package:type/entry form, so a missing wifi_password view yields a message ending in
        // ":id/wifi_password".
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so neither bind nor the inflate overloads declare it. When it comes through
        // inflate with attachToParent true, the root has already been added to parent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

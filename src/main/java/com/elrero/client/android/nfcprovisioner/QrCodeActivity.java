/*
 * Shows the provisioning values from the 'values' extra as a QR code and lets the user share it as
 * a PNG. onCreate picks a formatter from the 'vendor_type' entry, turns the map into JSON, encodes
 * that into a QrCode and displays its bitmap. It finishes with a toast if either the JSON or the
 * bitmap is null. Because onCreate already calls toBitmap, the share action can write the file
 * straight away. That file then reaches other apps as a FileProvider content URI.
 */
package com.elrero.client.android.nfcprovisioner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.elrero.client.android.common.activities.AbstractBaseActivity;
import com.elrero.client.android.nfcprovisioner.formatter.ValueFormatter;
import com.elrero.client.android.nfcprovisioner.formatter.ValueFormatterFactory;
import com.elrero.client.android.nfcprovisioner.formatter.VendorType;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class QrCodeActivity extends AbstractBaseActivity {
    /**
     * Kept from onCreate so the share menu item writes the same code that is on screen.
     */
    private QrCode qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        findViewById(R.id.button_back).setOnClickListener(v -> finish());

        @SuppressWarnings("unchecked")
        final HashMap<String, String> intent_map = (HashMap<String, String>)getIntent()
                .getSerializableExtra("values");

        // A missing vendor_type passes a null vendor type to the factory. A name that is not an
        // enum constant makes valueOf throw IllegalArgumentException.
        final String vendor = intent_map.get("vendor_type");
        final VendorType vendorType = vendor == null ? null : VendorType.valueOf(vendor);
        final ValueFormatter formatter = ValueFormatterFactory.getFormatter(vendorType);

        final QrCodeJsonCreator qrCodeJsonCreator = new QrCodeJsonCreator(formatter);
        final JSONObject json_object = qrCodeJsonCreator.provisioningValuesToJson(intent_map);
        if (json_object == null) {
            Toast.makeText(this, R.string.qr_code_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // org.json escapes '/' as '\/' in its output. Undoing that keeps URLs such as the download
        // location in plain form and makes the QR payload shorter.
        qrCode = new QrCode(json_object.toString().replace("\\/", "/"));
        final Bitmap bitmap  = qrCode.toBitmap();
        if (bitmap == null) {
            Toast.makeText(this, R.string.qr_code_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        final ImageView imageView = findViewById(R.id.qr_code_image);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The shared main menu is reused, so items with no purpose on this screen are removed
        // after inflating.
        menu.removeItem(R.id.menu_licenses);
        menu.removeItem(R.id.menu_defaults);
        menu.removeItem(R.id.menu_view_values);
        menu.removeItem(R.id.menu_reload_provisioning_file);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_info) {
            startActivity(new Intent(this, QrCodeInfoActivity.class));
            return true;
        }
        else if (itemId == R.id.menu_share) {
            // toBitmap already ran in onCreate, so the bitmap that the file step compresses is
            // set. A null file is reported by sendFile with a toast.
            final File file = qrCode.toPngFile(this);
            sendFile(file, "image/png");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendFile(final File file, final String mimetype) {
        if (file == null) {
            Toast.makeText(this, R.string.send_qr_code_failed, Toast.LENGTH_LONG).show();
            return;
        }
        final Intent intent = getIntentToSendFile(file, mimetype);
        startActivity(Intent.createChooser(intent, getString(R.string.send_qr_code_using)));
    }

    private Intent getIntentToSendFile(final File file, final String mimetype) {
        // The authority must match a FileProvider declared for the app, and that provider's paths
        // must cover the file's location. Otherwise getUriForFile throws IllegalArgumentException.
        final Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                "com.elrero.provisioner.fileprovider", file);

        // The read grant lets the app chosen in the chooser open the content URI without needing
        // its own storage permissions.
        return new Intent(Intent.ACTION_SEND)
                .setType(mimetype)
                .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, "Provisioner QR Code");
    }
}

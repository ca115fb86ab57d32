/*
 * Gate screen that sends the user on to LoginActivity once RequestPermissionsHelper reports the
 * needed permissions as granted. It asks for them on launch and on each tap of the grant button,
 * and checks again after every permission result.
 */
package com.belletec.memeslol.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belletec.memeslol.R;
import com.belletec.memeslol.utils.RequestPermissionsHelper;

public class RequestPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);

        if (RequestPermissionsHelper.verifyPermissions(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            // finish() removes this screen, so pressing Back on the login screen does not return
            // here.
            finish();
        }else {
            RequestPermissionsHelper.requestPermissions(this);
        }

        findViewById(R.id.grant_permissions_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestPermissionsHelper.requestPermissions(RequestPermissionActivity.this);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks again through the helper rather than reading grantResults; a denial shows the
        // toast and leaves the user here to press the button again.
        if (RequestPermissionsHelper.verifyPermissions(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }else {
            Toast.makeText(this, "We need access to write and read files in your phone", Toast.LENGTH_SHORT).show();
        }

    }
}

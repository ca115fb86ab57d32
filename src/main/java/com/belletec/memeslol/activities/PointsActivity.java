/*
 * Shows the user name, stored points and a subset of instruction lines chosen by sign-in state and
 * point total. The user comes from the "user" extra, and an empty value is shown as "Anonymous".
 * Points are read from shared preferences with a default of 0.
 */
package com.belletec.memeslol.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belletec.memeslol.R;
import com.belletec.memeslol.utils.Constants;

public class PointsActivity extends AppCompatActivity {

    private String userValue = "";
    private TextView userView;
    private TextView pointsView;
    private TextView instructionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points);

        userView = findViewById(R.id.userEmailTextView);
        pointsView = findViewById(R.id.userPointsTextView);
        instructionsView = findViewById(R.id.instructionsTextView);

        // Without the extra, userValue stays "" and the anonymous branch is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.get("user") != null) {
            userValue = extras.get("user").toString();
        }

        // Each selected line is followed by "\n"; the three branches differ only in which array
        // indices they skip.
        String[] instructions = getResources().getStringArray(R.array.instructions_array);
        String instructionsBuffer = "";
        // Anonymous users see every instruction line.
        if (userValue.equalsIgnoreCase("")){
            userView.setText("Anonymous");
            for (String item: instructions){
                instructionsBuffer = instructionsBuffer.concat(item).concat("\n");
            }
            instructionsView.setText(instructionsBuffer);
            pointsView.setText(String.valueOf(getPoints()));
        }else if (!userValue.equalsIgnoreCase("") && getPoints() < 5000){
            userView.setText(userValue);
            for (int i = 0; i< instructions.length; i++){
                if(i >= 1) {
                    instructionsBuffer = instructionsBuffer.concat(instructions[i]).concat("\n");
                }
            }
            instructionsView.setText(instructionsBuffer);
            pointsView.setText(String.valueOf(getPoints()));
        }else if (!userValue.equalsIgnoreCase("") && getPoints() >= 5000){
            userView.setText(userValue);
            for (int i = 0; i< instructions.length; i++){
                if(i != 0 && i != 3) {
                   instructionsBuffer = instructionsBuffer.concat(instructions[i]).concat("\n");
                }
            }
            instructionsView.setText(instructionsBuffer);
            pointsView.setText(String.valueOf(getPoints()));
        }
    }

    private int getPoints() {
        // The preferences are opened again on every call, and each branch calls this method twice.
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.POINTS_PREFERENCES, MODE_PRIVATE);
        return sharedPreferences.getInt("points", 0);
    }
}

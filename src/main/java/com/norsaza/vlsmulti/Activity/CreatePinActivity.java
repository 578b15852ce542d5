/*
 * Lets the user set a PIN of at least four characters, stored under "pinKey" in the "mPinpref"
 * preferences. On a valid entry it opens LoginActivity, writes the PIN synchronously, and sets the
 * static pinStatus to "ok". This screen stays beneath the login screen on the back stack.
 */
package com.norsaza.vlsmulti.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vlsmulti.annaiec.R;

public class CreatePinActivity extends AppCompatActivity {

    /**
     * Static, so the last PIN entered here stays readable from other classes.
     */
    public static String pin;
    public static String pinStatus;
    EditText pinInput;
    Button confirmButton;
    public static SharedPreferences pinPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createpin);

        pinInput = findViewById(R.id.et_pwd);
        confirmButton = findViewById(R.id.btn_ok);

        pinPreferences= getSharedPreferences("mPinpref", Context.MODE_PRIVATE);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Length is checked before saving. Empty input gets one message and 1 to 3
                // characters get another; for example, "123" is rejected and "1234" passes.
                pin = pinInput.getText().toString();
                if (pin.isEmpty()){

                    Toast.makeText(CreatePinActivity.this,"Please Create Pin",Toast.LENGTH_SHORT).show();
                }else {

                    if (pin.length() < 4){
                        Toast.makeText(CreatePinActivity.this,"Atleast Minimum 4 digit",Toast.LENGTH_SHORT).show();

                    }else {

                        Intent intent = new Intent(CreatePinActivity.this, LoginActivity.class);
                        startActivity(intent);

                        SharedPreferences.Editor editorMpin = pinPreferences.edit();
                        editorMpin.putString("pinKey",pin);
                        // commit writes synchronously, so the PIN is stored when this call
                        // returns.
                        editorMpin.commit();
                        pinStatus = "ok";

                    }

                }



            }
        });
    }
}

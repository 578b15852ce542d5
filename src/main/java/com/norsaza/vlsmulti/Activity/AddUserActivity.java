/*
 * Creates a new user whose role code is higher than the logged-in user's own type, through
 * ApiService.addUser. onCreate reads nameKey and userTypeKey from the shared preferences and fills
 * the role spinner with the roles that type may create. submitUser turns the chosen role name back
 * into a numeric role code, asks for confirmation, and sends the mobile number, shop name, role
 * code and percentage with the saved name. The reply appears in a custom dialog whose OK button
 * clears the inputs, so several users can be added in a row.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.model.AddUserResponse;
import com.bumptech.glide.Glide;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUserActivity extends AppCompatActivity {
    EditText mobileInput, shopNameInput, percentageInput;
    Spinner typeSpinner;

    String savedName;
    Button addButton;
    /**
     * roleCode keeps its previous value if the selected label matches none of the branches in
     * submitUser.
     */
    String userType, mobileNumber, shopName, percentage, roleCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adduser);

        mobileInput = findViewById(R.id.et_mobileNum);
        shopNameInput = findViewById(R.id.et_shopName);
        percentageInput = findViewById(R.id.et_percentage);
        typeSpinner = findViewById(R.id.TypeSpinner);
        addButton = findViewById(R.id.btn_addUser);

        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {

            savedName = LoginActivity.preferences.getString("nameKey", "");
            userType = LoginActivity.preferences.getString("userTypeKey", "");
        }

        ArrayList<String> roleTypeList = new ArrayList<>();

        // User type n offers the roles whose codes, as assigned in submitUser, run from n+1 to 7:
        // type 1 gets Admin (2) through Retailer (7), and type 6 gets only Retailer (7).
        if (userType.equalsIgnoreCase("1")) {
            roleTypeList.add("Admin");
            roleTypeList.add("Super Distributor");
            roleTypeList.add("Distributor");
            roleTypeList.add("Sub Distributor");
            roleTypeList.add("Collection Executive");
            roleTypeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("2")) {
            roleTypeList.add("Super Distributor");
            roleTypeList.add("Distributor");
            roleTypeList.add("Sub Distributor");
            roleTypeList.add("Collection Executive");
            roleTypeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("3")) {
            roleTypeList.add("Distributor");
            roleTypeList.add("Sub Distributor");
            roleTypeList.add("Collection Executive");
            roleTypeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("4")) {
            roleTypeList.add("Sub Distributor");
            roleTypeList.add("Collection Executive");
            roleTypeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("5")) {
            roleTypeList.add("Collection Executive");
            roleTypeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("6")) {
            roleTypeList.add("Retailer");
        } else {
            // Any other type hides the spinner and leaves the list empty, so submitUser stops at
            // the no-selection toast.
            typeSpinner.setVisibility(View.GONE);
        }

        // A spinner selects its first entry by default, so a non-empty list always yields a
        // selection.
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                roleTypeList));

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUser();
            }
        });
    }

    private void submitUser() {
        mobileNumber = mobileInput.getText().toString();
        shopName = shopNameInput.getText().toString();
        percentage = percentageInput.getText().toString();
        // With an empty list there is no selected item, and the toString call below would
        // otherwise fail.
        if (typeSpinner.getSelectedItem() == null) {
            Toast.makeText(this, "Please Select User Type", Toast.LENGTH_SHORT).show();
            return;
        }
        String roleType = typeSpinner.getSelectedItem().toString();

        // Maps the shown label to the code the server expects, e.g. Distributor to "4".
        if (roleType.equalsIgnoreCase("Super Admin")) {
            roleCode = "1";
        } else if (roleType.equalsIgnoreCase("Admin")) {
            roleCode = "2";
        } else if (roleType.equalsIgnoreCase("Super Distributor")) {
            roleCode = "3";
        } else if (roleType.equalsIgnoreCase("Distributor")) {
            roleCode = "4";
        } else if (roleType.equalsIgnoreCase("Sub Distributor")) {
            roleCode = "5";
        } else if (roleType.equalsIgnoreCase("Collection Executive")) {
            roleCode = "6";
        } else if (roleType.equalsIgnoreCase("Retailer")) {
            roleCode = "7";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure, You want to Add User");
        // Mobile number, shop name and percentage are not validated, so empty values reach the
        // confirmation and the request.
        builder.setMessage("Add User Details : " + mobileNumber + " and " +
                "shopName : "+shopName + " and " + "percentage : " + percentage);
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ProgressDialog progressDialog = new ProgressDialog(AddUserActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                // The values were copied into fields before the dialog opened, so edits made while
                // it is open are not sent.
                Call<AddUserResponse> addUserCall = apiService.addUser(savedName,mobileNumber,shopName
                        , roleCode,percentage);
                addUserCall.enqueue(new Callback<AddUserResponse>() {
                    @Override
                    public void onResponse(Call<AddUserResponse> call, Response<AddUserResponse> response) {
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            String message = response.body().getMessage();
                            String status = response.body().getStatus();

                            // The result dialog appears for every successful HTTP reply, whatever
                            // the status; only the icon, label and colour differ.
                            final Dialog dialog = new Dialog(AddUserActivity.this);
                            dialog.setContentView(R.layout.custom_success);
                            TextView successText = dialog.findViewById(R.id.tv_success);
                            ImageView successIcon = dialog.findViewById(R.id.success_icon);
                            TextView successView = dialog.findViewById(R.id.success_view);
                            successText.setText(message);

                            if (status.equalsIgnoreCase("Success")) {
                                Glide.with(AddUserActivity.this)
                                        .load(R.drawable.greentick)
                                        .into(successIcon);
                                successView.setText("Success");
                                successView.setBackgroundColor(getResources().getColor(R.color.green));
                            } else if (status.equalsIgnoreCase("Processing")) {
                                Glide.with(AddUserActivity.this)
                                        .load(R.drawable.greentick)
                                        .into(successIcon);
                                successView.setText("Processing");
                                successView.setBackgroundColor(getResources().getColor(R.color.green));
                            } else {
                                Glide.with(AddUserActivity.this)
                                        .load(R.drawable.error)
                                        .into(successIcon);
                                successView.setText("Failed");
                                successView.setBackgroundColor(getResources().getColor(R.color.red));
                            }

                            Button btnOK = dialog.findViewById(R.id.btn_ok);
                            btnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Inputs are cleared only when OK is pressed, whatever the
                                    // status was.
                                    mobileInput.setText("");
                                    shopNameInput.setText("");
                                    percentageInput.setText("");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            // Non-2xx replies and network failures both show Connection Error
                            // without the result dialog.
                            Toast.makeText(AddUserActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddUserResponse> call, Throwable t) {
                        Toast.makeText(AddUserActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

}

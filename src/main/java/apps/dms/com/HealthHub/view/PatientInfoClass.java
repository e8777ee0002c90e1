/*
 * Shows the signed-in patient's personal details, read from the local database, as a Fragment
 * inside MainActivity. onCreateView binds pairs of label and value TextViews, picks a font by
 * locale, reads the patient row and then fills each pair or hides it. The edit button opens
 * EditPesonalInfoClass for a result. When that screen returns with request code 1, the host is
 * asked to change to view 1, and the back key caught in onResume switches it to view 0. The host
 * activity must be both an ActionBarActivity and a MainActivity, because both casts are made.
 */
package apps.dms.com.HealthHub.view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.helper.LocalDBClass;

import java.util.Locale;

public class PatientInfoClass extends Fragment
{
    /**
     * Copies of the patient row's columns, filled inside the cursor loop in onCreateView and then
     * pushed into the value views.
     */
    String fullnameS,usernameS,martialS,addressS,phoneS,emailS,genderS,occupationS,birthofdateS,ImageStrings;
    long nationalidS;
    int userid,weightS,heightS;
    /**
     * Each detail has two views: the plain-named label and the ET-suffixed value; hiding an empty
     * detail hides both. materialET is filled from martialS.
     */
    TextView fullname,username,martialstatus,address,phone,email,gender,occupation,birthofdate,height,weight,nationalid
            ,fullnameET,usernameET,materialET,addressET,phoneET,emailET,genderET,occupationET,birthofdateET,heightET,weightET,nationalidET;

    ImageButton editinfo;
    Typeface typeface;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v= inflater.inflate(R.layout.patientinfo_layout, container, false);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font  color='#ffffff'>" + "<b>" +
                getResources().getString(R.string.personalInfo2) + "</b>" + "</font>"));
        ((MainActivity) getActivity()).SetTitle(getResources().getString(R.string.personalInfo2));

        editinfo=(ImageButton)v.findViewById(R.id.edit_info);
        fullname=(TextView)v.findViewById(R.id.fullnametv2);
        occupation=(TextView)v.findViewById(R.id.occupationtv2);
        gender=(TextView)v.findViewById(R.id.gendertv2);
        martialstatus=(TextView)v.findViewById(R.id.martialtv2);
        username=(TextView)v.findViewById(R.id.usernametv2);
        nationalid=(TextView)v.findViewById(R.id.nationalidtv2);
        address=(TextView)v.findViewById(R.id.addresstv2);
        height=(TextView)v.findViewById(R.id.heighttv2);
        weight=(TextView)v.findViewById(R.id.weighttv2);
        phone=(TextView)v.findViewById(R.id.phonetv2);
        email=(TextView)v.findViewById(R.id.emailtv2);
        birthofdate=(TextView)v.findViewById(R.id.dateofbirthtv2);

        fullnameET=(TextView)v.findViewById(R.id.fullnameET2);
        usernameET=(TextView)v.findViewById(R.id.usernameET2);
        nationalidET=(TextView)v.findViewById(R.id.nationalidET2);
        addressET=(TextView)v.findViewById(R.id.addressET2);
        heightET=(TextView)v.findViewById(R.id.heightET2);
        weightET=(TextView)v.findViewById(R.id.weightET2);
        phoneET=(TextView)v.findViewById(R.id.phoneET2);
        emailET=(TextView)v.findViewById(R.id.emailET2);
        birthofdateET=(TextView)v.findViewById(R.id.datetv2);
        genderET=(TextView)v.findViewById(R.id.genderET2);
        occupationET=(TextView)v.findViewById(R.id.occupationET2);
        materialET=(TextView)v.findViewById(R.id.martialET2);


        // If no "ID" has been stored in "mypref", userid becomes -1.
        SharedPreferences prefe = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        userid= prefe.getInt("ID", -1);

        // Only an exact en_US configuration gets the first bundled font; any other locale,
        // including other English variants, gets the second asset font.
        Locale locale=new Locale("en", "US");
        if (getResources().getConfiguration().locale.equals(locale))
        {
            typeface= Typeface.createFromAsset(getActivity().getAssets(), "fonts/MYRIADPRO-REGULAR.OTF");
        }
        else
        {
            typeface= Typeface.createFromAsset(getActivity().getAssets(), "fonts/tahoma.ttf");
        }

        // The labels for marital status, gender and occupation are given the font further down,
        // together with their value views.
        fullname.setTypeface(typeface);
        username.setTypeface(typeface);
        nationalid.setTypeface(typeface);
        address.setTypeface(typeface);
        height.setTypeface(typeface);
        weight.setTypeface(typeface);
        phone.setTypeface(typeface);
        email.setTypeface(typeface);
        birthofdate.setTypeface(typeface);

        fullnameET.setTypeface(typeface);
        usernameET.setTypeface(typeface);
        nationalidET.setTypeface(typeface);
        addressET.setTypeface(typeface);
        heightET.setTypeface(typeface);
        weightET.setTypeface(typeface);
        phoneET.setTypeface(typeface);
        emailET.setTypeface(typeface);
        birthofdateET.setTypeface(typeface);
        martialstatus.setTypeface(typeface);
        gender.setTypeface(typeface);
        occupation.setTypeface(typeface);

        genderET.setTypeface(typeface);
        materialET.setTypeface(typeface);
        occupationET.setTypeface(typeface);

        userid=1;

        final LocalDBClass localDBClass=new LocalDBClass(getActivity().getApplicationContext());
        // The helper instance is passed back into its own query as the second argument.
        Cursor cursor=localDBClass.getPatientInfobyid(userid,localDBClass);
        // With no matching row, nothing is filled and every view keeps its layout text.
        if(cursor.getCount()!=0)
        {
            cursor.moveToFirst();
            // The loop visits every row, so if several rows match, the last one's values are the
            // ones shown.
            do {
                // Column mapping: 1 full name, 2 username, 4 phone, 5 height, 6 weight, 7 email, 8
                // address, 9 national id, 10 birth date, 11 gender, 12 occupation, 13 marital
                // status, 14 Base64 image.
                fullnameS=cursor.getString(1);
                usernameS=cursor.getString(2);
                nationalidS =cursor.getLong(9);
                addressS =cursor.getString(8);
                heightS =cursor.getInt(5);
                weightS =cursor.getInt(6);
                phoneS =cursor.getString(4);
                emailS =cursor.getString(7);
                birthofdateS =cursor.getString(10);
                genderS =cursor.getString(11);
                martialS =cursor.getString(13);
                occupationS =cursor.getString(12);
                ImageStrings=cursor.getString(14);
            }while (cursor.moveToNext());
            cursor.close();


            byte[] encodeByte = Base64.decode(ImageStrings, Base64.DEFAULT);
            BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            fullnameET.setText(fullnameS);
            usernameET.setText(usernameS);

            // A national id of zero or below, such as a stored 0, hides both its label and its
            // value.
            if(nationalidS <=0)
            {
                nationalidET.setVisibility(View.GONE);
                nationalid.setVisibility(View.GONE);
            }
            else {
                nationalidET.setText(String.valueOf(nationalidS));
            }
            // An empty address string hides the pair. The check calls length(), so addressS must
            // be non-null here.
            if(addressS.length()==0)
            {
                addressET.setVisibility(View.GONE);
                address.setVisibility(View.GONE);
            }
            else {
                addressET.setText(addressS);
            }
            // A height of 0 hides the pair; any other value is shown as a plain integer, for
            // example 175 becomes "175".
            if(heightS==0)
            {
                heightET.setVisibility(View.GONE);
                height.setVisibility(View.GONE);
            }
            else {
                heightET.setText(String.valueOf(heightS));
            }
            // The same rule as height: a weight of 0 hides both views.
            if(weightS==0)
            {
                weightET.setVisibility(View.GONE);
                weight.setVisibility(View.GONE);
            }
            else {
                weightET.setText(String.valueOf(weightS));
            }
            // These remaining details are set even when empty and are never hidden.
            phoneET.setText(phoneS);
            emailET.setText(emailS);
            birthofdateET.setText(birthofdateS);
            genderET.setText(genderS);
            materialET.setText(martialS);
            occupationET.setText(occupationS);
        }

        editinfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request code 1 must match the case handled in onActivityResult.
                Intent in=new Intent(getActivity().getApplicationContext(),EditPesonalInfoClass.class);
                startActivityForResult(in, 1);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused, or it will not receive the back key
        // through this listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                // Acting only on ACTION_UP makes one press trigger once; returning true consumes
                // the back key, and every other key is passed on.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    ((MainActivity)getActivity()).changeview(0);
                    return true;
                }
                return false;
            }
        } );
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result, including a cancelled edit, leads to
        // changeview(1).
        switch(requestCode)
        {
            case 1:
                ((MainActivity)getActivity()).changeview(1);
                break;
        }
        super.onActivityResult( requestCode, resultCode, data );
    }

}

/*
 * Shows the attached-files screen as a fragment inside MainActivity, whose SetTitle and changeview
 * it calls, so any other host activity would fail the cast. Each category row starts FileDetails
 * with a short "Type" code, the ID and insurance rows start their own activities, and the add
 * button starts AddAttachedFiles for a result. Any result for request code 1 switches MainActivity
 * to view 11, and releasing the back key switches it to view 0.
 */
package apps.dms.com.HealthHub.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import apps.dms.com.HealthHub.R;
import apps.dms.com.HealthHub.items.AttachedFileItem;

import java.util.ArrayList;

public class AttachedFilesClass extends Fragment{
	ImageButton addattachedfile;
	/**
	 * Never changed in this class, so AddAttachedFiles always receives 0 as "filescount".
	 */
	int attachedfilesCount=0;
	LinearLayout dischargLL , labLL , RadLL , preceptionLL,medLL,otherll,IDbtn,IdInrurance;
	String[] filetypes ;
	String type , desc;
	int typepos;
	 ArrayList<AttachedFileItem>attachedFileItems;
	 AttachedFileItem attachedFileItem ;
	 @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.attached_files, container , false);
		((MainActivity)getActivity()).SetTitle(getResources().getString(R.string.attached_files2));
		((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.attached_files2) + "</b></font>"));
		filetypes = getResources().getStringArray(R.array.files_types);
		addattachedfile = (ImageButton)view.findViewById(R.id.addattachedfile);
		dischargLL = (LinearLayout)view.findViewById(R.id.my_discharge_summary);
		labLL = (LinearLayout)view.findViewById(R.id.lab_btn);
		RadLL = (LinearLayout)view.findViewById(R.id.rad_btn);
		preceptionLL = (LinearLayout)view.findViewById(R.id.pre_btn);
		otherll = (LinearLayout)view.findViewById(R.id.others_btn);
		medLL = (LinearLayout)view.findViewById(R.id.med_btn);
		IDbtn = (LinearLayout)view.findViewById(R.id.id_btn);
		IdInrurance = (LinearLayout)view.findViewById(R.id.id_insurance_btn);
		
		// Each category row differs only in the "Type" code it sends; FileDetails receives "Dis",
		// "Lab", "Rad", "Pres", "other" or "Med".
		dischargLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), FileDetails.class);
				intent.putExtra("Type", "Dis");
				startActivity(intent);
				
			}
		});
		
		labLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), FileDetails.class);
				intent.putExtra("Type", "Lab");
				startActivity(intent);
				
			}
		});
		
		RadLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), FileDetails.class);
				intent.putExtra("Type", "Rad");
				startActivity(intent);
				
			}
		});
		
		preceptionLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), FileDetails.class);
				intent.putExtra("Type", "Pres");
				startActivity(intent);
				
			}
		});
		
		otherll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), FileDetails.class);
				intent.putExtra("Type", "other");
				startActivity(intent);
			}
		});
		
		medLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), FileDetails.class);
				intent.putExtra("Type", "Med");
				startActivity(intent);
			}
		});
		
		
		// The insurance and ID rows open their own screens without extras.
		IdInrurance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), Insurance_ID.class);
				startActivity(intent);
				
			}
		});
		
		IDbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), ID_front_back.class);
				startActivity(intent);
				
			}
		});
		
		// Sends -1 for pos and type and empty strings for image, date and desc; request code 1
		// ties the result to onActivityResult.
		addattachedfile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getActivity().getApplicationContext(), AddAttachedFiles.class);
				in.putExtra("filescount", attachedfilesCount);
				in.putExtra("pos", -1);
				in.putExtra("type", -1);
				in.putExtra("image", "");
				in.putExtra("date", "");
				in.putExtra("desc", "");
				startActivityForResult(in,1);
				// Called after startActivityForResult so it applies to the transition into
				// AddAttachedFiles.
				getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			}
		});
		
		
	return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so a cancelled result also switches MainActivity to
		// view 11.
		if (requestCode == 1){
				((MainActivity)getActivity()).changeview(11);	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// The root view must be focusable in touch mode and focused to receive key events; this is
		// redone in each onResume because focus can move while the fragment is paused.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
            	boolean handled;
                // Reacting only to ACTION_UP makes one back press act once, and returning true
                // stops the activity's own back handling for that press.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                	((MainActivity)getActivity()).changeview(0);
                	handled=true;
                }else
                	handled=false;
                
                return handled;
            }
        } );
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}

}

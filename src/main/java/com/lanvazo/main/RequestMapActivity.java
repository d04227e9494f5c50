/*
 * Form for requesting a club map, with fields for club name, address, URL, email and message. The
 * email is pre-filled from the stored user. The request button checks the name and address before
 * running RequestMapAsynctask with the entered values. A result for request code 0 writes the
 * returned "addr" extra into the address field.
 */
package com.lanvazo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvazo.database.Database;
import com.lanvazo.database.UsersContainer;
import com.lanvazo.navilib.R;

public class RequestMapActivity extends Activity{
	EditText 
			EditText_name,
			EditText_addr,
			EditText_url,
			EditText_email,
			EditText_msg
			;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requestmap);
		
		// find view
		EditText_name= (EditText) findViewById(R.id.EditText_name);
		EditText_addr= (EditText) findViewById(R.id.EditText_addr);
		EditText_url= (EditText) findViewById(R.id.EditText_url);
		EditText_email= (EditText) findViewById(R.id.EditText_email);
		EditText_msg= (EditText) findViewById(R.id.EditText_msg);

		Database db = Database.instance;
		
		UsersContainer uc = db.selectUsers();
		
		// With no stored user the email field shows "guest".
		if(uc == null){
			EditText_email.setText("guest");
		}
		else {
			// The empty-string concatenation turns a null email into the text "null".
			EditText_email.setText(""+uc.email);	
		}
	}

	/**
	 * Click handler receiving the tapped view; only the request and cancel buttons are acted on.
	 */
	public void voice_handle(View target) {
		int id = target.getId();
		if (id == R.id.Button_request) 
			{
				// find view
				String temp_club_name = EditText_name.getText().toString();
				String temp_club_addr = EditText_addr.getText().toString();
				String temp_club_url = EditText_url.getText().toString();
				String temp_club_email = EditText_email.getText().toString();
				String temp_club_msg = EditText_msg.getText().toString();

				// Only the first empty one of name and address is reported; URL, email and message
				// may be left empty.
				if(temp_club_name.length() == 0) {
					Toast.makeText(getApplicationContext(),"Unknown Clubname", Toast.LENGTH_SHORT).show();
				}
				else if(temp_club_addr.length() == 0) {
					Toast.makeText(getApplicationContext(),"Unknown Address", Toast.LENGTH_SHORT).show();
				}
				else {
					RequestMapAsynctask rmasyntask = new RequestMapAsynctask(this, findViewById(R.id.search_progress));
					// Passes "0" first, then the five field values in form order.
					rmasyntask.execute("0", temp_club_name, temp_club_addr, temp_club_url, temp_club_email,temp_club_msg );
				}
			}
		else if (id == R.id.Button_cancel) {
					this.finish();
		}
	} /* voice_handle */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0: 
			{
				// Any other result code leaves the address unchanged.
				if(resultCode == RESULT_OK) 
				{
					EditText_addr.setText(data.getStringExtra("addr"));
				}
			}
			break;
		}
	} /* onActivityResult */
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}	

}

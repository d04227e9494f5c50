/*
 * Shows a transparent, untitled dialog-style menu with four buttons. Close finishes the activity,
 * notification opens a news web page with an ACTION_VIEW intent, and setting launches
 * SettingActivity. Help picks a user guide PDF by device locale and hands it to helpStartActivity.
 * Each URL that is opened is first written to the LogService file log.
 */
package com.lanvazo.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lanvazo.database.Database;
import com.lanvazo.main.LogService;
import com.lanvazo.navilib.R;
import com.lanvazo.setting.SettingActivity;

import java.util.Locale;

public class MenuMoreActivity extends Activity {

	Button Button_menu_more_close;
	Button Button_menu_more_notification, Button_menu_more_setting, Button_menu_more_help;
	private Database mDatabase;
	boolean is_agree_position = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, or the platform throws. The
		// transparent background lets the dialog layout show over the screen below it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.menu_more_dialog);

		Button_menu_more_close = (Button)findViewById(R.id.Button_menu_more_close);
		Button_menu_more_notification = (Button)findViewById(R.id.Button_menu_more_notification);
		Button_menu_more_setting = (Button)findViewById(R.id.Button_menu_more_setting);
		Button_menu_more_help = (Button)findViewById(R.id.Button_menu_more_help);

		Button_menu_more_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing only finishes this activity, which returns to whatever screen started
				// the menu.
				finish();
			}
		});
		Button_menu_more_notification.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String temp_m_seq = getSharedPreferences("LIFE_MEMBER", Context.MODE_PRIVATE).getString("m_seq", "0");
				
				String url="http://www.golfvendor.example/webservice/mobile/golf_life_news.htm";
				
				Uri uri = Uri.parse(url);
				LogService.getInstance().loggingFile("url", url);
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent);
			}
		});

		Button_menu_more_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Settings opens on top of this menu, so backing out of it returns here.
				startActivity(new Intent(MenuMoreActivity.this, SettingActivity.class));
			}
		});
		
		Button_menu_more_help.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				String url=null;
				Locale locale = Locale.getDefault();
				// Locale.equals compares both language and country, so only ko_KR and ja_JP get
				// their own files. For example, en_US, or Korean with another region, gets
				// navi_UsersGuide.pdf.
				url = "http://www.golfvendor.example/mobile/";
				// pick the user guide matching the device language
				if (locale.equals(Locale.KOREA)) url = url+"navi_UsersGuide_Korean.pdf";
				else if (locale.equals(Locale.JAPAN)) url = url+"navi_UsersGuide_japan.pdf";
				else url = url+"navi_UsersGuide.pdf";
				
				LogService.getInstance().loggingFile("url", url);
				helpStartActivity(url);
		        
			}
		});
	}

	// opens the PDF through the Google Docs viewer
	private void helpStartActivity(String url) {
        Intent target = new Intent();
        target.setAction(Intent.ACTION_VIEW);
        target.setType("application/pdf");
        // The guide URL is appended after url= exactly as built, with no encoding, and the viewer
        // page is what gets opened.
        target.setData(Uri.parse("http://docs.google.com/gview?embedded=true&url="+url));
        startActivity(target);
	}
}

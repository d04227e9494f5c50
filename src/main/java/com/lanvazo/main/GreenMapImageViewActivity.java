/*
 * Shows photos of the current hole's green in a gallery. On resume it downloads the server's image
 * list for the hole into the app's files directory, adds local camera photos whose names carry the
 * hole number, and rebuilds the gallery through a Handler on the UI thread. New camera photos are
 * saved locally and appended at once. A local photo can be uploaded and a selected photo can be
 * rated, each on a background thread whose end message dismisses a progress dialog and reloads the
 * list. The static dataList is shared by the loader thread, the adapter, the listeners and the
 * upload threads, and is indexed by gallery position.
 */
package com.lanvazo.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvazo.database.Hole;
import com.lanvazo.navilib.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GreenMapImageViewActivity extends Activity
{
	/**
	 * Request code that onActivityResult matches to send the camera result to saveTakenPhoto.
	 */
	private static final int REQUEST_TAKE_A_PHOTO = 1;
	
	/**
	 * Message codes the background threads post to handler; each one closes a progress dialog, so
	 * every path of a thread has to send its code.
	 */
	final int HANDLER_REFRESH_GALLERY = 1;
	final int HANDLER_END_OF_UPLOAD_IMAGE = 2;
	final int HANDLER_END_OF_UPLOAD_RATE = 3;

	/**
	 * Ids passed to showDialog and dismissDialog and built in onCreateDialog; each is closed by
	 * the handler branch of the matching message code.
	 */
	private static final int DIALOG_GET_GREENIMAGE = 0;
	private static final int DIALOG_UPLOAD_GREENIMAGE = 1;
	private static final int DIALOG_UPLOAD_RATE = 2;	
	
	/**
	 * Photos in gallery order, position for position; null until loaded, replaced by each reload
	 * and appended to by saveTakenPhoto. Being static, it outlives the activity instance.
	 */
	public static ArrayList<GreenImageSpec> dataList;
	Context mContext;
	/**
	 * When true, the next onResume reloads the list; set when leaving by Exit or Back and cleared
	 * after a reload, so other tab switches keep the current gallery.
	 */
	boolean isRefresh = true;
	ImageAdapter adapter;

	ImageView ImageViewClub;
	TextView textViewHoleName;
	TextView textViewDistance;
	TextView textViewImageInfo;
	
	Gallery gallery;
	ImageView image;		
	
	/**
	 * Absolute files directory with a trailing slash; downloaded and captured images are stored
	 * directly under it by appending a file name.
	 */
	String FILE_DIR;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_greenmap_imageview);

        // Set before any load or save, since both build their paths from it.
        FILE_DIR = this.getApplication().getFilesDir().getAbsolutePath() + "/";
		
        gallery = (Gallery) findViewById(R.id.gallery);
        image = (ImageView) findViewById(R.id.ImageViewGalleryImage);
        
        textViewHoleName = (TextView)findViewById(R.id.TextViewHoleName);
        textViewDistance = (TextView)findViewById(R.id.TextViewDistance);
        textViewImageInfo = (TextView)findViewById(R.id.TextViewImageInfo);        
        ImageViewClub = (ImageView)findViewById(R.id.ImageViewRecoClub);
        
		findViewById(R.id.ButtonExit).setOnClickListener(
        	new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Marks the list stale so coming back to this tab reloads it, then switches
					// the round tab host to its first tab.
					isRefresh = true;
		    		RoundTabActivity.tabHost.setCurrentTab(0);					
				}
			}
		);
		
		findViewById(R.id.ButtonCapture).setVisibility(View.VISIBLE);
		findViewById(R.id.ButtonCapture).setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without an output location the camera returns a small bitmap under the
                    // "data" extra, which onActivityResult reads.
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_TAKE_A_PHOTO);
				}
			}
		);
		
		findViewById(R.id.ButtonUploadImage).setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The dialog stays up until HANDLER_END_OF_UPLOAD_IMAGE arrives, which both
					// the success and exception paths send.
					showDialog(DIALOG_UPLOAD_GREENIMAGE);
					
					new Thread()
					{
						public void run()
						{
							try
							{
								// The selected gallery position indexes dataList directly; with
								// nothing selected the position is negative, get throws and the
								// catch still ends the upload.
								GreenImageSpec gis = dataList.get(gallery.getSelectedItemPosition());
								
								// current_hole18_no is 1-based, so hole 1 is index 0.
								final Hole hole = RoundTabActivity.holeList.get(RoundTabActivity.current_hole18_no-1);
								// Key of club_seq rounded down to a multiple of 1000, round m_seq,
								// course id and hole number; e.g. club_seq 12345, m_seq 7, course
								// 3, hole 4 gives "12000_7_3_4".
								String params = "" + ((hole.club_seq/1000)*1000) + "_" + RoundTabActivity.m_seq + 
											"_" + hole.course9UID + "_" + hole.hole9_no;
								
								GreenMapImageController gmic = new GreenMapImageController();
								String result = gmic.HttpFileUpload(params, gis.imageFilePath);
								
								Log.d("", "result : " + result);
								// Only an exact "ok" reply deletes the local file, so the reload
								// stops listing it as a captured photo; any other reply keeps it.
								if(result.compareTo("ok") == 0)
								{
									File file = new File(gis.imageFilePath);
									file.delete();
								}
								
								handler.sendEmptyMessage(HANDLER_END_OF_UPLOAD_IMAGE);		
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
								handler.sendEmptyMessage(HANDLER_END_OF_UPLOAD_IMAGE);
							}
							
						}
					}.start();
				}
			}
		);
		
		findViewById(R.id.TextViewRate).setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Final so the rate thread can read its value after OK is pressed.
					final RatingBar ratingBar = new RatingBar(GreenMapImageViewActivity.this);
					ratingBar.setNumStars(5);
					
					AlertDialog dialog = new AlertDialog.Builder(GreenMapImageViewActivity.this)
						.setView(ratingBar)
						.setTitle("Set Rate")
						.setPositiveButton(R.string.button_ok, 
							new DialogInterface.OnClickListener()
							{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The rate thread posts HANDLER_END_OF_UPLOAD_RATE after its try
								// block, so this dialog closes even if the upload throws.
								showDialog(DIALOG_UPLOAD_RATE);
								
								new Thread()
								{
									public void run()
									{
										try
										{
											// With the default half-star step, the rating can be
											// fractional, such as 3.5.
											double rate = ratingBar.getRating();
											GreenMapImageController gmic = new GreenMapImageController();
											
											GreenImageSpec gis = dataList.get(gallery.getSelectedItemPosition());
											String result = gmic.uploadRatePoint(rate, gis.GreenMapUniqueNumber);
											Log.d("", "Rate : " + result);										
										}
										catch(Exception ex){}
										handler.sendEmptyMessage(HANDLER_END_OF_UPLOAD_RATE);
									}
								}.start();
							}
							}
						)
						.setNegativeButton(R.string.button_cancel,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							}
						).create();
					
						dialog.show();
				}
			}
		);		
    }

    private void setHeaderBar() {}
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Reloads only when flagged, so ordinary resumes keep the current gallery and selection.
    	if(isRefresh)
    	{
    		setHeaderBar();

    		getImageListAndSetGallery();
    		isRefresh = false;
    	}
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = true;

    	if (event.getAction() == KeyEvent.ACTION_DOWN)
    	{
    		if (keyCode == KeyEvent.KEYCODE_BACK)
    		{
    			isRefresh = true;
        		RoundTabActivity.tabHost.setCurrentTab(0);        		
    		}
    		else
    		{
    			result = super.onKeyDown(keyCode, event);
    		}
    	}
    	else
    	{
    		result = super.onKeyDown(keyCode, event);
    	}
    	
    	return result;
    }
	    
    private void getImageListAndSetGallery()
    {
    	// Dismissed only in the HANDLER_REFRESH_GALLERY branch, which both outcomes of the loader
    	// thread send.
    	showDialog(DIALOG_GET_GREENIMAGE);
    	
    	getIntent();
    	// Cleared first so the adapter reports zero items while the thread builds the new list.
    	dataList = null;
		new Thread()
		{
			public void run()
			{
				int index = 0;
				
				final Hole hole = RoundTabActivity.holeList.get(RoundTabActivity.current_hole18_no-1);

				GreenMapImageController gmic = new GreenMapImageController();
				String response = gmic.getGreenMapImageConnection(hole.club_seq, hole.course9UID, mContext);
				// A null list means no server images for this hole; the download loop is then
				// skipped.
				dataList = gmic.jsonParser(response, hole.hole9_no );
				
				
				// Each server image is saved under the last path segment of its URL, so
				// "a/b/42.jpg" becomes FILE_DIR + "42.jpg"; a failure on one image is logged and
				// the loop moves on.
				while(dataList != null && index < dataList.size())
				{
					try
					{
						GreenImageSpec greenImageSpec = dataList.get(index);
						URL url = new URL(greenImageSpec.imageUrl);
						Log.d("", greenImageSpec.imageUrl);
						HttpURLConnection request = (HttpURLConnection) url.openConnection();
						request.setRequestMethod("GET");
						request.connect();
	
						File dir = new File(FILE_DIR);						
						
						// A newly made directory also gets an empty .nomedia file so media
						// scanners skip it.
						if(dir.exists() == false)
						{
							dir.mkdirs();
							File f = new File(FILE_DIR + String.format(".nomedia"));
							f.createNewFile();
						}
							
						Log.d("", FILE_DIR + greenImageSpec.imageUrl.substring(greenImageSpec.imageUrl.lastIndexOf("/") + 1 ));

				    	File file =
				    			new File(FILE_DIR	+ greenImageSpec.imageUrl.substring(greenImageSpec.imageUrl.lastIndexOf("/") + 1 ));

				    	FileOutputStream fos = new FileOutputStream(file);
				    	
				    	BufferedInputStream fin = new BufferedInputStream(request.getInputStream());
			    		byte[] buffer = new byte[1024];  
			    		int size = 0;
			    		
			    		// Copies 1024-byte chunks until read returns -1 at end of stream.
			    		while ((size  = fin.read(buffer, 0, buffer.length)) != -1) 
			    		{
			    			fos.write(buffer, 0, size);
			    		}
			    		
			    		
			    		fos.flush();
						fos.close();
						fin.close();
						
				        // Stores the local copy's path, which the adapter and listeners decode
				        // instead of the URL.
				        greenImageSpec.imageFilePath = file.getAbsolutePath();
				        Log.d("", greenImageSpec.imageFilePath);
				        dataList.set(index, greenImageSpec);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					index++;
				}
				
				
		    	// Second pass for local captures: the directory also holds the downloads, so only
		    	// names containing the hole number followed by '#', the form saveTakenPhoto
		    	// writes, are picked.
		    	File dir = new File(FILE_DIR);
		    	if(dir.exists() == false)
		    	{
		    		dir.mkdirs();
		    	}
		    		
		    	// list() returns null if the directory cannot be read. HANDLER_REFRESH_GALLERY is
		    	// still sent so the progress dialog is dismissed.
		    	String []fileList = dir.list();
		    	if(fileList == null)
	        	{
		      	    handler.sendEmptyMessage(HANDLER_REFRESH_GALLERY);
	        	}
	        	else
	        	{
					for(int i=0; i<fileList.length; i++)
					{
						if(fileList[i].contains(hole.hole9_no + "#"))
						{
							Log.d("", "Captured Image : " + fileList[i]);
							try
							{
								GreenImageSpec greenImageSpec = new GreenImageSpec();
				
			        			// A name "hole#user#stamp.png" splits into three parts; the third,
			        			// minus ".png", becomes the date. A name with fewer than two '#'
			        			// throws and is skipped by the empty catch.
			        			String []filename = fileList[i].substring(fileList[i].lastIndexOf("/") + 1 ).split("#");
								
			        			// Each local photo is credited to the current user, whatever the
			        			// name's middle part says.
			        			greenImageSpec.username = RoundTabActivity.user_name; 
			        			greenImageSpec.date = filename[2].replace(".png", "");
			        			// An empty imageUrl marks the entry as local, which makes the
			        			// listeners show the Upload button.
			        			greenImageSpec.imageUrl = "";
			        			greenImageSpec.imageFilePath = FILE_DIR + fileList[i];
			        			if(dataList == null) dataList = new ArrayList<GreenImageSpec>();
			        			dataList.add(greenImageSpec);
			        		}
			        		catch (Exception e) {}
						}
					}
					
					handler.sendEmptyMessage(HANDLER_REFRESH_GALLERY);
	        	}
			}
		}.start();
    }
    
    /**
     * Created with the activity on the main thread, so its messages run there and all view updates
     * happen here, not in the worker threads.
     */
    Handler handler = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
    		if(msg.what == HANDLER_REFRESH_GALLERY)
    		{
    			// A fresh adapter each refresh, reading dataList as the loader left it.
    			adapter = new ImageAdapter(GreenMapImageViewActivity.this);
    			
    	        // Gallery에 Adapter를 설정
                gallery.setAdapter(adapter);

                gallery.setOnItemClickListener(
    	            new AdapterView.OnItemClickListener()
    	            {
    					@Override
    					public void onItemClick(AdapterView parent, View v, int position, long id)
    					{
    						try
    						{
    							GreenImageSpec gis = dataList.get(position);
    							
    		                    image.setImageBitmap(BitmapFactory.decodeFile(gis.imageFilePath));
    		                    textViewImageInfo.setText(gis.username + ",  " + gis.date);
    	                 	    ((TextView)findViewById(R.id.TextViewRate)).setText("Rate : " + gis.rate);
    	                 	    findViewById(R.id.TextViewRate).setVisibility(View.VISIBLE);
    	                 	    
    	                 	    // Upload is offered only for local photos, those with a null or
    	                 	    // empty imageUrl; server images hide the button.
    	                 	    if(gis.imageUrl == null || gis.imageUrl.compareTo("") == 0)
    	                 	    	findViewById(R.id.ButtonUploadImage).setVisibility(View.VISIBLE);
    	                 	    else
    	                 	    	findViewById(R.id.ButtonUploadImage).setVisibility(View.GONE);
    	                 	    
    						}
    						catch(Exception ex)
    						{
    							// Any failure, e.g. position 0 of an empty list, shows the sample
    							// green and hides both the upload button and the rate text.
    							image.setImageResource(R.drawable.samplegreen);
    		                    findViewById(R.id.ButtonUploadImage).setVisibility(View.GONE);
       	                 	    findViewById(R.id.TextViewRate).setVisibility(View.GONE);
    						}
    		            }
    	            }
    	        );
                
                gallery.setOnItemSelectedListener(
                	new AdapterView.OnItemSelectedListener()
                	{
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
						{
							try
							{
								GreenImageSpec gis = dataList.get(position);
								
			                    image.setImageBitmap(BitmapFactory.decodeFile(gis.imageFilePath));
			                    textViewImageInfo.setText(gis.username + ",  " + gis.date);
		                 	    ((TextView)findViewById(R.id.TextViewRate)).setText("Rate : " + gis.rate);
		                 	    
		                 	    if(gis.imageUrl == null || gis.imageUrl.compareTo("") == 0)
		                 	    	findViewById(R.id.ButtonUploadImage).setVisibility(View.VISIBLE);
		                 	    else
		                 	    	findViewById(R.id.ButtonUploadImage).setVisibility(View.GONE);
							}
							catch(Exception ex)
							{
								image.setImageResource(R.drawable.samplegreen);
							}
			            }

						@Override
						public void onNothingSelected(AdapterView<?> parent){}
                		
                	}
                );

                // Clicks position 0 so the large view shows the first image, or the sample when
                // the list is empty.
                gallery.performItemClick(gallery, 0, 1);
                
                dismissDialog(DIALOG_GET_GREENIMAGE);
    		}
    		else if(msg.what == HANDLER_END_OF_UPLOAD_IMAGE)
    		{
    			dismissDialog(DIALOG_UPLOAD_GREENIMAGE);
    			// Reloads the whole list after an upload, showing the loading dialog again.
    			getImageListAndSetGallery();
    		}
    		else if(msg.what == HANDLER_END_OF_UPLOAD_RATE)
    		{
    			dismissDialog(DIALOG_UPLOAD_RATE); 
    			getImageListAndSetGallery();
    		}
    		else
    			super.handleMessage(msg);
    	}
    };
    
    public class ImageAdapter extends BaseAdapter
    {
        int mGalleryItemBackground;
		private Context mContext;

        public ImageAdapter(Context c)
        {
            mContext = c;
            // Item background from the Gallery1 styleable at index 0, or 0 when unset.
            TypedArray typedArray = obtainStyledAttributes(R.styleable.Gallery1);
            mGalleryItemBackground = typedArray.getResourceId(0, 0);
            typedArray.recycle();
        }

        public int getCount()
        {
            // Null-safe because dataList is null while a load is running.
            return dataList == null ? 0 : dataList.size();
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new ImageView for each call; each decodes its file and is sized 136 by 88 pixels.
            ImageView imageView = new ImageView(mContext);
            try
            {
            	GreenImageSpec gis = dataList.get(position);
            	imageView.setImageBitmap(BitmapFactory.decodeFile(gis.imageFilePath));

            	imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            	imageView.setLayoutParams(new Gallery.LayoutParams(136, 88));
            	imageView.setBackgroundResource(mGalleryItemBackground);
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
            
            return imageView;
        }
    }

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Called by the framework the first time each id is shown; the dialog is then kept and
		// reused.
		Dialog dialog = null;
		
		switch (id)
		{
		case DIALOG_GET_GREENIMAGE:
			ProgressDialog getImageDialog = new ProgressDialog(this);
			dialog = getImageDialog;
			getImageDialog.setMessage(getString(R.string.dialog_get_green_imagelist));
			break;

		case DIALOG_UPLOAD_GREENIMAGE:
			ProgressDialog uploadImageDialog = new ProgressDialog(this);
			uploadImageDialog.setMessage(getString(R.string.dialog_upload_green_imagelist));
			dialog = uploadImageDialog;
			break;
			
		case DIALOG_UPLOAD_RATE:
			ProgressDialog uploadRateDialog = new ProgressDialog(this);
			uploadRateDialog.setMessage(getString(R.string.dialog_upload_green_rate));
			dialog = uploadRateDialog;
			break;		
			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{LogService.getInstance().loggingFile("onActivityResult", "Green IMG onActivityResult");
		// Cancelled captures return before data is read, since data can be null then.
		if (resultCode != RESULT_OK)
			return;
		
		switch (requestCode)
		{
		case REQUEST_TAKE_A_PHOTO :
		    saveTakenPhoto( (Bitmap) data.getExtras().get("data") );
		    break;
		}
	}
	
	private void saveTakenPhoto(Bitmap bitmap)
	{
		// bitmap: the photo taken by user
		if (bitmap == null) return;
		
		// The timestamp has no '#', so the file name splits into exactly three parts when the list
		// is reloaded.
		String currentDate = DateFormat.format("yyyy_MM_dd_h_mmaa", System.currentTimeMillis()).toString();

    	File dir = new File(FILE_DIR);
		if(dir.exists() == false)
		{
			dir.mkdirs();
			try
			{
				File f = new File(FILE_DIR + String.format(".nomedia"));
				f.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		final Hole hole = RoundTabActivity.holeList.get(RoundTabActivity.current_hole18_no-1);
		// Uses the same "hole#user#stamp" layout that the loader's local pass parses.
		String filename = "" + hole.hole9_no + "#" + RoundTabActivity.user_name + "#" + currentDate;
		
        File filePath = new File(FILE_DIR + String.format("%s.png", filename));
		try
		{
		    OutputStream outstream = new FileOutputStream(filePath);
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
		    outstream.close();
		    
		    GreenImageSpec gis = new GreenImageSpec();
		    gis.username = RoundTabActivity.user_name;
		    gis.date = currentDate;
		    gis.imageUrl = "";
		    gis.imageFilePath = filePath.getAbsolutePath();
		    
		    if(dataList == null)
		    	dataList = new ArrayList<GreenImageSpec>();
		    
		    dataList.add(gis);
		    // Notifies only when an adapter exists, i.e. after the first refresh; the new photo
		    // appears without a reload.
		    if(adapter != null) adapter.notifyDataSetChanged();
		}
		catch (FileNotFoundException e) { }
		catch (IOException e) { }
	}
}

/*
 * Lets the user trim one video: the file named by Lisa_Glob.mainvideopath plays in a
 * CustomVideoView, and two thumbs on a VideoSliceSeekBar mark the start and end of the span to
 * keep. LoadJNI then runs ffmpeg to re-encode that span into /sdcard/VideoCutter at one of three
 * frame sizes. onCreate wires every button. The Save button in the cut dialog checks free space
 * and calls runTranscoding, which starts a worker thread running runTranscodingUsingLoader and a
 * second thread that polls the ffmpeg log for progress. The worker and the UI share fields: it
 * writes the output path and transcodingFailedFlag, and the handler reads them when the finished
 * or stop message arrives. StateObserver moves the playback thumb every 50 ms and stops playback
 * at the right thumb.
 */
package com.valdaro.videocutter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.ffmpeg4android.ProgressCalculator;
import com.netcompss.loader.LoadJNI;

import helpers.CommonUtilities;

import java.io.File;

/**
 * Full-screen activity with no title bar. The chosen quality lives in Lisa_Glob.btncutcontroll: 1
 * is high, 2 is medium, and any other value is low. Playback is bounded by the slice thumbs, and
 * the cut itself runs off the UI thread.
 */
@SuppressLint("NewApi")
public class Lisa_VideoCutActivity extends Activity {
	RelativeLayout layout; int videoheight,videowidth;
	/**
	 * One fixed id is passed to every notify call, so each progress update replaces the same
	 * notification instead of adding a new one.
	 */
	AlertDialog cutvideoDialog; private static int NOTIFICATION_ID = 0;
	/**
	 * passcutvideofilepath is built on the worker thread in runTranscodingUsingLoader and read
	 * later by the handler for the media scan and the success dialog. edittextfilename is the name
	 * typed in the cut dialog, without the extension.
	 */
	File cutvideofilepath; String passcutvideofilepath,filenameextesio,mFilename,edittextfilename;
	ImageButton btnpuaseplay,audiotrack,btnvolum; Cursor videocursor; int videosongcount,currentpostion;
	/**
	 * postion keeps the row last picked in the audio-track dialog, so the list reopens with that
	 * row checked. It starts at 0, the first track.
	 */
	public int postion; AlertDialog alertDialogvolume; String workFolder = null; VideoSliceSeekBar videoSliceSeekBar;
	String demoVideoFolder = null; String demoVideoPath = null; View volumelayout; CustomVideoView videoView;
	String vkLogPath = null; private AudioManager audio; ImageView btncut,btnhigh,btnmidum,btnlow;
	/**
	 * Message code for the Cancel button. It is kept apart from FINISHED_TRANSCODING_MSG (0) so
	 * the handler can tell a cancel from a completed run.
	 */
	private final int STOP_TRANSCODING_MSG = -1;public ProgressDialog progressBar; View view; LoadJNI vk;
	long filesizeinkb; TextView textViewLeft,textViewRight,songname; ImageView topback,tophome; TextView backheader; 
	private final int FINISHED_TRANSCODING_MSG = 0;
	Notification.Builder mBuilder; LayoutInflater inflater;
	NotificationManager mNotifyManager; 
	/**
	 * Set when LoadJNI.run throws CommandValidationException. When set, it replaces the log's
	 * return code in the message checked for failure.
	 */
	private boolean commandValidationFailedFlag  = false;  
	/**
	 * Written on the UI thread by the runnable posted from the worker, and read by the handler. It
	 * must hold the result of the current run before FINISHED_TRANSCODING_MSG is handled.
	 */
	private boolean transcodingFailedFlag = false;
	private VideoPlayerState videoPlayerState = new VideoPlayerState();
	
	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; called after it, the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lisa_videocutactivity);
		CommonUtilities.GetBannerAds(Lisa_VideoCutActivity.this);
		CommonUtilities.GetiInterstitialAds(Lisa_VideoCutActivity.this);
		
		try {
			backheader=(TextView) findViewById(R.id.toptxt);
		    backheader.setText("Video Cutter"); }
		catch (NumberFormatException e) {
	         e.printStackTrace();
	    }catch (NoSuchMethodError e) {
	        e.printStackTrace();
	    }catch (IllegalArgumentException e) {	            
	        e.printStackTrace();
	    }catch (NullPointerException e) {
	        e.printStackTrace();
	    }
	    catch (Exception e) {
	         e.printStackTrace();
	    }

		// The log path sits in private app storage, and the demo folder is on external storage.
		// The log is copied there after each run.
		demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videokit/";
		demoVideoPath = demoVideoFolder + "in.mp4";	
		workFolder =    getApplicationContext().getFilesDir() + "/";
		vkLogPath = workFolder + "vk.log";
		// The license copy and the validity check run before any cut, because LoadJNI.run gets the
		// same workFolder that these calls prepare.
		GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
		GeneralUtils.copyDemoVideoFromAssetsToSDIfNeeded(this, demoVideoFolder);      
		GeneralUtils.isLicenseValid(getApplicationContext(), workFolder);
	
		topback=(ImageView)findViewById(R.id.btnback);
		topback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{ 

				
			     // CLEAR_TOP returns to an existing editor-menu instance if one is in the back
			     // stack, rather than stacking a new copy. finish() then drops this screen.
			     Intent backmainmenu=new Intent(getApplicationContext(),Lisa_SelectVideoEditorActivity.class);
				 backmainmenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				 startActivity(backmainmenu);
				 finish();
				 overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
				   
			}catch (NumberFormatException e) {
		         e.printStackTrace();
		    }catch (NoSuchMethodError e) {
		        e.printStackTrace();
		    }catch (IllegalArgumentException e) {	            
		        e.printStackTrace();
		    }catch (NullPointerException e) {
		        e.printStackTrace();
		    }
		    catch (Exception e) {
		         e.printStackTrace();
		    }  
			}
		});
		        //////////////Home button click//////////////
		    	tophome=(ImageView)findViewById(R.id.btnhome);
				tophome.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {	
						try{ 
						 
						 Intent homemenu=new Intent(getApplicationContext(),Lisa_StartActivity.class);
						 homemenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(homemenu);
						 finish();
						 overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
						   
					}catch (NumberFormatException e) {
				         e.printStackTrace();
				    }catch (NoSuchMethodError e) {
				        e.printStackTrace();
				    }catch (IllegalArgumentException e) {	            
				        e.printStackTrace();
				    }catch (NullPointerException e) {
				        e.printStackTrace();
				    }
				    catch (Exception e) {
				         e.printStackTrace();
				    }     
					}
				});
           
		try{
			// The three quality images start from the layout's drawables. They are repainted here
			// only when the stored choice is 2, so the medium button shows as selected when the
			// screen is reopened on medium.
			btnhigh=(ImageView)findViewById(R.id.btnhigh);
			btnmidum=(ImageView)findViewById(R.id.btnmidum);
	    	btnlow=(ImageView)findViewById(R.id.btnlow);
	    	////////////Check button background image according to quality type//////////////
	    	if(Lisa_Glob.btncutcontroll==2)
			{
				btnhigh.setBackgroundDrawable(getResources().getDrawable(R.drawable.high1));
				 
				btnmidum.setBackgroundDrawable(getResources().getDrawable(R.drawable.medium));
				
				btnlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.low1));
			}
	    	////////// Initialize global variable like currentposonton,file names,cursor etc.//////////////
			currentpostion=Lisa_Glob.columeindex;
	    	String[] videoProjection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
						MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
						MediaStore.Video.Media.DURATION,MediaStore.Audio.Media.DATE_ADDED};	
			// The query covers every video in external media, ordered by _ID, and only its row
			// count is kept in videosongcount.
			videocursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,videoProjection, null,null,MediaStore.Video.Media._ID);
		    videosongcount=videocursor.getCount();

		    //////Get file location////////
			mFilename=Lisa_Glob.mainvideopath;
			// The path is stored in videoPlayerState and read back for setVideoPath below. The cut
			// itself reads mFilename directly.
			videoPlayerState.setFilename(mFilename);
			
			//////filename..//////////
			songname=(TextView)findViewById(R.id.songname);
			// Only the last path segment is shown. For example, ".../Movies/trip.mp4" shows
			// "trip.mp4".
			File setfilename = new File(mFilename);
			songname.setText(setfilename.getName().toString());
	    	
			videoSliceSeekBar=(VideoSliceSeekBar)findViewById(R.id.seek_bar);
			videoView=(CustomVideoView)findViewById(R.id.video_view);
			textViewLeft=(TextView)findViewById(R.id.start);
			textViewRight=(TextView)findViewById(R.id.end);		
		}catch (NumberFormatException e) {
         e.printStackTrace();
		}catch (NoSuchMethodError e) {
        e.printStackTrace();
		}catch (IllegalArgumentException e) {	            
        e.printStackTrace();
		}catch (NullPointerException e) {
        e.printStackTrace();
		}
		catch (Exception e) {
         e.printStackTrace();
		}
		// The slice bar is set up in onPrepared because the clip's duration is known only once the
		// player has prepared the file that setVideoPath below hands it.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				//listener is used for getting current position progress in video.
				try{
				// On each thumb move, both labels are rewritten in mm:ss. The left label text is
				// later passed straight to ffmpeg as the -ss start time.
				videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
					@Override
					public void SeekBarValueChanged(int leftThumb, int rightThumb) {
						try{
							textViewLeft.setText(getTimeForTrackFormat(leftThumb,true));
							textViewRight.setText(getTimeForTrackFormat(rightThumb,true));
							}
							catch(Exception ex)
							{
								Toast.makeText(getApplicationContext(), "Set left and right time",Toast.LENGTH_SHORT).show();
							}
					}
				});
					
				try{
					// The bar works in milliseconds from the MediaPlayer duration, and both thumbs
					// start at the two ends, so the default slice is the whole clip.
					videoSliceSeekBar.setMaxValue(mp.getDuration());
					videoSliceSeekBar.setLeftProgress(0);
					videoSliceSeekBar.setRightProgress(mp.getDuration());
					// The bar gets a tenth of the duration as its minimum gap value. A 60000 ms
					// clip gives 6000.
					videoSliceSeekBar.setProgressMinDiff(mp.getDuration()/10);
					}
					catch(Exception ex)
					{
						Toast.makeText(getApplicationContext(), "Invalid set Seekbar",Toast.LENGTH_SHORT).show();
					}
				}catch (NumberFormatException e) {
		         e.printStackTrace();
				}catch (NoSuchMethodError e) {
		        e.printStackTrace();
				}catch (IllegalArgumentException e) {	            
		        e.printStackTrace();
				}catch (NullPointerException e) {
		        e.printStackTrace();
				}
				catch (Exception e) {
		         e.printStackTrace();
				}
			}
		});
		// Starts preparing the file, which later fires the onPrepared listener above.
		videoView.setVideoPath(videoPlayerState.getFilename());
		
		btnpuaseplay=(ImageButton)findViewById(R.id.puaseplay);
		btnpuaseplay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
				// Pausing also turns slice blocking off and removes the status thumb. Playing
				// turns blocking on for as long as playback runs.
				if (videoView.isPlaying())
				{
					
					btnpuaseplay.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
					
					// if the video is playing, pause it
					videoView.pause();
					videoSliceSeekBar.setSliceBlocked(false);
					videoSliceSeekBar.removeVideoStatusThumb();			
				}
				else
				{			
					btnpuaseplay.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));
					
					// otherwise, play it
					videoView.seekTo(videoSliceSeekBar.getLeftProgress());
					videoView.start();
					videoSliceSeekBar.setSliceBlocked(true);
					videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
					// Starts the 50 ms polling in StateObserver, which pauses playback once the
					// position reaches the right thumb.
					videoStateObserver.startVideoProgressObserving();
				}	
			}catch (NumberFormatException e) {
		         e.printStackTrace();
				}catch (NoSuchMethodError e) {
		        e.printStackTrace();
				}catch (IllegalArgumentException e) {	            
		        e.printStackTrace();
				}catch (NullPointerException e) {
		        e.printStackTrace();
				}
				catch (Exception e) {
		         e.printStackTrace();
				}		
			}

			
		});	
		////////Binding audio track button/////////	
		 audiotrack=(ImageButton)findViewById(R.id.btnaudiotrack);
		 audiotrack.setOnClickListener(new View.OnClickListener() {  
			  @Override  
			  public void onClick(View view) { 
				  try{
					  // The dialog's row index is matched against these two labels. Row 0 unmutes
					  // and row 1 mutes.
					  final CharSequence[] items = {"Audio track #1 -English", "Disable"};
					  AlertDialog.Builder builder = new AlertDialog.Builder(Lisa_VideoCutActivity.this);	 
					  // Set the dialog title    
					  builder.setTitle("Select audio track")  
					  // Specify the list array, no item selected by default,
					  //and the listener through which to receive callbacks when items are selected 
					  .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {      
					    		    		  
					               public void onClick(DialogInterface dialog, int item) {
					                 if(items[item].equals("Audio track #1 -English"))
					                        {
					                 			postion=item;
					                 			  // setStreamMute acts on the device's whole music
					                 			  // stream through AudioManager, not only on this
					                 			  // player, so "Disable" silences other music playback
					                 			  // too.
					                 			  AudioManager aManager = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));
							                	  aManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
							                      dialog.dismiss();
					                             }
					                 else{
					                	 postion=item;
					                	  AudioManager aManager = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));
						                  aManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
						                  dialog.dismiss();
				                      }
					               }
					          });    		    
					         AlertDialog alert = builder.create();    
					  // Show the AlertDialog   
					         alert.show();
					  // preselect the last chosen item
					         alert.getListView().setItemChecked(postion, true);
					  }catch (NumberFormatException e) {
				         e.printStackTrace();
						}catch (NoSuchMethodError e) {
				        e.printStackTrace();
						}catch (IllegalArgumentException e) {	            
				        e.printStackTrace();
						}catch (NullPointerException e) {
				        e.printStackTrace();
						}
						catch (Exception e) {
				         e.printStackTrace();
						}  
			  }  
		});      
		////////Binding volume button/////////
		btnvolum=(ImageButton)findViewById(R.id.btnvolum);
		btnvolum.setOnClickListener(new View.OnClickListener() {
			  @Override  
			  public void onClick(View arg0) {
				  try{
					  // A new volume view and dialog are built on each click. The dialog is kept
					  // in alertDialogvolume so the seek bar listener can close it.
					  inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  
					  view = inflater.inflate(R.layout.volume_xml, null);	
					  AlertDialog.Builder builder=new AlertDialog.Builder(Lisa_VideoCutActivity.this);	  	  
					  builder.setView(view); 
					  SeekBar sb=(SeekBar)view.findViewById(R.id.volumeseekbar);  
					  audio=(AudioManager)getSystemService(Context.AUDIO_SERVICE);  
					  // The slider uses the music stream's own range, so its progress maps one to
					  // one to a volume index. It starts at the current level.
					  sb.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));  
					  sb.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));  
					  sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
					       public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) { 
					    	   // Flag 0 sets the volume without showing the system volume panel.
					    	   audio.setStreamVolume(AudioManager.STREAM_MUSIC, progresValue, 0);  
					       }  
					       public void onStartTrackingTouch(SeekBar seekBar) { 
					       }  
					       public void onStopTrackingTouch(SeekBar seekBar) { 
					    	   // The dialog closes as soon as the finger lifts, so a single drag
					    	   // sets the volume.
					    	   alertDialogvolume.dismiss(); 
					       }  
					   });  
					   alertDialogvolume=builder.create();  
					   alertDialogvolume.show();   
					   }catch (NumberFormatException e) {
				         e.printStackTrace();
						}catch (NoSuchMethodError e) {
				        e.printStackTrace();
						}catch (IllegalArgumentException e) {	            
				        e.printStackTrace();
						}catch (NullPointerException e) {
				        e.printStackTrace();
						}
						catch (Exception e) {
				         e.printStackTrace();
						}     
			      }  
		});
		btncut=(ImageView)findViewById(R.id.btncut);
		final Activity activity=this;
		btncut.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				try{
				    // The cut dialog's view is inflated fresh on each click, and its Save and
				    // Cancel buttons close over it. The dialog is stored in cutvideoDialog so both
				    // handlers can dismiss it.
				    View view = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cutvideodialog, null);	
					final EditText cutfilename=(EditText)view.findViewById(R.id.cutfilename);
					cutfilename.clearFocus();
		    		final Button btnsave = (Button) view.findViewById(R.id.btnsave);
		    		btnsave.setOnClickListener(new View.OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View v) {
		    				edittextfilename=cutfilename.getEditableText().toString();
		    				// An empty name shows a toast and leaves the dialog open. A name
		    				// containing only spaces passes this check.
		    				if(edittextfilename.isEmpty())
		    				{
		    					Toast.makeText(activity, "Please Enter File Name",Toast.LENGTH_LONG).show();
		    				}
		    				else
		    				{
		    					// The block count is cast to long before the multiply, so large
		    					// volumes do not overflow int. The result is the free space in
		    					// bytes.
		    					StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
	    		    			@SuppressWarnings("deprecation")
								long availableSpace=(long)stat.getAvailableBlocks() *(long)stat.getBlockSize();
	    		    			File file = new File(mFilename);
	    		            	filesizeinkb =file.length()/1024;
	    		        		// Both sides are in whole megabytes, truncated. For example, 500
	    		        		// MB free against a 1200 KB source gives 500 >= 1 and the cut goes
	    		        		// ahead. Any source under 1024 KB gives 0, so it passes whenever
	    		        		// the division is made.
	    		        		if((availableSpace/1024)/1024 >=filesizeinkb/1024)
	    		        		{
	    		        			// The input dialog is closed before runTranscoding opens the
	    		        			// progress dialog. When space is short, the dialog also closes
	    		        			// but no cut is started.
	    		        			cutvideoDialog.dismiss();
	    		        			runTranscoding();	
	    		        		}
	    		        		else
	    		        		{
	    		        			Toast.makeText(getApplicationContext(), "Out of Memory!......",Toast.LENGTH_SHORT).show();
	    		        			cutvideoDialog.dismiss();
	    		        		} 
		    				}
		    			
		    			}
					});
		    		final  Button btncancel=(Button)view.findViewById(R.id.cancel);
		    		btncancel.setOnClickListener(new View.OnClickListener() {
				    		public void onClick(View v) {
				    			cutvideoDialog.dismiss();
				    		}
					});
		    		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
	    			alert.setTitle("Video Cutter");
	    			alert.setView(view);
	    			cutvideoDialog = alert.create();
	    			cutvideoDialog.show();
			    }catch (NumberFormatException e) {
		         e.printStackTrace();
				}catch (NoSuchMethodError e) {
		        e.printStackTrace();
				}catch (IllegalArgumentException e) {	            
		        e.printStackTrace();
				}catch (NullPointerException e) {
		        e.printStackTrace();
				}
				catch (Exception e) {
		         e.printStackTrace();
				}  	
			}
		});	       	            
        // Each quality button repaints all three images so only the tapped one shows its selected
        // drawable, then stores its code in Lisa_Glob.btncutcontroll. That code picks the ffmpeg
        // frame size in runTranscodingUsingLoader: 1 here, 2 for medium, 3 for low.
        btnhigh.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				try{
 				btnhigh.setBackgroundDrawable(getResources().getDrawable(R.drawable.high));
 				
 				btnmidum.setBackgroundDrawable(getResources().getDrawable(R.drawable.medium1));
 				
 				btnlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.low1));
 				
 				Lisa_Glob.btncutcontroll=1;
 				}catch (NumberFormatException e) {
			         e.printStackTrace();
					}catch (NoSuchMethodError e) {
			        e.printStackTrace();
					}catch (IllegalArgumentException e) {	            
			        e.printStackTrace();
					}catch (NullPointerException e) {
			        e.printStackTrace();
					}
					catch (Exception e) {
			         e.printStackTrace();
					}  
 			}
 		});
        // Stores 2, which selects the 320x240 command branch.
        btnmidum.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				try{
 				btnhigh.setBackgroundDrawable(getResources().getDrawable(R.drawable.high1));
 				
 				btnmidum.setBackgroundDrawable(getResources().getDrawable(R.drawable.medium));
 				
 				btnlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.low1));
 				
 				Lisa_Glob.btncutcontroll=2;	
 				}catch (NumberFormatException e) {
			         e.printStackTrace();
					}catch (NoSuchMethodError e) {
			        e.printStackTrace();
					}catch (IllegalArgumentException e) {	            
			        e.printStackTrace();
					}catch (NullPointerException e) {
			        e.printStackTrace();
					}
					catch (Exception e) {
			         e.printStackTrace();
					}  
 			}
 		});
        
  // Stores 3. Any value other than 1 or 2 selects the 160x120 branch.
  btnlow.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				try{
 				btnhigh.setBackgroundDrawable(getResources().getDrawable(R.drawable.high1)); 				
 				
 				btnmidum.setBackgroundDrawable(getResources().getDrawable(R.drawable.medium1));
 				
 				btnlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.low));
 				
 				Lisa_Glob.btncutcontroll=3;
 				}catch (NumberFormatException e) {
			         e.printStackTrace();
					}catch (NoSuchMethodError e) {
			        e.printStackTrace();
					}catch (IllegalArgumentException e) {	            
			        e.printStackTrace();
					}catch (NullPointerException e) {
			        e.printStackTrace();
					}
					catch (Exception e) {
			         e.printStackTrace();
					}  
 			}
 		});
  }
  
  /**
   * True only when there is an active network that is connected or connecting. A null active
   * network gives false before isConnectedOrConnecting is called.
   */
  public boolean isOnline() {
      ConnectivityManager cm =
          (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      return cm.getActiveNetworkInfo() != null && 
         cm.getActiveNetworkInfo().isConnectedOrConnecting();
  }
  
  /**
   * Turns milliseconds into m:ss, or mm:ss with a leading zero when the flag is set and minutes
   * are under 10. For example, 125000 gives minutes 2 and seconds 5, so "02:05". 754000 gives
   * "12:34". Leftover milliseconds are dropped, and minutes of 100 or more print in full.
   */
  public static String getTimeForTrackFormat(int timeInMills,
			boolean display2DigitsInMinsSection) {
		int minutes = timeInMills / (1000 * 60);
		// Seconds are what is left after removing whole minutes, so they range from 0 to 59.
		int seconds = (timeInMills - minutes * 60 * 1000) / 1000;
		String text = display2DigitsInMinsSection && minutes < 10 ? "0" : "";
		text += minutes + ":";
		text += seconds < 10 ? "0" + seconds : seconds;
		return text;
	}
  //********************************** FFMPEG START *********************

	private void runTranscodingUsingLoader() {
		// New Wake Locks, so the process won't get killed when the phone sleeps.
		final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
	    // A partial wake lock keeps the CPU running with the screen off for the length of the
	    // ffmpeg run. The finally blocks below release it.
	    PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
	    wakeLock.acquire();
	    
		// Runs on the worker thread started by runTranscoding. The three branches differ only in
		// the -s frame size: 800x600, 320x240 or 160x120.
		if(Lisa_Glob.btncutcontroll==1)
		{
			File filenamepath=new File(mFilename);
			// The extension is the source name from its last dot, so "clip.mp4" gives ".mp4" and
			// "clip.webm" gives ".webm". A name with no dot is taken whole.
			filenameextesio=filenamepath.getName().substring(Math.max(0, filenamepath.getName().lastIndexOf('.')));
			// The output folder is fixed. mkdirs creates it and any missing parents, and does
			// nothing if it already exists.
			cutvideofilepath = new File("/sdcard/VideoCutter");
			cutvideofilepath.mkdirs();
			// The typed name plus the source extension. For example, "trip" for a source
			// "clip.mp4" gives /sdcard/VideoCutter/trip.mp4, and ffmpeg's -y overwrites a file
			// already there.
			passcutvideofilepath=cutvideofilepath.getAbsolutePath()+"/"+edittextfilename+filenameextesio;
			// The start comes from the left label and the length (-t) from the thumbs, both as mm:ss,
			// so the cut is only accurate to whole seconds. Putting -ss before -i makes ffmpeg seek in the input
			// before decoding.
			String[] complexCommand = {"ffmpeg","-ss",textViewLeft.getText().toString(),"-y" ,"-i",mFilename,"-strict","experimental",
					"-t",getTimeForTrackFormat(videoSliceSeekBar.getRightProgress()-videoSliceSeekBar.getLeftProgress(),true),
					"-s", "800x600", "-r", "15", "-vcodec", "mpeg4", "-b", "2097152", "-ab", "48000",
	                "-ac", "2", "-b", "2097152", "-ar","22050", passcutvideofilepath};
			
			
			// The result is read from vk.log right after this call returns. The log is also copied
			// into the demo folder on external storage.
			vk = new LoadJNI();
			try {
				vk.run(complexCommand, workFolder, getApplicationContext());
				GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
			} catch (CommandValidationException e) {
				// Only validation failures set the flag. The fixed message below ends in "Failed",
				// which the UI runnable treats as a failed cut.
				this.commandValidationFailedFlag = true;
				
			}catch (Throwable e) {
				// Any other error is only logged. The outcome then depends on whatever return code
				// the log holds.
				Log.e("ffmpeg4android", "vk run exeption.", e);
			}
			finally {
				// Runs however run ends, so the lock from the top of this method is given back in
				// every path.
				if (wakeLock.isHeld()) {
			        wakeLock.release();
			        Log.i("ffmpeg4android", "Wake lock released");
			    } else {						    	
			    	Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			    }
			}
			
			// Either the fixed validation message or the return code parsed from vk.log. In both
			// cases, a string ending in "Failed" marks the run as failed.
			final String logMsg = this.commandValidationFailedFlag? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);
			runOnUiThread(new Runnable() {
				public void run () {
					// The handler reads this flag for the finished message, which comes after this.
					transcodingFailedFlag = logMsg.endsWith("Failed");
					if (transcodingFailedFlag) Toast.makeText(getApplicationContext(), logMsg, Toast.LENGTH_LONG).show();
				}
			});
			
			
			
		}
	      ////////////med Quility////////
		else if(Lisa_Glob.btncutcontroll==2)
		{
			   // Medium branch: the same steps as the high branch, writing to the same output path
			   // rule.
			   File filenamepath=new File(mFilename);
			   filenameextesio=filenamepath.getName().substring(Math.max(0, filenamepath.getName().lastIndexOf('.')));
			   cutvideofilepath = new File("/sdcard/VideoCutter");
			   cutvideofilepath.mkdirs();
			   passcutvideofilepath=cutvideofilepath.getAbsolutePath()+"/"+edittextfilename+filenameextesio;
			   // Identical to the high command apart from "-s 320x240".
			   String[] complexCommand = {"ffmpeg","-ss",textViewLeft.getText().toString(),"-y" ,"-i",mFilename,"-strict","experimental",
					"-t",getTimeForTrackFormat(videoSliceSeekBar.getRightProgress()-videoSliceSeekBar.getLeftProgress(),true),
					   "-s", "320x240", "-r", "15", "-vcodec", "mpeg4", "-b", "2097152", "-ab", "48000",
		                "-ac", "2", "-b", "2097152", "-ar","22050", passcutvideofilepath};
		
	
				vk = new LoadJNI();
				try {
					vk.run(complexCommand, workFolder, getApplicationContext());
					GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
				} catch (CommandValidationException e) {
					this.commandValidationFailedFlag = true;
					
				}catch (Throwable e) {
					Log.e("ffmpeg4android", "vk run exeption.", e);
				}
				finally {
					if (wakeLock.isHeld()) {
				        wakeLock.release();
				        Log.i("ffmpeg4android", "Wake lock released");
				    } else {						    	
				    	Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
				    }
				}
				
				final String logMsg = this.commandValidationFailedFlag? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);
				runOnUiThread(new Runnable() {
					public void run () {
						transcodingFailedFlag = logMsg.endsWith("Failed");
						if (transcodingFailedFlag) Toast.makeText(getApplicationContext(), logMsg, Toast.LENGTH_LONG).show();
					}
				});
				
				
		}
	      ////////////Low Quality////////
		else
		{
			        // Low branch, reached for any value other than 1 or 2, including 3.
			        File filenamepath=new File(mFilename);
			        filenameextesio=filenamepath.getName().substring(Math.max(0, filenamepath.getName().lastIndexOf('.')));
			        cutvideofilepath = new File("/sdcard/VideoCutter");
			        cutvideofilepath.mkdirs();
			        passcutvideofilepath=cutvideofilepath.getAbsolutePath()+"/"+edittextfilename+filenameextesio;
			        // Identical to the other commands apart from "-s 160x120".
			        String[] complexCommand = {"ffmpeg","-ss",textViewLeft.getText().toString(),"-y" ,"-i",mFilename,"-strict","experimental",
			        "-t",getTimeForTrackFormat(videoSliceSeekBar.getRightProgress()-videoSliceSeekBar.getLeftProgress(),true),
				    "-s", "160x120", "-r", "15", "-vcodec", "mpeg4", "-b", "2097152", "-ab", "48000",
	                "-ac", "2", "-b", "2097152", "-ar","22050", passcutvideofilepath};
	
				vk = new LoadJNI();
				try {
					vk.run(complexCommand, workFolder, getApplicationContext());
					GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
				} catch (CommandValidationException e) {
					this.commandValidationFailedFlag = true;
					
				}catch (Throwable e) {
					Log.e("ffmpeg4android", "vk run exeption.", e);
				}
				finally {
					if (wakeLock.isHeld()) {
				        wakeLock.release();
				        Log.i("ffmpeg4android", "Wake lock released");
				    } else {						    	
				    	Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
				    }
				}
				
				final String logMsg = this.commandValidationFailedFlag? "Command Vaidation Failed" : GeneralUtils.getReturnCodeFromLog(vkLogPath);
				runOnUiThread(new Runnable() {
					public void run () {
						transcodingFailedFlag = logMsg.endsWith("Failed");
						if (transcodingFailedFlag) Toast.makeText(getApplicationContext(), logMsg, Toast.LENGTH_LONG).show();
					}
				});
				
		}        
}

	/**
	 * Updating progress bar with calculation done from frames processing.
	 */
	@SuppressLint("NewApi") public void runTranscoding() {
		
		// A horizontal bar from 0 to 100, fed by the polling thread below.
		progressBar = new ProgressDialog(this);
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setTitle("Video Cutter");
		progressBar.setMessage("Please Wait...");
		progressBar.setMax(100);
		progressBar.setProgress(0);
		
		// Back and outside taps cannot close the dialog. The only way out mid-run is the Cancel
		// button, which sends STOP_TRANSCODING_MSG so the handler dismisses the dialog and calls
		// fExit.
		progressBar.setCancelable(false);
		progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int which){
				handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
			}
		});
		progressBar.show();
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The builder is kept in a field so the polling thread can set the bar and the final text
		// on it.
		mBuilder = new Notification.Builder(this).setContentTitle("Video Cutter").setSmallIcon(R.drawable.cut);
	

		// The worker posts its UI runnable that sets transcodingFailedFlag before it sends
		// FINISHED_TRANSCODING_MSG. Both go to the main thread's queue in that order, so the
		// handler sees the flag for this run.
		Thread th = new Thread(){
			public void run(){
				try{
					Lisa_VideoCutActivity.this.runTranscodingUsingLoader();
					handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);
				}catch (NumberFormatException e) {
			         e.printStackTrace();
					}catch (NoSuchMethodError e) {
			        e.printStackTrace();
					}catch (IllegalArgumentException e) {	            
			        e.printStackTrace();
					}catch (NullPointerException e) {
			        e.printStackTrace();
					}
					catch( Exception e){
						// Exceptions here are only logged. No finished message is sent, so the
						// progress dialog stays up until Cancel is pressed.
						Log.e("threadmessage",e.getMessage());
				}
			}
		};
		th.start();

		// Reads vk.log every 300 ms. Progress values from 1 to 99 update the bar and the
		// notification. A value of 100 ends the loop, and 0 just waits for the next poll. The loop
		// also ends when the worker thread had ended before a poll that reads no 100.
		Thread progThread = new Thread(){
			// Parses progress from the same vk.log that the ffmpeg run writes to.
			ProgressCalculator pc = new ProgressCalculator(vkLogPath);
			@Override
			public void run(){
				try{
				while(true) {
					// isAlive is read before the sleep. If the worker ends during the sleep, this
					// poll still counts as running and gets one more read that can catch the 100.
					boolean transcoding = th.isAlive();
					sleep(300);
					
					int progress = pc.calcProgress();
					// Ends quietly when the worker has stopped and the log never showed 100, for
					// example when the command failed.
					if (!transcoding && progress != 100) return;
					if (progress != 0 && progress < 100) {
						//update both progress bar and notification
						progressBar.setProgress(progress);

						if (mBuilder != null) {
							mBuilder.setProgress(100, progress, false);
						}
						try {
							// Each update goes to the same NOTIFICATION_ID, so the notification's
							// bar moves in place.
							mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
						} catch (Exception e) {
							Log.i("ffmpeg4android", "Android 2.3 or below? "+e.getMessage());
						} 
						continue;
					}
					if (progress == 100) {
						// Intermediate finished
						pc.initCalcParamsForNextInter();
						mBuilder.setContentText("Video Cutter complete").setProgress(0,0,false);
						
						try {
							mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
						} catch (NumberFormatException e) {
					         e.printStackTrace();
							}catch (NoSuchMethodError e) {
					        e.printStackTrace();
							}catch (IllegalArgumentException e) {	            
					        e.printStackTrace();
							}catch (NullPointerException e) {
					        e.printStackTrace();
							}
							catch (Exception e) {
							Log.i("ffmpeg4android", "Android 2.3 or below? "+e.getMessage());
						} 
						return;
					}
				}
			}catch (NumberFormatException e) {
		         e.printStackTrace();
				}catch (NoSuchMethodError e) {
		        e.printStackTrace();
				}catch (IllegalArgumentException e) {	            
		        e.printStackTrace();
				}catch (NullPointerException e) {
		        e.printStackTrace();
				}
				catch( Exception e){
					Log.e("threadmessage",e.getMessage());
				}
			}
		};   
		progThread.start();
	}
	//////////////////////////////////////////////////////////// Back Navigation/////////////////////////	
	@Override
	public void onBackPressed() {
		
		try{
				     // Back behaves like the top back button: it returns to the editor menu with
				     // CLEAR_TOP and finishes this screen.
				     Intent in = new Intent(getApplicationContext(), Lisa_SelectVideoEditorActivity.class);
			 		 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 		 startActivity(in);
					 finish(); 
			 		 overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
				 }catch (NumberFormatException e) {
		         e.printStackTrace();
		    }catch (NoSuchMethodError e) {
		        e.printStackTrace();
		    }catch (IllegalArgumentException e) {	            
		        e.printStackTrace();
		    }catch (NullPointerException e) {
		        e.printStackTrace();
		    }
		    catch (Exception e) {
		         e.printStackTrace();
		    }
	}
	/**
	 * Only the play branch of the play/pause button starts this observer.
	 */
	private StateObserver videoStateObserver = new StateObserver();
	private int seekForwardTime = 5000;
	private int seekBackwardTime = 5000;
    /**
     * A Handler that loops by reposting to itself. Each message moves the playback thumb to the
     * current position, and the loop stops once playback ends or reaches the right thumb.
     */
    private class StateObserver extends Handler {
		/**
		 * Guards against queuing a second message while one is already pending, so repeated play
		 * taps do not start parallel loops.
		 */
		private boolean alreadyStarted = false;
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			// A call while a message is pending does nothing. The flag is cleared when that
			// message is handled.
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		public void handleMessage(Message msg) {
			// Cleared first, so the delayed observerWork can queue the next message.
			alreadyStarted = false;
			videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
			// Keeps polling every 50 ms while playing and before the right thumb. Otherwise it
			// pauses if still playing and turns off slice blocking, matching what the pause button
			// does.
			if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
				postDelayed(observerWork, 50);
			} else {
				if (videoView.isPlaying()) {
					videoView.pause();
				}
				videoSliceSeekBar.setSliceBlocked(false);
				videoSliceSeekBar.removeVideoStatusThumb();

			}

		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch dialogs and start activities.
	 */
	private Handler handler = new Handler(){
		// Both FINISHED_TRANSCODING_MSG and STOP_TRANSCODING_MSG reach this method. Both dismiss
		// the progress dialog; only a finished cut that did not fail gets the media scan and the
		// result dialog.
		public void handleMessage(Message msg) {

			if (progressBar != null) {
				try {
					progressBar.dismiss();
					// Requires both the finished code and no failure flag. A cancel or a failed
					// run only dismisses the progress dialog.
					if (msg.what == FINISHED_TRANSCODING_MSG && !transcodingFailedFlag) {
					  // Asks the media scanner to index the new file, so it shows up in media
					  // queries such as the one in onCreate.
					  Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		    			File f = new File(passcutvideofilepath);
		    			Uri contentUri = Uri.fromFile(f);
		    			i.setData(contentUri);
		    			getApplicationContext().sendBroadcast(i);
		    			AlertDialog.Builder builder = new AlertDialog.Builder(Lisa_VideoCutActivity.this);
		                TextView alterdialogtextview = new TextView(getApplicationContext());
		                builder.setTitle("Save File Location");
		                alterdialogtextview.setText("Success!,New Video Cut path :"+passcutvideofilepath);
		                alterdialogtextview.setTextSize(20);
		                alterdialogtextview.setTextColor(Color.BLACK);
		                builder.setView(alterdialogtextview);
		                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    	
		                    	 Intent mainmenu = new Intent(getApplicationContext(), Lisa_MyCutVideoActivity.class);
		                    	 mainmenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                         startActivity(mainmenu);
		                         finish(); 
		                         overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		                    }
		                });
		                AlertDialog alert1 = builder.create();
		                // The size is set after create so the dialog window exists. The values are
		                // in pixels, 600 wide and 320 high.
		                alert1.getWindow().setLayout(600, 320);
		                alert1.show(); 
					}
                } catch (NumberFormatException e) {
	         e.printStackTrace();
			}catch (NoSuchMethodError e) {
	        e.printStackTrace();
			}catch (IllegalArgumentException e) {	            
	        e.printStackTrace();
			}catch (NullPointerException e) {
	        e.printStackTrace();
			}
			catch (Exception e) {
	         e.printStackTrace();
			}          
				
			// Runs after the dismiss above. fExit is called on the LoadJNI object from the current
			// run, which is set as soon as the worker begins the command.
			if(msg.what == STOP_TRANSCODING_MSG){
				vk.fExit(getApplicationContext());
			}
		}
		

	}
	};
}

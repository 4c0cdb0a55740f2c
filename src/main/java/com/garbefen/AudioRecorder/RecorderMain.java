/*
 * Main activity of an audio recorder: it builds its screen in code, records from the default audio
 * source into a timestamped file in a folder on external storage, lists those files and plays them
 * back. Recording runs from startRecording to stopRecording, which puts the new name at the top of
 * the list. Playback runs from playFile to stopPlaying. Both start an ElapsedTimeTask kept in
 * elapsedTask. Static fileFormat, fileExtension and the MIME strings are shared state:
 * applyFileFormat sets them, and file naming and intents read them. Context menu actions work on
 * selectedFileName and need it to be non-null.
 */
package com.garbefen.AudioRecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Timer;

/**
 * Suppresses warnings for the deprecated calls used below, such as setBackgroundDrawable, the
 * Notification constructor with setLatestEventInfo, Display.getWidth and FILL_PARENT.
 */
@SuppressWarnings("deprecation")
public class RecorderMain extends BaseActivity {
	/**
	 * Default text size. onCreate and applyFontSize replace it with the stored preference, and
	 * buildControls gives its widgets two less than this value.
	 */
	private static int fontSize = 16;
	/**
	 * Set in onCreate to the most recently created activity, so other classes can reach it
	 * statically.
	 */
	public static RecorderMain instance=null;
	static String versionName="";
	private MediaRecorder recorder;
	MediaPlayer player;

	
	/**
	 * Format code: 1 is 3gp, 2 is mp4, 3 is amr, as mapped by applyFileFormat and the format
	 * dialog. It is static, so it outlives a single activity instance.
	 */
	private static int fileFormat=1;
	/**
	 * These three defaults match case 1 of applyFileFormat, so they hold until a stored format is
	 * loaded.
	 */
	private static String fileExtension=".3gp";
	private static String audioMimeType="audio/3gp";
	private static String videoMimeType="video/3gpp";
	
	/**
	 * Name of the current recording; stopRecording inserts it into the list. storageDir ends with
	 * a slash, so paths are built by plain concatenation.
	 */
	String outputName;
	String outputPath;
	String storageDir;
	SharedPreferences preferences;
	boolean playing;
	LinearLayout controlLayout;
	ElapsedTimeTask elapsedTask;
	Button recordButton;
	Button stopPlayButton;
	Button pauseButton;
	TextView statusText;
	TextView positionText;
	Notification notification;
	SeekBar seekBar;
	/**
	 * Read by showNotification to add the recording label to the notification title.
	 */
	boolean recording;
	int selectedPosition;
	
	/**
	 * Returns the names of the directory's entries, sorted by FileNameComparator. If the directory
	 * is missing or unreadable, listFiles returns null and the list comes back empty instead of
	 * failing.
	 */
	private ArrayList listFileNames(String dirPath){
		File fileDir=new File(dirPath);
		File[] files=fileDir.listFiles();
		ArrayList newList=new ArrayList();
		if(files!=null){
			Arrays.sort(files,new FileNameComparator(this));
			for(int i=0;i<files.length;i++) newList.add(files[i].getName());
		}
		return newList;
	}
	
	ListView fileList;
	ArrayAdapter fileAdapter;
	
	/**
	 * onCreate overwrites this with a quarter of the screen width before buildControls runs, for
	 * example 720 px gives 180.
	 */
	private static int buttonWidth=140;
	/**
	 * Keeps the button's current background and draws a gray rounded outline over it as a second
	 * layer, so the platform button look stays underneath.
	 */
	private void styleButton(Button button){
		// Outline the existing background with a rounded border
		Drawable d=button.getBackground();

		RoundRectShape rr=new RoundRectShape(new float[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
							null, new float[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3});
		ShapeDrawable r=new ShapeDrawable(rr);
		Paint paint=r.getPaint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);            
		paint.setAntiAlias(true);  
		Drawable[] layers = new Drawable[2];
		layers[0]=d;
		layers[1] = r;
		LayerDrawable layerDrawable=new LayerDrawable(layers);
		button.setBackgroundDrawable(layerDrawable);
	}
	/**
	 * Fills the horizontal control row in this order: record button, stop button, position text,
	 * pause button. Each listener gets this activity to call back into.
	 */
	private void buildControls(LinearLayout rootView){
		recordButton=new Button(this);
		styleButton(recordButton);
		recordButton.setText(getString(R.string.begin_record));
		recordButton.setWidth(buttonWidth);
		recordButton.setTextSize(fontSize-2);
		recordButton.setTypeface(Typeface.DEFAULT_BOLD);
		rootView.addView(recordButton);
		recordButton.setOnClickListener(new RecordToggleListener(this));
		stopPlayButton=new Button(this);
		styleButton(stopPlayButton);
		stopPlayButton.setWidth(buttonWidth);
		stopPlayButton.setTextSize(fontSize-2);
		stopPlayButton.setTypeface(Typeface.DEFAULT_BOLD);
		stopPlayButton.setText(getString(R.string.stop_play));
		stopPlayButton.setOnClickListener(new StopPlayListener(this));
		// Hidden until playback starts. INVISIBLE rather than GONE keeps its space, so the row
		// does not shift when it appears; stopPlaying hides it again.
		stopPlayButton.setVisibility(View.INVISIBLE);
		rootView.addView(stopPlayButton);
		positionText=new TextView(this);
		styleTextView(positionText);
		positionText.setTextSize(fontSize-2);
		positionText.setTypeface(Typeface.DEFAULT_BOLD);
		positionText.setText("");
		rootView.addView(positionText);
		pauseButton=new Button(this);
		styleButton(pauseButton);
		pauseButton.setWidth(buttonWidth);
		pauseButton.setTextSize(fontSize-2);
		pauseButton.setTypeface(Typeface.DEFAULT_BOLD);
		pauseButton.setText(getString(R.string.pause));
		pauseButton.setOnClickListener(new PauseToggleListener(this));
		pauseButton.setVisibility(View.INVISIBLE);
		rootView.addView(pauseButton);
	}
	/**
	 * Unlike styleButton, the rounded shape is filled and replaces the background entirely, giving
	 * a gray box with black text.
	 */
	private void styleTextView(TextView textView){
		RoundRectShape rr=new RoundRectShape(new float[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
							null, new float[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3});
		ShapeDrawable r=new ShapeDrawable(rr);
		Paint paint=r.getPaint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);            
		paint.setAntiAlias(true);  
		Drawable[] layers = new Drawable[1];
		layers[0] = r;
		LayerDrawable layerDrawable=new LayerDrawable(layers);
		textView.setBackgroundDrawable(layerDrawable);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(2, 2, 2, 2);
	}
	
	/**
	 * Cancelled in shutdown. A cancelled Timer cannot schedule new tasks, so shutdown must be the
	 * last use.
	 */
	Timer timer=new Timer();
	long lastButtonPressTime=0;
	String selectedFileName;
	ShapeDrawable recordIcon;
	ShapeDrawable stopIcon;
	
	/**
	 * Picks the type from the file's own extension, not the current format, so files recorded in
	 * another format still get a matching type. Without a dot, or with a dot only at index 0, it
	 * falls back to the current format's type. For example, "a.amr" gives "audio/amr" and "notes"
	 * gives videoMimeType.
	 */
	private String videoMimeTypeFor(String filepath){
		int index=filepath.lastIndexOf(".");
		if(index<=0) return videoMimeType;
		String ext=filepath.substring(index+1);
		if(ext.equals("3gp")) return "video/3gpp";
		if(ext.equals("amr")) return "audio/amr";
		if(ext.equals("mp4")) return "audio/mp4";
		return videoMimeType; 
	}
	
	/**
	 * Maps a raw resource id (autoboxed) to a MediaPlayer that playSound creates once and reuses.
	 */
	Hashtable soundCache=new Hashtable();
	
	/**
	 * Same lookup as videoMimeTypeFor, but 3gp maps to an audio type; used as the type of the send
	 * intent.
	 */
	private String audioMimeTypeFor(String filepath){
		int index=filepath.lastIndexOf(".");
		if(index<=0) return audioMimeType;
		String ext=filepath.substring(index+1);
		if(ext.equals("3gp")) return "audio/3gpp";
		if(ext.equals("amr")) return "audio/amr";
		if(ext.equals("mp4")) return "audio/mp4";
		return audioMimeType; 
	}
	private static String mediaButtonPrefKey="ENABLE_MEDIA_BUTTON";
	/**
	 * Registered only while mediaButtonEnabled is true; onDestroy checks that flag before
	 * unregistering.
	 */
	private final BroadcastReceiver mediaButtonReceiver=new MediaButtonReceiver(this);
	boolean mediaButtonEnabled=false;
	
	/**
	 * Updates the static format and its derived strings, then stores the code in the separate
	 * preferences file that loadFileFormat reads. commit writes synchronously.
	 */
	void setFileFormat(int format){
		fileFormat=format;
		applyFileFormat();
		SharedPreferences prefs=getSharedPreferences("com.garbefen.AudioRecorderCN_preferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt("file_format", format);
		editor.commit();
	}

	/**
	 * Stops and releases any current player first, then prepares the new one synchronously.
	 * dirPath must end with a separator because it is joined directly to fileName. On IOException
	 * the status shows the failure and player stays null, so stop, pause and seek calls do
	 * nothing.
	 */
	final void playFile(String dirPath,String fileName){
		stopPlaying();
		releasePlayer();
		player=new MediaPlayer();
		try{
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(dirPath+fileName);
			player.prepare();
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
		}catch(IOException e){
			e.printStackTrace();
			statusText.setText(getString(R.string.play_failed));
			releasePlayer();
			player=null;
			return;
		}
		// Whole seconds by integer division: 2500 ms gives 2, and under 1000 ms gives 0.
		// getDuration also returns -1 when no duration is known.
		int duration=player.getDuration()/1000;
		player.start();
		elapsedTask=new ElapsedTimeTask(this);
		playing=true;
		// A non-positive duration is passed on as -1
		elapsedTask.execute(duration<=0?-1:duration);
		// Recording stays disabled during playback; stopPlaying enables it again.
		recordButton.setEnabled(false);
		statusText.setText(getString(R.string.playing) + " " + fileName);
		EasyTracker.getTracker().sendEvent("ui_action","button","play",1L);
	}
	
	/**
	 * The first call for an id creates and caches a player; later calls restart the cached one. If
	 * create returns null nothing is cached, so the next call tries again.
	 */
	void playSound(int resID){
		if(soundCache.containsKey(resID)) ((MediaPlayer)soundCache.get(resID)).start();
		else{
			MediaPlayer player=MediaPlayer.create(this,resID);
			if(player!=null){
				player.setVolume(1,1);
				soundCache.put(resID,player);
				player.start();
			}
		}
	}
	
	boolean paused=false;
	Button themeOkButton;
	Button themeCancelButton;
	String selectedColorTag;
	LinearLayout themeLayout;
	public static int themeColor;
	ThemeColors themeColors;
	/**
	 * Inflates the theme dialog and keeps its buttons in fields so onChangeColor can restyle them
	 * while the dialog is open. selectedColorTag is reset to empty each time the dialog opens.
	 */
	private void showThemeDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.choose_theme);
		LayoutInflater inflater=getLayoutInflater();
		themeLayout=(LinearLayout)inflater.inflate(R.layout.theme_color,null);
		themeOkButton=(Button)themeLayout.findViewById(R.id.sure);
		themeCancelButton=(Button)themeLayout.findViewById(R.id.cancel);
		builder.setView(themeLayout);
		selectedColorTag="";
		AlertDialog dialog=builder.create();
		dialog.show();
		ButtonStyler.applyStyle(themeOkButton);
		ButtonStyler.applyStyle(themeCancelButton);
		themeOkButton.setOnClickListener(new ColorConfirmListener(this,dialog));
		themeCancelButton.setOnClickListener(new DialogDismissListener(this,dialog));
	}
	/**
	 * Takes the picked color from the clicked view's tag and sets the static themeColor right
	 * away, then previews that color's text and button background on the dialog's two buttons. An
	 * empty tag changes nothing.
	 */
	public void onChangeColor(View view){
		selectedColorTag=(String)view.getTag();
		if(selectedColorTag.length()!=0){
			themeColor=ThemeUtils.colorForTag(selectedColorTag);
			ThemeColors colors=new ThemeColors(themeColor,ThemeUtils.textColorFor(themeColor),ThemeUtils.buttonBackgroundFor(themeColor));
			colors.setColor(ThemeUtils.colorForTag(selectedColorTag));
			themeOkButton.setBackgroundDrawable(getResources().getDrawable(colors.getButtonBackground()));
			themeCancelButton.setBackgroundDrawable(getResources().getDrawable(colors.getButtonBackground()));
			themeOkButton.setTextColor(colors.getTextColor());
			themeCancelButton.setTextColor(colors.getTextColor());
		}
	}
	/**
	 * Converts seconds to milliseconds, for example 90 becomes 90000. Does nothing when there is
	 * no player.
	 */
	public void seekPlayback(int timeSeconds){
		if(player!=null) player.seekTo(timeSeconds*1000);
	}
	/**
	 * The maximum priority puts this receiver first among ordered receivers for media button
	 * broadcasts. The flag is saved so onCreate registers it again on the next launch.
	 */
	public void registerMediaButton(){

		IntentFilter receiverFilter=new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
		receiverFilter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(mediaButtonReceiver,receiverFilter);
		mediaButtonEnabled=true;
		putBooleanSetting(mediaButtonPrefKey,mediaButtonEnabled);
	}
	/**
	 * Returns false right away. Deletion only happens later, in DeleteFileListener, if the user
	 * confirms the dialog.
	 */
	@Override
	public boolean deleteFile(String filename){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.info));
		builder.setMessage(getString(R.string.confirm_delete) + "\n" + filename);
		builder.setPositiveButton(getString(R.string.delete),new DeleteFileListener(this,filename));
		builder.setNegativeButton(getString(R.string.cancel),new BlankDialogListener(this));
		AlertDialog dialog=builder.create();
		dialog.show();
		return(false);
	}
	/**
	 * unregisterReceiver throws for a receiver that is not registered, so callers check
	 * mediaButtonEnabled first, as onMenuItemSelected does.
	 */
	public void unregisterMediaButton(){
		this.unregisterReceiver(mediaButtonReceiver);
		mediaButtonEnabled=false;
		putBooleanSetting(mediaButtonPrefKey,mediaButtonEnabled);
	}
	private int audioSource(){
		return MediaRecorder.AudioSource.DEFAULT;
	}

	/**
	 * Cancels, then posts again under the same id, so only one notification shows. The title
	 * carries the recording label only while recording is true, and tapping it opens this
	 * activity.
	 */
	private void showNotification(){
		NotificationManager nm=(NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
		String tickerText=getString(R.string.app_label);
		long when=System.currentTimeMillis();
		String title=getString(R.string.app_label) + " " + (recording?getString(R.string.recording):"");
		PendingIntent contentIntent=PendingIntent.getActivity(this,0,new Intent(this,RecorderMain.class),0);
		notification=new Notification(R.drawable.icon,tickerText,when);
		notification.setLatestEventInfo(this,title,"",contentIntent);
		nm.notify(NOTIFICATION_ID,notification);
	}

	/**
	 * MediaRecorder needs this order: source, output format, encoder and file, then prepare, then
	 * start. Format 3 writes a raw AMR_NB container; formats 1 and 2 both write a THREE_GPP
	 * container with the AMR_NB encoder, so only the extension differs.
	 */
	final void startRecording(){
		releaseRecorder();
		outputName=timestampName();
		outputPath=storageDir+outputName;
		File file=new File(outputPath);
		// Names only have one-second resolution, so a recording started within the same second as
		// an earlier one replaces that file.
		if(file.exists()) file.delete();
		recorder=new MediaRecorder();
		recorder.setAudioSource(audioSource());
		if(fileFormat==3){
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		}else{
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		}
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(outputPath);
		try{
			recorder.prepare();
		}catch(IOException e){
			e.printStackTrace();
			statusText.setText(getString(R.string.start_record_failed));
			recording=false;
			return;
		}
		recorder.start();
		statusText.setText(getString(R.string.recording));
		recordButton.setText(getString(R.string.stop_record));
		recording=true;
		showNotification();
		elapsedTask=new ElapsedTimeTask(this);
		// Passes 0, where playback passes the file's duration.
		elapsedTask.execute(0);

		EasyTracker.getTracker().sendEvent("ui_action","button","record",1L);
	}

	/**
	 * Calendar.MONTH counts from zero, hence the +1. Fields are not zero-padded: hour 9, minute 5,
	 * second 7 gives " 9-5-7". The name contains a space.
	 */
	private String timestampName(){
		Calendar cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH)+1;
		int day=cal.get(Calendar.DATE);
		int hour=cal.get(Calendar.HOUR_OF_DAY);
		int minute=cal.get(Calendar.MINUTE);
		int second=cal.get(Calendar.SECOND);
		return(year + "." + month + "." + day + " " + hour + "-" + minute + "-" + second + fileExtension);
	}
	/**
	 * Does not clear the field; stopRecording sets recorder to null after calling this.
	 */
	private void releaseRecorder(){
		if(recorder!=null){
			recorder.release();
		}
	}
	/**
	 * Swallows errors from release and leaves the field set; callers assign null themselves.
	 */
	private void releasePlayer(){
		if(player!=null){
			try{
				player.release();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Called after the settings screen returns. The size is stored as a string and parsed, so a
	 * non-numeric value throws NumberFormatException. The current size serves as the fallback.
	 */
	private void applyFontSize(){
		SharedPreferences fontPreferences=getSharedPreferences("com.garbefen.AudioRecorder_preferences", Activity.MODE_PRIVATE);
		if(fontPreferences!=null){
			fontSize=Integer.parseInt(fontPreferences.getString(getString(R.string.prefer_font_size),fontSize+""));
			recordButton.setTextSize(fontSize);
			recordButton.refreshDrawableState();
			stopPlayButton.setTextSize(fontSize);
			statusText.setTextSize(fontSize);
			positionText.setTextSize(fontSize);
		}
	}

	final void exitApp(){
		shutdown();
		finish();
	}
	/**
	 * Stops recording first so the file is finished and listed, then playback, releases both
	 * objects, cancels the timer and removes the notification.
	 */
	private void shutdown(){
		stopRecording();
		stopPlaying();
		releasePlayer();
		releaseRecorder();
		timer.cancel();
		NotificationManager nm=(NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		//Cancel notification here                                                                                                                                 
		nm.cancel(NOTIFICATION_ID);
	}
	
	MenuItem mediaButtonMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// getIntSetting comes from BaseActivity. When the color is the default blue, the default
		// color and its matching theme style are written so later reads find them.
		themeColor=getIntSetting("background_color",R.color.blue);	
		if(themeColor==R.color.blue){
			putIntSetting("background_color", R.color.blue);
			putIntSetting("theme",R.style.CustomActionBarBlueTheme);
		}
		// The theme must be set before any view is created and before setContentView, or it does
		// not apply.
		setTheme(ThemeUtils.themeForColor(themeColor));
		themeColors=new ThemeColors(themeColor,ThemeUtils.textColorFor(themeColor),ThemeUtils.buttonBackgroundFor(themeColor));
		// Display.getSize() was added in API level 13.
		int screenWidth;
		// Display.getSize() was added in API level 13
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			Point size=new Point();
			getWindowManager().getDefaultDisplay().getSize(size);
			screenWidth=size.x;
		}else{
			screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		}
		// Must be set before buildControls, which reads buttonWidth.
		buttonWidth=screenWidth/4;
		// Get preferences
		preferences=getSharedPreferences("com.garbefen.AudioRecorder_preferences", Activity.MODE_PRIVATE);
		// Restores the media button choice; registerMediaButton saves the flag again.
		mediaButtonEnabled=getBooleanSetting(mediaButtonPrefKey,false);
		if(mediaButtonEnabled) registerMediaButton();

		// If the lookup fails, versionName keeps its previous value.
		try{
			versionName=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
		}catch(Exception e){
		}

		instance=this;
		// The format comes from its own preferences file and its extension and MIME strings are
		// applied before any recording can name a file.
		fileFormat=loadFileFormat();
		applyFileFormat();
		if(preferences!=null){
			fontSize=Integer.parseInt(preferences.getString(getString(R.string.prefer_font_size),fontSize+""));
		}
		// Volume keys then control the music stream, which playFile plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		showNotification();
		
		LinearLayout topView=new LinearLayout(this);
		topView.setOrientation(LinearLayout.VERTICAL);

		// The trailing slash lets paths be built by concatenation. mkdir creates only the last
		// folder level.
		storageDir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/AudioRecorder/";
		if(!new File(storageDir).exists()) new File(storageDir).mkdir();

		// This row sits inside a horizontal scroll view so the controls can scroll sideways on
		// narrow screens; buildControls fills it later.
		LinearLayout linearLayout=new LinearLayout(this);
		HorizontalScrollView scrollView=new HorizontalScrollView(this);
		scrollView.addView(linearLayout);
		topView.addView(scrollView);
		
		statusText=new TextView(this);
		statusText.setTextSize(fontSize);
		statusText.setPadding(5,5,5,10);
		topView.addView(statusText);
		
		// stopPlaying empties this layout.
		controlLayout=new LinearLayout(this);
		topView.addView(controlLayout);                                                                                                                                                 
		
		seekBar=new SeekBar(this);
		seekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		seekBar.setPadding(1,1,1,5);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		topView.addView(extraView);
		enableControls(false);
		
		fileList=new ListView(this);
		registerForContextMenu(fileList);
		topView.addView(fileList);
		// The adapter starts with the sorted names; stopRecording inserts new recordings at
		// position 0.
		fileAdapter=new ArrayAdapter(this,R.layout.list_files,R.id.text,listFileNames(storageDir));
		fileList.setAdapter(fileAdapter);
		fileList.setOnItemClickListener(new FileItemClickListener(this));
		fileList.setLongClickable(true);
		fileList.setOnItemLongClickListener(new FileItemLongClickListener(this));
		recordIcon=new ShapeDrawable(new RecordIconShape(this));
		stopIcon=new ShapeDrawable(new StopIconShape(this));
		
		buildControls(linearLayout);
		// Create main view
		setContentView(topView);
		showNotification();
		completeSetup();
	}
	/**
	 * These ids also serve as menu order values, so the theme item (994) is listed before format
	 * (995), media button, settings, about and exit.
	 */
	private static final int FILE_FORMAT=995,MEDIA_BUTTON=996,SETTINGS=997,ABOUT=998,EXIT=999,CHANGE_THEME=994;

	private static final int NOTIFICATION_ID=99999;
	@Override
	public boolean onMenuItemSelected(int featureId,MenuItem item){
		Log.d("","onMenuItemSelected:" + item.getItemId());
		if(item.getTitle().equals(getString(R.string.exit))){
			exitApp();
			return(true);
		}else if(item.getTitle().equals(getString(R.string.settings))){
			Intent showSetting=new Intent(this,RecorderSettings.class);
			this.startActivityForResult(showSetting,SETTINGS);
			return(false);
		}else if(item.getTitle().equals(getString(R.string.about))){
			Intent showAbout=new Intent(this,AboutActivity.class);
			this.startActivity(showAbout);

		}else if(item.getTitle().equals(getString(R.string.enable_media_button)) || item.getTitle().equals(getString(R.string.disable_media_button))){
			// Flips the registration and changes the title, so the menu shows the action that is
			// now available.
			if(mediaButtonEnabled){
				unregisterMediaButton();
				mediaButtonMenuItem.setTitle(R.string.enable_media_button);
			}else{
				registerMediaButton();
				mediaButtonMenuItem.setTitle(R.string.disable_media_button);
			}
		}else if(item.getTitle().equals(getString(R.string.menu_change_format))){
			LayoutInflater inflater=LayoutInflater.from(this);
			View dialogView=inflater.inflate(R.layout.change_output_format,null);
			// Preselects the radio button for the current format. An unknown code leaves none
			// checked.
			switch(fileFormat){
			case 1:
				((RadioButton)dialogView.findViewById(R.id.rdbtn3gp)).setChecked(true);
				break;
			case 2:
				((RadioButton)dialogView.findViewById(R.id.rbtnmp4)).setChecked(true);
				break;
			case 3:
				((RadioButton)dialogView.findViewById(R.id.rbtnamr)).setChecked(true);
				break;
			}
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.menu_change_format));
			builder.setView(dialogView);
			builder.setPositiveButton(getString(R.string.ok),new OutputFormatListener(this,dialogView));
			builder.setNegativeButton(getString(R.string.cancel),new BlankDialogListener(this));
			AlertDialog dialog=builder.create();
			dialog.show();
			return(false);
		}else if(item.getItemId() == CHANGE_THEME){
			showThemeDialog();
		}else if(item.getItemId()!=0){
			return(onContextItemSelected(item));
		}
		return(true);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item){
		Log.d("","onContextItemSelected:" + fileList.getSelectedItem());
		if(selectedFileName==null) return(false);
		switch(item.getItemId()){
		case 1:{
				try{
					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + storageDir +selectedFileName),videoMimeTypeFor(selectedFileName));
					startActivity(intent);
		
					EasyTracker.getTracker().sendEvent("ui_action","button","PlayInOther",1L);
				}catch(ActivityNotFoundException e){
					AlertDialog.Builder builder=new AlertDialog.Builder(this);
					builder.setTitle(R.string.info);
					builder.setMessage(e.getLocalizedMessage());
					builder.setPositiveButton(R.string.ok,new BlankDialogListener(this));
					AlertDialog dialog=builder.create();
					dialog.show();

					EasyTracker.getTracker().sendEvent("ui_action","button","play_ActivityNotFoundException",1L);
				}
				return(true);
			}
		case 2: {
				deleteFile(selectedFileName);

				EasyTracker.getTracker().sendEvent("ui_action","button","delete_audio",1L);
				return(true);
			}
		case 3:{
				LayoutInflater inflater=LayoutInflater.from(this);
				View dialogView=inflater.inflate(R.layout.rename_dialog,null);
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.rename) + " " + selectedFileName);
				builder.setView(dialogView);
				builder.setPositiveButton(getString(R.string.ok),new RenameFileListener(this,dialogView));
				builder.setNegativeButton(getString(R.string.cancel),new BlankDialogListener(this));
				AlertDialog dialog=builder.create();
				dialog.show();

				EasyTracker.getTracker().sendEvent("ui_action","button","rename",1L);

				return(true);
			}
		case 4:{
				Intent emailIntent=new Intent(Intent.ACTION_SEND);

				emailIntent.setType(audioMimeTypeFor(selectedFileName));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,selectedFileName);
				emailIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://" + storageDir + selectedFileName));
				startActivity(Intent.createChooser(emailIntent,getString(R.string.send)));

				EasyTracker.getTracker().sendEvent("ui_action","button","send",1L);

				return(true);
			}
		}
		return(false);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo){
		if(v==fileList && selectedFileName!=null){
			menu.setHeaderTitle(getString(R.string.context_menu_title) + "\n" + selectedFileName);
			menu.add(0,1,1,getString(R.string.play_in_other));
			menu.add(0,2,2,getString(R.string.delete));
			menu.add(0,3,3,getString(R.string.rename));
			menu.add(0,4,4,getString(R.string.send));
		}
	}
	/**
	 * Does nothing unless a recorder exists. Errors from stop are swallowed, and the file name is
	 * still added to the list. The adapter is set again so the list redraws with the new name
	 * first.
	 */
	public void stopRecording(){
		if(recorder!=null){
			try{
				recorder.stop();
			}catch(Exception e){

			}
			releaseRecorder();
			recorder=null;
			if(elapsedTask!=null) elapsedTask.cancel(true);
			recording=false;
			statusText.setText(getString(R.string.recording_stopped));
			recordButton.setText(getString(R.string.begin_record));
			showNotification();
			fileAdapter.insert(outputName,0);
			fileList.setAdapter(fileAdapter);
			positionText.setText("");
			EasyTracker.getTracker().sendEvent("ui_action","button","StopRecord",1L);

		}
	}
	/**
	 * Relies on elapsedTask being set whenever player is non-null, which playFile ensures by
	 * starting the task only after preparing succeeds. Resets the pause state and its button text
	 * for the next playback.
	 */
	public void stopPlaying(){
		if(player!=null){
			elapsedTask.cancel(true);
			player.stop();
			releasePlayer();
			player=null;
			statusText.setText("");
			recordButton.setEnabled(true);
			stopPlayButton.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.INVISIBLE);
			controlLayout.removeAllViews();
			paused=false;
			playing=false;
			pauseButton.setText(getString(R.string.pause));
			pauseButton.setVisibility(View.INVISIBLE);
			positionText.setText("");
			EasyTracker.getTracker().sendEvent("ui_action","button","StopPlay",1L);
		}
	}
	/**
	 * Only pauses the player; the paused flag and button text are left unchanged here.
	 */
	public void pausePlaying(){
		if(player!=null){
			player.pause();

			EasyTracker.getTracker().sendEvent("ui_action","button","pause",1L);
		}
	}
	public void resumePlaying(){
		if(player!=null){
			player.start();
			
			EasyTracker.getTracker().sendEvent("ui_action","button","resume",1L);
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		applyFontSize();
	}

	/**
	 * Defaults to 1 (3gp) when nothing is stored.
	 */
	private int loadFileFormat(){
		SharedPreferences prefs=getSharedPreferences("com.garbefen.AudioRecorderCN_preferences", Activity.MODE_PRIVATE);
		return prefs.getInt("file_format",1);
	}
	/**
	 * An unknown code leaves the previous extension and MIME strings in place.
	 */
	private void applyFileFormat(){
		switch(fileFormat){
		case 1: // 3gp
			fileExtension=".3gp";
			audioMimeType="audio/3gp";
			videoMimeType="video/3gpp";
			break;
		case 2: // mp4
			fileExtension=".mp4";
			audioMimeType="audio/mp4";
			videoMimeType="audio/mp4";
			break;
		case 3: // amr
			fileExtension=".amr";
			audioMimeType="audio/amr";
			videoMimeType="audio/amr";
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		menu.add(0,FILE_FORMAT,FILE_FORMAT,getString(R.string.menu_change_format));
		if(mediaButtonEnabled){
			mediaButtonMenuItem=menu.add(0,MEDIA_BUTTON,MEDIA_BUTTON,getString(R.string.disable_media_button));
		}else{
			mediaButtonMenuItem=menu.add(0,MEDIA_BUTTON,MEDIA_BUTTON,getString(R.string.enable_media_button));
		}
		menu.add(0 ,CHANGE_THEME,CHANGE_THEME,getString(R.string.choose_theme));
		menu.add(0,SETTINGS,SETTINGS,getString(R.string.settings));
		menu.add(0,ABOUT,ABOUT,getString(R.string.about));
		menu.add(0,EXIT,EXIT,getString(R.string.exit));
		return(true);
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	protected void onDestroy(){
		if(mediaButtonEnabled) unregisterReceiver(mediaButtonReceiver);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean handled=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			handled=true;
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.info));
			builder.setMessage(getString(R.string.exit_confirm) + "\n");
			builder.setPositiveButton(getString(R.string.ok),new ConfirmDialogListener(this));
			builder.setNegativeButton(getString(R.string.cancel),new BlankDialogListener(this));
			AlertDialog dialog=builder.create();
			dialog.show();
		}else{
			handled=super.onKeyDown(keyCode,event);
		}
		return(handled);
	}

}

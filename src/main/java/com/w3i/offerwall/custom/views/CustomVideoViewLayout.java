/*
 * Wraps a VideoView in a full-size layout with an overlay of playback controls: a close button,
 * the elapsed time, a progress bar on a 0–1000 scale and the total time. The constructor sizes
 * things for the screen and adds the video, while the controls are only built on the first start
 * and appear for three seconds per tap on the layout. A Handler drives three timers: a progress
 * refresh every 500 ms while controls show and the video plays, auto-hide, and a buffer poll every
 * 5 s. Normal end and the error dialog both reach the caller through OnVideoCompleted, and release
 * stops all timers.
 */
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.w3i.common.Log;
import com.w3i.offerwall.dialogs.CustomAlertDialog;
import com.w3i.offerwall.interfaces.ICustomVideoView;
import com.w3i.offerwall.listeners.OnDialogButtonClick;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.ui.DeviceScreenSize;
import com.w3i.offerwall.ui.ScreenDependendSize;

public class CustomVideoViewLayout extends RelativeLayout implements ICustomVideoView {
	//delegates
	public interface OnVideoCompleted{
		/**
		 * errorOccured is true when completion came through the error dialog rather than from
		 * normal end of playback.
		 */
		public void videoCompleted(MediaPlayer mp, boolean errorOccured);
	}
	//instance variables, shapes
	private VideoView videoView = null;
	private Controls controls = null;
	private String videoURI = null;
	/**
	 * Gates updateProgress, so the progress loop only runs while the overlay is visible.
	 */
	private boolean controlsAreDisplayed = false;
	private int buffered = 0;
	private boolean errorOccured = false;
	private CustomAlertDialog errorDialog = null;
	private String videoDuration = null;
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the view.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
              // Drops any still-queued refresh before running one, so a refresh started from
              // seekTo or showControls does not stack a second 500 ms loop.
              removeMessages(MSG_UPDATE_PROGRESS);
              updateProgress();
              break;
              
            case MSG_HIDE:
            	hideControls();
            	break;
            	
            case MSG_UPDATE_BUFFER:
            	if(videoView != null){
            		buffered = videoView.getBufferPercentage();
            	}
        
            	// Reschedules itself every 5 s with no end condition; only release removes it.
            	sendEmptyMessageDelayed(MSG_UPDATE_BUFFER, 5000L);
            	break;
          }
  		}
	};
	
	private OnVideoCompleted userSetOnCompletionListener = null;
	
	//ids
	public static final int ID_CHILD_VIDEO_VIEW = 1000;
	public static final int ID_CUSTOM_VIDEO_VIEW = 1001;
	public static final int ID_CONTROLS = 1002;
	public static final int ID_CLOSE = 1003;
	public static final int ID_PROGRESS_BAR = 1004;
	public static final int ID_TIME_ELAPSED = 1005;
	public static final int ID_TIME_DURATION = 1006;
	public static final int ID_PROGRESS_CONTAINER = 1007;
	
	//sizes
	private static ScreenDependendSize closeButtonSize = new ScreenDependendSize(25, 30, 30, 40);
	
	//margins
	private static final int MARGIN_CONTROLS_LEFT = 10;
	private static final int MARGIN_CONTROLS_TOP = 10;
	private static final int MARGIN_CONTROLS_RIGHT = 10;
	private static final int MARGIN_CONTROLS_BOTTOM = 10;
	
	//handler messages
	private static final int MSG_UPDATE_PROGRESS = 1000;
	private static final int MSG_HIDE = 1001;
	private static final int MSG_UPDATE_BUFFER = 1002;
	
	//others
	private static final int PROGRESS_UPDATE_PERIOD = 500;
	private static final int CONTROLS_DEFAULT_TIMEOUT = 3000;
	
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener(){

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Detaches every listener and resets the player before telling the caller, passing
			// errorOccured so the caller can tell an error exit from a normal end.
			mp.setOnCompletionListener(null);
			mp.setOnBufferingUpdateListener(null);
			mp.setOnErrorListener(null);
			mp.setOnInfoListener(null);
			mp.setOnPreparedListener(null);
			mp.setOnSeekCompleteListener(null);
			mp.setOnVideoSizeChangedListener(null);
			mp.reset();
			
			Log.d("VideoLayout: buffered " + buffered);
			if(userSetOnCompletionListener != null){
				userSetOnCompletionListener.videoCompleted(mp, errorOccured);
			}
			
		}
		
	};
	
	private OnClickListener onLayoutClick = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Each tap restarts the auto-hide countdown, since showControls removes any pending
			// hide before queuing a new one.
			showControls(CONTROLS_DEFAULT_TIMEOUT);
		}
		
	};
	
	private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener(){

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			final MediaPlayer mPlayer = mp;
			
			Log.d("CustomVideoView Error Code: " + extra);
			Log.d("CustomVideoView What Code: " + what);
					
			String dialogBody = "This video cannot be played";
			// Only these two codes get their own text; any other value keeps the generic message.
			switch(what){
				case MediaPlayer.MEDIA_ERROR_UNKNOWN :{
					dialogBody = "Unknown error.";
					Log.d("CustomVideoView: MediaPlayer unknown error. Error Code: " + extra);
					break;
				}
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:{
					dialogBody = "Server error.";
					Log.d("CustomVideoView: MediaPlayer server died error.");
					break;
				}
			}
			
			// Set before the dialog appears so the later completion callback reports the failure.
			errorOccured = true;
			
			// The dialog is built once and reused, and its listener keeps the player from this
			// first error. Only the button reported as BUTTON_NEGATIVE dismisses it and forwards
			// to onCompletionListener.
			if(errorDialog == null){
				errorDialog = new CustomAlertDialog(getContext(), "Media Player Error", dialogBody, null, "Ok", null, new OnDialogButtonClick(){
					public void onClick(DialogInterface dialog, int which) {
						switch(which){
							case DialogInterface.BUTTON_NEGATIVE: {
								dialog.dismiss();
								onCompletionListener.onCompletion(mPlayer);
								break;
							}
						}
					}
				});
				errorDialog.setCancelable(false);
			}
			errorDialog.show();
			mp.reset();

			// Returning true marks the error as handled, so MediaPlayer does not call the
			// completion listener itself; completion is reached through the dialog button instead.
			return true;
		}
		
	};
	
	
	//outside listeners
	private View.OnClickListener onClose = null;
	
	public CustomVideoViewLayout(Context context, DeviceScreenSize screenSize) {
		super(context);
		
		setParams(screenSize);
		createVideoView(context);
	}
	
	private void setParams(DeviceScreenSize screenSize){
		// closeButtonSize is static and shared by every instance, and it is passed here before
		// Controls later reads closeButtonSize.size.
		ScreenDependendSize.setScreensizes(screenSize, 
				closeButtonSize);
		
		setId(ID_CUSTOM_VIDEO_VIEW);
	}
	
	private void createVideoView(Context context){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView = new VideoView(context);
		videoView.setLayoutParams(params);
		videoView.setId(ID_CHILD_VIDEO_VIEW);
		addView(videoView);
		videoView.setZOrderOnTop(false);
		videoView.setOnErrorListener(onError);
		videoView.setOnCompletionListener(onCompletionListener);
	}
	
	private void createControls(){
		videoDuration = null;
		controls = new Controls(getContext());
		controls.setVisibility(View.INVISIBLE);
		controls.setId(ID_CONTROLS);
		addView(controls);
		if(onClose != null){
			controls.close.setOnClickListener(onClose);
		}
		// The tap-to-show listener is attached only once controls exist, so taps before the first
		// start do nothing.
		setOnClickListener(onLayoutClick);
	}
	
	private void updateProgress(){
		if(controlsAreDisplayed && videoView != null && controls != null){
			int position = videoView.getCurrentPosition();
			int duration = videoView.getDuration();
			
			
			// Position is scaled to permille of the duration to match the bar's max of 1000: 30000
			// ms into a 120000 ms video gives 1000*30000/120000 = 250. The long multiply keeps
			// long videos from overflowing int, and a duration of 0 or less shows 0.
			int newPosition = duration > 0 ? (int)(1000L*position/duration) : 0;
			// Buffer percentage times 10 lands on the same 0–1000 scale, so 40% becomes 400.
			int bufferedPosition = videoView.getBufferPercentage()*10;
			
			String videoLength;
			if(duration > 0){
				// The formatted duration is cached until createControls clears it.
				if(videoDuration == null){
					videoDuration = convertTime(duration);
				}			
				videoLength = videoDuration;
			}else{
				videoLength = convertTime(0);
			}
			
		
			controls.customProgress.setPosition(newPosition);
			controls.customProgress.setBufferPosition(bufferedPosition);
			controls.elapsed.setText(convertTime(position));
			controls.duration.setText(videoLength);
			

			
			// The loop ends by itself once playback stops; showControls, seekTo or a tap starts it
			// again.
			if(videoView.isPlaying() && handler != null){
				handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_UPDATE_PERIOD);
			}
		}
	}
	
	/**
	 * Milliseconds to mm:ss or h:mm:ss; 3725000 gives "1:02:05", 65000 gives "01:05".
	 */
	private String convertTime(int time){
		int hours = time / 1000 / 3600;
		int minutes = time / 1000 / 60 % 60;
		int seconds = (time / 1000) % 60;
		
		
		return (hours > 0 ? hours + ":" : "") + (minutes > 9 ? minutes : "0" + minutes) + ":" + (seconds > 9 ? seconds : "0" + seconds);
	}
	
	private void hideControls(){
		// Removing the pending refresh stops the progress loop even if controls were never built.
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		if(controls != null){
			controls.setVisibility(View.INVISIBLE);
			controlsAreDisplayed = false;
		}
	}
	
	private void showControls(long duration){
		if(controls != null){
			controlsAreDisplayed = true;
			updateProgress();
			controls.setVisibility(View.VISIBLE);
			controls.bringToFront();
			// The argument only decides whether auto-hide is scheduled; the delay used is always
			// CONTROLS_DEFAULT_TIMEOUT.
			if(duration > 0){
				handler.removeMessages(MSG_HIDE);
				handler.sendEmptyMessageDelayed(MSG_HIDE, CONTROLS_DEFAULT_TIMEOUT);
			}
		}
	}
	
	//>>>>>Video View methods
	public void start(){
		videoView.start();
		// Controls are created lazily on the first start, and buffer polling first runs 500 ms
		// after each start call.
		if(controls == null){
			createControls();
		}
		buffered = 0;
		handler.sendEmptyMessageDelayed(MSG_UPDATE_BUFFER, 100*5);
	}
	
	public void pause(){
		if(videoView != null){
			videoView.pause();
		}
	}
	
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener){
		if(videoView != null){
			videoView.setOnPreparedListener(listener);
		}
	}
	
	public void stopPlayback(){
		videoView.stopPlayback();
	}

	public void setVideoSource(String path){
		videoURI = path;
		videoView.setVideoPath(videoURI);
	}
	
	public void setOnCompletionListener(OnVideoCompleted listener){
		this.userSetOnCompletionListener = listener;	
	}
	//<<<<<<Video View methods
	
	public void setOnCloseListener(View.OnClickListener closeListener){
		// Stored so createControls can attach it later when the controls do not exist yet.
		this.onClose = closeListener;
		if(controls != null){
			controls.close.setOnClickListener(closeListener);
		}
	}
	
	public boolean isPlaying(){
		return videoView.isPlaying();
	}
	
	public void seekTo(int position){
		videoView.seekTo(position);
		updateProgress();
	}
	
	public int getDuration(){
		return videoView.getDuration();
	}
	
	public int getCurrentPosition(){
		return videoView.getCurrentPosition();
	}
	
	public void release(){
		// Stops all three timers, closes the dialog and removes the children, but does not stop
		// the VideoView itself; stopPlayback does that.
		if(controls != null){
			controls.release();
			controls = null;
		}
		if(errorDialog != null){
			errorDialog.dismiss();
			errorDialog = null;
		}
		handler.removeMessages(MSG_HIDE);
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		handler.removeMessages(MSG_UPDATE_BUFFER);
		setOnClickListener(null);
		removeAllViews();
	}
	
	public void replay(){
		// Clears the error flag and reloads the stored path, since onCompletion and onError both
		// reset the player.
		errorOccured = false;
		videoView.setVideoPath(videoURI);
		videoView.start();
	}
	
	/**
	 * Overlay drawn over the video with 10-pixel margins; the constructor must create
	 * progressLayout before createCustomProgressBar, which fills it.
	 */
	private class Controls extends RelativeLayout{
		private Button close = null;
		private LinearProgressBar customProgress = null;
		private TextView elapsed = null;
		private TextView duration = null;
		private LinearLayout progressLayout = null;
		
		public Controls(Context context) {
			super(context);
			setupLayout();
			createCloseButton(context);
			createProgressLayout(context);
			createCustomProgressBar(context);
		}
		
		private void setupLayout(){
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.setMargins(MARGIN_CONTROLS_LEFT, MARGIN_CONTROLS_TOP, MARGIN_CONTROLS_RIGHT, MARGIN_CONTROLS_BOTTOM);
			setLayoutParams(params);
		}
		
		private void createProgressLayout(Context context){
			progressLayout = new LinearLayout(context);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			
			params.addRule(ALIGN_PARENT_BOTTOM);
			params.setMargins(5, 5, 5, 5);
			
			progressLayout.setLayoutParams(params);
			progressLayout.setId(ID_PROGRESS_CONTAINER);
			addView(progressLayout);
		}
		
		private void createCloseButton(Context context){
			
			LayoutParams closeParams = new LayoutParams(closeButtonSize.size, closeButtonSize.size);
			closeParams.addRule(ALIGN_PARENT_RIGHT);
			closeParams.addRule(ALIGN_PARENT_TOP);
			
			close = new Button(context);
			close.setLayoutParams(closeParams);
			close.setBackgroundDrawable(new ImageService().getDrawableImage(getContext(), "close_button.png"));
			close.setId(ID_CLOSE);
			addView(close);
		}
		
		private void createCustomProgressBar(Context context){
			// With a weight sum of 100 and the bar holding all 100, the bar takes whatever width
			// is left between the elapsed and duration labels.
			progressLayout.setWeightSum(100f);
			progressLayout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100f);
			customProgress = new LinearProgressBar(context);
			customProgress.setLayoutParams(barParams);
			// Max 1000 matches the permille scale that updateProgress computes.
			customProgress.setMax(1000);
			customProgress.setId(ID_PROGRESS_BAR);
			
			elapsed = new TextView(context);
			LinearLayout.LayoutParams elapsedParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			elapsed.setLayoutParams(elapsedParams);
			elapsed.setId(ID_TIME_ELAPSED);
			elapsed.setMaxLines(1);
			
			duration = new TextView(context);
			LinearLayout.LayoutParams durationParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			duration.setLayoutParams(durationParams);
			duration.setId(ID_TIME_DURATION);
			duration.setMaxLines(1);
			
			progressLayout.addView(elapsed);
			progressLayout.addView(customProgress);
			progressLayout.addView(duration);
			
		}

		public void release(){
			close.setOnClickListener(null);
			close.setBackgroundDrawable(null);
			customProgress.release();
			removeAllViews();
		}
		
	}
}

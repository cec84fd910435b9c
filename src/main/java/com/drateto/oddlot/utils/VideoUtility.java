/*
 * A video and text-to-speech control surface exposed through a lazily created singleton. Every
 * operation has an empty body or returns a constant: CheckVideoPlay returns false, and
 * isMainButtonShow returns a field that nothing here changes. Calls through getInstance therefore
 * have no effect on any view or playback.
 */
package com.drateto.oddlot.utils;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.ImageView;

public class VideoUtility {
	public ImageButton IB_VIDEO = null;
	public ImageView IBView_VIDEO = null;
	
	public boolean CheckVideoPlay() { return false;}
	public void RemoveVideoView() {};
	public void StopSoundPlay(Activity act) {};
	
	/**
	 * Starts false, and SetMainButtonShow does not assign it, so isMainButtonShow always returns
	 * false.
	 */
	private boolean mainButtonShow = false;
	public boolean isMainButtonShow() {
		return mainButtonShow;
	}
	public void SetMainButtonShow(boolean isShow){
		
	}
	public void SetMainButtonView(boolean showV) {}
	public void SetVideoMainView(boolean flag){
	}
	public void VideoVideoObjSetIB(Class ClassIB , Object objIB){}
	public void VideoVideoObjSetIBView(Class ClassIBview , Object objIBview){}
	public void SetVideoButton(ImageButton img){
		
	};
	public void setTTSIndicator(final ImageView TTSIndicator) {
	
	}
	public void ShowVideo(Activity context, int type){

	}
	public void ShowVideoView(Activity context){}
	public void VideoClose(){}
	public void VideoPause(){}
	public void VideoPlay(){}
	public void VideoOnResume(boolean isPortrait){}


	private static VideoUtility instance;

	/**
	 * Protected rather than private, so subclasses can be built. getInstance still only ever
	 * creates this base type.
	 */
	protected VideoUtility() {		
	}
	// 如果沒有 instance 時才去 new instance。
	public static VideoUtility getInstance() {
		if (instance == null) {
			instance = new VideoUtility();
		}
		return instance;
	}

}

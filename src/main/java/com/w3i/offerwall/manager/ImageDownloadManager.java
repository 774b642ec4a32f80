package com.w3i.offerwall.manager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.AsyncTaskManager;
import com.w3i.offerwall.communication.requests.GetImageRequest;
import com.w3i.offerwall.communication.responses.GetImageResponse;
import com.w3i.offerwall.interfaces.IImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills ImageViews with bitmaps from the cache or by download, keeping for each url the views
 * still waiting for it.
 */
public class ImageDownloadManager implements IImageDownloader
{
	/**
	 * Set back to null by release(), after which getInstance() builds a new one with empty
	 * storage.
	 */
	private static IImageDownloader instance = null;
	
	private HashMap<String, ArrayList<ImageView>> storage = null;
	
	//Using lazy singleton pattern
	public static synchronized IImageDownloader getInstance()
	{
		if (instance == null)
		{
			instance = new ImageDownloadManager();
		}
		return instance;	
	}
	
	//private constructor
	private ImageDownloadManager()
	{
		storage = new HashMap<String, ArrayList<ImageView>>();
	}
	
	//implement interface methods

	public void downloadBitmapToImageView(ImageView imageView, String bitmapUrl)
	{
		downloadBitmapToImageView(imageView, bitmapUrl, null);
	}
	
	/**
	 * A cache hit sets the bitmap at once and calls the listener on the calling thread; a miss
	 * queues the view and starts a request.
	 */
	public void downloadBitmapToImageView(ImageView imageView, String bitmapUrl, OnDownloadComplete listener)
	{
		try 
		{
			//get image from cache (downloaded already?)
			Bitmap cachedBitmap = ImageCacheManager.getInstance().get(bitmapUrl);

			//cached image available?
			if ( cachedBitmap != null )
			{
				//set as the image view's bitmap
				setImageViewBitmap(imageView, cachedBitmap, listener);
			}
			else if (storage != null)
			{
				//get the holder of image views for this url
				ArrayList<ImageView> imageViews = storage.get(bitmapUrl);
				
				//does not exist?
				if ( imageViews == null )
				{
					//create one
					imageViews = new ArrayList<ImageView>();
					// Each call starts its own request even when one for this url is pending; the
					// first to finish serves every queued view and drops the entry, so later ones
					// find no views and report failure.
					storage.put(bitmapUrl, imageViews);
				}
				
				//add this view to current holder
				imageViews.add(imageView);
				
				//start download
				downloadBitmap(bitmapUrl, listener);
			}
		}
		catch (Exception e) 
		{
			Log.d("ImageDownloadManager: Unexpected exception caught in downloadBitmapToImageView()");
			e.printStackTrace();
		}		
	}
	
	private void setImageViewBitmap(ImageView imageView, Bitmap bitmap, OnDownloadComplete listener) 
	{
		try 
		{
			imageView.setImageBitmap( bitmap );
			if ( listener != null )
			{
				listener.downloadComplete(imageView, true);
			}
		} 
		catch (Exception e) 
		{
			Log.d("ImageDownloadManager: Unexpected exception caught in setImageViewBitmap()");
			e.printStackTrace();
		}
	}

	private void downloadBitmap(String bitmapUrl, final OnDownloadComplete listener) 
	{
		try 
		{
			//create request
			GetImageRequest request = new GetImageRequest(bitmapUrl);
			
			//add listener
			request.setListener( new OnRequestCompletedListener()
			{
				// On success the listener is called once per view with true; otherwise it is
				// called once with a null view and false.
				public void requestCompleted(boolean requestSucceeded , Response response)
				{
					try 
					{
						boolean isAtLeastOneSuccess = false;
						//succeeded?
						if ( requestSucceeded == true )
						{
							if (storage != null)
							{			
								//get the holder of image views for this url
								ArrayList<ImageView> imageViews = storage.get(response.getUrl());
								
								//any imageviews referencing this url?
								if (imageViews != null && imageViews.size() > 0)
								{
									//get bitmap
									Bitmap bitmap = ((GetImageResponse)response).getBitmapResponse();

									//add to cache, indexed by image url (do this outside loop)
									ImageCacheManager.getInstance().add(response.getUrl(), bitmap);
									
									//loop through imageviews
									if ( bitmap != null )
									{
										for (ImageView imageView : imageViews )
										{
											//call single method to set bitmap to image view
											setImageViewBitmap(imageView, bitmap, listener);
											isAtLeastOneSuccess = true;
										}
									}
								}
							}
						}
						
						//release resources for current url
						if (storage != null && response != null)
						{
							// Removed whether or not the request succeeded, so a later call for
							// this url queues afresh.
							storage.remove(response.getUrl());
						}
						
						//call listener from here
						if (!isAtLeastOneSuccess && listener != null)
						{
							listener.downloadComplete(null, false);
						}
					} 
					catch (Exception e) 
					{
						Log.d("ImageDownloadManager: Unexpected exception caught in downloadBitmap() requestCompleted()");
						e.printStackTrace();
					}
				}
			});
			
			//execute request immediately
			AsyncTaskManager.getInstance().executeImmediate(request);
		} 
		catch (Exception e) 
		{
			Log.d("ImageDownloadManager: Unexpected exception caught in downloadBitmap()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Drops queued views; requests already running still complete but find no views for their url.
	 */
	public void clear()
	{
		if (storage != null) 
		{
			storage.clear();
		}
	}
	
	public void release()
	{
		//clear queue
		clear();
		
		//reset instance holder
		instance = null;
	}
	
	//callback notified when an image download finishes
	public interface OnDownloadComplete
	{
		public void downloadComplete(View view, boolean isSuccess);
	}
}

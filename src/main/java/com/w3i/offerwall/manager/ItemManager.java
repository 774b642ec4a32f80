package com.w3i.offerwall.manager;

import com.w3i.common.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the downloaded items and works out the range of the next batch.
 */
public class ItemManager <T>
{
	private int originalMax = 10;			//the original known maximum excluding load-mores
	private int maxItemsAvailable = 0;
	private int batchSize = 10;
	
	private List<T> items = new ArrayList<T>();		//list of downloaded items
	
	public void setMaxItemsAvailable(int maxItems)
	{
		maxItemsAvailable = maxItems;
	}
	
	public int getMaxItemsAvailable()
	{
		return maxItemsAvailable;
	}
	
	public void setOriginalMax(int max) 
	{
		originalMax = max;
	}

	public int getOriginalMax()
	{
		return originalMax;
	}
	
	public void setBatchSize(int size)
	{
		batchSize = size;
	}
	
	public int getBatchSize()
	{
		return batchSize;
	}
	
	//get positions for a download request
	public DownloadParams getDownloadParams()
	{
		int start = items.size();
		// Example: 20 items and batch size 10 give start 20 and stop 29; with 25 available, stop
		// is capped to 24, the last index.
		int stop = items.size() + (batchSize-1);
		
		if ( maxItemsAvailable <= stop )
		{
			stop = maxItemsAvailable - 1;
		}
		
		return new DownloadParams(start, stop);
	}
	
	//add a single item to the list
	public void add(T item)
	{
		items.add(item);
	}
	
	//sets items (completely replaces the items list)
	public void setOffers(List<T> items)
	{
		// Copies the given list, so later changes by the caller don't reach this manager.
		this.items = new ArrayList<T>(items);
	}
	
	//get items
	public List<T> getItems()
	{
		if ( items == null )
		{
			items = new ArrayList<T>();
		}
		return items;
	}
	
	//clears the items list, and sets max offers to the original value
	public void clear()
	{
		items.clear();
		// The available count goes back to the original max, not to zero.
		maxItemsAvailable = originalMax;
		Log.d("Nils: OfferManager.clear() called");
	}
	
	//the list holding items is empty?
	public boolean isEmpty()
	{
		return items.isEmpty();
	}
	
	//the size of items list
	public int size()
	{
		return items==null ? 0 : items.size();
	}	
	
	//signals whether downloaded items is less than the total available
	public boolean hasMore()
	{
		return items.size() < maxItemsAvailable;
	}
	
	//gets an item at given position
	public T get(int location)
	{
		// Past the end returns null; a negative location still reaches the list and throws.
		if ( location < items.size() )
		{
			return items.get(location);
		}
		return null;
	}
}

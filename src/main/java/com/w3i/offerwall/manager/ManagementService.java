package com.w3i.offerwall.manager;

import com.w3i.offerwall.communication.ServerRequestManager;

/**
 * Singleton holding the shared managers; each is set from outside and stays null until then.
 */
public class ManagementService
{
	//singleton instance holder
	private static ManagementService INSTANCE ;
	
	//managers held by the service
	private OfferManager offerManager = null;							//manages the offers - logical entities and visual artifacts
	private HistoryManager historyManager = null;						//manages the history - logical entities, and visual artifacts
	private ServerRequestManager serverRequestManager = null; 		//manages the comm. channel between server and app.
	private SelectedCurrencyManager selectedCurrencyManager = null;		//manages the list of selected currency values
	private DialogManager dialogManager = null;							//manages dialog boxes
	private PublisherSharedDataManager publisherSharedDataManager = null; //manages shared data among publisher applications
	
	//get single instances of managers
	public OfferManager getOfferManager()
	{
		return this.offerManager;
	}
	public void setOfferManager( OfferManager offerManager )
	{
		this.offerManager = offerManager;
	}
	
	public HistoryManager getHistoryManager()
	{
		return historyManager;
	}
	public void setHistoryManager(HistoryManager historyManager)
	{
		this.historyManager = historyManager;
	}
	
	public SelectedCurrencyManager getSelectedCurrencyManager()
	{
		return selectedCurrencyManager;
	}
	public void setSelectedCurrencyManager(SelectedCurrencyManager currencyManager)
	{
		this.selectedCurrencyManager = currencyManager;
	}
	
	public DialogManager getDialogManager()
	{
		return dialogManager;
	}
	public void setDialogManager(DialogManager dialogManager)
	{
		this.dialogManager = dialogManager;
	}
	
	public PublisherSharedDataManager getPublisherSharedDataManager()
	{
		return publisherSharedDataManager;
	}
	public void setPublisherSharedDataManager(PublisherSharedDataManager manager)
	{
		this.publisherSharedDataManager = manager;
	}
	
	public ServerRequestManager getServerRequestManager()
	{
		return serverRequestManager;
	}
	public void setServerRequestManager( ServerRequestManager serverRequestManager )
	{
		this.serverRequestManager = serverRequestManager;
	}
	
	//private constructor
	private ManagementService()
	{
	}
	
	public static synchronized ManagementService getInstance()
	{
		if ( INSTANCE == null )
		{
			//create new one
			INSTANCE= new ManagementService();
		}
		
		return INSTANCE;
	}
	
    /**
     * Releases the image cache, image downloader and server request singletons, then drops this
     * instance, so the next getInstance() returns a service with every manager null and all must
     * be set again.
     */
    public void release()
    {
    	//clear other managers data so they can be gc'd
        ImageCacheManager.getInstance().release();
        // getInstance() here creates a downloader if none exists, only to release it.
        ImageDownloadManager.getInstance().release();
        ServerRequestManager.getInstance().release();
        
        //null individual managers
        offerManager = null;
        historyManager = null;
        selectedCurrencyManager = null;
        dialogManager = null;
        
        //release singleton instance
        INSTANCE = null;
    }
}

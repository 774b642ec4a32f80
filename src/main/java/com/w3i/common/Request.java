/*
 * Abstract base for an HTTP request. It stores the URL, body, request type, HTTP action, client
 * and completion listener. Subclasses decide whether to run, build the request and produce a
 * Response. preExecute and postExecute are empty hooks that a subclass may override, and
 * executeListener passes the outcome to the listener if one was set.
 */
package com.w3i.common;

import org.apache.http.client.HttpClient;

public abstract class Request {

	public enum HTTP_ACTION {
		GET,
		POST,
		HEAD,
		INVALID
	}
	
	private HttpClient httpClient;
	private String request;
	private String url;
	private String requestType;
	private HTTP_ACTION httpAction;
	private OnRequestCompletedListener listener;
	
	/**
	 * This client is shared by every Request, and while it is non-null it overrides each
	 * instance's own client.
	 */
	public static HttpClient defaultClient = null;
	
	/**
	 * Without a default this falls back to the instance client, which stays null unless
	 * setHttpClient was called, because both constructors clear it.
	 */
	public HttpClient getHttpClient()
	{
		if(defaultClient != null)
			return defaultClient;
		else
			return httpClient;
	}
	
	public void setHttpClient(HttpClient httpClient)
	{
		this.httpClient = httpClient;
	}
	
	public String getRequest()
	{
		return request;
	}

	protected void setRequest(String request)
	{
		this.request = request;
	}
	public String getUrl()
	{
		return url;
	}

	protected void setUrl(String url)
	{
		this.url = url;
	}
	
	public String getRequestType()
	{
		return requestType;
	}

	protected void setRequestType(String requestType)
	{
		this.requestType = requestType;
	}

	public HTTP_ACTION getHttpAction()
	{
		return httpAction;
	}

	protected void setHttpAction(HTTP_ACTION httpAction)
	{
		this.httpAction = httpAction;
	}
	
	public void setListener(OnRequestCompletedListener listener)
	{
		this.listener = listener;
	}

    public abstract boolean shouldExecute();

    public void preExecute() {}
    
    public abstract void generateRequest();
    
    
    public abstract Response generateResponse();
    
    public void postExecute() {}

    public void executeListener(boolean succeded, Response response)
    {
        if(listener != null)
            listener.requestCompleted(succeded, response);
    }

    /**
     * This constructor leaves httpAction null, so getHttpAction returns null until setHttpAction
     * runs.
     */
    public Request()
    {
    	httpClient = null;
    	request = null;
    	url = null;
    	requestType = null;
    	listener = null;
    }
    public Request(String url, String request, String requestType, HTTP_ACTION httpAction)
    {
    	httpClient = null;
    	this.url = url;
    	this.request = request;
    	this.requestType = requestType;
    	setHttpAction(httpAction);
    	listener = null;
    }
}

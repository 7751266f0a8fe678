/*
 * Performs one blocking HTTP GET or form-encoded POST and stores the outcome in fields that
 * callers read afterwards. A caller builds the request, may set a hostname verifier, then calls
 * connect. connect runs initHttpConnection to open the connection and write any POST body. Only if
 * that left no error does it read the status and, on 200, the UTF-8 body. Exceptions are caught on
 * both steps and recorded as one of the negative error codes, read through getError, with
 * isSuccess telling whether a body was read.
 */
package com.ralvavan.utils.web;

import com.ralvavan.framework.utils.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;

public class HTTPRequest {

	protected String _url;
	protected HttpURLConnection _connection;
	protected boolean _isSuccess;
	protected String _responseString;
	/**
	 * Holds NO_ERROR or one of the negative ERROR_ codes; connect reads it after
	 * initHttpConnection to decide whether to continue.
	 */
	protected int _error;
	protected AsyncHTTPRequest.HTTPRequestMethodType _methodType;
	/**
	 * Form fields for POST. A null value is skipped and a List value becomes repeated entries.
	 * init guarantees this is never null.
	 */
	protected Map<String, ? extends Object> _args;

	/**
	 * Applied only as the connect timeout; no read timeout is set from it.
	 */
	public static final int REQUEST_TIME_OUT = 8000; // ms
	/**
	 * Encoded POST body as last written, or empty when nothing was sent.
	 */
	private String _requestData;

	private HostnameVerifier _hostnameVerifier;

	public static final int NO_ERROR = 0;
	public static final int ERROR_UNKNOW = -1;
	public static final int ERROR_PARAMETER_POST = -2;
	public static final int ERROR_MALFORMED_URL = -3;
	public static final int ERROR_OPEN_CONNECTION = -4;
	public static final int ERROR_CONNECTION = -5;
	public static final int ERROR_TIMEOUT = -6;
	/**
	 * Starts at 0 and is overwritten only when a status is read, so a later failed call keeps the
	 * earlier code.
	 */
	private int _responseCode;

	public HTTPRequest(String url) {
		_url = url;
		_methodType = AsyncHTTPRequest.HTTPRequestMethodType.GET;
		init();
	}

	public HTTPRequest(String url, AsyncHTTPRequest.HTTPRequestMethodType method,
	        Map<String, ? extends Object> args) {
		_url = url;
		_methodType = method;
		_args = args;
		init();
	}

	/**
	 * A null stream yields null instead of an exception.
	 */
	private static String getStringFromStream(InputStream is) throws IOException {
		if (is != null) {
			return IOUtils.toString(is, "UTF-8");
		} else {
			return null;
		}
	}

	/**
	 * Clears result state but keeps _url, _methodType and _args, so calling it again lets the
	 * object be reused; _responseCode is not reset.
	 */
	public void init() {
		_responseString = null;
		_connection = null;
		_isSuccess = false;
		_error = NO_ERROR;
		_requestData = "";
		if (_args == null)
			_args = new HashMap<String, Object>();
	}
	
	public void setHostnameVerifier(HostnameVerifier verifier) {
		_hostnameVerifier = verifier;
	}

	public void connect() {
		// Flags are cleared here as well, so repeated connect calls start clean, but
		// _responseString keeps the previous body until a new 200 replaces it.
		_isSuccess = false;
		_error = NO_ERROR;
		initHttpConnection();
		if (_error == NO_ERROR) {
			InputStream inputStream = null;
			try {
				_responseCode = _connection.getResponseCode();
				// Only 200 counts as success. A 404 or even a 201 sets ERROR_UNKNOW and leaves the
				// body unread, while the status stays readable via getHttpResponseCode.
				if (_responseCode == HttpURLConnection.HTTP_OK) {
					inputStream = _connection.getInputStream();
					_responseString = getStringFromStream(new BufferedInputStream(inputStream));
					_isSuccess = true;
				} else {
					_error = ERROR_UNKNOW;
				}
			} catch (SocketTimeoutException exception) {
				_error = ERROR_TIMEOUT;
				exception.printStackTrace();
			} catch (IOException exception) {
				_error = ERROR_CONNECTION;
				exception.printStackTrace();
			} catch (Exception exception) {
				_error = ERROR_CONNECTION;
				exception.printStackTrace();
			} finally {
				// inputStream is still null when the status was not 200, which closeQuietly is
				// relied on to accept.
				_connection.disconnect();
				FileUtils.closeQuietly(inputStream);
			}
		} else if (_connection != null) {
			_connection.disconnect();
		}
	}

	protected void initHttpConnection() {
		OutputStream outputStream = null;

		try {
			URL urlRequest = new URL(_url);
			_connection = (HttpURLConnection) urlRequest.openConnection();
			// The custom verifier only affects HTTPS connections; plain HTTP ignores it.
			if (_hostnameVerifier != null && _connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) _connection).setHostnameVerifier(_hostnameVerifier);
			}
			_connection.setConnectTimeout(REQUEST_TIME_OUT);
			if (_methodType == AsyncHTTPRequest.HTTPRequestMethodType.POST) {
				_connection.setRequestMethod("POST");
				// Must precede getOutputStream, which is what sends the request body.
				_connection.setDoOutput(true);
				try {
					outputStream = _connection.getOutputStream();
					StringBuilder requestData = new StringBuilder();
					// Every entry starts with "&", and order follows map iteration. For example,
					// {q: "a b", id: ["1","2"]} can give "&q=a+b&id%5B%5D=1&id%5B%5D=2".
					for (String arg : _args.keySet()) {
						Object value = _args.get(arg);
						if (value != null)
						{
							if (value instanceof List<?>) {
								// list values are sent as repeated "arg[]" entries
								for (String element : ((List<String>) value)) {
									requestData.append("&");
									requestData.append(URLEncoder.encode(arg, "UTF-8"));
									requestData.append("%5B%5D");
									requestData.append("=");
									requestData.append(URLEncoder.encode(element, "UTF-8"));
								}
							} else {
								requestData.append("&");
								requestData.append(URLEncoder.encode(arg, "UTF-8"));
								requestData.append("=");
								requestData.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
							}
						}

					}
					// Kept for getRequestData, so the exact sent body can be inspected after the
					// call.
					_requestData = requestData.toString();
					outputStream.write(requestData.toString().getBytes());
				} catch (SocketTimeoutException exception) {
					_error = ERROR_TIMEOUT;
					exception.printStackTrace();
				} catch (IOException exception) {
					_error = ERROR_PARAMETER_POST;
					exception.printStackTrace();
				} finally {
					// A failure while flushing or closing also sets ERROR_PARAMETER_POST, which
					// makes connect skip reading the response.
					if (outputStream != null) {
						try {
							outputStream.flush();
							outputStream.close();
						} catch (Exception exception) {
							_error = ERROR_PARAMETER_POST;
							exception.printStackTrace();
						}
					}
				}
			} else {
				_connection.setRequestMethod("GET");
			}
		} catch (MalformedURLException exception) {
			_error = ERROR_MALFORMED_URL;
			exception.printStackTrace();
		} catch (IOException exception) {
			_error = ERROR_OPEN_CONNECTION;
			exception.printStackTrace();
		} catch (Exception exception) {
			_error = ERROR_OPEN_CONNECTION;
			exception.printStackTrace();
		}
	}

	public boolean isSuccess() {
		return _isSuccess;
	}

	public int getError() {
		return _error;
	}

	public String getResponseResult() {
		return _responseString;
	}
	
	public String getRequestData() {
		return _requestData;
	}

	public String getURL() {
		return _url;
	}

	public String getMethod() {
		// Starts as "POST", so any enum constant not listed in the switch reports POST.
		String method = "POST";
		switch (_methodType) {
		case GET:
			method = "GET";
			break;
		case POST:
			method = "POST";
			break;
		}
		return method;
	}

	public HttpURLConnection getURLConnection() {
		return _connection;
	}

	public int getHttpResponseCode() {
		return _responseCode;
	}
}

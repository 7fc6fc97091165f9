/*
 * Provides one shared helper for the app: HTTP calls to a form-encoded endpoint and to a REST
 * route, input checks, a storage folder, hashing and distance math, writes to one private
 * preferences file, and push-registration handshakes. The HTTPS helpers build a URL, send a header
 * and an optional body, and return either the response text or one fixed failure sentence. Callers
 * tell success from failure by comparing against that exact sentence. The store id saved by
 * setUserPreference is read back when sslOpenPost, sslOpenRegister and sslOpenPut build their
 * URLs, so that save must happen first or they send store_id=0.
 */
package com.eltedex.hns.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.eltedex.hns.notificationScreen.dto.CheckGcmRequest;
import com.eltedex.hns.notificationScreen.dto.CheckGcmResponse;
import com.eltedex.hns.notificationScreen.dto.GCMRegistrationResponse;
import com.eltedex.hns.notificationScreen.dto.RegisterDevice;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * An enum with a single constant gives one instance for the whole process, so the executor and
 * every helper below are shared by all callers.
 */
public enum UtilMethods {

	/**
	 * The only instance; callers reach every non-static method through UtilMethods.INSTANCE.
	 */
	INSTANCE;

	/**
	 * Bounded to four waiting tasks; once it is full, the executor below starts extra threads
	 * instead of queueing.
	 */
	BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(4);
	/**
	 * One core thread, up to 20 threads, and idle extra threads stop after 10 seconds. Tasks queue
	 * first and new threads start only when the queue is full. For example, with one task running
	 * and four queued, a sixth task starts a second thread. With 20 running and 4 queued, the next
	 * submit is refused with a RejectedExecutionException under the default policy.
	 */
	public ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
			1, 20, 10000, TimeUnit.MILLISECONDS, blockingQueue);

	/*Calling the server to get the result and pass it to 
	concerned activity*/
	public String soapConnection(String action, String methodName,
			String nameSpace, String url, String parameter) {

		// The empty default matters: the length check at the end turns an empty or whitespace-only
		// body into the failure sentence.
		String response = "";

		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Only the connect timeout is bounded, at 5 seconds; no read timeout is set here.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
			HttpPost httpPost = new HttpPost(url);
			// The server receives exactly two form fields: "method" carries methodName and "data"
			// carries the parameter string, usually JSON from createJSONString.
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
			pairs.add(new BasicNameValuePair("method", methodName));
			pairs.add(new BasicNameValuePair("data", parameter));
			UrlEncodedFormEntity uefEntitiy = new UrlEncodedFormEntity(pairs,
					"UTF-8");
			httpPost.setEntity(uefEntitiy);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntitity = httpResponse.getEntity();
			
			// A body is kept only on status 200 with an entity present; any other status gives the
			// same failure text as an exception does.
			if (httpEntitity != null && httpResponse.getStatusLine().getStatusCode()==200) {
				response = EntityUtils.toString(httpEntitity);
			} else {
				response = "Unable to access the Internet. Please check your network connection and try again.";
			}
			

		} catch (Exception e) {
			// Every exception, including timeouts and unknown hosts, is folded into the same
			// sentence, so callers cannot tell network loss from other errors.
			response = "Unable to access the Internet. Please check your network connection and try again.";
			Log.e("Exception", "Exception = " + e.toString());
		}
		
		// A 200 response can still hold an HTML page or a server error dump. Text containing
		// "<html", "html>", "Fatal error" or "Parse error", or text that is blank, is replaced by
		// the failure sentence. A body such as "{\"status\":\"success\"}" passes through
		// unchanged.
		if (response.contains("<html") || response.contains("html>")
				|| response.trim().length() == 0
				|| response.contains("Fatal error")
				|| response.contains("Parse error")) {
			response = "Unable to access the Internet. Please check your network connection and try again.";
		}
		return response;
	}


	/**
	 * Checks the length only: any six-character string returns true and any other length returns
	 * false. A null argument throws a NullPointerException.
	 */
	public boolean isPincode(String number) {

		boolean pincodePattern = false;
		if (number.length() == 6) {
			pincodePattern = true;
		}

		return pincodePattern;
	}


	/**
	 * Reads line by line, so CR-LF endings become '\n' and every line, the last one included, ends
	 * with '\n'. Bytes are decoded with the platform default charset. If a read fails, the text
	 * read up to that point is returned.
	 */
	private String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing in finally releases the connection's stream even when reading fails part
				// way.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Sends store_id, status and order_id as a form body by POST to the given URL and returns the
	 * body text, the 500 error body, or the failure sentence.
	 */
	public String sslOpenSms(String urlStr,String store_id,String status,String order_id) {
		HttpsURLConnection https = null;
		URL url = null;
		String responseStr = "";

		try {
			try {
				url = new URL(
						urlStr);


				// https configurations
				try {
					https = (HttpsURLConnection) url.openConnection();
					// Header
					https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
					// Caching is off so every call reaches the server; the connect timeout is 10
					// seconds and no read timeout is set.
					https.setUseCaches(false);
					https.setAllowUserInteraction(false);
					https.setConnectTimeout(10000);
					https.setRequestMethod("POST");
					https.setDoOutput(true);
					
					// Values are joined exactly as passed, with no URL encoding; for example "12",
					// "5", "99" produce store_id=12&status=5&order_id=99.
					String urlParameters = "store_id="+store_id+"&status="+status+"&order_id="+order_id;

					// writeBytes sends only the low eight bits of each char, so only single-byte
					// text arrives unchanged. Closing the stream before getResponseCode finishes
					// the request body.
					DataOutputStream wr = new DataOutputStream(https.getOutputStream());
					wr.writeBytes(urlParameters);
					wr.flush();
					wr.close();
				

					int responseCode = https.getResponseCode();
					Log.e("IO Exception", "responseCode = " + responseCode);

					// A 500 with an error stream returns the server's own error body, so callers
					// may get parseable JSON on failure as well as on success. Every other status
					// gives the failure sentence.
					if (responseCode == 200) {
						responseStr = convertStreamToString(https.getInputStream());
					} else if (responseCode == 500 && https.getErrorStream() != null) {
						responseStr = convertStreamToString(https.getErrorStream());
					} else {
						responseStr = "Unable to access the Internet. Please check your network connection and try again.";
					}

				} catch (IOException e) {
					e.printStackTrace();
					Log.e("IO Exception", "IO E = " + e.toString());
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e("MalformedURLException",
						"MalformedURLException = " + e.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}

		} finally {
			// https stays null if openConnection threw, so disconnect runs only for a connection
			// that was really opened.
			if (https != null) {
				https.disconnect();
			}
		}

		return responseStr;
	}

	/**
	 * Performs a GET with no body against the REST route. The parameter is appended right after
	 * store_id, so it must begin with "&". For example, methodName "products", storeId 3 and
	 * parameter "&page=1" give the query route=rest/products&store_id=3&page=1.
	 */
	public String sslOpenRest(Context contextObj, String methodName,
			String parameter,int storeId) {
		HttpsURLConnection https = null;
		URL url = null;
		String responseStr = "";

		try {
			try {
				// Build the rest url from the method name, store id and parameters
				url = new URL(
						"https://shop.example/opencart/index.php?route=rest/"
								+ methodName+"&store_id="+storeId
								+ parameter);

				// https configurations
				try {
					// No timeout is set on this connection, unlike the POST and PUT helpers.
					https = (HttpsURLConnection) url.openConnection();
					https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
					https.setUseCaches(false);
					https.setAllowUserInteraction(false);					
					// connect() is explicit, but getResponseCode would also open the connection;
					// the request method stays the default GET.
					https.connect();

					int responseCode = https.getResponseCode();
					Log.e("IO Exception", "responseCode Rest = " + responseCode);

					if (responseCode == 200) {
						responseStr = convertStreamToString(https.getInputStream());
					} else if (responseCode == 500 && https.getErrorStream() != null) {
						responseStr = convertStreamToString(https.getErrorStream());
					} else {
						responseStr = "Unable to access the Internet. Please check your network connection and try again.";
					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("IO Exception", "IO E = " + e.toString());
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e("MalformedURLException",
						"MalformedURLException = " + e.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}

		} finally {
			if (https != null) {
				https.disconnect();
			}
		}

		return responseStr;
	}

	/**
	 * POSTs the parameter as the raw request body to the REST route. The store id comes from the
	 * preference written by setUserPreference, and it is 0 when that preference has never been
	 * saved. No Content-Type header is set here.
	 */
	public String sslOpenPost(Context contextObj, String methodName,
			String parameter) {
		HttpsURLConnection https = null;
		URL url = null;
		String responseStr = "";
		// The same preferences file as every setter below, so this read sees the latest saved
		// storeId.
		SharedPreferences pref=contextObj.getSharedPreferences("EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		
		try {
			try {
				// Build the rest url from the method name and the stored store id
				url = new URL(
						"https://shop.example/opencart/index.php?route=rest/"
								+ methodName+"&store_id="+pref.getInt("storeId", 0));


				// https configurations
				try {
					https = (HttpsURLConnection) url.openConnection();
					// Header
					https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
					https.setUseCaches(false);
					https.setAllowUserInteraction(false);
					https.setConnectTimeout(10000);
					https.setRequestMethod("POST");
					https.setDoOutput(true);
					
					DataOutputStream printout;
			
					// The body is encoded as UTF-8 through the writer chain, unlike sslOpenSms, so
					// non-ASCII text in the parameter arrives intact.
					OutputStream os = https.getOutputStream();
					printout = new DataOutputStream(os);
					OutputStreamWriter writer = new OutputStreamWriter(printout, "UTF-8");
					BufferedWriter out = new BufferedWriter(writer);
					out.write(parameter);
					out.flush();
					// Closing the writer closes the connection's output stream and ends the body;
					// getResponseCode must come after this.
					out.close();

					int responseCode = https.getResponseCode();
					Log.e("IO Exception", "responseCode = " + responseCode);

					if (responseCode == 200) {
						responseStr = convertStreamToString(https.getInputStream());
					} else if (responseCode == 500 && https.getErrorStream() != null) {
						responseStr = convertStreamToString(https.getErrorStream());
					} else {
						responseStr = "Unable to access the Internet. Please check your network connection and try again.";
					}

				} catch (IOException e) {
					e.printStackTrace();
					Log.e("IO Exception", "IO E = " + e.toString());
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e("MalformedURLException",
						"MalformedURLException = " + e.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}

		} finally {
			if (https != null) {
				https.disconnect();
			}
		}

		return responseStr;
	}

	/**
	 * Builds and sends exactly the same request as sslOpenPost, with the same store id lookup,
	 * UTF-8 body and response handling, under a separate name.
	 */
	public String sslOpenRegister(Context contextObj, String methodName,
			String parameter) {
		HttpsURLConnection https = null;
		URL url = null;
		String responseStr = "";
		SharedPreferences pref=contextObj.getSharedPreferences("EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		
		try {
			try {
				// Build the rest url from the method name and the stored store id
				url = new URL(
						 "https://shop.example/opencart/index.php?route=rest/"
								+ methodName+"&store_id="+pref.getInt("storeId", 0));


				// https configurations
				try {
					https = (HttpsURLConnection) url.openConnection();
					// Header
					https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
					https.setUseCaches(false);
					https.setAllowUserInteraction(false);
					https.setConnectTimeout(10000);
					https.setRequestMethod("POST");
					https.setDoOutput(true);
					
					
					
					DataOutputStream printout;
			
					OutputStream os = https.getOutputStream();
					printout = new DataOutputStream(os);
					OutputStreamWriter writer = new OutputStreamWriter(printout, "UTF-8");
					BufferedWriter out = new BufferedWriter(writer);
					out.write(parameter);
					out.flush();
					out.close();

					int responseCode = https.getResponseCode();
					Log.e("IO Exception", "responseCode = " + responseCode);

					if (responseCode == 200) {
						responseStr = convertStreamToString(https.getInputStream());
					} else if (responseCode == 500 && https.getErrorStream() != null) {
						responseStr = convertStreamToString(https.getErrorStream());
					} else {
						responseStr = "Unable to access the Internet. Please check your network connection and try again.";
					}

				} catch (IOException e) {
					e.printStackTrace();
					Log.e("IO Exception", "IO E = " + e.toString());
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e("MalformedURLException",
						"MalformedURLException = " + e.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}

		} finally {
			if (https != null) {
				https.disconnect();
			}
		}

		return responseStr;
	}
	
	/**
	 * Sends the parameter as a JSON body with PUT. otherId is appended right after the stored
	 * store id, so it must carry its own "&name=value" form. For example, storeId 4 and "&id=7"
	 * give store_id=4&id=7.
	 */
	public String sslOpenPut(Context contextObj, String methodName,String otherId,
			String parameter) {
		HttpsURLConnection https = null;
		URL url = null;
		String responseStr = "";
		SharedPreferences pref=contextObj.getSharedPreferences("EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		
		try {
			try {
				// Build the rest url from the method name, the stored store id and the other id
				url = new URL(
						 "https://shop.example/opencart/index.php?route=rest/"
								+ methodName+"&store_id="+pref.getInt("storeId", 0)+otherId);


				// https configurations
				try {
					// StringEntity encodes the parameter as UTF-8; an unsupported-encoding failure
					// is an IOException and lands in the catch below.
					StringEntity uefEntitiy = new StringEntity(parameter, "UTF8");
					https = (HttpsURLConnection) url.openConnection();
					// Header
					https.setRequestProperty("X-Oc-Restadmin-Id", "YOUR_RESTADMIN_ID");
					// This is the only helper that declares a JSON content type.
					https.setRequestProperty("Content-type", "application/json");
					https.setConnectTimeout(10000);
					https.setRequestMethod("PUT");
					// Redirects are not followed, so a 3xx reply is neither 200 nor 500 and yields
					// the failure sentence.
					https.setInstanceFollowRedirects(false);
					https.setDoOutput(true);
					https.setDoInput(true);	
					
				    OutputStream post = https.getOutputStream();
				
					uefEntitiy.writeTo(post);
					post.flush();
					post.close();
					int responseCode = https.getResponseCode();
					Log.e("IO Exception", "responseCode = " + responseCode);

					// Handles the status the same way as the other helpers: body on 200, error
					// body on 500 when one exists, otherwise the fixed sentence.
					if (responseCode == 200) {
						responseStr = convertStreamToString(https.getInputStream());
					} else if (responseCode == 500 && https.getErrorStream() != null) {
						responseStr = convertStreamToString(https.getErrorStream());
					} else {
						responseStr = "Unable to access the Internet. Please check your network connection and try again.";
					}

				} catch (IOException e) {
					e.printStackTrace();
					Log.e("IO Exception", "IO E = " + e.toString());
					responseStr = "Unable to access the Internet. Please check your network connection and try again.";
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e("MalformedURLException",
						"MalformedURLException = " + e.toString());
				responseStr = "Unable to access the Internet. Please check your network connection and try again.";
			}

		} finally {
			if (https != null) {
				https.disconnect();
			}
		}

		return responseStr;
	}

	/** Checking for internet connectivity */
	public boolean isNetworkAvailable(Context context) {
		// Any failure, such as a missing system service, is reported as no network rather than
		// thrown.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();

			// Returns true whenever an active network exists; its connected state is not checked.
			return (activeNetworkInfo != null);
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isEmailValid(String email) {

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the app's hidden folder, creating it and a .nomedia marker when the marker is
	 * absent.
	 */
	public File storagePath() {

		File sdCardPath = null;
		// Uses external storage only when it is mounted and has at least 10 MB free; otherwise
		// uses the data directory.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			sdCardPath = Environment.getExternalStorageDirectory();
			// Integer division truncates, so 10,485,759 bytes free gives 9, which is below 10 and
			// falls back to the data directory.
			long sdAvailable = ((sdCardPath.getFreeSpace() / 1024) / 1024);

			if (sdAvailable < 10) {
				sdCardPath = Environment.getDataDirectory();
			}

		} else {
			sdCardPath = Environment.getDataDirectory();
		}

		// The final folder nests .EltedexCustomer twice: base/.EltedexCustomer/.EltedexCustomer.
		// The marker's path below and the folder created in the branch agree on this.
		File filePath = new File(sdCardPath, ".EltedexCustomer");

		File checkFile = new File(
				filePath.toString() + "/.EltedexCustomer/.nomedia");

		// The marker's presence is the only sign that setup already ran; if it is missing, the
		// folders and the marker are created again.
		if (!checkFile.exists()) {

			// mkdirs creates both nested levels at once; its boolean result is not checked.
			filePath = new File(filePath, ".EltedexCustomer");
			filePath.mkdirs();

			File oFiles = new File(filePath, ".nomedia");

			try {
				oFiles.createNewFile();
			} catch (IOException e) {

				// A failure to create the marker is only logged, so the next call will try again.
				Log.e("File Create", "Exception = " + e.toString());
			}

		}

		// The folder that holds .nomedia, whether it was made just now or earlier.
		return checkFile.getParentFile();
	}

	/**
	 * Empty input returns false without matching. A null argument throws a NullPointerException.
	 */
	public boolean isNumberValid(String number) {
		
		boolean phonePattern=false;
		if (number.length()!=0) {
			
			// Accepts exactly ten digits whose first digit is 7, 8 or 9. For example, "9876543210"
			// passes, "6123456789" fails, and "98765 43210" fails because of the space.
			String expression = "^[7-9][0-9]{9}$";
			CharSequence inputStr = number;
			Pattern pattern = Pattern.compile(expression,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				phonePattern = true;
			}
		}
		
		return phonePattern;
	}

	/**
	 * Returns the lowercase hex MD5 of the input, 32 characters long, or the text "failed" if no
	 * MD5 provider exists.
	 */
	public String createMD5(String md5) {

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes differently on
			// devices with different defaults.
			byte[] array = md.digest(md5.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				// OR-ing with 0x100 forces three hex digits so that substring(1, 3) keeps a
				// leading zero. For example, byte 0x0A becomes 0x10A, then "10a", then "0a"; byte
				// 0xFF becomes "1ff", then "ff".
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "failed";
	}
	
	/**
	 * Computes the great-circle distance between two latitude/longitude pairs in degrees with the
	 * haversine formula and returns it rounded to one decimal.
	 */
	public double distFrom(double lat1, double lng1, double lat2, double lng2) {
	    double earthRadius = 3958.75;
	    double dLat = Math.toRadians(lat2-lat1);
	    double dLng = Math.toRadians(lng2-lng1);
	    // a is the squared half-chord between the points; it stays between 0 and 1 for valid
	    // coordinates, which keeps both square roots in atan2 defined.
	    double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
	               Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
	               Math.sin(dLng/2) * Math.sin(dLng/2);
	    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	    double dist = earthRadius * c;

	    int meterConversion = 1609;

	    // With the radius in miles, multiplying by 1609 meters per mile and then by 0.001 gives
	    // kilometres. For example, points one degree of latitude apart give c ≈ 0.017453, about
	    // 69.09 miles, and about 111.17 km.
	    dist = (dist * meterConversion)*0.001;
	    
	    // The English symbols force '.' as the decimal separator, so Double.valueOf can parse the
	    // text on any device locale.
	    DecimalFormat twoDForm = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH));
	    
	    // Keeps at most one decimal with DecimalFormat's default half-even rounding, so the 111.17
	    // km example returns 111.2.
	    return Double.valueOf(twoDForm.format(dist));
	    }
	
	/**
	 * Each setter below opens the same private preferences file and saves its values with
	 * commit(), which writes to disk before returning. A later read anywhere in the app therefore
	 * sees the new value.
	 */
	public void setTaxPreference(Context contextObj,String response){
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		
		prefs.edit().putString("tax_pref", response).commit();
	}

	// set the coordinates preference
	public void setCoordinatesPreference(Context contextObj,String lat,String lng) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("user_lat", lat).putString("user_lng", lng).commit();
		
	}

	// set the business preference
	public void setBusinessPreference(Context contextObj, int businessId,
			String businesName) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putInt("business_id", businessId).putString("business_name", businesName).commit();
	}

	
	public void setLoginPreference(Context contextObj, String loginresponse) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("login_response", loginresponse).commit();
	}
	
	public void setLocationPref(Context contextObj, String string) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("location", string).commit();
	}
	
	public void setCategoryPreference(Context contextObj, int categoryId,
			String categoryName) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putInt("category_id", categoryId).putString("category_name", categoryName).commit();
	}
	
	public void setProductPref(Context contextObj, String products) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("products_str", products).commit();
	}
	
	public void setBusinessnumber(Context contextObj, String checkContest) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("businessNumber", checkContest).commit();
		
		
	}
	
	
	public void setSlidingPreference(Context contextObj, boolean pref_sliding) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putBoolean("pref_sliding", pref_sliding).commit();
	}
	

	public void setCityPreference(Context contextObj, String cityName) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("city_name", cityName).commit();
	}
	
	public void setSlecctedCity(Context contextObj, String categoryString) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		
		prefs.edit().putString("category_string", categoryString).commit();
	}
	
	public void setDefaultBusinessPreference(Context contextObj, int businessId, String businesName) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putInt("default_business_id", businessId).putString("default_business_name", businesName).commit();
	}
	
	public void setScreenPreference(Context contextObj, String screen) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("screen_type", screen).commit();
	}
	
	public void setOfferIdPreference(Context contextObj, int offerId) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putInt("offer_id", offerId).commit();
	}
	
	public Integer getOfferIdPreference(Context contextObj) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		// Returns 0 when setOfferIdPreference has never been called.
		return prefs.getInt("offer_id", 0);
	}
	
	public void setNotificationSource(Context contextObj, boolean flag) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putBoolean("check_notification_source", flag).commit();
	}
	
	public void setDefaultBusiness(Context contextObj, boolean flag) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putBoolean("default_selected", flag).commit();
	}
	
	/**
	 * gcmCheck passes an empty id here, which replaces any saved registrationID;
	 * gcmServerRegistration stores the real id.
	 */
	public void setGcmPreference(Context contextObj,boolean isRegistered,String registrationId){		
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		// Both keys go in one commit, so the flag and the id are never saved apart.
		prefs.edit().putString("registrationID", registrationId).putBoolean("isRegistered", isRegistered).commit();
	}
	
	public void setNotificaionPreference(Context contextObj,boolean isEnabled){		
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putBoolean("isEnabled", isEnabled).commit();
	}
	
	/**
	 * Writes the same category_id key as the two-argument overload but leaves category_name
	 * unchanged.
	 */
	public void setCategoryPreference(Context contextObj, int categoryId) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putInt("category_id", categoryId).commit();
	}
	
	public void setOpeCartPreference(Context contextObj, int categoryId) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putInt("opecart_id", categoryId).commit();
	}
	
	public void setUserPreference(Context contextObj, String userNumber,
			int custId, String custName, String email,String password,String fbId,String customerimage,int store_id,
			String storeTimings,int timeSlot) {

		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		// storeId saved here is what sslOpenPost, sslOpenRegister and sslOpenPut read when they
		// build their URLs. All ten values go in one commit.
		prefs.edit()
				.putString("number", userNumber)
				.putInt("custId", custId)
				.putString("custName", custName)
				.putString("email", email)
				.putString("password", password)
				.putInt("storeId", store_id)
				.putInt("timeSlot", timeSlot)
				.putString("facebookId", fbId)
				.putString("store_timings", storeTimings)
				.putString("customer_img", customerimage)
				.commit();
	}

	public void setContestPreference(Context contextObj, String checkContest) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("contestCheck", checkContest).commit();
	}
	
	
	public void setOfferPreference(Context contextObj,String response) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("offer_response",response).commit();
	}
	
	public void setLoyaltyPreference(Context contextObj,String response) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("loylaty_response",response).commit();
	}
	
	public void setInvoicePreference(Context contextObj,String response) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("invoice_response",response).commit();
	}
	
	public void setMembershipPreference(Context contextObj,String response) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("membership_response",response).commit();
	}
	
	/**
	 * Saves the products string and the category set together in one commit.
	 */
	public void setCategoryPref(Context contextObj,Set<String> categroies,String products){
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("products", products).putStringSet("categories",categroies).commit();
	}
	
	public void setSelectedPref(Context contextObj,String selected){
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("products_selected", selected).commit();
	}
	
	public void setTimingsPreference(Context contextObj,String response) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("timing_response",response).commit();
	}
	
	public void setOutletsTimestampPreference(Context contextObj,String response) {
		SharedPreferences prefs = contextObj.getSharedPreferences(
				"EltedexConsumerAppPrefs", contextObj.MODE_PRIVATE);
		prefs.edit().putString("outlet_timestamp",response).commit();
	}
	
	/**
	 * Serialises any object to JSON with a fresh Gson; the result is the "data" field sent by
	 * soapConnection in the push-registration methods.
	 */
	public String createJSONString(Object jsonObject) {

		Gson gson = new Gson();
		String gsonString = gson.toJson(jsonObject);

		return gsonString;
	}
	
	/**
	 * Static, so it needs no instance. It broadcasts the message text under a fixed action name,
	 * and only receivers registered for that action get it.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent("com.eltedex.dlccn.DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
	//check the gcm registration in the server
	public boolean gcmCheck(Context context,int businessId,int customerId) {

		// Network work runs on the calling thread; on the main thread the call fails, the
		// exception is caught, and the method returns false.
		boolean bResponse = false;

		try {
			CheckGcmRequest checkGcm = new CheckGcmRequest();

			// Calling to get the telephony manager
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Build the request parameters for JSON conversion
			checkGcm.setBusinessId(businessId);
			checkGcm.setCustomerId(customerId);
			// The device id needs the phone-state permission; without it the exception is caught
			// and the method returns false.
			checkGcm.setUniqueId(telephonyManager.getDeviceId());

			// Sends the request as method "checkGcmEntry" with the JSON in the "data" field.
			String responseString = soapConnection(
					"http://tempuri.org/",
					"checkGcmEntry", "http://tempuri.org",
					"http://api.shop.example/api_salon", createJSONString(checkGcm));
			Log.e("Log", "GCM = " + responseString);

			// The exact failure sentence from soapConnection is the only transport error signal,
			// so it is checked before any JSON parsing.
			if (responseString
					.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
				bResponse = false;
			} else {
				// Parsing the response
				CheckGcmResponse checkGcmResponse = null;
				Gson gson = new Gson();
				checkGcmResponse = gson.fromJson(responseString,
						CheckGcmResponse.class);

				// A missing status makes getStatus() null, and the call here throws; the catch
				// turns that into false.
				if (checkGcmResponse.getStatus().equalsIgnoreCase(
						"success")) {
					// Marks the device as registered but saves an empty registration id over any
					// saved one.
					setGcmPreference(context, true, "");
					bResponse = true;
				} else {
					bResponse = false;
				}
			}
		} catch (Exception e) {
			// Every failure, including JSON parse errors, missing permissions and network
			// exceptions, collapses to false.
			bResponse = false;
		}

		return bResponse;
	}

	// register the gcm registration id of the device on the server
	public boolean gcmServerRegistration(Context context,
			String regId,int businessId,int customerId) {
				
		// Registers the push id with the server; returns true only after the server reports
		// success and both local records are updated.
		boolean bResponse = false;

		try {
			RegisterDevice regDevice = new RegisterDevice();

			regDevice.setBusinessId(Integer.toString(businessId));
			regDevice.setCustomerId(Integer.toString(customerId));
			// The app's version code travels with the registration; a lookup failure falls into
			// the catch and yields false.
			PackageInfo pinfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			int versionNumber = pinfo.versionCode;
						
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			regDevice.setUniqueId(telephonyManager.getDeviceId());
			regDevice.setVersionNumber(versionNumber);
			regDevice.setDeviceId(regId);

			// Sends the request as method "GcmRegistrationSalon"; the failure sentence is not
			// checked first, so it goes straight to the parser.
			String responseString = soapConnection("http://tempuri.org/",
					"GcmRegistrationSalon", "http://tempuri.org",
					"http://api.shop.example/api_salon", createJSONString(regDevice));

			// parsing the response to check the status of gcm registration
			GCMRegistrationResponse gcmRegResponse = new Gson().fromJson(
					responseString, GCMRegistrationResponse.class);

			// Unparseable text, including the failure sentence, and a null status both throw and
			// end in the catch as false.
			if (gcmRegResponse.getStatus().equalsIgnoreCase("success")) {
				// The preference is saved before the registrar flag, and both are written only
				// after the server confirms success.
				setGcmPreference(context, true,regId);
				
				// Sets the GCM library's own registered-on-server flag, kept apart from the app
				// preference saved just above.
				GCMRegistrar.setRegisteredOnServer(context, true);
				
				bResponse = true;
			} else {
				bResponse = false;
			}

		} catch (Exception e) {
			// Like gcmCheck, any exception yields false, and no local state changes unless the
			// success branch ran.
			bResponse = false;
		}

		return bResponse;
	}
}

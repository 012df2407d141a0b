/*
 * Shows ten command buttons over four switchable pages, with labels, page names, credentials and
 * the device address read from the activity's SharedPreferences. A label refresh (getText) or a
 * command send (postData) runs on a background thread. Each reports back by posting a Bundle with
 * "type", "status" and "responseCode" to the handler, which dismisses the shared progress dialog
 * and offers a retry on failure. The static settings field must be assigned in onCreate before any
 * other method reads it. When no "url" is stored, the Config activity is opened first, and
 * onActivityResult reloads everything when it returns.
 */
package com.dorlerel.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class ControlPanel extends Activity
{
	/**
	 * Filled by loadData and sent as Basic credentials with every request; both default to "" when
	 * unset.
	 */
	private String user;
	private String pass;
	/**
	 * Holds "1" to "4"; it is null until loadData or setPage runs, and loadDefaultBtnText and
	 * setPageName call compareTo on it, so loadData must come first.
	 */
	private String page;
	private ProgressDialog mProgressDialog;
	/**
	 * Applied only as the connect timeout; reads from the connection have no limit set here.
	 */
	private static final int CONNECTION_TIMEOUT_MILLIS = 30000;

	/**
	 * Static, so it is shared by every instance and reassigned on each onCreate; editor is
	 * likewise reassigned before each batch of writes.
	 */
	static SharedPreferences settings;
	static SharedPreferences.Editor editor;

	/**
	 * Consecutive ids from Menu.FIRST, matched in onOptionsItemSelected.
	 */
	private static final int EXIT_ID = Menu.FIRST;
	private static final int SETTINGS_ID = Menu.FIRST + 1;
	private static final int ABOUT_ID = Menu.FIRST + 2;

	/**
	 * Picks the LAN address when the current Wi-Fi SSID equals localNetworkName ignoring case (for
	 * example "HomeNet" against "homenet"), otherwise the remote "url". A null SSID never matches,
	 * so it falls back to "url". Returns null if settings is unset or the chosen key is absent.
	 */
	private String getUrl()
	{
		String url = null;

		if (settings != null)
		{
			String localNetworkName = settings.getString("localNetworkName", null);
			String currentNetworkName = Helpers.getCurrentNetworkSSID(this);

			if (localNetworkName != null && localNetworkName.equalsIgnoreCase(currentNetworkName))
			{
				url = settings.getString("urlLocal", null);
			}
			else
			{
				url = settings.getString("url", null);
			}
		}

		return url;
	}

	/**
	 * Created during field initialisation on the main thread, so the no-argument Handler binds to
	 * the main Looper. Both background workers report here, so all view and dialog work happens on
	 * the UI thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// dismiss the progress dialog, ignoring any error
			try
			{
				// Clearing the reference lets the next threadedGet or threadedPost start a fresh
				// dialog. The catch swallows dismiss errors so the result is still handled.
				if (mProgressDialog != null && mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			catch (Exception e)
			{
			}

			// Only getText sends "get"; every other type is treated as the reply to a post.
			if (((Bundle) msg.obj).getString("type").compareTo("get") == 0)
			{
				if (((Bundle) msg.obj).getString("status").compareTo("success") == 0)
				{
					// getText commits the new labels before sending success, so these reads
					// already see the fetched text.
					loadDefaultBtnText();
					setPageName();
					setBtnPageNames();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(ControlPanel.this);
					// For a get, responseCode is a string: either the HTTP status or the literal
					// "unable to find host" from the exception path.
					builder.setMessage("Unable to get text from RUC (" + ((Bundle) msg.obj).getString("responseCode") + ").  Retry?")
					.setCancelable(false)
					.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							// Retry starts a new fetch with a new progress dialog; Cancel below
							// keeps the stored labels instead.
							threadedGet();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
							loadDefaultBtnText();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
			else
			{
				// A successful post shows nothing; only a failure raises the retry dialog.
				if (((Bundle) msg.obj).getString("status").compareTo("success") != 0)
				{
					// Captured as final so the Retry button resends the same button index on the
					// same page.
					final int buttonId = ((Bundle) msg.obj).getInt("buttonId");

					AlertDialog.Builder builder = new AlertDialog.Builder(ControlPanel.this);
					// Post failures store responseCode as an int. It is either the HTTP status or
					// one of the local codes 601 (write failed), 602 (close failed) or 603 (any
					// other exception).
					builder.setMessage("Unable to send command to RUC (" + ((Bundle) msg.obj).getInt("responseCode") + ").  Retry?")
					.setCancelable(false)
					.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							threadedPost(buttonId);
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}
	};

	/**
	 * Returning true consumes the long press, so a long press on a command button does not also
	 * fire mBtnListener and send a command.
	 */
	View.OnLongClickListener mBtnLongListener = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			return true;
		}
	};

	/**
	 * Maps each page button to its page string; an unknown view id changes nothing.
	 */
	View.OnClickListener mPageListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnPage1:
				setPage("1");

				break;

			case R.id.btnPage2:
				setPage("2");

				break;

			case R.id.btnPage3:
				setPage("3");

				break;

			case R.id.btnPage4:
				setPage("4");
			}
		}
	};

	/**
	 * Turns the view id into a slot index 0 to 9. The index is relative to the current page, so
	 * btn3 on page 2 posts "id=3&page=2". Any other view falls to index 0.
	 */
	View.OnClickListener mBtnListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{

			int btn = 0;

			switch (v.getId())
			{
			case R.id.btn0:
				btn = 0;

				break;

			case R.id.btn1:
				btn = 1;

				break;

			case R.id.btn2:
				btn = 2;

				break;

			case R.id.btn3:
				btn = 3;

				break;

			case R.id.btn4:
				btn = 4;

				break;

			case R.id.btn5:
				btn = 5;

				break;

			case R.id.btn6:
				btn = 6;

				break;

			case R.id.btn7:
				btn = 7;

				break;

			case R.id.btn8:
				btn = 8;

				break;

			case R.id.btn9:
				btn = 9;

				break;

			default:
				btn = 0;

				break;
			}

			threadedPost(btn);
		}
	};

	View.OnClickListener mBackListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must be assigned before the listeners or loadData can run, since every other method
		// reads it.
		settings = getPreferences(MODE_PRIVATE);

		setContentView(R.layout.control_new);

		final Button btnPage1 = (Button) findViewById(R.id.btnPage1);
		btnPage1.setOnClickListener(mPageListener);

		final Button btnPage2 = (Button) findViewById(R.id.btnPage2);
		btnPage2.setOnClickListener(mPageListener);

		final Button btnPage3 = (Button) findViewById(R.id.btnPage3);
		btnPage3.setOnClickListener(mPageListener);

		final Button btnPage4 = (Button) findViewById(R.id.btnPage4);
		btnPage4.setOnClickListener(mPageListener);

		final Button btn0 = (Button) findViewById(R.id.btn0);
		btn0.setOnClickListener(mBtnListener);

		final Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(mBtnListener);

		final Button btn2 = (Button) findViewById(R.id.btn2);
		btn2.setOnClickListener(mBtnListener);

		final Button btn3 = (Button) findViewById(R.id.btn3);
		btn3.setOnClickListener(mBtnListener);

		final Button btn4 = (Button) findViewById(R.id.btn4);
		btn4.setOnClickListener(mBtnListener);

		final Button btn5 = (Button) findViewById(R.id.btn5);
		btn5.setOnClickListener(mBtnListener);

		final Button btn6 = (Button) findViewById(R.id.btn6);
		btn6.setOnClickListener(mBtnListener);

		final Button btn7 = (Button) findViewById(R.id.btn7);
		btn7.setOnClickListener(mBtnListener);

		final Button btn8 = (Button) findViewById(R.id.btn8);
		btn8.setOnClickListener(mBtnListener);

		final Button btn9 = (Button) findViewById(R.id.btn9);
		btn9.setOnClickListener(mBtnListener);

		// consume long clicks on the command buttons
		btn0.setOnLongClickListener(mBtnLongListener);
		btn1.setOnLongClickListener(mBtnLongListener);
		btn2.setOnLongClickListener(mBtnLongListener);
		btn3.setOnLongClickListener(mBtnLongListener);
		btn4.setOnLongClickListener(mBtnLongListener);
		btn5.setOnLongClickListener(mBtnLongListener);
		btn6.setOnLongClickListener(mBtnLongListener);
		btn7.setOnLongClickListener(mBtnLongListener);
		btn8.setOnLongClickListener(mBtnLongListener);
		btn9.setOnLongClickListener(mBtnLongListener);


		// With a stored address, loads at once; otherwise Config is shown first and
		// onActivityResult calls loadData(true) when it returns.
		if (settings.contains("url"))
		{
			loadData(false);
		}
		else
		{
			Intent myIntent = new Intent(this, Config.class);
			startActivityForResult(myIntent, 0);
		}

	}


	/**
	 * Style 0, 1 and 2 select blue, green and red. Any other stored value leaves both ids at 0,
	 * and setBackgroundResource(0) removes the backgrounds. Runs from onResume, so a style changed
	 * in Config applies on return.
	 */
	private void SetTheme() {
	    int backgroundstyle = 0;
	    int buttonstyle = 0;

	    switch(settings.getInt("style", 0))
	    {
	    case 0:
	        backgroundstyle = R.drawable.bg_blue;
	        buttonstyle = R.drawable.blue_btn;

	    	break;

	    case 1:
	        backgroundstyle = R.drawable.bg_green;
	        buttonstyle = R.drawable.green_btn;

	        break;

	    case 2:
	        backgroundstyle = R.drawable.bg_red;
	        buttonstyle = R.drawable.red_btn;

	        break;
	    }

	    final TableLayout mainLayout = (TableLayout) findViewById(R.id.main_layout);
		mainLayout.setBackgroundResource(backgroundstyle);

	    ((Button) findViewById(R.id.btn0)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btn1)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btn2)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btn3)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btn4)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btn5)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btn6)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btn7)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btn8)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btn9)).setBackgroundResource(buttonstyle);

	    ((Button) findViewById(R.id.btnPage1)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btnPage2)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btnPage3)).setBackgroundResource(buttonstyle);
	    ((Button) findViewById(R.id.btnPage4)).setBackgroundResource(buttonstyle);
	}


	@Override
	protected void onResume()
	{
	    super.onResume();

	    SetTheme();
	}


	/**
	 * Hides a button whose text is "" or a single space, instead of showing it blank. useGone
	 * collapses the space it takes (used for page buttons). INVISIBLE keeps the command grid's
	 * layout intact.
	 */
	public void setButtonText(int btn, String text, boolean useGone)
	{
		if (text.compareTo(" ") == 0 || text.compareTo("") == 0)
		{
			if (useGone)
			{
				((Button) findViewById(btn)).setVisibility(View.GONE);
			}
			else
			{
				((Button) findViewById(btn)).setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			((Button) findViewById(btn)).setVisibility(View.VISIBLE);
			((Button) findViewById(btn)).setText(text);
		}
	}


	public void loadDefaultBtnText()
	{
		// Page N reads keys btn((N-1)*10+slot)text, so page 3 slot 4 reads "btn24text" with
		// default "Command25". A page outside "1" to "4" leaves the buttons as they are.
		if (page.compareTo("1") == 0)
		{
			setButtonText(R.id.btn0, settings.getString("btn0text", "Command1"), false);
			setButtonText(R.id.btn1, settings.getString("btn1text", "Command2"), false);
			setButtonText(R.id.btn2, settings.getString("btn2text", "Command3"), false);
			setButtonText(R.id.btn3, settings.getString("btn3text", "Command4"), false);
			setButtonText(R.id.btn4, settings.getString("btn4text", "Command5"), false);
			setButtonText(R.id.btn5, settings.getString("btn5text", "Command6"), false);
			setButtonText(R.id.btn6, settings.getString("btn6text", "Command7"), false);
			setButtonText(R.id.btn7, settings.getString("btn7text", "Command8"), false);
			setButtonText(R.id.btn8, settings.getString("btn8text", "Command9"), false);
			setButtonText(R.id.btn9, settings.getString("btn9text", "Command10"), false);
		}
		else if (page.compareTo("2") == 0)
		{
			setButtonText(R.id.btn0, settings.getString("btn10text", "Command11"), false);
			setButtonText(R.id.btn1, settings.getString("btn11text", "Command12"), false);
			setButtonText(R.id.btn2, settings.getString("btn12text", "Command13"), false);
			setButtonText(R.id.btn3, settings.getString("btn13text", "Command14"), false);
			setButtonText(R.id.btn4, settings.getString("btn14text", "Command15"), false);
			setButtonText(R.id.btn5, settings.getString("btn15text", "Command16"), false);
			setButtonText(R.id.btn6, settings.getString("btn16text", "Command17"), false);
			setButtonText(R.id.btn7, settings.getString("btn17text", "Command18"), false);
			setButtonText(R.id.btn8, settings.getString("btn18text", "Command19"), false);
			setButtonText(R.id.btn9, settings.getString("btn19text", "Command20"), false);
		}
		else if (page.compareTo("3") == 0)
		{
			setButtonText(R.id.btn0, settings.getString("btn20text", "Command21"), false);
			setButtonText(R.id.btn1, settings.getString("btn21text", "Command22"), false);
			setButtonText(R.id.btn2, settings.getString("btn22text", "Command23"), false);
			setButtonText(R.id.btn3, settings.getString("btn23text", "Command24"), false);
			setButtonText(R.id.btn4, settings.getString("btn24text", "Command25"), false);
			setButtonText(R.id.btn5, settings.getString("btn25text", "Command26"), false);
			setButtonText(R.id.btn6, settings.getString("btn26text", "Command27"), false);
			setButtonText(R.id.btn7, settings.getString("btn27text", "Command28"), false);
			setButtonText(R.id.btn8, settings.getString("btn28text", "Command29"), false);
			setButtonText(R.id.btn9, settings.getString("btn29text", "Command30"), false);
		}
		else if (page.compareTo("4") == 0)
		{
			Log.i("Acme", settings.getString("btn29text", "btn29text"));

			setButtonText(R.id.btn0, settings.getString("btn30text", "Command31"), false);
			setButtonText(R.id.btn1, settings.getString("btn31text", "Command32"), false);
			setButtonText(R.id.btn2, settings.getString("btn32text", "Command33"), false);
			setButtonText(R.id.btn3, settings.getString("btn33text", "Command34"), false);
			setButtonText(R.id.btn4, settings.getString("btn34text", "Command35"), false);
			setButtonText(R.id.btn5, settings.getString("btn35text", "Command36"), false);
			setButtonText(R.id.btn6, settings.getString("btn36text", "Command37"), false);
			setButtonText(R.id.btn7, settings.getString("btn37text", "Command38"), false);
			setButtonText(R.id.btn8, settings.getString("btn38text", "Command39"), false);
			setButtonText(R.id.btn9, settings.getString("btn39text", "Command40"), false);
		}
	}


	public void setPageName()
	{
		// The title falls back to "Page N" when no name is stored for the current page.
		if (page.compareTo("1") == 0)
		{
			((TextView)findViewById(R.id.pageTitle)).setText(settings.getString("page1Name", "Page 1"));
		}
		else if (page.compareTo("2") == 0)
		{
			((TextView)findViewById(R.id.pageTitle)).setText(settings.getString("page2Name", "Page 2"));
		}
		else if (page.compareTo("3") == 0)
		{
			((TextView)findViewById(R.id.pageTitle)).setText(settings.getString("page3Name", "Page 3"));
		}
		else if (page.compareTo("4") == 0)
		{
			((TextView)findViewById(R.id.pageTitle)).setText(settings.getString("page4Name", "Page 4"));
		}
	}


	/**
	 * A page name that is blank or a single space hides that page button with GONE.
	 */
	public void setBtnPageNames()
	{
		setButtonText(R.id.btnPage1, settings.getString("page1Name", "Page 1"), true);
		setButtonText(R.id.btnPage2, settings.getString("page2Name", "Page 2"), true);
		setButtonText(R.id.btnPage3, settings.getString("page3Name", "Page 3"), true);
		setButtonText(R.id.btnPage4, settings.getString("page4Name", "Page 4"), true);
	}


	/**
	 * Reloads credentials and the last page, then labels the buttons from storage. When
	 * autoButtons is on, it also starts a network fetch. fromSettings is true when coming back
	 * from Config, which skips the immediate label load before the fetch. The page name and page
	 * buttons are set now from stored values and again by the handler when the fetch succeeds.
	 */
	public void loadData(boolean fromSettings)
	{
		user = settings.getString("user", "");
		pass = settings.getString("pass", "");
		page = settings.getString("page", "1");

		if (settings.getBoolean("autoButtons", false))
		{
			if (!fromSettings)
			{
				// show the stored button text while the fetch runs
				loadDefaultBtnText();
			}
			threadedGet();

		}
		else
		{
			loadDefaultBtnText();
		}

		setPageName();
		setBtnPageNames();
	}


	/**
	 * The dialog is shown on the UI thread before the worker starts; the handler dismisses it
	 * whichever way getText ends.
	 */
	public void threadedGet()
	{
		// show a progress bar
		mProgressDialog = ProgressDialog.show(this, "Fetching Data", "Please wait...");

		// get the button text on a background thread
		Thread t = new Thread(new Runnable() {
			public void run() {
			getText();
			}
		});

		t.start();
	}


	/**
	 * Runs on the worker thread, so it touches no views and reports only by posting a Bundle to
	 * the handler.
	 */
	public void getText()
	{
		try
		{
			Date d = new Date();
			// The millisecond timestamp makes every request URL distinct, so an intermediate cache
			// cannot return an older label list.
			URL url = new URL("http://" + getUrl() +  "/btnText.htm?t=" + d.getTime());
			HttpURLConnection httpget = (HttpURLConnection) url.openConnection();

			/* Applying timeout */
			httpget.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);

			/* Setting post/get method and other http header */
			httpget.setDoInput(true);
			httpget.setRequestMethod("GET");
			httpget.setRequestProperty("Connection","keep-alive" );
			// Sends base64 of "user:pass" with NO_WRAP so no line break enters the header; user
			// "a" and pass "b" give "Basic YTpi". Empty credentials still send ":".
			httpget.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(), Base64.NO_WRAP));
			httpget.setRequestProperty("User-Agent","Tranz-Version-t1.914");
		    httpget.setRequestProperty("Accept_Language", "en-US");
		    httpget.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

		    // Any status other than 200 is a failure, and the code is passed on as a string for
		    // the retry dialog.
		    if (httpget.getResponseCode() != HttpURLConnection.HTTP_OK)
		    {
		    	Message myMessage = new Message();
		    	Bundle resBundle = new Bundle();
		    	resBundle.putString("type", "get");
		    	resBundle.putString("status", "failure");
		    	resBundle.putString("responseCode", Integer.toString(httpget.getResponseCode()));
		    	myMessage.obj = resBundle;
		    	handler.sendMessage(myMessage);
		    }
		    else
		    {
		    	BufferedReader in = new BufferedReader(new InputStreamReader(httpget.getInputStream()));

		    	// save text
		    	editor = settings.edit();
		    	String line = in.readLine();
				editor.putString("page1Name", line);
				line = in.readLine();
				editor.putString("page2Name", line);
				line = in.readLine();
				editor.putString("page3Name", line);
				line = in.readLine();
				editor.putString("page4Name", line);
				line = in.readLine();
				editor.putString("btn0text", line);
				line = in.readLine();
				editor.putString("btn10text", line);
				line = in.readLine();
				editor.putString("btn20text", line);
				line = in.readLine();
				editor.putString("btn30text", line);
				line = in.readLine();
				editor.putString("btn1text", line);
				line = in.readLine();
				editor.putString("btn11text", line);
				line = in.readLine();
				editor.putString("btn21text", line);
				line = in.readLine();
				editor.putString("btn31text", line);
				line = in.readLine();
				editor.putString("btn2text", line);
				line = in.readLine();
				editor.putString("btn12text", line);
				line = in.readLine();
				editor.putString("btn22text", line);
				line = in.readLine();
				editor.putString("btn32text", line);
				line = in.readLine();
				editor.putString("btn3text", line);
				line = in.readLine();
				editor.putString("btn13text", line);
				line = in.readLine();
				editor.putString("btn23text", line);
				line = in.readLine();
				editor.putString("btn33text", line);
				line = in.readLine();
				editor.putString("btn4text", line);
				line = in.readLine();
				editor.putString("btn14text", line);
				line = in.readLine();
				editor.putString("btn24text", line);
				line = in.readLine();
				editor.putString("btn34text", line);
				line = in.readLine();
				editor.putString("btn5text", line);
				line = in.readLine();
				editor.putString("btn15text", line);
				line = in.readLine();
				editor.putString("btn25text", line);
				line = in.readLine();
				editor.putString("btn35text", line);
				line = in.readLine();
				editor.putString("btn6text", line);
				line = in.readLine();
				editor.putString("btn16text", line);
				line = in.readLine();
				editor.putString("btn26text", line);
				line = in.readLine();
				editor.putString("btn36text", line);
				line = in.readLine();
				editor.putString("btn7text", line);
				line = in.readLine();
				editor.putString("btn17text", line);
				line = in.readLine();
				editor.putString("btn27text", line);
				line = in.readLine();
				editor.putString("btn37text", line);
				line = in.readLine();
				editor.putString("btn8text", line);
				line = in.readLine();
				editor.putString("btn18text", line);
				line = in.readLine();
				editor.putString("btn28text", line);
				line = in.readLine();
				editor.putString("btn38text", line);
				line = in.readLine();
				editor.putString("btn9text", line);
				line = in.readLine();
				editor.putString("btn19text", line);
				line = in.readLine();
				editor.putString("btn29text", line);
				line = in.readLine();
				editor.putString("btn39text", line);
				// commit writes synchronously, so the preferences are saved before the success
				// message lets the handler read them.
				editor.commit();
				in.close();

				// the handler updates the button text on the UI thread
		    	Message myMessage = new Message();
		    	Bundle resBundle = new Bundle();
		    	resBundle.putString("type", "get");
		    	resBundle.putString("status", "success");
		    	resBundle.putString("responseCode", Integer.toString(httpget.getResponseCode()));
		    	myMessage.obj = resBundle;
		    	handler.sendMessage(myMessage);
		    }
		}
		catch (Exception e) {
			// Every exception, whether host lookup, connect timeout or read error, is reported
			// with the same "unable to find host" text.
			e.printStackTrace();

			Message myMessage = new Message();
	    	Bundle resBundle = new Bundle();
	    	resBundle.putString("type", "get");
	    	resBundle.putString("status", "failure");
	    	resBundle.putString("responseCode", "unable to find host");
			myMessage.obj = resBundle;
			handler.sendMessage(myMessage);
		}
	}


	/**
	 * Same pattern as threadedGet: dialog on the UI thread, network work on a new thread, and the
	 * handler closes the dialog.
	 */
	public void threadedPost(int i)
	{
		// show a progress bar
		mProgressDialog = ProgressDialog.show(this, "Sending Command", "Please wait...");

		// post the button id
		Thread t = new Thread(new Runnable() {
			public void run() {
				postData(i);
				}
			});

			t.start();
	}


	/**
	 * The Bundle is built up front so the outer finally always sends exactly one message, and the
	 * progress dialog is always dismissed. Each path below sets status and responseCode.
	 */
	public void postData(int i)
	{
		Message myMessage = new Message();
    	Bundle resBundle = new Bundle();
		resBundle.putString("type", "post");
    	resBundle.putInt("buttonId", i);

		try{
			// Form body with the slot index and current page, for example "id=7&page=4".
			String post = "id=" + Integer.toString(i) + "&page=" + page;

			Date n = new Date();
			URL url = new URL("http://" + getUrl() +  "/qSend.htm?t=" + n.getTime());
			HttpURLConnection httppost = (HttpURLConnection) url.openConnection();

			/* Applying timeout */
			httppost.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);

			/* Setting post/get method and other http header */
			httppost.setDoInput(true);
			httppost.setDoOutput(true);
			httppost.setRequestMethod("POST");
			httppost.setRequestProperty("Connection","close" );
			// String length equals the byte count here because the body holds only ASCII letters,
			// digits and separators.
			httppost.setRequestProperty("Content-Length", Integer.toString(post.length()));
			httppost.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(), Base64.NO_WRAP));
			httppost.setRequestProperty("User-Agent","Tranz-Version-t1.914");
		    httppost.setRequestProperty("Accept_Language", "en-US");
		    httppost.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		    // getOutputStream opens the connection; a failure here is caught by the outer handler
		    // as code 603.
		    DataOutputStream dos = new DataOutputStream(httppost.getOutputStream());

	        try
	        {
	            dos.write(post.getBytes());
	            dos.flush();
	        }
	        catch(Exception ex)
	        {
		    	resBundle.putString("status", "failure");
		    	resBundle.putString("exception", ex.toString());
	            resBundle.putInt("responseCode", 601);
	        }
	        finally
	        {
	            try
	            {
	                dos.close();
	            }
	            catch (Exception err)
	            {
	    	    	resBundle.putString("exception", err.toString());
	                resBundle.putInt("responseCode", 602);
	            }
	        }

		    // Both 200 and 302 count as success; any other status records the code and a text
		    // message.
		    if (httppost.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || httppost.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
		        resBundle.putString("status", "success");
		    }
		    else
		    {
		    	resBundle.putString("status", "failure");
		    	resBundle.putString("exception", "Got an unexpected response code: " + httppost.getResponseCode());
		    	resBundle.putInt("responseCode", httppost.getResponseCode());
		    }
		}
		catch(Exception ex)
		{
	    	resBundle.putString("status", "failure");
	    	resBundle.putString("exception", ex.toString());
	    	resBundle.putInt("responseCode", 603);
		} finally {
			// Runs after every path, so the handler always receives one result per send.
			myMessage.obj = resBundle;
			handler.sendMessage(myMessage);
		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		// Each item also gets a numeric and a letter shortcut, for example '1' or 's' for
		// settings.
		menu.add(0, EXIT_ID, 0, R.string.exit).setShortcut('0', 'e');
		menu.add(0, SETTINGS_ID, 0, R.string.settings).setShortcut('1', 's');
		menu.add(0, ABOUT_ID, 0, R.string.about).setShortcut('2', 'a');
		return true;
	}


	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true for the three known items; any other item is passed to the superclass.
		boolean result = true;

		switch (item.getItemId())
		{
		case EXIT_ID:
			finish();

			break;

		case SETTINGS_ID:
			Intent myIntent = new Intent(this, Config.class);
			startActivityForResult(myIntent, 0);

			break;

		case ABOUT_ID:
			try {
				// If the package info lookup fails, the stack trace is printed and no dialog
				// appears.
				About.create(this).show();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

            break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}


	/**
	 * Persists the page so the next loadData opens on it, then relabels the command buttons and
	 * title from storage without any network fetch.
	 */
	public void setPage(String val)
	{
		this.page = val;
		editor = settings.edit();
		editor.putString("page", val);
		editor.commit();
		loadDefaultBtnText();
		setPageName();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // Reloads on every result, including cancel, and ignores requestCode. Passing true skips
	    // the early label load when autoButtons triggers a fetch.
	    super.onActivityResult(requestCode, resultCode, data);

	    //then reload our data
	    loadData(true);
	}


    /**
     * Builds, but does not show, an about dialog with the app's version name and fixed notice
     * text.
     */
    public static class About {

        /** Get a built AlertDialog.  It needs to be `show`n */
        public static AlertDialog create(Context context) throws PackageManager.NameNotFoundException {
            PackageManager pm = context.getPackageManager();
            // versionName comes from the installed package's manifest; the lookup throws
            // NameNotFoundException, which the caller handles.
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String versionInfo = pInfo.versionName;
            String aboutTitle = String.format("About %s", context.getString(R.string.webmtnsend));
            String versionString = String.format("Version: %s", versionInfo);
            String aboutText =
            		"Copyright 2011" + "\n" +
            		"Acme Widgets Inc." + "\n" +
            		"www.acme-widgets.example" + "\n" +
            		"\n" +
            		"All Rights Reserved" + "\n" +
            		"\n" +
            		"This software is provided \"AS IS\" without warranty of any kind, expressed or implied, including but not limited to the warranties of merchantability, fitness for a particular purpose and noninfringement.  In no event shall copyright holders be liable for any claim, or other liability, whether in an action of tort or otherwise, arising from, out of or in connection with the software or the user or other dealings in the software." + "\n" +
            		"\n" +
            		"Do not use this software for life critical or security applications.";

            // Linkify the message text shown in the dialog.
            final TextView message = new TextView(context);
            message.setPadding(5, 5, 5, 5);
            message.setText(versionString + "\n\n" + aboutText);
            // Linkify.ALL turns web addresses, email addresses and phone numbers in the message
            // into tappable links.
            Linkify.addLinks(message, Linkify.ALL);

            // The OK button has no listener, so pressing it only dismisses the dialog;
            // setCancelable(true) also lets Back close it.
            return new AlertDialog.Builder(context)
                    .setTitle(aboutTitle)
                    .setCancelable(true)
                    .setIcon(R.drawable.translight)
                    .setPositiveButton(context.getString(android.R.string.ok), null)
                    .setView(message)
                    .create();
        }
    }

}

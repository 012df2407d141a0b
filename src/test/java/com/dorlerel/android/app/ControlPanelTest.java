/*
 * Exercises ControlPanel and Config through their screens under Robolectric, with no mocks of the
 * app itself. Each test seeds the "ControlPanel" SharedPreferences with store before start, then
 * opens Config from the Intent the panel started, so the two activities talk only through that
 * Intent, its result and the shared settings. Network jobs run against a loopback JDK HttpServer
 * whose status code and body each test sets. Every request is queued as one string and compared
 * verbatim. awaitAnswer pumps the main looper until the background send or fetch settles, and
 * stopServer frees the port after each test.
 */
package com.dorlerel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** The jobs of ControlPanel and Config, run as Android (here Robolectric) runs the app. */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest
{
	/**
	 * Compared verbatim as the last field of each recorded request string, so the app must send
	 * exactly this header for the stored user and password.
	 */
	private static final String AUTH = "Basic YWRtaW46YnJvbmNvcw=="; // admin:broncos

	/**
	 * Stays null in tests that never call startServer; a test that stops it itself also nulls it
	 * so stopServer does not stop it twice.
	 */
	private HttpServer server;
	/** "METHOD path body authorization" of each request the server got */
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
	/**
	 * Both are written on the test thread and read on the server's handler thread, hence volatile;
	 * an empty answer makes the handler send no body at all.
	 */
	private volatile int code = 200;
	private volatile String answer = "";

	@After
	public void stopServer()
	{
		// Tests that never touch the network leave this null.
		if (server != null)
		{
			server.stop(0);
		}
	}

	// ---- the jobs ----

	@Test
	public void firstStartOpensConfigWithAboutAndDefaults()
	{
		// With empty settings the panel opens Config by itself and shows the About dialog on top,
		// which is why the latest dialog is About here.
		Config config = openConfig(start());
		assertEquals("About Control Panel", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		assertEquals("wmtruc", text(config, "edtURL"));
		assertEquals("My Network", text(config, "edtLocalNetworkName"));
		assertEquals("admin", text(config, "edtUsername"));
		assertEquals("broncos", text(config, "edtPassword"));
		assertTrue(config.<CheckBox>findViewById(R.id.autoButtons).isChecked());
		// Field names count buttons from 0 and default labels from 1, so field 10 shows Command11.
		assertEquals("Command11", text(config, "btn10Text"));
		assertEquals("Page 4", text(config, "page4Name"));
	}

	@Test
	public void acceptSavesSettingsAndPanelReloadsLabels()
	{
		ControlPanel panel = start();
		// Peeking leaves the Intent queued, so openConfig can peek the same one and receiveResult
		// can later match it as the request.
		Intent request = shadowOf(panel).peekNextStartedActivity();
		Config config = openConfig(panel);
		setText(config, "edtURL", "ruc.example:81");
		setText(config, "edtLocalURL", "10.1.1.5");
		setText(config, "edtLocalNetworkName", "Home");
		setText(config, "edtUsername", "joe");
		setText(config, "edtPassword", "secret");
		config.<Spinner>findViewById(R.id.theme_spinner).setSelection(2);
		// The box starts checked with the name fields disabled; unchecking it enables them, so the
		// page and button names typed below are the ones saved.
		click(config, R.id.autoButtons);
		setText(config, "page1Name", "Living");
		setText(config, "btn0Text", "Lamp");
		click(config, R.id.Accept);

		assertTrue(config.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		SharedPreferences p = prefs();
		assertEquals("ruc.example:81", p.getString("url", null));
		assertEquals("10.1.1.5", p.getString("urlLocal", null));
		assertEquals("Home", p.getString("localNetworkName", null));
		assertEquals("joe", p.getString("user", null));
		assertEquals("secret", p.getString("pass", null));
		assertEquals(2, p.getInt("style", -1));
		assertFalse(p.getBoolean("autoButtons", true));
		// Accept writes all 40 labels, so even an untouched field such as the last one is stored
		// with its default.
		assertEquals("Command40", p.getString("btn39text", null));

		// Handing the OK result back is what makes the panel reread its labels from the settings.
		shadowOf(panel).receiveResult(request, Activity.RESULT_OK, null);
		assertEquals("Lamp", label(panel, R.id.btn0));
		assertEquals("Living", label(panel, R.id.pageTitle));
		assertEquals("Living", label(panel, R.id.btnPage1));
	}

	@Test
	public void cancelStoresNothing()
	{
		Config config = openConfig(start());
		setText(config, "edtURL", "elsewhere");
		click(config, R.id.Cancel);
		assertTrue(config.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
		// Cancel leaves the settings file wholly empty, not even the defaults shown in the form.
		assertTrue(prefs().getAll().isEmpty());
	}

	@Test
	public void useCurrentNetworkFillsTheSsidWithoutQuotes()
	{
		// Android reports the SSID wrapped in quotes; Config must strip them.
		setSsid("\"Home Net\"");
		Config config = openConfig(start());
		click(config, R.id.btnUseCurrentNetwork);
		assertEquals("Home Net", text(config, "edtLocalNetworkName"));
	}

	@Test
	public void autoButtonsTurnsAllNameFieldsOffAndOn()
	{
		Config config = openConfig(start());
		assertNameFieldsEnabled(config, false);
		click(config, R.id.autoButtons);
		assertNameFieldsEnabled(config, true);
		click(config, R.id.autoButtons);
		assertNameFieldsEnabled(config, false);
	}

	@Test
	public void themeChosenInSettingsColoursTheMainScreen()
	{
		// With a url stored the panel does not open Config by itself, so the next started activity
		// is the one the Settings item asks for.
		store("url", "ruc");
		ActivityController<ControlPanel> controller = Robolectric.buildActivity(ControlPanel.class).setup();
		ControlPanel panel = controller.get();
		// No style stored gives the first theme, Blue.
		assertEquals(R.drawable.blue_btn_normal, drawableId(panel, R.id.btn0));
		Config config = openConfig(selectMenu(panel, 2));
		Spinner spinner = config.findViewById(R.id.theme_spinner);
		assertEquals(3, spinner.getCount());
		assertEquals("Blue Green Red", spinner.getItemAtPosition(0) + " " + spinner.getItemAtPosition(1) + " " + spinner.getItemAtPosition(2));
		spinner.setSelection(1);
		click(config, R.id.Accept);
		// getNextStartedActivity removes the Intent from the queue, unlike peek.
		shadowOf(panel).receiveResult(shadowOf(panel).getNextStartedActivity(), Activity.RESULT_OK, null);
		// The colours are checked only after a pause and resume, where the panel must apply the
		// stored style.
		controller.pause().resume();

		// Spinner index 1 is Green, so style 1 gives the green background and buttons, page
		// buttons included.
		assertEquals(R.drawable.bg_green, shadowOf(panel.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.green_btn_normal, drawableId(panel, R.id.btn9));
		assertEquals(R.drawable.green_btn_normal, drawableId(panel, R.id.btnPage4));
	}

	@Test
	public void mainScreenShowsStoredNamesOfCurrentPage()
	{
		// Button labels are stored by (page - 1) * 10 + position: on page 3, btn0 reads btn20text
		// and btn9 reads btn29text. btn1 finds no btn21text and shows its default Command22, and
		// page 2 has no stored name so it shows Page 2.
		store("url", "ruc", "page", "3", "page3Name", "Blinds", "page1Name", "Lights", "btn20text", "Up", "btn29text", "Down");
		ControlPanel panel = start();
		assertEquals("Blinds", label(panel, R.id.pageTitle));
		assertEquals("Up", label(panel, R.id.btn0));
		assertEquals("Down", label(panel, R.id.btn9));
		assertEquals("Command22", label(panel, R.id.btn1));
		assertEquals("Lights", label(panel, R.id.btnPage1));
		assertEquals("Page 2", label(panel, R.id.btnPage2));
	}

	@Test
	public void pageButtonSwitchesAndStoresThePage()
	{
		store("url", "ruc");
		ControlPanel panel = start();
		assertEquals("Command1", label(panel, R.id.btn0));
		click(panel, R.id.btnPage2);
		// The page is stored as a string, not an int.
		assertEquals("2", prefs().getString("page", null));
		assertEquals("Page 2", label(panel, R.id.pageTitle));
		// Page 2 maps btn0 to index 10 (Command11), btn8 to 18 (Command19) and btn9 to 19
		// (Command20).
		assertEquals("Command11", label(panel, R.id.btn0));
		assertEquals("Command19", label(panel, R.id.btn8));
		assertEquals("Command20", label(panel, R.id.btn9));
	}

	@Test
	public void commandButtonPostsButtonAndPage() throws Exception
	{
		// The server address is stored without a scheme, as startServer returns it.
		store("url", startServer(), "user", "admin", "pass", "broncos", "page", "2");
		ControlPanel panel = start();
		click(panel, R.id.btn3);
		// The progress dialog must be up while the POST runs.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertNull(awaitAnswer());
		// The id is the button's position on screen (3), not its stored index (13); poll gives
		// null if no request came, which fails the compare.
		assertEquals("POST /qSend.htm id=3&page=2 " + AUTH, requests.poll());
	}

	@Test
	public void automaticButtonsFetchNamesFromTheRuc() throws Exception
	{
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < 44; i++)
		{
			names.append("N").append(i).append('\n');
		}
		answer = names.toString();
		store("url", startServer(), "user", "admin", "pass", "broncos", "autoButtons", true);
		ControlPanel panel = start();
		assertNull(awaitAnswer());
		// A GET has an empty body, hence the two spaces.
		assertEquals("GET /btnText.htm  " + AUTH, requests.poll());
		assertEquals("N0", label(panel, R.id.pageTitle));
		assertEquals("N1", label(panel, R.id.btnPage2));
		assertEquals("N4", label(panel, R.id.btn0));
		assertEquals("N8", label(panel, R.id.btn1));
		assertEquals("N40", label(panel, R.id.btn9));
		assertEquals("N5", prefs().getString("btn10text", null));
		assertEquals("N43", prefs().getString("btn39text", null));
	}

	@Test
	public void onTheLocalNetworkTheLocalUrlIsUsed() throws Exception
	{
		setSsid("HOME");
		// The remote url points at port 1 on loopback, where nothing listens, so a request can
		// reach the server only through urlLocal. The stored name "home" matches the SSID "HOME",
		// so the comparison must ignore case.
		store("url", "127.0.0.1:1", "urlLocal", startServer(), "localNetworkName", "home", "user", "admin", "pass", "broncos");
		ControlPanel panel = start();
		click(panel, R.id.btn0);
		assertNull(awaitAnswer());
		// With no page stored the panel posts page=1.
		assertEquals("POST /qSend.htm id=0&page=1 " + AUTH, requests.poll());
	}

	@Test
	public void menuOffersExitSettingsAndAbout()
	{
		store("url", "ruc");
		ControlPanel panel = start();
		Menu menu = menu(panel);
		// The items come in the order Exit, Settings, About, at indexes 0 to 2.
		assertEquals("Exit Settings About", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle() + " " + menu.getItem(2).getTitle());

		panel.onOptionsItemSelected(menu.getItem(2));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("About Control Panel", shadowOf(about).getTitle());
		assertTrue(((TextView) shadowOf(about).getView()).getText().toString().startsWith("Version: 1.0"));

		panel.onOptionsItemSelected(menu.getItem(1));
		assertEquals(Config.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		// Settings only starts Config and leaves the panel running, while Exit finishes it.
		assertFalse(panel.isFinishing());
		panel.onOptionsItemSelected(menu.getItem(0));
		assertTrue(panel.isFinishing());
	}

	@Test
	public void longPressIsConsumedAndSendsNothing()
	{
		store("url", "ruc");
		ControlPanel panel = start();
		// true means the long press was consumed; no dialog means no send was started.
		assertTrue(panel.findViewById(R.id.btn5).performLongClick());
		assertNull(ShadowDialog.getLatestDialog());
	}

	// ---- the error paths and rules the jobs rest on ----

	@Test
	public void failedSendOffersRetryThatSendsAgain() throws Exception
	{
		// A 401 makes the send fail, and the status code shows in the Retry message.
		code = 401;
		store("url", startServer(), "user", "admin", "pass", "broncos");
		ControlPanel panel = start();
		click(panel, R.id.btn1);
		AlertDialog retry = awaitAnswer();
		assertEquals("Unable to send command to RUC (401).  Retry?", shadowOf(retry).getMessage());
		assertEquals("POST /qSend.htm id=1&page=1 " + AUTH, requests.poll());

		// With the server stopped the retry cannot connect, and the panel reports that failure as
		// 603, not as an HTTP status.
		server.stop(0);
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		retry = awaitAnswer();
		assertEquals("Unable to send command to RUC (603).  Retry?", shadowOf(retry).getMessage());
		// Already stopped, so stopServer must skip it.
		server = null;
	}

	@Test
	public void failedFetchOffersRetryAndCancelKeepsStoredNames() throws Exception
	{
		code = 500;
		store("url", startServer(), "autoButtons", true, "btn0text", "Lamp", "page1Name", "Living");
		ControlPanel panel = start();
		AlertDialog retry = awaitAnswer();
		assertEquals("Unable to get text from RUC (500).  Retry?", shadowOf(retry).getMessage());
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		retry = awaitAnswer();
		// One request from the first fetch and one from the retry.
		assertEquals(2, requests.size());
		retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets the panel finish handling Cancel before its labels are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Lamp", label(panel, R.id.btn0));
		assertEquals("Living", label(panel, R.id.pageTitle));
	}

	@Test
	public void acceptWithAutomaticButtonsKeepsStoredNames()
	{
		// autoButtons starts false so the name fields are editable; clicking it later turns
		// automatic buttons on before Accept.
		store("url", "ruc", "autoButtons", false, "btn0text", "Lamp", "page1Name", "Living");
		Config config = openConfig(selectMenu(start(), 2));
		setText(config, "btn0Text", "Other");
		setText(config, "page1Name", "Other");
		click(config, R.id.autoButtons);
		click(config, R.id.Accept);
		assertTrue(prefs().getBoolean("autoButtons", false));
		// With automatic buttons on, Accept keeps the stored names and drops the edits.
		assertEquals("Lamp", prefs().getString("btn0text", null));
		assertEquals("Living", prefs().getString("page1Name", null));
	}

	@Test
	public void emptyNamesHideTheirButtons()
	{
		// An empty string differs from a missing key: it hides the view instead of showing a
		// default.
		store("url", "ruc", "btn2text", "", "page3Name", "");
		ControlPanel panel = start();
		// An empty button name leaves its slot in the grid (INVISIBLE), while an empty page name
		// removes the page button (GONE).
		assertEquals(View.INVISIBLE, panel.findViewById(R.id.btn2).getVisibility());
		assertEquals(View.VISIBLE, panel.findViewById(R.id.btn3).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.btnPage3).getVisibility());
	}

	// ---- helpers ----

	private static ControlPanel start()
	{
		// setup runs create, start and resume, so the panel has loaded its settings and laid out
		// its views.
		return Robolectric.buildActivity(ControlPanel.class).setup().get();
	}

	/** Starts the Config that the panel asked for, as Android would. */
	private static Config openConfig(ControlPanel panel)
	{
		Intent intent = shadowOf(panel).peekNextStartedActivity();
		assertEquals(Config.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Config.class, intent).setup().get();
	}

	/** The options menu as the panel fills it. */
	private static Menu menu(ControlPanel panel)
	{
		// RoboMenu holds the items in the order onCreateOptionsMenu adds them.
		Menu menu = new RoboMenu(panel);
		panel.onCreateOptionsMenu(menu);
		return menu;
	}

	private static ControlPanel selectMenu(ControlPanel panel, int index)
	{
		// index counts from 1, so 2 picks Settings.
		panel.onOptionsItemSelected(menu(panel).getItem(index - 1));
		return panel;
	}

	private static SharedPreferences prefs()
	{
		// The file name must match the one the app uses, or the seeded values would never reach
		// it.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ControlPanel", Context.MODE_PRIVATE);
	}

	/** Stores key, value pairs in ControlPanel's settings before it starts. */
	private static void store(Object... pairs)
	{
		SharedPreferences.Editor e = prefs().edit();
		for (int i = 0; i < pairs.length; i += 2)
		{
			// Booleans are stored as booleans and every other value is cast to String; any other
			// type throws ClassCastException, and an odd number of arguments runs past the end of
			// the array.
			if (pairs[i + 1] instanceof Boolean)
			{
				e.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
			}
			else
			{
				e.putString((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		// commit writes synchronously, so the values are in place before the activity starts.
		e.commit();
	}

	private static void setSsid(String ssid)
	{
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Both the panel's network check and Config's button read the SSID from this connection
		// info.
		shadowOf(wifi).setConnectionInfo(info);
	}

	private static int id(Activity a, String name)
	{
		// The form fields are reached by generated names such as btn10Text; an unknown name gives
		// 0, and the helpers below then fail with a NullPointerException.
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	private static String text(Activity a, String name)
	{
		return a.<EditText>findViewById(id(a, name)).getText().toString();
	}

	private static void setText(Activity a, String name, String value)
	{
		a.<EditText>findViewById(id(a, name)).setText(value);
	}

	private static String label(Activity a, int id)
	{
		return a.<TextView>findViewById(id).getText().toString();
	}

	private static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
	}

	private static int drawableId(Activity a, int id)
	{
		// getCurrent takes the drawable of the button's current state, and its resource id tells
		// which theme image it came from.
		return shadowOf(a.findViewById(id).getBackground().getCurrent()).getCreatedFromResId();
	}

	private static void assertNameFieldsEnabled(Config config, boolean enabled)
	{
		// Page fields are numbered 1 to 4 and button fields 0 to 39.
		for (int i = 1; i <= 4; i++)
		{
			assertEquals(enabled, config.findViewById(id(config, "page" + i + "Name")).isEnabled());
		}
		for (int i = 0; i < 40; i++)
		{
			assertEquals(enabled, config.findViewById(id(config, "btn" + i + "Text")).isEnabled());
		}
	}

	/** Starts a server on 127.0.0.1 that records each request and answers code with answer. */
	private String startServer() throws Exception
	{
		// Port 0 lets the system pick a free port, read back with getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Each request is recorded as method, path, body and Authorization, separated by
			// single spaces; a missing header shows as "null".
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body
					+ " " + exchange.getRequestHeaders().getFirst("Authorization"));
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends the status with no body.
			exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		});
		server.start();
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Runs the main looper until the panel's handler has answered a send or fetch (the progress
	 * dialog is gone); returns the Retry dialog it showed, or null.
	 */
	private static AlertDialog awaitAnswer() throws InterruptedException
	{
		// The first idle runs the posted work, so a progress dialog is showing if a send or fetch
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		// No progress dialog means nothing is in flight, so there is no waiting.
		if (progress instanceof ProgressDialog)
		{
			// The request runs off the main thread, so the looper is pumped repeatedly until the
			// handler dismisses the dialog.
			idleUntil(() -> !progress.isShowing());
		}
		Dialog latest = ShadowDialog.getLatestDialog();
		// If no Retry dialog followed, the latest is still the dismissed ProgressDialog and null
		// is returned; any other kind of dialog would throw ClassCastException.
		return latest instanceof ProgressDialog ? null : (AlertDialog) latest;
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException
	{
		// At most 1000 rounds of 10 ms, about ten seconds, before the assertion fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}

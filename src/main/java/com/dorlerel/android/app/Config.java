/*
 * Presents an editing screen for the app's stored settings: remote and local addresses, a local
 * network name, a user name and password, a theme choice, an automatic-buttons flag, four page
 * names and forty button labels. onCreate fills each widget from ControlPanel.settings, using a
 * fixed default for any absent key, and wires the listeners. Accept runs saveData, which writes
 * the widget values back through a new editor kept in the shared ControlPanel.editor field and
 * commits it; success closes the screen with RESULT_OK, and failure keeps it open with a toast.
 * Cancel closes it with RESULT_CANCELED and writes nothing. While the automatic-buttons box is
 * checked, the page and label fields are disabled and saveData leaves their keys untouched.
 */
package com.dorlerel.android.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Reads and writes ControlPanel.settings directly rather than keeping its own copy, so the keys
 * named here ("url", "btn0text", "style" and so on) must match the ones other code reads.
 */
public class Config extends Activity {
	
	/**
	 * Switches the enabled state of 44 text fields, the four page names plus btn0Text to
	 * btn39Text, to the opposite of the check state: checked disables them and unchecked enables
	 * them. Only editability changes; their text is left as it is.
	 */
	CompoundButton.OnCheckedChangeListener autoButtonsChanged = new CompoundButton.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	// Both branches list the same 44 ids, so a new page or label field has to be added to
	    	// each branch, to the loading in onCreate and to the block in saveData. Each id must
	    	// resolve to an EditText in config_activity, or the cast or the call fails at runtime.
	    	if (isChecked) {
				((EditText)findViewById(R.id.page1Name)).setEnabled(false);
				((EditText)findViewById(R.id.page2Name)).setEnabled(false);
				((EditText)findViewById(R.id.page3Name)).setEnabled(false);
				((EditText)findViewById(R.id.page4Name)).setEnabled(false);
				((EditText)findViewById(R.id.btn0Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn1Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn2Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn3Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn4Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn5Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn6Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn7Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn8Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn9Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn10Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn11Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn12Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn13Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn14Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn15Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn16Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn17Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn18Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn19Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn20Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn21Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn22Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn23Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn24Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn25Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn26Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn27Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn28Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn29Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn30Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn31Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn32Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn33Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn34Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn35Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn36Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn37Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn38Text)).setEnabled(false);
				((EditText)findViewById(R.id.btn39Text)).setEnabled(false);
	    	}
	    	else {
				((EditText)findViewById(R.id.page1Name)).setEnabled(true);
				((EditText)findViewById(R.id.page2Name)).setEnabled(true);
				((EditText)findViewById(R.id.page3Name)).setEnabled(true);
				((EditText)findViewById(R.id.page4Name)).setEnabled(true);
				((EditText)findViewById(R.id.btn0Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn1Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn2Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn3Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn4Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn5Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn6Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn7Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn8Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn9Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn10Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn11Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn12Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn13Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn14Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn15Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn16Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn17Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn18Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn19Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn20Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn21Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn22Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn23Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn24Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn25Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn26Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn27Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn28Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn29Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn30Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn31Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn32Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn33Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn34Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn35Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn36Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn37Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn38Text)).setEnabled(true);
				((EditText)findViewById(R.id.btn39Text)).setEnabled(true);
	    	}
	    }
	};

	/**
	 * Order matters here: the layout is inflated first, then listeners are attached, and only then
	 * are stored values loaded, so loading the checkbox value can already trigger
	 * autoButtonsChanged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById call, since the views only exist once this layout is
		// inflated.
		setContentView(R.layout.config_activity);
		
	    // The spinner's entries come from R.array.theme_array, and saveData stores only the
	    // selected position under "style". Reordering that array changes which theme an already
	    // stored number selects.
	    Spinner spinner = (Spinner) findViewById(R.id.theme_spinner);
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            this, R.array.theme_array, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    // The registrations that follow attach the listeners before setChecked runs. A stored
	    // "autoButtons" value that differs from the layout's initial state therefore fires
	    // autoButtonsChanged, leaving the fields enabled or disabled to match the stored flag.
	    spinner.setAdapter(adapter);

	    ((Button)findViewById(R.id.btnUseCurrentNetwork)).setOnClickListener(fnCurrentNetwork);
		((Button)findViewById(R.id.Accept)).setOnClickListener(fnAccept);
		((Button)findViewById(R.id.Cancel)).setOnClickListener(fnCancel);
		((CheckBox)findViewById(R.id.autoButtons)).setOnCheckedChangeListener(autoButtonsChanged);
		
		// An absent "url" key means nothing has ever been saved, because saveData always writes
		// it. In that case the About dialog is shown, and loading continues beneath it using the
		// defaults.
		if (!ControlPanel.settings.contains("url")) {
			try {
				ControlPanel.About.create(this).show();
			} catch (PackageManager.NameNotFoundException e) {
				// A NameNotFoundException from building the dialog is only printed. The dialog is
				// skipped, and the rest of onCreate still runs.
				e.printStackTrace();
			}
		}
		
		((EditText)findViewById(R.id.edtURL)).setText(ControlPanel.settings.getString("url", "wmtruc"));
		((EditText)findViewById(R.id.edtLocalURL)).setText(ControlPanel.settings.getString("urlLocal", "wmtruc"));
		((EditText)findViewById(R.id.edtLocalNetworkName)).setText(ControlPanel.settings.getString("localNetworkName", "My Network"));
		((EditText)findViewById(R.id.edtUsername)).setText(ControlPanel.settings.getString("user", "admin"));
		((EditText)findViewById(R.id.edtPassword)).setText(ControlPanel.settings.getString("pass", "broncos"));
		((CheckBox)findViewById(R.id.autoButtons)).setChecked(ControlPanel.settings.getBoolean("autoButtons", true));
		// Restores the theme by position, with 0, the first entry, as the default. The page and
		// label lines below use one-based defaults while the keys are zero-based. For example, a
		// missing "btn5text" fills btn5Text with "Command6".
		spinner.setSelection(ControlPanel.settings.getInt("style", 0));
		((EditText)findViewById(R.id.page1Name)).setText(ControlPanel.settings.getString("page1Name", "Page 1"));
		((EditText)findViewById(R.id.page2Name)).setText(ControlPanel.settings.getString("page2Name", "Page 2"));
		((EditText)findViewById(R.id.page3Name)).setText(ControlPanel.settings.getString("page3Name", "Page 3"));
		((EditText)findViewById(R.id.page4Name)).setText(ControlPanel.settings.getString("page4Name", "Page 4"));
		((EditText)findViewById(R.id.btn0Text)).setText(ControlPanel.settings.getString("btn0text", "Command1"));
		((EditText)findViewById(R.id.btn1Text)).setText(ControlPanel.settings.getString("btn1text", "Command2"));
		((EditText)findViewById(R.id.btn2Text)).setText(ControlPanel.settings.getString("btn2text", "Command3"));
		((EditText)findViewById(R.id.btn3Text)).setText(ControlPanel.settings.getString("btn3text", "Command4"));
		((EditText)findViewById(R.id.btn4Text)).setText(ControlPanel.settings.getString("btn4text", "Command5"));
		((EditText)findViewById(R.id.btn5Text)).setText(ControlPanel.settings.getString("btn5text", "Command6"));
		((EditText)findViewById(R.id.btn6Text)).setText(ControlPanel.settings.getString("btn6text", "Command7"));
		((EditText)findViewById(R.id.btn7Text)).setText(ControlPanel.settings.getString("btn7text", "Command8"));
		((EditText)findViewById(R.id.btn8Text)).setText(ControlPanel.settings.getString("btn8text", "Command9"));
		((EditText)findViewById(R.id.btn9Text)).setText(ControlPanel.settings.getString("btn9text", "Command10"));
		((EditText)findViewById(R.id.btn10Text)).setText(ControlPanel.settings.getString("btn10text", "Command11"));
		((EditText)findViewById(R.id.btn11Text)).setText(ControlPanel.settings.getString("btn11text", "Command12"));
		((EditText)findViewById(R.id.btn12Text)).setText(ControlPanel.settings.getString("btn12text", "Command13"));
		((EditText)findViewById(R.id.btn13Text)).setText(ControlPanel.settings.getString("btn13text", "Command14"));
		((EditText)findViewById(R.id.btn14Text)).setText(ControlPanel.settings.getString("btn14text", "Command15"));
		((EditText)findViewById(R.id.btn15Text)).setText(ControlPanel.settings.getString("btn15text", "Command16"));
		((EditText)findViewById(R.id.btn16Text)).setText(ControlPanel.settings.getString("btn16text", "Command17"));
		((EditText)findViewById(R.id.btn17Text)).setText(ControlPanel.settings.getString("btn17text", "Command18"));
		((EditText)findViewById(R.id.btn18Text)).setText(ControlPanel.settings.getString("btn18text", "Command19"));
		((EditText)findViewById(R.id.btn19Text)).setText(ControlPanel.settings.getString("btn19text", "Command20"));
		((EditText)findViewById(R.id.btn20Text)).setText(ControlPanel.settings.getString("btn20text", "Command21"));
		((EditText)findViewById(R.id.btn21Text)).setText(ControlPanel.settings.getString("btn21text", "Command22"));
		((EditText)findViewById(R.id.btn22Text)).setText(ControlPanel.settings.getString("btn22text", "Command23"));
		((EditText)findViewById(R.id.btn23Text)).setText(ControlPanel.settings.getString("btn23text", "Command24"));
		((EditText)findViewById(R.id.btn24Text)).setText(ControlPanel.settings.getString("btn24text", "Command25"));
		((EditText)findViewById(R.id.btn25Text)).setText(ControlPanel.settings.getString("btn25text", "Command26"));
		((EditText)findViewById(R.id.btn26Text)).setText(ControlPanel.settings.getString("btn26text", "Command27"));
		((EditText)findViewById(R.id.btn27Text)).setText(ControlPanel.settings.getString("btn27text", "Command28"));
		((EditText)findViewById(R.id.btn28Text)).setText(ControlPanel.settings.getString("btn28text", "Command29"));
		((EditText)findViewById(R.id.btn29Text)).setText(ControlPanel.settings.getString("btn29text", "Command30"));
		((EditText)findViewById(R.id.btn30Text)).setText(ControlPanel.settings.getString("btn30text", "Command31"));
		((EditText)findViewById(R.id.btn31Text)).setText(ControlPanel.settings.getString("btn31text", "Command32"));
		((EditText)findViewById(R.id.btn32Text)).setText(ControlPanel.settings.getString("btn32text", "Command33"));
		((EditText)findViewById(R.id.btn33Text)).setText(ControlPanel.settings.getString("btn33text", "Command34"));
		((EditText)findViewById(R.id.btn34Text)).setText(ControlPanel.settings.getString("btn34text", "Command35"));
		((EditText)findViewById(R.id.btn35Text)).setText(ControlPanel.settings.getString("btn35text", "Command36"));
		((EditText)findViewById(R.id.btn36Text)).setText(ControlPanel.settings.getString("btn36text", "Command37"));
		((EditText)findViewById(R.id.btn37Text)).setText(ControlPanel.settings.getString("btn37text", "Command38"));
		((EditText)findViewById(R.id.btn38Text)).setText(ControlPanel.settings.getString("btn38text", "Command39"));
		((EditText)findViewById(R.id.btn39Text)).setText(ControlPanel.settings.getString("btn39text", "Command40"));
	}
	
	/**
	 * Adds nothing to the base behaviour. Widget values are loaded only in onCreate and are not
	 * reloaded here.
	 */
	@Override
	protected void onResume() {
		super.onResume();		
	}
	
	/**
	 * Returns the result of commit, so true means the new values were written. Each call creates a
	 * fresh editor and stores it in the shared ControlPanel.editor field, replacing whatever
	 * editor was there before. Any changes still pending in that earlier editor are not part of
	 * this commit.
	 */
	protected boolean saveData() {
		ControlPanel.editor = ControlPanel.settings.edit();
		// Values are stored exactly as typed, with no trimming or checking. An emptied field is
		// saved as an empty string, not removed, so the default in onCreate will no longer apply
		// to that key.
		ControlPanel.editor.putString("url", ((EditText)findViewById(R.id.edtURL)).getText().toString());
		ControlPanel.editor.putString("urlLocal", ((EditText)findViewById(R.id.edtLocalURL)).getText().toString());
		ControlPanel.editor.putString("localNetworkName", ((EditText)findViewById(R.id.edtLocalNetworkName)).getText().toString());
		ControlPanel.editor.putString("user", ((EditText)findViewById(R.id.edtUsername)).getText().toString());
		ControlPanel.editor.putString("pass", ((EditText)findViewById(R.id.edtPassword)).getText().toString());
		// Stores the spinner's position, not the entry text. AdapterView reports INVALID_POSITION
		// (-1) when nothing is selected.
		ControlPanel.editor.putInt("style", ((Spinner)findViewById(R.id.theme_spinner)).getSelectedItemPosition());
		// The flag itself is saved whatever its value, so the next onCreate restores the checkbox
		// and, through the listener, the field enablement.
		ControlPanel.editor.putBoolean("autoButtons", ((CheckBox)findViewById(R.id.autoButtons)).isChecked());
		
		// The page and label keys are written only when the box is unchecked. With it checked,
		// their earlier stored values stay unchanged, or stay absent if never saved, even if a
		// field's text was edited before the box was ticked.
		if (!((CheckBox)findViewById(R.id.autoButtons)).isChecked()) {
			ControlPanel.editor.putString("page1Name", ((EditText)findViewById(R.id.page1Name)).getText().toString());
			ControlPanel.editor.putString("page2Name", ((EditText)findViewById(R.id.page2Name)).getText().toString());
			ControlPanel.editor.putString("page3Name", ((EditText)findViewById(R.id.page3Name)).getText().toString());
			ControlPanel.editor.putString("page4Name", ((EditText)findViewById(R.id.page4Name)).getText().toString());
			ControlPanel.editor.putString("btn0text", ((EditText)findViewById(R.id.btn0Text)).getText().toString());
			ControlPanel.editor.putString("btn1text", ((EditText)findViewById(R.id.btn1Text)).getText().toString());
			ControlPanel.editor.putString("btn2text", ((EditText)findViewById(R.id.btn2Text)).getText().toString());
			ControlPanel.editor.putString("btn3text", ((EditText)findViewById(R.id.btn3Text)).getText().toString());
			ControlPanel.editor.putString("btn4text", ((EditText)findViewById(R.id.btn4Text)).getText().toString());
			ControlPanel.editor.putString("btn5text", ((EditText)findViewById(R.id.btn5Text)).getText().toString());
			ControlPanel.editor.putString("btn6text", ((EditText)findViewById(R.id.btn6Text)).getText().toString());
			ControlPanel.editor.putString("btn7text", ((EditText)findViewById(R.id.btn7Text)).getText().toString());
			ControlPanel.editor.putString("btn8text", ((EditText)findViewById(R.id.btn8Text)).getText().toString());
			ControlPanel.editor.putString("btn9text", ((EditText)findViewById(R.id.btn9Text)).getText().toString());
			ControlPanel.editor.putString("btn10text", ((EditText)findViewById(R.id.btn10Text)).getText().toString());
			ControlPanel.editor.putString("btn11text", ((EditText)findViewById(R.id.btn11Text)).getText().toString());
			ControlPanel.editor.putString("btn12text", ((EditText)findViewById(R.id.btn12Text)).getText().toString());
			ControlPanel.editor.putString("btn13text", ((EditText)findViewById(R.id.btn13Text)).getText().toString());
			ControlPanel.editor.putString("btn14text", ((EditText)findViewById(R.id.btn14Text)).getText().toString());
			ControlPanel.editor.putString("btn15text", ((EditText)findViewById(R.id.btn15Text)).getText().toString());
			ControlPanel.editor.putString("btn16text", ((EditText)findViewById(R.id.btn16Text)).getText().toString());
			ControlPanel.editor.putString("btn17text", ((EditText)findViewById(R.id.btn17Text)).getText().toString());
			ControlPanel.editor.putString("btn18text", ((EditText)findViewById(R.id.btn18Text)).getText().toString());
			ControlPanel.editor.putString("btn19text", ((EditText)findViewById(R.id.btn19Text)).getText().toString());
			ControlPanel.editor.putString("btn20text", ((EditText)findViewById(R.id.btn20Text)).getText().toString());
			ControlPanel.editor.putString("btn21text", ((EditText)findViewById(R.id.btn21Text)).getText().toString());
			ControlPanel.editor.putString("btn22text", ((EditText)findViewById(R.id.btn22Text)).getText().toString());
			ControlPanel.editor.putString("btn23text", ((EditText)findViewById(R.id.btn23Text)).getText().toString());
			ControlPanel.editor.putString("btn24text", ((EditText)findViewById(R.id.btn24Text)).getText().toString());
			ControlPanel.editor.putString("btn25text", ((EditText)findViewById(R.id.btn25Text)).getText().toString());
			ControlPanel.editor.putString("btn26text", ((EditText)findViewById(R.id.btn26Text)).getText().toString());
			ControlPanel.editor.putString("btn27text", ((EditText)findViewById(R.id.btn27Text)).getText().toString());
			ControlPanel.editor.putString("btn28text", ((EditText)findViewById(R.id.btn28Text)).getText().toString());
			ControlPanel.editor.putString("btn29text", ((EditText)findViewById(R.id.btn29Text)).getText().toString());
			ControlPanel.editor.putString("btn30text", ((EditText)findViewById(R.id.btn30Text)).getText().toString());
			ControlPanel.editor.putString("btn31text", ((EditText)findViewById(R.id.btn31Text)).getText().toString());
			ControlPanel.editor.putString("btn32text", ((EditText)findViewById(R.id.btn32Text)).getText().toString());
			ControlPanel.editor.putString("btn33text", ((EditText)findViewById(R.id.btn33Text)).getText().toString());
			ControlPanel.editor.putString("btn34text", ((EditText)findViewById(R.id.btn34Text)).getText().toString());
			ControlPanel.editor.putString("btn35text", ((EditText)findViewById(R.id.btn35Text)).getText().toString());
			ControlPanel.editor.putString("btn36text", ((EditText)findViewById(R.id.btn36Text)).getText().toString());
			ControlPanel.editor.putString("btn37text", ((EditText)findViewById(R.id.btn37Text)).getText().toString());
			ControlPanel.editor.putString("btn38text", ((EditText)findViewById(R.id.btn38Text)).getText().toString());
			ControlPanel.editor.putString("btn39text", ((EditText)findViewById(R.id.btn39Text)).getText().toString());
		}
		
		// Nothing reaches storage until this call. commit writes synchronously and returns false
		// if the write fails, which is what fnAccept branches on.
		return ControlPanel.editor.commit();
	}

	/*******************/
	/* Event Listeners */
	/*******************/

	View.OnClickListener fnAccept = new View.OnClickListener() {
		// Saves first and closes only on success, so a failed write never reports RESULT_OK to the
		// caller.
		public void onClick(View v) {
			if (saveData()) {
				// Lets an activity that started this screen for a result know that settings were
				// saved. It must be set before finish for the caller to receive it.
				setResult(RESULT_OK);
				finish();
			}
			else {
				// The screen stays open with its fields as they were, so Accept can be pressed
				// again without re-entering anything. The application context is passed because
				// the toast only needs a context to display.
				Toast t = Toast.makeText(getApplicationContext(), "Error saving data.  Please try again.", Toast.LENGTH_LONG);
				t.show();
			}
		}
	};

	/**
	 * Closes without calling saveData, so nothing typed on this screen is written. Only the result
	 * code tells the caller that the edits were dropped.
	 */
	View.OnClickListener fnCancel = new View.OnClickListener() {
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};   

	/**
	 * Replaces the network-name field with the SSID reported by Helpers for the current Wi-Fi
	 * connection. As with typing, nothing is stored until Accept commits it.
	 */
	View.OnClickListener fnCurrentNetwork = new View.OnClickListener() {
	    public void onClick(View v) {
	    	((EditText)findViewById(R.id.edtLocalNetworkName)).setText(Helpers.getCurrentNetworkSSID(Config.this));
	    }
	};
}

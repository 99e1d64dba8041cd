/*
 * Shows the license text and keeps the user out of the app until they agree. onCreate sets up the
 * buttons for either the first-time mode or the already-agreed mode, then starts a background
 * thread that downloads the license page and retries every 1.5 seconds. The thread hands text to
 * the UI through postLicenseText, which posts runnables on a Handler created on the main thread. A
 * back press interrupts the thread and either sends the user to the home screen or just closes,
 * depending on the agreement preference.
 */
package com.BraraLin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.BraraLin.audio2.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

public class LicenseActivity extends Activity implements Runnable {

	final void closeActivity() {
		finish();
	}

	/**
	 * Opens the launcher home screen in a new task.
	 */
	final void goHome() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	Context context;
	/**
	 * Created in onCreate on the main thread, so posted updates run there.
	 */
	private Handler handler;
	/**
	 * Cached license text from preferences; empty when none was saved.
	 */
	private String licenseText;
	Thread loaderThread = null;

	@Override
	public void onBackPressed() {
		// super finishes this activity first; then, without agreement, the user is sent to the
		// home screen instead of the previous screen.
		super.onBackPressed();
		boolean agreed = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("LICENSE_AGREEMENT_READ", false);
		// The interrupt ends the loader's loop at its next sleep.
		if (loaderThread != null) {
			loaderThread.interrupt();
		}
		if (!agreed) {
			goHome();
		} else {
			closeActivity();
		}
	}

	public void postLicenseText(String text, boolean withCheckbox) {
		// A null text posts a restorer instead of new content.
		if (text != null) {
			handler.post(new LicenseContentUpdater(this, text, withCheckbox));
		} else {
			handler.post(new LicenseContentRestorer(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);
		context = this;
		handler = new Handler();

		boolean agreed = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("LICENSE_AGREEMENT_READ", false);
		// First run: Accept and the checkbox start disabled and unchecked, and OK is hidden.
		if (!agreed) {
			Button buttonAccept = (Button) findViewById(R.id.licenseAgreementAccept);
			buttonAccept.setEnabled(false);
			buttonAccept.setOnClickListener(new LicenseAcceptListener(this));

			Button buttonCancel = (Button) findViewById(R.id.licenseAgreementCancel);
			buttonCancel.setOnClickListener(new LicenseCancelListener(this));

			CheckBox checkBox = (CheckBox) findViewById(R.id.licenseAgreementCheckBox);
			checkBox.setEnabled(false);
			checkBox.setChecked(false);
			checkBox.setOnClickListener(new LicenseCheckListener(this));

			Button buttonOk = (Button) findViewById(R.id.licenseAgreementOk);
			buttonOk.setVisibility(View.INVISIBLE);
		} else {
			// Already agreed: only OK is shown, and the scroll view's bottom margin is lowered by
			// 40 pixels.
			Button buttonAccept = (Button) findViewById(R.id.licenseAgreementAccept);
			buttonAccept.setVisibility(View.INVISIBLE);

			Button buttonCancel = (Button) findViewById(R.id.licenseAgreementCancel);
			buttonCancel.setVisibility(View.INVISIBLE);

			Button buttonOk = (Button) findViewById(R.id.licenseAgreementOk);
			buttonOk.setOnClickListener(new LicenseProceedListener(this));

			CheckBox checkBox = (CheckBox) findViewById(R.id.licenseAgreementCheckBox);
			checkBox.setVisibility(View.INVISIBLE);

			ScrollView scroll = (ScrollView) findViewById(R.id.licenseAgreementScrollView);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) scroll
					.getLayoutParams();
			rl.bottomMargin -= 40;
			scroll.setLayoutParams(rl);
		}

		// The cached text, if any, is what run shows when the download fails.
		licenseText = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("LICENSE_AGREEMENT_CONTENT", "");
		loaderThread = new Thread(this);
		loaderThread.start();
	}

	public void run() {
		// Cached text counts as loaded, so the loop then makes only one fetch before stopping,
		// whatever its outcome.
		boolean isLicenseLoaded = StringUtils.hasText(licenseText);
		// Fixed fallback message used when nothing is cached.
		String text = "<font style=\"color:red;font-size:18px;\">Lisenziya y\u00fckl\u0259nilm\u0259lidir. Z\u0259hm\u0259t olmasa, interneti yoxlay\u0131n.</font>";
		if (isLicenseLoaded) {
			text = licenseText;
		}
		
		URL url;
		try
		{		
			// Retries until a download succeeds or the thread is interrupted.
			while (true)
			{
				try {
					url = new URL("http://translator.example/help/terms.html");
				} catch (MalformedURLException e1) {
					// A malformed URL posts the restorer and ends the thread.
					postLicenseText(null, true);
					return;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		InputStream inputStream = null;
				try
				{
					inputStream = url.openStream();
					int read;
					byte[] chunk = new byte[1024];
					// Reads the whole page in 1024-byte chunks.
					while ((read = inputStream.read(chunk, 0, 1024)) > 0) {
						baos.write(chunk, 0, read);
					}			
					String data = new String(baos.toByteArray(), Charset.forName("utf8"));
					// A page counts as the license only when it is non-blank and contains the host
					// string; otherwise nothing is posted and the loop tries again.
					if (StringUtils.hasText(data) && data.contains("translator.example"))
					{
						postLicenseText(data, true);
						baos.close();
						isLicenseLoaded = true;
					}				
				} catch (IOException e) {
					// On a network error the cached or fallback text is shown without the
					// checkbox.
					postLicenseText(text, false);
				}
				finally
				{
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {}
					}
				}
				// The pause follows every attempt, including a successful one, and it is where an
				// interrupt is noticed.
				Thread.sleep(1500);
				if (isLicenseLoaded) {
					break;
				}
			}						
		}
		catch (InterruptedException e1)
		{
		}
	}

}

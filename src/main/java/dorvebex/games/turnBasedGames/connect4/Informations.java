/*
 * Shows an information page from the app's bundled HTML assets in a full-screen WebView. The
 * default page is used unless the device's default locale language is Italian or Portuguese, which
 * get their own versions.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

public class Informations extends Activity {

	private String getUrlName() {
		String info = "file:///android_asset/html/informations.html";
		String sLanguage = Locale.getDefault().getLanguage();
		String sRegion = Locale.getDefault().getVariant();
		
		try{
			// Locale.US keeps case conversion unaffected by locales with special casing rules.
			sLanguage = sLanguage.toLowerCase(Locale.US);
			sRegion = sRegion.toUpperCase(Locale.US);
			
			// Only the language is compared, so "pt" covers every Portuguese region.
			if(sLanguage.equals("it"))
				info = "file:///android_asset/html/informations-it.html";
			else if(sLanguage.equals("pt"))
				info = "file:///android_asset/html/informations-pt.html";
		}catch(java.lang.Error e){
				
		}
		
		return info;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WebView is the whole content view.
        WebView wv = new WebView(this);
        
	    setContentView(wv);
	    
	    wv.setBackgroundColor(0xffaabbdd);

	    wv.loadUrl(getUrlName());
    }
}

/*
 * Small stand-in for the support library's AppCompatActivity under its obfuscated name u, as the
 * code calls it: the same activity as android.support.v7.app.AppCompatActivity.
 */
package android.support.v7.a;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toolbar;

public class u extends AppCompatActivity {

	/** setSupportActionBar */
	public void a(Toolbar toolbar) {
		setSupportActionBar(toolbar);
	}

	/** getSupportActionBar */
	public a_2 h() {
		return new a_2(getActionBar());
	}
}

package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * STAND-IN for an ad network's banner, which cannot be had here: a plain grey strip under the
 * game, hidden once the ads are removed.
 */
public class AdBanner extends View {
	public AdBanner(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * context.getResources().getDisplayMetrics().density)));
	}
}

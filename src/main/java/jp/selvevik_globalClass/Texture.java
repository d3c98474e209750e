/*
 * Decodes one image from the app's assets into a Bitmap; a file that can't be opened throws an
 * IllegalStateException carrying its name.
 */
package jp.selvevik_globalClass;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One atlas bitmap from assets.
 */
public class Texture {
	public final Bitmap bitmap;

	public Texture(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
	}
}

/*
 * Wraps the Canvas the view sets before each draw, with one shared Paint whose colour, tint, style
 * and blend mode persist between calls. Sprites go through drawQuad, which maps an atlas rectangle
 * onto four corners with a matrix and tints it by multiplying the bitmap's RGB by the current
 * colour; shapes and text go through plain, which drops the tint. setColor, setBlendMode and
 * setFlip therefore affect every later draw until changed.
 */
package jp.selvevik_globalClass;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws on the view's Canvas in game coordinates. The colour tints sprites and fills shapes,
 * lines and text.
 */
public class Renderer {
	/**
	 * Additive blending sums colours, so overlapping sprites brighten.
	 */
	static final PorterDuffXfermode ADD = new PorterDuffXfermode(PorterDuff.Mode.ADD);
	public int fontSize = 16;
	public Canvas canvas;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	int color = Color.WHITE, flip;
	LightingColorFilter tint = new LightingColorFilter(Color.WHITE, 0);
	final Matrix matrix = new Matrix();

	public void setColor(float r, float g, float b, float a) {
		int rgb = color & 0xffffff;
		color = Color.argb((int) a, (int) r, (int) g, (int) b);
		// A new filter is built only when the RGB changes; alpha alone travels in the paint
		// colour.
		if ((color & 0xffffff) != rgb) tint = new LightingColorFilter(color & 0xffffff, 0);
	}

	/** 0 normal, 1 additive. */
	public void setBlendMode(int mode) {
		paint.setXfermode(mode == 1 ? ADD : null);
	}

	/** Bit 1 mirrors vertically, bit 2 horizontally. */
	public void setFlip(int bits) {
		flip = bits;
	}

	/**
	 * Maps the source rectangle onto the corners: top left, bottom left, bottom right, top right.
	 */
	public void drawQuad(Texture texture, float[] corners, int sx, int sy, int sw, int sh) {
		float x1 = sx, y1 = sy, x2 = sx + sw, y2 = sy + sh;
		// Swapping the source edges maps the texture's top to the bottom corners, mirroring it.
		if ((flip & 1) != 0) {
			y1 = y2;
			y2 = sy;
		}
		if ((flip & 2) != 0) {
			x1 = x2;
			x2 = sx;
		}
		// setPolyToPoly fails on degenerate corners, and then nothing is drawn.
		if (!matrix.setPolyToPoly(new float[] {x1, y1, x1, y2, x2, y2, x2, y1}, 0, corners, 0, 4)) return;
		paint.setColor(color);
		paint.setColorFilter(tint);
		canvas.save();
		canvas.concat(matrix);
		// Source and destination rectangles coincide, so the matrix alone places and scales the
		// sprite.
		canvas.drawBitmap(texture.bitmap, new Rect(sx, sy, sx + sw, sy + sh), new RectF(sx, sy, sx + sw, sy + sh), paint);
		canvas.restore();
	}

	public void drawImage(Texture texture, float x, float y, float w, float h, int sx, int sy, int sw, int sh) {
		drawQuad(texture, new float[] {x, y, x, y + h, x + w, y + h, x + w, y}, sx, sy, sw, sh);
	}

	public void fillPolygon(float[] xy, int points) {
		Path path = new Path();
		path.moveTo(xy[0], xy[1]);
		for (int i = 1; i < points; i++) path.lineTo(xy[i * 2], xy[i * 2 + 1]);
		path.close();
		canvas.drawPath(path, plain(Paint.Style.FILL));
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		canvas.drawLine(x1, y1, x2, y2, plain(Paint.Style.STROKE));
	}

	/** The paint in the current colour, untinted, for shapes and text. */
	public Paint plain(Paint.Style style) {
		// Clears the tint drawQuad left on the shared paint, so shapes keep their exact colour.
		paint.setColorFilter(null);
		paint.setColor(color);
		paint.setStyle(style);
		paint.setTextSize(fontSize);
		return paint;
	}
}

package dorvebex.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**  Utilita' per la gestione di immagini (Bitmap)  */
public class BitmapUtils {

    /** Calcola il valore di riduzione da applicare per soddisfare i requisiti richiesti  */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Reads the size filled in by the bounds-only decode. No pixels have been loaded yet.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: an 800x1000 (h x w) source requested at 400x250 gives ratios 2 and 4. The
        // smaller ratio, 2, keeps both decoded sides at least about the requested size.
        if(height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Ottiene una Bitmap da una risorsa, la decodifica per il minor consumo di memoria possibile
     * e la scala alle dimensioni richieste (utilizza createScaledBitmap per ridimensionare)
     *
     * @param resources L'oggetto Resources.
     * @param resId Il resource id.
     * @param reqWidth La larghezza richiesta.
     * @param reqHeight L'altezza richiesta.
     *
     * @return La Bitmap scalata alle dimensioni richieste.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode reuses the same options, now with the sample size set. The decoder may
        // round that size down to a power of two.
        Bitmap b = BitmapFactory.decodeResource(resources, resId, options);
        // Forces the exact requested size without keeping the aspect ratio, using unfiltered
        // scaling. resId must decode to a bitmap.
        return Bitmap.createScaledBitmap(b, reqWidth, reqHeight, false);
    }

    /** Ottiene la bitmap dell'angolazione richiesta, una simulazione di "giro di giostra"
     *
     * @param _radians The current displacement compared to the front bitmap
     * @param _bitmap A two position bitmap array, the first one is the front bitmap, the second the back one.
     * @param _disp The total displacement at 90degrees
     * @param _colors A two position color array for the bitmap sides
     * @param _horizontal Whether the bitmap transitions should be horizontal or vertical
     * @return The bitmap representing the actual face for the requested radians
     */
    public static Bitmap getFlippedBitmap(double _radians, final Bitmap[] _bitmap, final int _disp, final int[] _colors, final boolean _horizontal) {
        final Paint paint = new Paint();
        // The output is sized to the larger of the two faces, so faces of different sizes share
        // one canvas.
        int w = Math.max(_bitmap[0].getWidth(), _bitmap[1].getWidth());
        int h = Math.max(_bitmap[0].getHeight(), _bitmap[1].getHeight());

        // The current displacement
        int disp = (int) (Math.sin(_radians) * _disp);
        // Calculate the max bitmap dimension in function of the radians
        if(_horizontal) w = Math.abs((int)(Math.cos(_radians) * w));
        else h = Math.abs((int)(Math.cos(_radians) * h));
        //The layer of the bitmap where the transition has crossed more the 50%
        final int l = (_radians >= Math.PI/2) ? 1 : 0;

        // disp is sin(_radians) * _disp and the face width or height is scaled by |cos|. Example:
        // _radians = PI/6, _disp = 20, w = 100 gives disp 10 and w 86, so the bitmap is 96 wide.
        // _radians is expected in [0, PI], since disp goes negative past PI. The resulting width
        // and height must be positive.
        Bitmap bmp;
        if(_horizontal) {
            bmp = Bitmap.createBitmap(w + disp, h, Bitmap.Config.ARGB_8888);
        } else {
            bmp = Bitmap.createBitmap(w, h + disp, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bmp);

        // Draw the first bitmap layer
        if (w>0 && h>0) {
            // Near PI/2 the cosine makes w or h 0, and the guard skips scaling to a zero size.
            // Face [l] is drawn first at offset disp*l, so face [1] always sits at offset disp and
            // face [0] at 0. Which face ends up on top switches at PI/2.
            Bitmap b = getScaledBitmap(_bitmap[l], w, h, false);
            if(_horizontal) canvas.drawBitmap(b, disp * l, 0, paint);
            else canvas.drawBitmap(b, 0, disp * l, paint);
        }

        // Draw the separation
        if(disp > 0) {
            // The band between the faces is split in two halves, coloured _colors[0] then
            // _colors[1]. Example: w = 86, disp = 10 gives 43 to 48 and 48 to 53.
            if(_horizontal) {
                paint.setColor(_colors[0]);
                canvas.drawRect(w / 2, 0, (w + disp)/2, h, paint);
                paint.setColor(_colors[1]);
                canvas.drawRect((w + disp)/2, 0, w/2 + disp, h, paint);
            } else {
                paint.setColor(_colors[0]);
                canvas.drawRect(0, h/2, w, (h + disp)/2, paint);
                paint.setColor(_colors[1]);
                canvas.drawRect(0, (h + disp)/2, w, h/2 + disp, paint);
            }
        }


        // Draw the second bitmap layer
        if (w>0 && h>0) {
            // This face is drawn after the separation band and the first face, so it covers them
            // where they overlap.
            Bitmap b2 = getScaledBitmap(_bitmap[1-l], w, h, false);
            if(_horizontal) canvas.drawBitmap(b2, disp * (1 - l), 0, paint);
            else canvas.drawBitmap(b2, 0, disp * (1 - l), paint);
        }
        return bmp;
    }

    /**
     * Returns null when the resource cannot be decoded.
     */
    public static Bitmap getScaledBitmap(Context context, int resourceImgId, int newWidth, int newHeight, boolean keepAspectRatio) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resourceImgId);
        if(bmp != null) bmp = getScaledBitmap(bmp, newWidth, newHeight, keepAspectRatio);
        return bmp;
    }

    public static Bitmap getScaledBitmap(Bitmap bmp, int newWidth, int newHeight, boolean keepAspectRatio) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int w = newWidth;
        int h = newHeight;

        // The original instance is returned unchanged when the size already matches. With
        // keepAspectRatio, it is also returned when one side matches and the other already fits.
        if((newWidth!=width || newHeight!=height) && !(keepAspectRatio && ((newWidth == width && newHeight >= height)
                || (newWidth >= width && newHeight == height)))) {   // se diversi...
            float scaleWidth = ((float) w) / width;
            float scaleHeight = ((float) h) / height;
            // create a matrix for the manipulation
            Matrix matrix = new Matrix();
            // resize the bit map
            if(keepAspectRatio) {
                // .. mantenendo l'aspect ratio
                scaleHeight = scaleWidth = scaleHeight>scaleWidth ? scaleWidth : scaleHeight;
                // Uses the smaller factor so the result fits inside newWidth x newHeight. Example:
                // 200x100 into 100x100 gives factors 0.5 and 1.0, so the result is 100x50.
                matrix.postScale(scaleWidth, scaleHeight);
            } else {
                matrix.postScale(scaleWidth, scaleHeight);
            }

            // recreate the new bmp
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
        }
        // This is either the input bitmap or a new one created with unfiltered scaling.
        return bmp;
    }
}

// Stand-in for the unserved library QRGenerator (androidmads.library.qrgenearator, not its source):
// draws the QR code of the given text (the app only asks for "TEXT_TYPE") as a black-on-white
// square bitmap of the given side, through ZXing core. No text gives no bitmap.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

class QRGEncoder(data: String?, bundle: Bundle?, type: String, dimension: Int) {
    val bitmap: Bitmap? = data?.let { text ->
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, dimension, dimension)
        val pixels = IntArray(dimension * dimension) { if (matrix[it % dimension, it / dimension]) Color.BLACK else Color.WHITE }
        Bitmap.createBitmap(pixels, dimension, dimension, Bitmap.Config.ARGB_8888)
    }
}
